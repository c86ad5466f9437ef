/*
 * Skins a SearchField through XTextFieldSkin and overrides the createBehavior hook to supply a
 * SearchFieldBehavior, which handles input for the field.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import javafx.scene.control.TextField;

import evtelio.base.SearchField;
import evtelio.base.behavior.SearchFieldBehavior;

public class SearchFieldSkin extends XTextFieldSkin {

    public SearchFieldSkin(SearchField field) {
        this(field, null);
    }

    private SearchFieldSkin(final SearchField field, SearchFieldBehavior behavior) {
        super(field);
    }

    @Override
    protected TextFieldBehavior createBehavior(TextField textField) {
        // The cast holds because the public constructor accepts only a SearchField.
        return new SearchFieldBehavior((SearchField) textField);
    }
}
