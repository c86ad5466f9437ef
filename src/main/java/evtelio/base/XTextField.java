package evtelio.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.BooleanConverter;
import javafx.css.converter.EnumConverter;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import evtelio.base.skin.XTextFieldSkin;

/**
 * Text field that keeps observable lists of leading and trailing nodes, an optional clear button
 * in one of them, and a map from key combinations to action names.
 */
public class XTextField extends TextField implements ClearableControl {
    private ObservableList<Node> leadingNodes = FXCollections.observableArrayList();
    private ObservableList<Node> trailingNodes = FXCollections.observableArrayList();
    private Button clearButton;
    private BooleanProperty clearable;
    private ObjectProperty<HPos> clearButtonPosition;
    private Map<KeyCodeCombination, String> keyShortcuts;
    
    public XTextField() {
        this("");
    }
    
    public XTextField(String text) {
        super(text);
        getStyleClass().add("x-text-field");
        // The map must exist before registerShortcut runs below, or the constructor throws a
        // NullPointerException.
        keyShortcuts = new HashMap<>();
        // Ctrl+Delete maps to "clearValue", which callAction honours only while the field is
        // clearable.
        registerShortcut(new KeyCodeCombination(KeyCode.DELETE, KeyCombination.CONTROL_DOWN), "clearValue");
        // Shortcuts fire on key release. Every matching entry runs, in HashMap order. An entry
        // with a null action is skipped and leaves the event unconsumed.
        addEventHandler(KeyEvent.KEY_RELEASED, e -> {
            for (Map.Entry<KeyCodeCombination, String> entry: keyShortcuts.entrySet()) {
                if (entry.getKey().match(e)) {
                    String command = entry.getValue();
                    if (command != null) {
                        callAction(command);
                        e.consume();
                    }
                }
            }
        });
    }
    
    /**
     * A second registration for an equal combination replaces the earlier action.
     */
    public void registerShortcut(KeyCodeCombination combination, String action) {
        keyShortcuts.put(combination, action);
    }
    
    /**
     * Only "clearValue" is recognised, and only when clearable. Other names are ignored, so
     * subclasses can override this to add actions.
     */
    protected void callAction(String name) {
        if (isClearable() && "clearValue".equals(name)) clearValue();
    }

    public void addLeadingNode(Node n) {
        addLeadingNode(n, false);
    }
    
    /**
     * For leading nodes the innermost slot is the end of the list. By default a node goes to index
     * 0, the outermost slot.
     */
    public void addLeadingNode(Node n, boolean innermost) {
        if (innermost) {
            getLeadingNodes().add(n);
        } else {
            getLeadingNodes().add(0, n);
        }
    }
    
    public void removeLeadingNode(Node n) {
        getLeadingNodes().remove(n);
    }
    
    public ObservableList<Node> getLeadingNodes() {
        return leadingNodes;
    }
    
    public void addTrailingNode(Node n) {
        addTrailingNode(n, false);
    }
    
    /**
     * This mirrors addLeadingNode: here innermost means index 0 and the default appends to the
     * end.
     */
    public void addTrailingNode(Node n, boolean innermost) {
        if (innermost) {
            getTrailingNodes().add(0, n);
        } else {
            getTrailingNodes().add(n);
        }
    }
    
    public void removeTrailingNode(Node n) {
        getTrailingNodes().remove(n);
    }
    
    /**
     * Removes every node from both lists except the clear button, which stays where it is.
     */
    public void removeAllNodes() {
        Predicate<Node> filter = isRemovableNode();
        getLeadingNodes().removeIf(filter);
        getTrailingNodes().removeIf(filter);
    }
    
    protected Predicate<Node> isRemovableNode() {
        // This creates the clear button if it does not exist yet. The test compares by identity,
        // so only that exact instance is kept.
        Node clearButton = getClearButton();
        return new Predicate<Node>() {
            @Override
            public boolean test(Node n) {
                if (n != clearButton) {
                    return true;
                }
                return false;
            }
        };
    }
    
    public ObservableList<Node> getTrailingNodes() {
        return trailingNodes;
    }
    
    @Override
    protected Skin<?> createDefaultSkin() {
        return new XTextFieldSkin(this);
    }
    
