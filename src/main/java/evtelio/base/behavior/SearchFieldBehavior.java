/*
 * Adds nothing to OptionTextFieldBehavior; the constructor only narrows the accepted control to
 * SearchField.
 */
package evtelio.base.behavior;

import evtelio.base.SearchField;

/**
 * Behavior for {@link SearchField}.
 */
public class SearchFieldBehavior extends OptionTextFieldBehavior {

    public SearchFieldBehavior(SearchField field) {
        super(field);
    }
    
}
