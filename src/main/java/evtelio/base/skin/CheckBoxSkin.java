/*
 * Adds a focus overlay to the standard check box skin. A Region styled as focus is placed behind
 * the other children while the check box has focus and is taken out when focus is lost. Width and
 * height changes keep it at the control's size.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ButtonBehavior;

import javafx.scene.control.CheckBox;
import javafx.scene.layout.Region;

public class CheckBoxSkin extends javafx.scene.control.skin.CheckBoxSkin implements SyntheticaSkin {

    private Region focus;

    public CheckBoxSkin(CheckBox checkBox) {
        this(checkBox, null);
    }

    private CheckBoxSkin(CheckBox checkBox, ButtonBehavior<CheckBox> behavior) {
        super(checkBox);

        registerChangeListener(checkBox.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        registerChangeListener(checkBox.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(checkBox.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }

    private void updateFocus(final boolean focused) {

        Region r = getFocus();
        // The contains check keeps repeated focus events from adding the overlay twice.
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
            // Unmanaged, so the base skin's layout ignores it and only the explicit resize calls
            // size it.
            focus.setManaged(false);
        }
        return focus;
    }
}
