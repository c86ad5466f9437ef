/*
 * Adds a focus overlay to the standard choice box skin. A Region styled as focus sits behind the
 * other children only while the choice box is focused. Listeners on width and height keep it at
 * the control's size.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ChoiceBoxBehavior;

import javafx.scene.control.ChoiceBox;
import javafx.scene.layout.Region;

public class ChoiceBoxSkin<T> extends javafx.scene.control.skin.ChoiceBoxSkin<T> implements SyntheticaSkin {

    private Region focus;

    public ChoiceBoxSkin(ChoiceBox<T> choiceBox) {
        this(choiceBox, null);
    }

    private ChoiceBoxSkin(ChoiceBox<T> choiceBox, ChoiceBoxBehavior<T> behavior) {
        super(choiceBox);

        // A choice box that is already focused when the skin is installed shows no overlay until
        // focus changes.
        registerChangeListener(choiceBox.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        registerChangeListener(choiceBox.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(choiceBox.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }

    private void updateFocus(final boolean focused) {

        Region r = getFocus();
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
            // Unmanaged, so the base layout leaves its size and position to the resize calls here.
            focus.setManaged(false);
        }
        return focus;
    }
}
