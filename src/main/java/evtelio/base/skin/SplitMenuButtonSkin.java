/*
 * Adds a focus indicator to the standard JavaFX split menu button skin: an unmanaged Region with
 * style class "focus" is inserted behind the other children while the button has focus and removed
 * when focus goes. Because layout skips unmanaged nodes, listeners on width and height resize the
 * region to the whole control, and layoutChildren keeps the base layout unchanged.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.SplitMenuButtonBehavior;

import javafx.scene.control.SplitMenuButton;
import javafx.scene.layout.Region;

@SuppressWarnings("restriction")
public class SplitMenuButtonSkin<T> extends javafx.scene.control.skin.SplitMenuButtonSkin implements SyntheticaSkin {
	
	private Region focus;
	
	public SplitMenuButtonSkin(SplitMenuButton splitMenuButton) {
		this(splitMenuButton, null);
	}
	
	private SplitMenuButtonSkin(SplitMenuButton splitMenuButton, SplitMenuButtonBehavior behavior) {
		super(splitMenuButton);
		
		registerChangeListener(splitMenuButton.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));
		registerChangeListener(splitMenuButton.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
		registerChangeListener(splitMenuButton.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
	}
	
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		super.layoutChildren(x, y, w, h);
	}
	
	private void updateFocus(boolean focused) {
		final Region focus = getFocus();
		
		// Checking contains first keeps a repeated event from adding the region twice or removing
		// it when it is absent.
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
