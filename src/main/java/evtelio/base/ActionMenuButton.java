/*
 * A MenuButton subclass that adds a menuEnabled flag, true by default, and is drawn by an
 * ActionMenuButtonSkin built with this button. The button itself only stores the flag; what the
 * flag changes on screen is up to the skin, which can read and observe it through
 * menuEnabledProperty.
 */
package evtelio.base;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.MenuButton;
import javafx.scene.control.Skin;

import evtelio.base.skin.ActionMenuButtonSkin;

/**
 * Menu button whose menu can be disabled; a click then fires the button's action instead.
 */
public class ActionMenuButton extends MenuButton {

    private final BooleanProperty menuEnabled = new SimpleBooleanProperty(this, "menuEnabled", true);

    public ActionMenuButton() {
        getStyleClass().add("action-menu-button");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new ActionMenuButtonSkin(this);
    }

    public final void setMenuEnabled(boolean value) {
        menuEnabled.set(value);
    }

    public final boolean isMenuEnabled() {
        return menuEnabled.get();
    }

    public final BooleanProperty menuEnabledProperty() {
        return menuEnabled;
    }
}
