/*
 * Adds a focus overlay to the standard radio button skin. A Region styled as focus is placed
 * behind the other children while the radio button has focus and is removed when focus is lost.
 * Width and height listeners keep it matched to the control's size.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ToggleButtonBehavior;

import javafx.scene.control.RadioButton;
import javafx.scene.layout.Region;

public class RadioButtonSkin extends javafx.scene.control.skin.RadioButtonSkin implements SyntheticaSkin {

    private Region focus;

    public RadioButtonSkin(RadioButton radioButton) {
        this(radioButton, null);
    }

    private RadioButtonSkin(RadioButton radioButton, ToggleButtonBehavior<?> behavior) {
        super(radioButton);

        registerChangeListener(radioButton.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        registerChangeListener(radioButton.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(radioButton.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }

    private void updateFocus(final boolean focused) {

        Region r = getFocus();
        // The contains check stops repeated focus events from adding the overlay a second time.
        if (focused && !getChildren().contains(r)) {
            getChildren().add(r);
            r.toBack();
            r.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
        } else if (!focused && getChildren().contains(r)) {
            getChildren().remove(r);
        }
    }

    private Region getFocus() {
        if (focus == null) {
            focus = new Region();
            focus.getStyleClass().add("focus");
            // Unmanaged, so the base skin's layout leaves it alone and the resize calls here set
            // its size.
            focus.setManaged(false);
        }
        return focus;
    }
}
