/*
 * Extends a text field with an option button that can open a menu and sits before or after the
 * text. The button is created on first use. Whether the menu is enabled or showing, and what it
 * holds, are all read from and written to that button. Keyboard shortcuts registered in the
 * constructor reach callAction, which opens, closes or toggles the menu only while it is enabled.
 * Visibility and position are properties created on demand, whose invalidation hides or moves the
 * button; position can also come from CSS via -sfx-option-button-position.
 */
package evtelio.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.converter.EnumConverter;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import evtelio.base.skin.OptionTextFieldSkin;

public class OptionTextField extends XTextField implements OptionControl {

    /**
     * Created on the first call to getOptionButton; read it through that method, since the field
     * may still be null.
     */
    private ActionMenuButton optionButton;
    /**
     * Null until optionButtonVisibleProperty is first called; isOptionButtonVisible treats null as
     * visible.
     */
    private BooleanProperty optionButtonVisible;
    /**
     * Null until optionButtonPositionProperty is first called; getOptionButtonPosition treats null
     * as HPos.LEFT.
     */
    private ObjectProperty<HPos> optionButtonPosition;



    public OptionTextField() {
        this("");
    }

    public OptionTextField(String text) {
        super(text);
        getStyleClass().add("option-text-field");

        // F4, Ctrl+F4, Ctrl+Up and Ctrl+Down all toggle the menu; plain Down (below) only opens
        // it, so pressing Down while it shows leaves it open.
        registerShortcut(
                new KeyCodeCombination(KeyCode.F4, new KeyCombination.Modifier[0]),
                "togglePopup");
        registerShortcut(
                new KeyCodeCombination(KeyCode.F4, KeyCodeCombination.CONTROL_DOWN),
                "togglePopup");
        registerShortcut(
                new KeyCodeCombination(KeyCode.UP, KeyCodeCombination.CONTROL_DOWN),
                "togglePopup");
        registerShortcut(
                new KeyCodeCombination(KeyCode.DOWN, KeyCodeCombination.CONTROL_DOWN),
                "togglePopup");
        registerShortcut(
                new KeyCodeCombination(KeyCode.DOWN, new KeyCombination.Modifier[0]),
                "openPopup");

        // Add the menu button to the text field
        if (getOptionButtonPosition() == HPos.RIGHT) {
            addTrailingNode(getOptionButton());
        } else {
            // While optionButtonPosition is still null the getter returns LEFT, so the button
            // starts as a leading node; later moves are done by the position property's
            // invalidated().
            addLeadingNode(getOptionButton());
        }

        // The listener fires only on change; setAll replaces every style class on the button with
        // just the one for the new state.
        menuEnabledProperty().addListener((observable, oldValue, newValue) -> {
            getOptionButton().getStyleClass().setAll(newValue ? "option-menu-button" : "option-button");
        });
    }


