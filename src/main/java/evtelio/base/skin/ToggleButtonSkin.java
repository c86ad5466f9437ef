/*
 * Skins a toggle button with a focus region that sits behind its content while the button is
 * focused. getFocus creates the region once, unmanaged and styled "focus". updateFocus adds it
 * when focus is gained and removes it when focus is lost. Width and height changes resize it to
 * the control, since layout does not size unmanaged nodes.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ToggleButtonBehavior;

import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Region;

public class ToggleButtonSkin extends javafx.scene.control.skin.ToggleButtonSkin implements SyntheticaSkin
{
    private Region focus;
    
    public ToggleButtonSkin(ToggleButton toggleButton)
    {
        this(toggleButton, null);
    }
    private ToggleButtonSkin(ToggleButton toggleButton, ToggleButtonBehavior<?> behavior)
    {
        super(toggleButton);
        
        registerChangeListener(toggleButton.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));
        registerChangeListener(toggleButton.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(toggleButton.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }
    
    private void updateFocus(boolean focused)
    {
        Region focus = getFocus();
        if(focused && !this.getChildren().contains(focus))
        {
            this.getChildren().add(focus);
            // toBack moves the region to the first child, so the rest of the skin draws over it.
            focus.toBack();
            focus.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
        }
        else if(!focused && this.getChildren().contains(focus))
            this.getChildren().remove(focus);
    }
    private Region getFocus()
    {
        if(this.focus == null)
        {
            this.focus = new Region();
            this.focus.getStyleClass().add("focus");
            this.focus.setManaged(false);
        }
        return this.focus;
    }
}
