/*
 * Skins a text or password field by swapping, through reflection, the base skin's private behavior
 * for the one createBehavior returns, and by showing a focus region behind the content while the
 * field is focused. getFocus makes the region on first use, styled "focus" and unmanaged, so the
 * skin itself sizes it to the control on each focus, width or height change. updateFocus adds it
 * when focus is gained and removes it when focus is lost.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.PasswordFieldBehavior;
import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import java.lang.reflect.Field;

import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class TextFieldSkin extends javafx.scene.control.skin.TextFieldSkin implements SyntheticaSkin
{
    private Region focus;

    public TextFieldSkin(TextField textField)
    {
        this(textField, null);
    }
    private TextFieldSkin(TextField textField, TextFieldBehavior behavior)
    {
        super(textField);
        
        // Replace the private behavior of the base skin
        try
        {
            // getDeclaredField searches only the named class, so the lookup is on the base skin
            // class and not on this one.
            Field field = javafx.scene.control.skin.TextFieldSkin.class.getDeclaredField("behavior");
            field.setAccessible(true);
            // The base skin's own behavior is disposed, so that only the new one handles the
            // field's events.
            ((TextFieldBehavior)field.get(this)).dispose();
            // A null behavior falls back to createBehavior, which runs here inside the
            // constructor, so a subclass override runs before that subclass's own fields are set.
            field.set(this, behavior == null ? createBehavior(textField) : behavior);
            // The new behavior reaches the skin through this back-reference, as the base one did.
            ((TextFieldBehavior)field.get(this)).setTextFieldSkin(this);
        }
        catch(NoSuchFieldException | IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
        
        registerChangeListener(textField.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));
        registerChangeListener(textField.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(textField.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }
    
    protected TextFieldBehavior createBehavior(TextField field)
    {
        return field instanceof PasswordField ? new PasswordFieldBehavior((PasswordField)field) : new TextFieldBehavior(field);
    }
    
    private void updateFocus(boolean focused)
    {
        Region focus = getFocus();
        if(focused && !this.getChildren().contains(focus))
        {
            this.getChildren().add(focus);
            // toBack makes the region the first child, so the text draws over it.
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
