/*
 * Extends the internal-window contract with five boolean properties, each with a setter and a
 * getter: maximizable and maximized, iconifiable and iconified, and selected.
 */
package evtelio.base;

import javafx.beans.property.BooleanProperty;

/**
 * An internal window that can be maximized, iconified and selected.
 */
public interface FXInternalFrame extends InternalWindow {

    BooleanProperty maximizableProperty();

    void setMaximizable(boolean value);

    boolean isMaximizable();

    BooleanProperty maximizedProperty();

    void setMaximized(boolean value);

    boolean isMaximized();

    BooleanProperty iconifiableProperty();

    void setIconifiable(boolean value);

    boolean isIconifiable();

    BooleanProperty iconifiedProperty();

    void setIconified(boolean value);

    boolean isIconified();

    BooleanProperty selectedProperty();

    void setSelected(boolean value);

    boolean isSelected();
}
