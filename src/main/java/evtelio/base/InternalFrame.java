/*
 * Wraps a RootPane in a StackPane to form a frame shown inside the scene, forwarding title,
 * content, resize, close, maximize, iconify, selection, icon and focus properties as well as show
 * and hide to that pane. The frame holds no state of its own besides the pane reference, so every
 * call depends on that reference being set. Construction creates the pane through the overridable
 * createRootPane, sizes it, sets title and content on it, and only then adds it as the frame's
 * child.
 */
package evtelio.base;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.StackPane;

public class InternalFrame extends StackPane implements FXInternalFrame {

    /**
     * The frame's only field; assigned by the constructor and replaceable through setRootPane.
     */
    private RootPane rootPane;

    public InternalFrame(String title, Node content) {
        // Passes USE_COMPUTED_SIZE for both sizes straight to RootPane.resizeWindow.
        this(title, content, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE);
    }

    /**
     * Order matters: resizeWindow, setTitle and setContent all forward to rootPane, so it must be
     * assigned first. createRootPane is invoked during construction, so an override must not use
     * fields of its subclass, which are still unset at that point.
     */
    public InternalFrame(String title, Node content, double width, double height) {
        getStyleClass().setAll("internal-frame");
        //initialize RootPane and resize.
        this.rootPane = createRootPane();
        this.rootPane.resizeWindow(width, height);
        //initialize title and content
        this.setTitle(title);
        this.setContent(content);
        //add rootPane to stackpane.
        getChildren().add(this.rootPane);
    }

    /**
     * subclasses can override this method to return a subclass of RootPane
     */
    protected RootPane createRootPane() {
        // Each call returns a new pane; the constructor calls it exactly once and keeps the
        // result.
        return new RootPane(this, null, true);
    }

    @Override
    public void setRootPane(RootPane rootPane) {
        // Only reassigns the reference: the pane added to the children in the constructor stays
        // the child, while all later delegating calls go to the new pane.
        this.rootPane = rootPane;
    }

    @Override
    public RootPane getRootPane() {
        return this.rootPane;
    }

    @Override
    public void setContent(Node content) {
        this.rootPane.setContent(content);
    }

    @Override
    public Node getContent() {
        return this.rootPane.getContent();
    }
    
    @Override
    public StringProperty titleProperty() {
        return this.rootPane.titleProperty();
    }
    
    @Override
    public void setTitle(String title) {
        this.rootPane.setTitle(title);
    }
    
    @Override
    public String getTitle() {
        return this.rootPane.getTitle();
    }
    
    @Override
    public BooleanProperty windowResizableProperty() {
        return this.rootPane.windowResizableProperty();
    }
    
    @Override
    public void setWindowResizable(boolean value) {
        this.rootPane.setWindowResizable(value);
    }
    
    @Override
    public boolean isWindowResizable() {
        return this.rootPane.isWindowResizable();
    }
    
    @Override
    public BooleanProperty closableProperty() {
        return this.rootPane.closableProperty();
    }
    
    @Override
    public void setClosable(boolean value) {
        this.rootPane.setClosable(value);
    }
    
    @Override
    public boolean isClosable() {
        return this.rootPane.isClosable();
    }

    /**
     * Maximize, iconify and selection exist on the frame but not on InternalDialog; each accessor
     * returns the property the RootPane exposes, so bindings attach to the pane's property rather
     * than to anything held by the frame.
     */
    @Override
    public BooleanProperty maximizableProperty() {
        return this.rootPane.maximizableProperty();
    }
    
    @Override
    public void setMaximizable(boolean value) {
        this.rootPane.setMaximizable(value);
    }
    
    @Override
    public boolean isMaximizable() {
        return this.rootPane.isMaximizable();
    }
    
    @Override
    public BooleanProperty maximizedProperty() {
        return this.rootPane.maximizedProperty();
    }
    
    /**
     * Forwarded unchanged; how maximizing interacts with the iconified or resizable state is
     * decided by RootPane.
     */
    @Override
    public void setMaximized(boolean value) {
        this.rootPane.setMaximized(value);
    }
    
    @Override
    public boolean isMaximized() {
        return this.rootPane.isMaximized();
    }

    @Override
    public BooleanProperty iconifiableProperty() {
        return this.rootPane.iconifiableProperty();
    }

    @Override
    public void setIconifiable(boolean value) {
        this.rootPane.setIconifiable(value);
    }

    @Override
    public boolean isIconifiable() {
        return this.rootPane.isIconifiable();
    }
    
    @Override
    public BooleanProperty iconifiedProperty() {
        return this.rootPane.iconifiedProperty();
    }

    @Override
    public void setIconified(boolean value) {
        this.rootPane.setIconified(value);
    }

    @Override
    public boolean isIconified() {
        return this.rootPane.isIconified();
    }

    @Override
    public BooleanProperty selectedProperty() {
        return this.rootPane.selectedProperty();
    }
    
    @Override
    public void setSelected(boolean value) {
        this.rootPane.setSelected(value);
    }

    @Override
    public boolean isSelected() {
        return this.rootPane.isSelected();
    }

    /**
     * Declared final so subclasses cannot change which icon list is returned.
     */
    @Override
    final public ObservableList<Image> getIcons() {
        return this.rootPane.getIcons();
    }
    
    @Override
    public DoubleProperty menuButtonIconHeightProperty() {
        return this.rootPane.menuButtonIconHeightProperty();
    }

    @Override
    public void setMenuButtonIconHeight(double value) {
        this.rootPane.setMenuButtonIconHeight(value);
    }

    @Override
    public double getMenuButtonIconHeight() {
        return this.rootPane.getMenuButtonIconHeight();
    }


    @Override
    public void show() {
        // No nested event loop here: unlike InternalDialog.showAndWait, showing a frame returns at
        // once.
        this.rootPane.show();
    }
    
    @Override
    public void hide() {
        this.rootPane.hide();
    }
        
    @Override
    public void setOnCloseRequest(EventHandler<InternalWindowEvent> value) {
        this.rootPane.setOnCloseRequest(value);
    }

    @Override
    public EventHandler<InternalWindowEvent> getOnCloseRequest() {
        return this.rootPane.getOnCloseRequest();
    }

    @Override
    public ObjectProperty<EventHandler<InternalWindowEvent>> onCloseRequestProperty() {
        return this.rootPane.onCloseRequestProperty();
    }

    @Override
    public boolean isWindowFocused() {
        return this.rootPane.isWindowFocused();
    }
    
    @Override
    public ReadOnlyBooleanProperty windowFocusedProperty() {
        return this.rootPane.windowFocusedProperty();
    }
}
