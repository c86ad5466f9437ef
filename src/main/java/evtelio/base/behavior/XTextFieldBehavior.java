/*
 * Reuses TextFieldBehavior unchanged; the constructor only restricts the accepted control to an
 * XTextField.
 */
package evtelio.base.behavior;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import evtelio.base.XTextField;

/**
 * Behavior for {@link XTextField} class.
 */
public class XTextFieldBehavior extends TextFieldBehavior {

    public XTextFieldBehavior(XTextField field) {
        super(field);
    }
}
