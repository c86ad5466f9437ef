/*
 * Skins an OptionTextField through XTextFieldSkin and overrides the createBehavior hook to supply
 * an OptionTextFieldBehavior, so input handling for the field comes from that behavior.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import javafx.scene.control.TextField;

import evtelio.base.OptionTextField;
import evtelio.base.behavior.OptionTextFieldBehavior;

public class OptionTextFieldSkin extends XTextFieldSkin {

    public OptionTextFieldSkin(OptionTextField field) {
        this(field, null);
    }

    private OptionTextFieldSkin(final OptionTextField field, OptionTextFieldBehavior behavior) {
        super(field);
    }

    @Override
    protected TextFieldBehavior createBehavior(TextField textField) {
        // The cast holds because the public constructor accepts only an OptionTextField.
        return new OptionTextFieldBehavior((OptionTextField) textField);
    }
}
