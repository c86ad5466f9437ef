/*
 * Wraps a RootPane in a StackPane so that an owned dialog can be shown inside the scene, with the
 * title, content, icon, flag, close-handler and focus properties and show and hide all forwarded
 * to that pane. The dialog itself keeps only its owner, a modal flag, a result value, a result
 * converter and an action map. The constructor must build the RootPane before anything delegates
 * to it. showAndWait pairs a nested event loop with a one-shot WINDOW_HIDDEN handler, so a modal
 * caller blocks until the pane is hidden.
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
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

/**
 * A dialog rendered as an internal window.
 */
public class InternalDialog<R> extends StackPane implements FXInternalDialog<R> {

    /**
     * Created in the constructor through createRootPane; every delegating method below
     * dereferences it, so it must be set before any of them run.
     */
    private RootPane rootPane;
    private Region owner;
    private boolean modal;
    /**
     * Stored and returned as is; nothing in this class computes it, so it stays null until
     * setResult is called.
     */
    private R result;
    private Callback<ActionType, R> resultConverter;
    private ActionMap<DialogActionType, DialogAction> map;

    public InternalDialog(Region owner, String title, Node content) {
        // Passes USE_COMPUTED_SIZE for both sizes straight to RootPane.resizeWindow.
        this(owner, title, content, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE);
    }

    /**
     * Fixes modal to true, and no setter for it exists, so every public constructor yields a modal
     * dialog.
     */
    public InternalDialog(Region owner, String title, Node content, double width, double height) {
        this(owner, title, true, content, width, height);
    }

    private InternalDialog(Region owner, String title, boolean modal, Node content, 
                                               double width, double height) 
    {
        this.owner = owner;
        this.modal = modal;
        getStyleClass().setAll("internal-dialog");
        //initialize RootPane and resize.
        this.setRootPane(createRootPane());
        this.rootPane.resizeWindow(width, height);
        //initialize title and content
        this.setTitle(title);
        this.setContent(content);
        //add rootPane to stackpane.
        getChildren().add(this.rootPane);
        //set action map
        this.setActionMap(new ActionMap<>());
        // owner is already typed Region, so this test only rules out null: with a null owner no
        // centering is done.
        if (owner instanceof Region)
            this.rootPane.centerOnRegion(owner);
    }
    
    /**
     * subclasses can override this method to return a subclass of RootPane
     */
    protected RootPane createRootPane() {
        return new RootPane(this, null, true);
    }
    
    @Override
    public void setRootPane(RootPane rootPane) {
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
    public Region getOwner() {
        return this.owner;
    }
    
    @Override
    public boolean isModal() {
        return this.modal;
    }
    
    @Override
    public void setResult(R result) {
        this.result = result;
    }
    
    @Override
    public R getResult() {
        return this.result;
    }
    
    @Override
    public void setResultConverter(Callback<ActionType, R> converter) {
        this.resultConverter = converter;
    }
    
    @Override
    public Callback<ActionType, R> getResultConverter() {
        return this.resultConverter;
    }
    
    @Override
    public void setActionMap(ActionMap<DialogActionType, DialogAction> map) {
        this.map = map;
    }
    
    @Override
    public ActionMap<DialogActionType, DialogAction> getActionMap() {
        return this.map;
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
     * Declared final so subclasses cannot change which list is returned; the list comes from the
     * RootPane.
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
        this.rootPane.show();
    }
    
    @Override
    public void showAndWait() {
        // The handler is registered before show so that it is in place for the first hide; for a
        // non-modal dialog it still runs once and removes itself without exiting any loop.
        this.rootPane.addEventHandler(InternalWindowEvent.WINDOW_HIDDEN, new EventHandler<InternalWindowEvent>() {
            @Override
            public void handle(InternalWindowEvent evt) {
                // rootPane is the key here, the same object passed to enterNestedEventLoop below,
                // so this releases exactly the loop that call entered and makes it return null.
                if (isModal()) 
                    com.sun.javafx.tk.Toolkit.getToolkit().exitNestedEventLoop(rootPane, null);
                // Each call adds its own handler; it ends with the loop it exits.
                rootPane.removeEventHandler(InternalWindowEvent.WINDOW_HIDDEN, this);
            }
        });
        this.show();
        if (this.isModal()) {
            // Blocks here while events keep being processed, until the WINDOW_HIDDEN handler exits
            // the loop keyed by rootPane; a non-modal dialog returns right after show.
            com.sun.javafx.tk.Toolkit.getToolkit().enterNestedEventLoop(this.rootPane);
        }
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
