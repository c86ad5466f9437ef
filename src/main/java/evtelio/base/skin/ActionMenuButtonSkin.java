/*
 * Skins an ActionMenuButton by wiring a behavior, built by createBehavior unless one is passed in,
 * to mouse presses and releases on the button. Each event also tells the behavior whether the menu
 * is disabled. The private popup and label fields of MenuButtonSkinBase are read by reflection.
 * The popup puts an autoHide entry into the button's properties when it hides itself, and it moves
 * focus into its content once shown. dispose removes both mouse handlers, then disposes the
 * behavior, then the base skin.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.ContextMenuContent;
import com.sun.javafx.scene.control.behavior.MenuButtonBehavior;

import java.lang.reflect.Field;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.skin.MenuButtonSkinBase;
import javafx.scene.input.MouseEvent;

import evtelio.base.ActionMenuButton;
import evtelio.base.behavior.ActionMenuButtonBehavior;

public class ActionMenuButtonSkin extends MenuButtonSkinBase<MenuButton> implements SyntheticaSkin {

    /**
     * Key that goes into the skinnable's property map at the first auto-hide; it is not removed
     * here.
     */
    private static final String AUTOHIDE = "autoHide";

    private MenuButtonBehavior behavior;

    /**
     * The handlers are kept in fields so that dispose can remove the same instances that were
     * added.
     */
    private EventHandler<MouseEvent> mousePressedHandler;
    private EventHandler<MouseEvent> mouseReleasedHandler;

    public ActionMenuButtonSkin(final ActionMenuButton button) {
        // Passing null makes the private constructor call createBehavior, which subclasses may
        // override.
        this(button, null);
    }

    private ActionMenuButtonSkin(final ActionMenuButton button, ActionMenuButtonBehavior behavior) {
        super(button);

        if (behavior == null) {
            this.behavior = createBehavior(button);
        } else {
            this.behavior = behavior;
        }

        // Mouse handlers are added only when no onMousePressed or onMouseReleased handler is set,
        // so a handler set later does not remove these; dispose does.
        // The second argument is true when the menu is disabled, telling the behavior not to
        // open the popup.
        mousePressedHandler = event -> this.behavior.mousePressed(event, !button.isMenuEnabled());
        mouseReleasedHandler = event -> this.behavior.mouseReleased(event, !button.isMenuEnabled());
        if (button.getOnMousePressed() == null) {
            button.addEventHandler(MouseEvent.MOUSE_PRESSED, mousePressedHandler);
        }
        if (button.getOnMouseReleased() == null) {
            button.addEventHandler(MouseEvent.MOUSE_RELEASED, mouseReleasedHandler);
        }

        ContextMenu pop = null;
        try {
            // The popup field is not public in MenuButtonSkinBase, so it is read by reflection; a
            // missing or inaccessible field is rethrown unchecked and the skin cannot be built.
            Field field = MenuButtonSkinBase.class.getDeclaredField("popup");
            field.setAccessible(true);

            pop = (ContextMenu) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        pop.setOnAutoHide(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                MenuButton menuButton = getSkinnable();
                // Only the first auto-hide adds the entry; later ones leave the stored value as it
                // is.
                if (!menuButton.getProperties().containsKey(AUTOHIDE)) {
                    menuButton.getProperties().put(AUTOHIDE, Boolean.TRUE);
                }
            }
        });

        final ContextMenu menu = pop;
        pop.setOnShown(event -> {
            // The popup's skin node is cast to ContextMenuContent and focused, so key events go to
            // the menu as soon as it opens.
            ContextMenuContent cmContent = (ContextMenuContent) menu.getSkin().getNode();
            if (cmContent != null) {
                cmContent.requestFocus();
            }
        });

        Label label = null;
        try {
            Field field = MenuButtonSkinBase.class.getDeclaredField("label");
            field.setAccessible(true);

            label = (Label) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        // Points the label at the button, so a mnemonic on the label targets the button.
        label.setLabelFor(button);
    }

    @Override
    public void dispose() {
        // Removing a handler that was never added does nothing.
        getSkinnable().removeEventHandler(MouseEvent.MOUSE_PRESSED, mousePressedHandler);
        getSkinnable().removeEventHandler(MouseEvent.MOUSE_RELEASED, mouseReleasedHandler);
        // The handlers are removed and the behavior is disposed before super.dispose, because the
        // base dispose clears the control reference that getSkinnable returns.
        behavior.dispose();
        super.dispose();
    }

    /**
     * Default factory; the cast requires an ActionMenuButton, which is the only type the public
     * constructor accepts.
     */
    protected MenuButtonBehavior createBehavior(MenuButton button) {
        return new ActionMenuButtonBehavior((ActionMenuButton) button);
    }
}
