/*
 * Builds and runs one internal window from inside it: the constructor wraps the given window,
 * which must be a Region, puts the content in the centre and an optional title bar on top, and
 * installs mouse filters that select, raise, move and resize the window. All window state sits in
 * properties here; maximized, iconified and selected act in their invalidated methods by moving,
 * sizing and styling the window node and its siblings, while show and hide toggle visibility
 * between paired InternalWindowEvents. Each drag reads dragStart and resizing, which the press
 * before it records.
 */
package evtelio.base;

import com.sun.javafx.event.EventUtil;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * The body of one internal window: its title bar, its content and all of its state.
 */
public class RootPane extends BorderPane {

    /**
     * Set on the window node, not on this pane, each time selected changes, so CSS can style the
     * selected window.
     */
    private static final PseudoClass SELECTED_PSEUDOCLASS = PseudoClass.getPseudoClass("selected");
    /** size of the lower right corner that resizes the window */
    private static final double RESIZE_CORNER = 8;

    private final InternalWindow window;
    /**
     * The same object as window cast to Region; the constructor's cast throws ClassCastException
     * if the window is not a Region. All moving, sizing, raising and visibility go through it.
     */
    private final Region windowNode;
    /**
     * Kept apart from the centre slot because iconifying empties the centre; setContent and
     * un-iconifying put it back from here.
     */
    private Node content;
    /**
     * Null until centerOnRegion is called; while null, show leaves the position as it is.
     */
    private Region owner;

    private final StringProperty title = new SimpleStringProperty(this, "title");
    private final BooleanProperty windowResizable = new SimpleBooleanProperty(this, "windowResizable", true);
    private final BooleanProperty closable = new SimpleBooleanProperty(this, "closable", true);
    private final BooleanProperty maximizable = new SimpleBooleanProperty(this, "maximizable", false);
    private final BooleanProperty iconifiable = new SimpleBooleanProperty(this, "iconifiable", false);
    private final ObservableList<Image> icons = FXCollections.observableArrayList();
    /**
     * Fit height of the title bar icon, 16 by default; the width follows from the image's aspect
     * ratio.
     */
    private final DoubleProperty menuButtonIconHeight = new SimpleDoubleProperty(this, "menuButtonIconHeight", 16);
    private final ReadOnlyBooleanWrapper windowFocused = new ReadOnlyBooleanWrapper(this, "windowFocused");
    /**
     * Setting a handler registers it as this pane's handler for WINDOW_CLOSE_REQUEST through
     * setEventHandler, replacing the one before, and null removes it; requestClose fires the
     * request at this pane, so the handler sees it.
     */
    private final ObjectProperty<EventHandler<InternalWindowEvent>> onCloseRequest =
            new SimpleObjectProperty<>(this, "onCloseRequest") {
        @Override
        protected void invalidated() {
            setEventHandler(InternalWindowEvent.WINDOW_CLOSE_REQUEST, get());
        }
    };

    /** bounds (x, y, pref width, pref height) to restore after maximized, and the pref height to restore after iconified */
    private double[] restoreBounds;
    /**
     * While iconified the window's pref height is USE_COMPUTED_SIZE, so this is the only record of
     * the real height; setWindowSize updates it instead of the window.
     */
    private double restoreHeight;
    /** scene position and window bounds where the last drag started */
    private double[] dragStart;
    /**
     * Chosen at each press by isInResizeCorner; true makes drags resize and stops the title bar
     * from moving the window.
     */
    private boolean resizing;

    /**
     * On true with a parent, saves position and size and fills the parent's layout bounds from (0,
     * 0); on false, puts the saved bounds back and clears them. A window at (40, 30), 300 by 200,
     * in an 800 by 600 parent becomes 800 by 600 at (0, 0) and returns to (40, 30), 300 by 200.
     * Without a parent nothing is saved, so a later false changes nothing.
     */
    private final BooleanProperty maximized = new SimpleBooleanProperty(this, "maximized") {
        @Override
        protected void invalidated() {
            Parent parent = windowNode.getParent();
            if (get() && parent != null) {
                // While iconified the pref height is USE_COMPUTED_SIZE, so restoreHeight is saved
                // as the height instead.
                restoreBounds = new double[] { windowNode.getLayoutX(), windowNode.getLayoutY(), windowNode.getPrefWidth(),
                                               isIconified() ? restoreHeight : windowNode.getPrefHeight() };
                Bounds b = parent.getLayoutBounds();
                windowNode.relocate(0, 0);
                setWindowSize(b.getWidth(), b.getHeight());
            } else if (!get() && restoreBounds != null) {
                windowNode.relocate(restoreBounds[0], restoreBounds[1]);
                setWindowSize(restoreBounds[2], restoreBounds[3]);
                restoreBounds = null;
            }
        }
    };

