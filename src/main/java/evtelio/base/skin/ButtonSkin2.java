/*
 * Applies the standard JavaFX button skin to a Button without changes and marks it with the
 * SyntheticaSkin interface.
 */
package evtelio.base.skin;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class ButtonSkin2  extends javafx.scene.control.skin.ButtonSkin implements SyntheticaSkin {

    private ObjectProperty<Color> colorizeColor;

    private Region focus;

    public ButtonSkin2(Button button) {
        super(button);
    }
}
