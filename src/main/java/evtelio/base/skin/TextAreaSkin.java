/*
 * Adds a focus indicator to the standard JavaFX text area skin: while the text area has focus, an
 * unmanaged Region with style class "focus" is kept behind the other children and sized to the
 * control, and it is removed when focus is lost. Width and height listeners resize it, as layout
 * skips unmanaged nodes.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.TextAreaBehavior;

import javafx.scene.control.TextArea;
import javafx.scene.layout.Region;

@SuppressWarnings("restriction")
public class TextAreaSkin extends javafx.scene.control.skin.TextAreaSkin implements SyntheticaSkin {
	
	private Region focus;
	
	public TextAreaSkin(TextArea textArea) {
		this(textArea, null);
	}
	
	private TextAreaSkin(TextArea textArea, TextAreaBehavior behavior) {
		super(textArea);
		
		registerChangeListener(textArea.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));
		registerChangeListener(textArea.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
		registerChangeListener(textArea.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
	}
	
	private void updateFocus(boolean focused) {
		final Region focus = getFocus();
		
		if (focused && !getChildren().contains(focus)) {
			getChildren().add(focus);
			focus.toBack();
			focus.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
		} else if (!focused && getChildren().contains(focus)) {
			getChildren().remove(focus);
		}
	}
	
	/**
	 * Built once on first call, even before any focus, since the size listeners call it too.
	 */
	private Region getFocus() {
		if (focus == null) {
			focus = new Region();
			focus.getStyleClass().add("focus");
			focus.setManaged(false);
		}
		return focus;
	}
	
}
