/*
 * Adds a focus indicator to the standard JavaFX slider skin: while the slider has focus, an
 * unmanaged Region with style class "focus" sits behind the other children, sized to the whole
 * control, and it is removed when focus is lost. Listeners on focus, width and height drive this,
 * because layout skips unmanaged nodes.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ButtonBehavior;

import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.layout.Region;

@SuppressWarnings("restriction")
public class SliderSkin extends javafx.scene.control.skin.SliderSkin implements SyntheticaSkin {
	
	private Region focus;
	
	public SliderSkin(Slider slider) {
		this(slider, null);
	}
	
	private SliderSkin(Slider slider, ButtonBehavior<Button> behavior) {
		super(slider);
		
		registerChangeListener(slider.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));
		registerChangeListener(slider.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
		registerChangeListener(slider.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
	}
	
	private void updateFocus(boolean focused) {
		final Region focus = getFocus();
		
		// The contains checks make a repeated event with the same focus state do nothing.
		if (focused && !getChildren().contains(focus)) {
			getChildren().add(focus);
			focus.toBack();
			focus.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
		} else if (!focused && getChildren().contains(focus)) {
			getChildren().remove(focus);
		}
	}
	
	private Region getFocus() {
		if (focus == null) {
			focus = new Region();
			focus.getStyleClass().add("focus");
			focus.setManaged(false);
		}
		return focus;
	}
	
}
