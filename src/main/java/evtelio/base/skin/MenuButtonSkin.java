/*
 * Adds a focus overlay to the standard menu button skin and drops the menu-button style class
 * whenever the button sits inside a MenuBar. The overlay is a Region styled as focus that stays
 * behind the other children while the button is focused. It is kept at the button's size as the
 * button resizes.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.MenuButtonBehavior;

import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.layout.Region;

import evtelio.base.FXUtilities;

public class MenuButtonSkin<T> extends javafx.scene.control.skin.MenuButtonSkin implements SyntheticaSkin {

    private Region focus;

    public MenuButtonSkin(MenuButton menuButton) {
        this(menuButton, null);
    }

    private MenuButtonSkin(MenuButton menuButton, MenuButtonBehavior behavior) {
        super(menuButton);

        registerChangeListener(menuButton.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        registerChangeListener(menuButton.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(menuButton.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        // Rechecked on each parent change, since the button may be put into a menu bar after the
        // skin exists.
        registerChangeListener(getSkinnable().parentProperty(), o -> removeMenuBarButtonStyle());
        // Also checked once here, for a button that is already inside a menu bar when the skin is
        // created.
        removeMenuBarButtonStyle();
    }

    // inside a menu bar the button drops its plain menu-button style class
    private void removeMenuBarButtonStyle() {
        if (FXUtilities.getAncestorOfClass(getSkinnable(), MenuBar.class) != null) {
            // removeAll drops every copy of the class; nothing adds it back if the button later
            // leaves the menu bar.
            getSkinnable().getStyleClass().removeAll("menu-button");
        }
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
            // Unmanaged, so only the explicit resize calls set its size.
            focus.setManaged(false);
        }
        return focus;
    }

}