    @Override
    protected void callAction(String name) {
        // The superclass handles its own action names first; the menu names below act only while
        // the menu is enabled.
        super.callAction(name);

        if (isMenuEnabled()) {
            // The showing checks make open on an open menu and close on a closed one do nothing.
            if ("openPopup".equals(name) && !isMenuShowing()) {
                showMenu();
            } else if ("closePopup".equals(name) && isMenuShowing()) {
                hideMenu();
            } else if ("togglePopup".equals(name)) {
                if (isMenuShowing()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        }
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new OptionTextFieldSkin(this);
    }



    /**
     * When the menu is disabled this returns without showing anything, and hideMenu does the same.
     */
    @Override
    public void showMenu() {
        if (isMenuEnabled()) {
            getOptionButton().show();
        }
    }

    @Override
    public void hideMenu() {
        if (isMenuEnabled()) {
            getOptionButton().hide();
        }
    }

    @Override
    public boolean isMenuShowing() {
        return menuShowingProperty().get();
    }

    @Override
    public ReadOnlyBooleanProperty menuShowingProperty() {
        // The button's own showing property is returned, so listeners follow the button's menu
        // directly.
        return getOptionButton().showingProperty();
    }

    @Override
    public ObservableList<MenuItem> getMenuItems() {
        return getOptionButton().getItems();
    }


    // ====================================================
    // Internal
    // ====================================================

    protected ActionMenuButton getOptionButton() {
        // The constructor calls this, so the button exists from construction on and later calls
        // return the same instance.
        if (optionButton == null) {
            optionButton = createOptionButton();
        }
        return optionButton;
    }

    /**
     * Subclasses may override this, but the tooltip methods cast the result to OptionButton, so
     * any other type makes those calls throw ClassCastException.
     */
    protected ActionMenuButton createOptionButton() {
        return new OptionButton(this);
    }

    @Override
    protected Predicate<Node> isRemovableNode() {
        // Both buttons are captured once; the predicate accepts every other node, so these two are
        // never treated as removable.
        final Node clearButton = getClearButton();
        final Node optionButton = getOptionButton();
        return new Predicate<Node>() {
            @Override
            public boolean test(Node n) {
                if (n != clearButton && n != optionButton) {
                    return true;
                }
                return false;
            }
        };
    }


    /*************************************************************************
     * Synthetic JavaFX: Additional API
     *************************************************************************/

    // ########### MENU PROPERTIES ###########

    @Override
    public final void setMenuEnabled(boolean value) {
        // The enabled flag is stored on the button, so OptionTextField keeps no field of its own
        // for it.
        getOptionButton().setMenuEnabled(value);
    }

    @Override
    public final boolean isMenuEnabled() {
        return getOptionButton().isMenuEnabled();
    }

    @Override
    public final BooleanProperty menuEnabledProperty() {
        return getOptionButton().menuEnabledProperty();
    }


    // ########### OPTION BUTTON PROPERTIES ###########

    @Override
    public final void setOptionButtonVisible(boolean value) {
        optionButtonVisibleProperty().set(value);
    }

    @Override
    public final boolean isOptionButtonVisible() {
        // Returns the default true without creating the property.
        return optionButtonVisible == null ? true : optionButtonVisible.get();
    }

    @Override
    public final BooleanProperty optionButtonVisibleProperty() {
        if (optionButtonVisible == null) {
            // invalidated() sets visible and managed together, so a hidden button also takes no
            // layout space, then asks for a new layout.
            optionButtonVisible = new SimpleBooleanProperty(this, "optionButtonVisible", true) {
                @Override
                protected void invalidated() {
                    ButtonBase b = getOptionButton();
                    boolean visible = get();
                    b.setVisible(visible);
                    b.setManaged(visible);
                    requestLayout();
                }
            };
        }
        return optionButtonVisible;
    }

    @Override
    public final String getOptionButtonTooltipText() {
        return ((OptionButton)getOptionButton()).getTooltipText();
    }

    @Override
    public final void setOptionButtonTooltipText(String text) {
        ((OptionButton)getOptionButton()).setTooltipText(text);
    }

    @Override
    public StringProperty optionButtonTooltipTextProperty() {
        return ((OptionButton)getOptionButton()).tooltipTextProperty();
    }

    @Override
    public final void setOptionButtonPosition(HPos hpos) {
        optionButtonPositionProperty().set(hpos);
    }

    @Override
    public final HPos getOptionButtonPosition() {
        return optionButtonPosition == null ? HPos.LEFT : optionButtonPosition.get();
    }

    @Override
    public final ObjectProperty<HPos> optionButtonPositionProperty() {
        if (optionButtonPosition == null) {
            // A styleable property, so a stylesheet can set the position through
            // OPTION_BUTTON_POSITION.
            optionButtonPosition = new StyleableObjectProperty<HPos>(HPos.LEFT) {
                @Override
                public CssMetaData<? extends Styleable, HPos> getCssMetaData() {
                    return StyleableProperties.OPTION_BUTTON_POSITION;
                }
                @Override
                public Object getBean() {
                    return OptionTextField.this;
                }
                @Override
                public String getName() {
                    return "optionButtonPosition";
                }
                @Override
                protected void invalidated() {
                    ButtonBase b = getOptionButton();
                    // Removing the button from both sides first leaves it in exactly one place;
                    // for example, going from LEFT to RIGHT takes it out of the leading nodes and
                    // adds it to the trailing ones.
                    removeTrailingNode(b);
                    removeLeadingNode(b);
                    if (get() == HPos.RIGHT) {
                        addTrailingNode(b);
                    } else {
                        addLeadingNode(b);
                    }
                }
            };
        }
        return optionButtonPosition;
    }




    // ########### CSS properties ###########

    private static class StyleableProperties {
        private static final CssMetaData<OptionTextField, HPos> OPTION_BUTTON_POSITION =
                new CssMetaData<OptionTextField, HPos>(
                        "-sfx-option-button-position",
                        new EnumConverter<HPos>(HPos.class),
                        HPos.LEFT) {
                    @Override
                    public boolean isSettable(OptionTextField field) {
                        // CSS may set the position unless the property exists and is bound.
                        if (field.optionButtonPosition == null || !field.optionButtonPosition.isBound()) {
                            return true;
                        }
                        return false;
                    }
                    @Override
                    public StyleableObjectProperty<HPos> getStyleableProperty(OptionTextField field) {
                        // The cast matches the StyleableObjectProperty built in
                        // optionButtonPositionProperty, which also creates the property if it does
                        // not exist yet.
                        return (StyleableObjectProperty<HPos>) field.optionButtonPositionProperty();
                    }
                };

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            // Control defined properties
            List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<>(XTextField.getClassCssMetaData());
            // The parent's metadata is copied and this entry appended, so the list holds every
            // inherited CSS property plus the position.
            styleables.add(OPTION_BUTTON_POSITION);
            // Wrapped as unmodifiable, since every OptionTextField shares this one list.
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        // Each instance returns the same static list.
        return getClassCssMetaData();
    }

}
