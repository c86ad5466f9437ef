/*
 * Extends the standard button skin with a focus overlay and a CSS-styleable colorize color. The
 * overlay is a Region with style class focus, created on first need. It sits at the back of the
 * children while the button has focus, is removed when focus is lost, and is resized to the button
 * whenever its width or height changes. The colorizeColor property is also created lazily and
 * reports the button as its bean. Each change of its value goes to FXUtilities.colorizeNode, and
 * CSS reaches it through -sfx-colorize metadata appended after Button's own entries.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ButtonBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.scene.control.Button;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

import evtelio.base.FXUtilities;

public class ButtonSkin extends javafx.scene.control.skin.ButtonSkin implements SyntheticaSkin {

    /**
     * Null until colorizeColorProperty is first called; until then the getter reports TRANSPARENT.
     */
    private ObjectProperty<Color> colorizeColor;

    private Region focus;

    public ButtonSkin(Button button) {
        this(button, null);
    }

    private ButtonSkin(Button button, ButtonBehavior<Button> behavior) {
        super(button);

        // Only later focus changes show the overlay, so a button that is already focused when the
        // skin is installed gets none until focus moves.
        registerChangeListener(button.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        // A resize before the first focus creates the overlay early through getFocus.
        registerChangeListener(button.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(button.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }

    private void updateFocus(final boolean focused) {

        Region r = getFocus();
        // The contains checks turn repeated calls with the same state into no-ops, so the overlay
        // is never added twice.
        if (focused && !getChildren().contains(r)) {
            getChildren().add(r);
            // Moved to index 0, so it is drawn behind the text and graphic.
            r.toBack();
            // Sized right away, since the width and height listeners fire only on later changes.
            r.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
        } else if (!focused && getChildren().contains(r)) {
            getChildren().remove(r);
        }
    }

    private Region getFocus() {
        if (focus == null) {
            focus = new Region();
            focus.getStyleClass().add("focus");
        }
        return focus;
    }

    public final void setColorizeColor(Color color) {
        colorizeColorProperty().set(color);
    }

    public final Color getColorizeColor() {
        // Reading the color does not create the property, so a button whose color is never set or
        // styled never allocates it.
        return (colorizeColor == null) ? Color.TRANSPARENT : colorizeColor.get();
    }

    public final ObjectProperty<Color> colorizeColorProperty() {
        if (colorizeColor == null) {
            colorizeColor = new StyleableObjectProperty<Color>(Color.TRANSPARENT) {

                @Override
                public CssMetaData<? extends Styleable, Color> getCssMetaData() {
                    return StyleableProperties.COLORIZE;
                }

                @Override
                protected void invalidated() {
                    // Runs on every value change, whether from code or from CSS, and colorizes the
                    // whole button node.
                    FXUtilities.colorizeNode(getSkinnable(), get());
                }

                @Override
                public Object getBean() {
                    return getSkinnable();
                }

                @Override
                public String getName() {
                    return "colorizeColor";
                }
            };
        }

        return colorizeColor;
    }

    private static class StyleableProperties {

        /**
         * Parsed with the standard color converter; its default, TRANSPARENT, matches the
         * property's initial value.
         */
        private static final CssMetaData<Button, Color> COLORIZE
                = new CssMetaData<Button, Color>("-sfx-colorize",
                                                 StyleConverter.getColorConverter(), Color.TRANSPARENT) {

                    @Override
                    public boolean isSettable(Button button) {
                        // Requires the button's skin to be this ButtonSkin, or the cast throws
                        // ClassCastException.
                        ButtonSkin skin = (ButtonSkin) button.getSkin();
                        // A bound property refuses CSS values so that the binding stays in force;
                        // a property not yet created counts as settable.
                        if (skin.colorizeColor != null && skin.colorizeColor.isBound()) {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    public StyleableProperty<Color> getStyleableProperty(Button button) {
                        ButtonSkin skin = (ButtonSkin) button.getSkin();
                        // Creates the property if needed, so that CSS has somewhere to store its
                        // value.
                        return (StyleableProperty<Color>) skin.colorizeColorProperty();
                    }

                };

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {
            final List<CssMetaData<? extends Styleable, ?>> styleables
                    = new ArrayList<>(Button.getClassCssMetaData());

            styleables.add(COLORIZE);

            STYLEABLES = Collections.<CssMetaData<? extends Styleable, ?>>unmodifiableList(styleables);
        }
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        // Every instance returns the same static, unmodifiable list.
        return getClassCssMetaData();
    }
}
