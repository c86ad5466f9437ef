/*
 * Contract for a control with an option button and a menu: the menu can be shown, hidden and
 * observed while showing, its items live in an observable list, and the button has properties for
 * menu enabling, visibility, tooltip text and horizontal position.
 */
package evtelio.base;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.scene.control.MenuItem;

/**
 * A control with an option button that opens a menu of items.
 */
public interface OptionControl {

    void showMenu();

    void hideMenu();

    boolean isMenuShowing();

    /**
     * Read-only because the showing state follows the menu; showMenu and hideMenu are the way to
     * change it.
     */
    ReadOnlyBooleanProperty menuShowingProperty();

    ObservableList<MenuItem> getMenuItems();

    void setMenuEnabled(boolean value);

    boolean isMenuEnabled();

    BooleanProperty menuEnabledProperty();

    void setOptionButtonVisible(boolean value);

    boolean isOptionButtonVisible();

    BooleanProperty optionButtonVisibleProperty();

    String getOptionButtonTooltipText();

    void setOptionButtonTooltipText(String text);

    StringProperty optionButtonTooltipTextProperty();

    void setOptionButtonPosition(HPos hpos);

    HPos getOptionButtonPosition();

    ObjectProperty<HPos> optionButtonPositionProperty();
}