    private boolean isEmpty() {
        String text = getText();
        // A null text counts as empty, the same as "".
        if (text == null || text.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * The button is created once and reused, so later add and remove calls find the same instance
     * in the lists.
     */
    protected Button getClearButton() {
        if (clearButton == null) {
            clearButton = createClearButton();
        }
        return clearButton;
    }
    
    protected Button createClearButton() {
        return new ClearButton(this, textProperty(), n -> isEmpty());
    }

    @Override
    public void clearValue() {
        clear();
    }
    
    /**
     * Sets whether or not this {@code XTextField} is clearable.
     * 
     * @param value 
     * @see #clearableProperty()
     */
    @Override
    public final void setClearable(boolean value) {
        clearableProperty().set(value);
    }
    
    /**
     * Returns whether or not this {@code XTextField} is clearable.
     * @return {@code true} if this {@code XTextField} is clearable; 
     * {@code false} otherwise
     * @see #clearableProperty()
     */
    @Override
    public final boolean isClearable() {
        // Reading an unset property returns false without creating it.
        return clearable == null ? false : clearable.get();
    }
    
    /**
     * Defines whether or not this {@code XTextField} is clearable. When this
     * property is set to {@code true}, a special "clear" button is appended to
     * this {@code XTextField}. This button allows the user to easily clear
     * the contents of this {@code XTextField} by one mouse click.
     * <p>This property can be also set in CSS by using the property
     * {@code -sfx-clearable}.
     * 
     * @see #setClearable(boolean)
     * @see #isClearable()
     * @see #clearButtonPositionProperty()
     * 
     * @return the clearable property
     */
    @Override
    public final BooleanProperty clearableProperty() {
        if (clearable == null) {
            // Created lazily with a default of false, so merely creating it adds no button.
            clearable = new StyleableBooleanProperty(false) {
                @Override
                public CssMetaData<? extends Styleable, Boolean> getCssMetaData() {
                    return StyleableProperties.CLEARABLE;
                }
                
                @Override
                protected void invalidated() {
                    // The current position decides which list gets the button. Because a position
                    // change moves the button while clearable, removal finds it in that same list.
                    if (get()) {
                        if (getClearButtonPosition() == HPos.LEFT) {
                            addLeadingNode(getClearButton());
                        } else {
                            addTrailingNode(getClearButton());
                        }
                    } else {
                        if (getClearButtonPosition() == HPos.LEFT) {
                            removeLeadingNode(getClearButton());
                        } else {
                            removeTrailingNode(getClearButton());
                        }
                    }
                }

                @Override
                public Object getBean() {
                    return XTextField.this;
                }

                @Override
                public String getName() {
                    return "clearable";
                }
            };
        }
        return clearable;
    }
    
    /**
     * Sets the position of the clear button, if any.
     * <p>By default, the clear button is positioned to the right, i.e. the
     * value is {@code HPos.RIGHT}.
     * <p>This property can be also set in CSS by using the property
     * {@code -sfx-clear-button-position}.
     * 
     * @param hpos
     * 
     * @see #getClearButtonPosition() 
     * @see #clearButtonPositionProperty()
     */
    @Override
    public final void setClearButtonPosition(HPos hpos) {
        clearButtonPositionProperty().set(hpos);
    }
    
    /**
     * Returns the position of the clear button.
     * 
     * @return the position of the clear button
     * 
     * @see #setClearButtonPosition(HPos) 
     * @see #clearButtonPositionProperty()
     */
    @Override
    public final HPos getClearButtonPosition() {
        // Reading an unset position returns RIGHT without creating the property.
        return clearButtonPosition == null ? HPos.RIGHT : clearButtonPosition.get();
    }
    
    /**
     * Defines the position of the clear button, if any. When {@code LEFT}, the
     * clear button is positioned to the left, 
     * otherwise - {@code RIGHT}.
     * 
     * @see #getClearButtonPosition() 
     * @see #setClearButtonPosition(HPos)
     * 
     * @return the position of the clear button
     */
    @Override
    public final ObjectProperty<HPos> clearButtonPositionProperty() {
        if (clearButtonPosition == null) {
            clearButtonPosition = new StyleableObjectProperty<HPos>(HPos.RIGHT) {
                @Override
                public CssMetaData<? extends Styleable, HPos> getCssMetaData() {
                    return StyleableProperties.CLEAR_BUTTON_POSITION;
                }
                
                @Override
                protected void invalidated() {
                    // When not clearable the button is in neither list. The clearable property
                    // places it on the current position once it is enabled.
                    if (!isClearable()) {
                        return;
                    }
                    Button b = getClearButton();
                    // The previous position is no longer known, so the button is removed from both
                    // lists. Removing an absent node changes nothing.
                    removeTrailingNode(b);
                    removeLeadingNode(b);
                    // Every value other than LEFT, including CENTER and null, puts the button
                    // among the trailing nodes.
                    if (get() == HPos.LEFT) {
                        addLeadingNode(b);
                    } else {
                        addTrailingNode(b);
                    }
                }
                
                @Override
                public Object getBean() {
                    return XTextField.this;
                }

                @Override
                public String getName() {
                    return "clearButtonPosition";
                }
            };
        }
        return clearButtonPosition;
    }
    
    private static class StyleableProperties {
        private static final CssMetaData<XTextField, Boolean> CLEARABLE =
            new CssMetaData<XTextField, Boolean>(
                "-sfx-clearable", 
                BooleanConverter.getInstance(), 
                false) 
        {
            @Override 
            public boolean isSettable(XTextField n) {
                // CSS may set the property while it is unset or unbound. A bound property rejects
                // set().
                if (n.clearable == null || !n.clearable.isBound()) {
                    return true;
                }
                return false;
            }

            @Override 
            public StyleableProperty<Boolean> getStyleableProperty(XTextField n) {
                // Calling this creates the property if needed, so applying CSS can create it.
                return (StyleableProperty<Boolean>)n.clearableProperty();
            }
        };
        
        private static final CssMetaData<XTextField, HPos> CLEAR_BUTTON_POSITION = 
            new CssMetaData<XTextField, HPos>(
               "-sfx-clear-button-position",
               new EnumConverter<>(HPos.class),
               HPos.RIGHT)
        {
            @Override 
            public boolean isSettable(XTextField n) {
                if (n.clearButtonPosition == null || !n.clearButtonPosition.isBound()) {
                    return true;
                }
                return false;
            }

            @Override 
            public StyleableObjectProperty<HPos> getStyleableProperty(XTextField n) {
                return (StyleableObjectProperty<HPos>)n.clearButtonPositionProperty();
            }
        };
        
        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
        static {
            // The TextField metadata is copied first so inherited CSS properties still apply, then
            // this class's two are appended. The resulting list is read-only.
            List<CssMetaData<? extends Styleable, ?>> styleables = 
                new ArrayList<CssMetaData<? extends Styleable, ?>>(
                        TextField.getClassCssMetaData());
            styleables.add(CLEARABLE);
            styleables.add(CLEAR_BUTTON_POSITION);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }
    
    /**
     * @return The CssMetaData associated with this class, which may include the
     * CssMetaData of its super classes.
     */
    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        // Each instance reports the same shared static list.
        return getClassCssMetaData();
    }
}
