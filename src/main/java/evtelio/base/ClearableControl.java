package evtelio.base;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.HPos;

/**
 * A control whose value can be cleared by a clear button.
 */
public interface ClearableControl {

    /** Clears the value of this control. */
    void clearValue();

    /**
     * Whether the control offers a clear button at all.
     */
    void setClearable(boolean value);

    boolean isClearable();

    BooleanProperty clearableProperty();

    /**
     * Side of the control on which the clear button stands.
     */
    void setClearButtonPosition(HPos hpos);

    HPos getClearButtonPosition();

    ObjectProperty<HPos> clearButtonPositionProperty();
}