    private final BooleanProperty iconified = new SimpleBooleanProperty(this, "iconified") {
        @Override
        protected void invalidated() {
            // Only the title bar stays; the height set before comes back on restore.
            if (get()) {
                restoreHeight = windowNode.getPrefHeight();
                setCenter(null);
                // USE_COMPUTED_SIZE lets the height shrink to what is left, the title bar, rather
                // than keep the old height.
                windowNode.setPrefHeight(USE_COMPUTED_SIZE);
            } else {
                // Puts back the content field, so content set while iconified shows up now.
                setCenter(content);
                windowNode.setPrefHeight(restoreHeight);
            }
        }
    };

    private final BooleanProperty selected = new SimpleBooleanProperty(this, "selected") {
        @Override
        protected void invalidated() {
            windowNode.pseudoClassStateChanged(SELECTED_PSEUDOCLASS, get());
            Parent parent = windowNode.getParent();
            // Selecting one window clears selected on each sibling InternalWindow; siblings
            // already unselected see no change, so their invalidated does not run.
            if (get() && parent != null) {
                for (Node n : parent.getChildrenUnmodifiable()) {
                    if (n != windowNode && n instanceof InternalWindow) {
                        ((InternalWindow) n).getRootPane().setSelected(false);
                    }
                }
            }
        }
    };

