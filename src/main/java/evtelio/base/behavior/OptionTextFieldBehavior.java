/*
 * Adds nothing to XTextFieldBehavior; the constructor only narrows the accepted control to
 * OptionTextField.
 */
package evtelio.base.behavior;

import evtelio.base.OptionTextField;

/**
 * Behavior for {@link OptionTextField}.
 */
public class OptionTextFieldBehavior extends XTextFieldBehavior {

    public OptionTextFieldBehavior(OptionTextField field) {
        super(field);
    }
    
}
