/*
 * Declares what an internal window offers as an event target: the RootPane it is tied to, its
 * content and title, resizable and closable flags, icons with the height of the menu-button icon,
 * show and hide, a close-request handler and a read-only focus flag. Most members come as a
 * property plus setter and getter in the JavaFX style, and RootPane has methods of the same names.
 */
package evtelio.base;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.event.EventTarget;
import javafx.scene.Node;
import javafx.scene.image.Image;

/**
 * The members every internal window offers; its state lives in its RootPane.
 */
public interface FXInternalWindow extends EventTarget {

    void setRootPane(RootPane rootPane);

    RootPane getRootPane();

    void setContent(Node content);

    Node getContent();

    StringProperty titleProperty();

    void setTitle(String title);

    String getTitle();

    BooleanProperty windowResizableProperty();

    void setWindowResizable(boolean value);

    boolean isWindowResizable();

    BooleanProperty closableProperty();

    void setClosable(boolean value);

    boolean isClosable();

    ObservableList<Image> getIcons();

    DoubleProperty menuButtonIconHeightProperty();

    void setMenuButtonIconHeight(double value);

    double getMenuButtonIconHeight();

    void show();

    void hide();

    /**
     * The handler receives InternalWindowEvent close requests; RootPane, which holds the same
     * members, hides the window only when no handler consumes its request.
     */
    void setOnCloseRequest(EventHandler<InternalWindowEvent> value);

    EventHandler<InternalWindowEvent> getOnCloseRequest();

    ObjectProperty<EventHandler<InternalWindowEvent>> onCloseRequestProperty();

    boolean isWindowFocused();

    /**
     * Read-only because focus is derived, not set; in RootPane it follows the scene's focus owner.
     */
    ReadOnlyBooleanProperty windowFocusedProperty();
}