    /**
     * @param window the window this pane belongs to, the source of its events
     * @param content the first content of the window
     * @param decorated whether the title bar shows
     */
    public RootPane(InternalWindow window, Node content, boolean decorated) {
        this.window = window;
        this.windowNode = (Region) window;
        getStyleClass().add("root-pane");
        // Starts hidden so that the first show passes its visible check and fires its events.
        windowNode.setVisible(false);
        setContent(content);
        if (decorated) {
            setTop(createTitleBar());
        }

        // a press anywhere in the window selects it; one near the lower right corner resizes it
        addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
            setSelected(true);
            windowNode.toFront();
            // The corner test runs once per press, so a drag keeps resizing, or moving, even after
            // the pointer leaves the corner.
            resizing = isInResizeCorner(e);
            // Records the press in scene coordinates together with the window's layout position
            // and actual size, the base to which both drag handlers add the pointer's movement.
            startDrag(e);
        });
        addEventHandler(MouseEvent.MOUSE_MOVED, e -> setCursor(isInResizeCorner(e) ? Cursor.SE_RESIZE : null));
        // A filter, so it sees drags before the content does and can consume them while resizing.
        addEventFilter(MouseEvent.MOUSE_DRAGGED, e -> {
            if (resizing) {
                // New size is the size at press plus the pointer delta, never below 0: width 300
                // pressed at scene x 500 gives 320 when dragged to 520 and 0 when dragged to 100.
                windowNode.setPrefSize(Math.max(0, dragStart[4] + e.getSceneX() - dragStart[0]),
                                       Math.max(0, dragStart[5] + e.getSceneY() - dragStart[1]));
                e.consume();
            }
        });

        // Walks up from the new focus owner; reaching windowNode means focus is inside the window,
        // while running out of parents, or a null owner, means it is not.
        ChangeListener<Node> focusListener = (o, ov, nv) -> {
            Node n = nv;
            while (n != null && n != windowNode) {
                n = n.getParent();
            }
            windowFocused.set(n != null);
        };
        // Moves the listener from the old scene to the new one and runs it once with the new
        // scene's current focus owner, so windowFocused is right as soon as the pane is attached.
        sceneProperty().addListener((o, ov, nv) -> {
            if (ov != null) {
                ov.focusOwnerProperty().removeListener(focusListener);
            }
            if (nv != null) {
                nv.focusOwnerProperty().addListener(focusListener);
                focusListener.changed(null, null, nv.getFocusOwner());
            }
        });
    }

    private HBox createTitleBar() {
        ImageView icon = new ImageView();
        // Shows the first image of icons, or none while the list is empty, and follows later
        // changes to the list.
        icon.imageProperty().bind(Bindings.createObjectBinding(
                () -> icons.isEmpty() ? null : icons.get(0), icons));
        icon.fitHeightProperty().bind(menuButtonIconHeight);
        icon.setPreserveRatio(true);

        Label titleLabel = new Label();
        titleLabel.getStyleClass().add("title");
        titleLabel.textProperty().bind(title);
        // Unbounded max width plus ALWAYS grow lets the title take all spare room, pushing the
        // buttons to the right end.
        titleLabel.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(titleLabel, Priority.ALWAYS);

        HBox titleBar = new HBox(icon, titleLabel,
                createButton("iconify-button", iconifiable, () -> setIconified(!isIconified())),
                createButton("maximize-button", maximizable, () -> setMaximized(!isMaximized())),
                createButton("close-button", closable, this::requestClose));
        titleBar.getStyleClass().add("title-bar");

        // dragging the title bar moves the window within its parent
        titleBar.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> {
            // No move while a corner press is resizing or while maximized; the new position is the
            // layout position at press plus the pointer's scene delta, so dragStart must come from
            // the press filter.
            if (!resizing && !isMaximized()) {
                windowNode.relocate(dragStart[2] + e.getSceneX() - dragStart[0],
                                    dragStart[3] + e.getSceneY() - dragStart[1]);
            }
        });
        return titleBar;
    }

    private Button createButton(String styleClass, BooleanProperty shown, Runnable action) {
        Region graphic = new Region();
        graphic.getStyleClass().add("icon");
        Button button = new Button(null, graphic);
        button.getStyleClass().add(styleClass);
        // Keeps the title bar buttons out of keyboard focus traversal.
        button.setFocusTraversable(false);
        button.visibleProperty().bind(shown);
        // Binding managed as well as visible takes a hidden button out of layout, so it leaves no
        // gap.
        button.managedProperty().bind(shown);
        button.setOnAction(e -> action.run());
        return button;
    }

    /** Sets the preferred size; while iconified the height is kept for the restore. */
    private void setWindowSize(double width, double height) {
        windowNode.setPrefWidth(width);
        // While iconified the pref height must stay computed, so the new height is kept for when
        // the window is restored.
        if (isIconified()) {
            restoreHeight = height;
        } else {
            windowNode.setPrefHeight(height);
        }
    }

    private boolean isInResizeCorner(MouseEvent e) {
        // The corner is an 8 by 8 area in this pane's coordinates: on a 300 by 200 pane, a point
        // counts when x is at least 292 and y at least 192. Never true while maximized, iconified
        // or not resizable.
        return isWindowResizable() && !isMaximized() && !isIconified()
                && e.getX() >= getWidth() - RESIZE_CORNER && e.getY() >= getHeight() - RESIZE_CORNER;
    }

    private void startDrag(MouseEvent e) {
        dragStart = new double[] { e.getSceneX(), e.getSceneY(),
                                   windowNode.getLayoutX(), windowNode.getLayoutY(),
                                   windowNode.getWidth(), windowNode.getHeight() };
    }

    /** Fires a close request; the window hides unless a handler consumes it. */
    private void requestClose() {
        InternalWindowEvent e = new InternalWindowEvent(window, InternalWindowEvent.WINDOW_CLOSE_REQUEST);
        if (EventUtil.fireEvent(this, e) != null) {
            hide();
        }
    }

    private void fireWindowEvent(EventType<InternalWindowEvent> type) {
        // fireEvent targets this pane with the window as source, so handlers on the pane and its
        // ancestors receive it.
        fireEvent(new InternalWindowEvent(window, type));
    }


    // **************************************************************************
    // ************* Showing ****************************************************
    // **************************************************************************

    public void show() {
        if (windowNode.isVisible()) {
            return;
        }
        fireWindowEvent(InternalWindowEvent.WINDOW_SHOWING);
        Parent parent = windowNode.getParent();
        if (owner != null && parent != null) {
            // Brings the owner's bounds into the parent's coordinates by way of the scene, so the
            // owner may sit anywhere in the tree.
            Bounds b = parent.sceneToLocal(owner.localToScene(owner.getLayoutBounds()));
            // Applies CSS first so that styles are in place before the preferred size is read.
            windowNode.applyCss();
            double w = windowNode.prefWidth(-1);
            double h = windowNode.prefHeight(-1);
            // Centres on the owner: owner bounds at (100, 50), 600 by 400, and a 200 by 100 window
            // give (100 + 200, 50 + 150) = (300, 200).
            windowNode.relocate(b.getMinX() + (b.getWidth() - w) / 2, b.getMinY() + (b.getHeight() - h) / 2);
        }
        windowNode.setVisible(true);
        fireWindowEvent(InternalWindowEvent.WINDOW_SHOWN);
    }

    public void hide() {
        if (!windowNode.isVisible()) {
            return;
        }
        // HIDING fires while the window is still visible and HIDDEN after, matching the SHOWING
        // and SHOWN pair in show.
        fireWindowEvent(InternalWindowEvent.WINDOW_HIDING);
        windowNode.setVisible(false);
        fireWindowEvent(InternalWindowEvent.WINDOW_HIDDEN);
    }

    /** The window stands centred over the owner each time it shows. */
    public void centerOnRegion(Region owner) {
        // Only stored; a null owner stops the centring.
        this.owner = owner;
    }

    /** Sets the window's preferred size; USE_COMPUTED_SIZE keeps the computed size. */
    public void resizeWindow(double width, double height) {
        windowNode.setPrefSize(width, height);
    }


    // **************************************************************************
    // ************* Properties *************************************************
    // **************************************************************************

    public void setContent(Node content) {
        this.content = content;
        // While iconified the content is only stored; un-iconifying puts it in the centre.
        if (!isIconified()) {
            setCenter(content);
        }
    }

    public Node getContent() {
        return content;
    }

    public StringProperty titleProperty() {
        return title;
    }

    public void setTitle(String value) {
        title.set(value);
    }

    public String getTitle() {
        return title.get();
    }

    public BooleanProperty windowResizableProperty() {
        return windowResizable;
    }

    public void setWindowResizable(boolean value) {
        windowResizable.set(value);
    }

    public boolean isWindowResizable() {
        return windowResizable.get();
    }

    public BooleanProperty closableProperty() {
        return closable;
    }

    public void setClosable(boolean value) {
        closable.set(value);
    }

    public boolean isClosable() {
        return closable.get();
    }

    public BooleanProperty maximizableProperty() {
        return maximizable;
    }

    public void setMaximizable(boolean value) {
        maximizable.set(value);
    }

    public boolean isMaximizable() {
        return maximizable.get();
    }

    public BooleanProperty maximizedProperty() {
        return maximized;
    }

    public void setMaximized(boolean value) {
        maximized.set(value);
    }

    public boolean isMaximized() {
        return maximized.get();
    }

    public BooleanProperty iconifiableProperty() {
        return iconifiable;
    }

    public void setIconifiable(boolean value) {
        iconifiable.set(value);
    }

    public boolean isIconifiable() {
        return iconifiable.get();
    }

    public BooleanProperty iconifiedProperty() {
        return iconified;
    }

    public void setIconified(boolean value) {
        iconified.set(value);
    }

    public boolean isIconified() {
        return iconified.get();
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected.set(value);
    }

    public boolean isSelected() {
        return selected.get();
    }

    public ObservableList<Image> getIcons() {
        return icons;
    }

    public DoubleProperty menuButtonIconHeightProperty() {
        return menuButtonIconHeight;
    }

    public void setMenuButtonIconHeight(double value) {
        menuButtonIconHeight.set(value);
    }

    public double getMenuButtonIconHeight() {
        return menuButtonIconHeight.get();
    }

    public ObjectProperty<EventHandler<InternalWindowEvent>> onCloseRequestProperty() {
        return onCloseRequest;
    }

    public void setOnCloseRequest(EventHandler<InternalWindowEvent> value) {
        onCloseRequest.set(value);
    }

    public EventHandler<InternalWindowEvent> getOnCloseRequest() {
        return onCloseRequest.get();
    }

    public ReadOnlyBooleanProperty windowFocusedProperty() {
        return windowFocused.getReadOnlyProperty();
    }

    public boolean isWindowFocused() {
        return windowFocused.get();
    }

    /** @return false: this build is no evaluation copy */
    public static boolean isEvalCopy() {
        return false;
    }
}
