package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ComboBoxBaseBehavior;

import java.lang.reflect.Field;

import javafx.application.Platform;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.SkinBase;
import javafx.scene.control.TextField;
import javafx.scene.control.skin.ComboBoxBaseSkin;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * Combo box skin with a focus region plus reflective repairs of the base skin's internal state.
 */
public class ComboBoxListViewSkin<T> extends javafx.scene.control.skin.ComboBoxListViewSkin<T> implements SyntheticaSkin {

    private Region focus;

    private SkinBase<?> oldSkin;

    public ComboBoxListViewSkin(ComboBox<T> comboBox) {
        this(comboBox, null);
    }

    private ComboBoxListViewSkin(ComboBox<T> comboBox,
                                 ComboBoxBaseBehavior<T> behavior) {
        super(comboBox);

        // remember the previous skin so its control reference can be restored later
        oldSkin = (SkinBase<?>) comboBox.getSkin();

        registerChangeListener(comboBox.focusedProperty(), o -> updateFocus(getSkinnable().isFocused()));

        registerChangeListener(comboBox.widthProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
        registerChangeListener(comboBox.heightProperty(), o -> getFocus().resize(getSkinnable().getWidth(), getSkinnable().getHeight()));
    }

    // re-attaches the display node and arrow button when they have lost their parent
    private void workaround_8186023(ComboBox<?> comboBox) {
        // When the display node has lost its parent it is added again, and an unset preferred
        // width (USE_COMPUTED_SIZE) is fixed to the computed width.
        if (getDisplayNode().getParent() == null) {
            getChildren().add(getDisplayNode());
            if (comboBox.getPrefWidth() == Region.USE_COMPUTED_SIZE) {
                comboBox.setPrefWidth(comboBox.prefWidth(0));
            }
        }

        try {
            // arrowButton is private in ComboBoxBaseSkin; a rename or denied access becomes a
            // RuntimeException.
            Field field = ComboBoxBaseSkin.class.getDeclaredField("arrowButton");
            field.setAccessible(true);

            StackPane arrowButton = (StackPane) field.get(this);
            if (arrowButton.getParent() == null) {
                // Any node already matching .arrow-button is removed first, so only one arrow
                // button stays among the children.
                getChildren().remove(comboBox.lookup(".arrow-button"));
                getChildren().add(arrowButton);
            }
        } catch (NoSuchFieldException | SecurityException
                | IllegalArgumentException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // gives the previous skin its control back if it has been cleared
    private void workaround_NPE_On_Enter(ComboBoxBase<?> comboBox) {
        try {
            Field field = SkinBase.class.getDeclaredField("control");
            field.setAccessible(true);

            // Writes the control back only when the earlier skin's control field is null; with no
            // earlier skin nothing happens.
            if (oldSkin != null && field.get(oldSkin) == null) {
                field.set(oldSkin, comboBox);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected TextField getEditor() {
        // Deferred to a later pulse so the repair runs after the current editor lookup has
        // finished.
        Platform.runLater(() -> {
            workaround_NPE_On_Enter(getSkinnable());
        });
        return super.getEditor();
    }

    @Override
    protected void layoutChildren(double x, double y, double w, double h) {
        // An editable combo box keeps its editor, and getDisplayNode() would set the typed text
        // back to the value.
        if (!getSkinnable().isEditable()) {
            workaround_8186023((ComboBox<?>) getSkinnable());
        }
        super.layoutChildren(x, y, w, h);
    }

    private void updateFocus(final boolean focused) {

        Region r = getFocus();
        // The contains checks prevent adding the region twice or removing it when absent.
        if (focused && !getChildren().contains(r)) {
            getChildren().add(r);
            r.toBack();
            r.resize(getSkinnable().getWidth(), getSkinnable().getHeight());
        } else if (!focused && getChildren().contains(r)) {
            getChildren().remove(r);
        }
    }

    private Region getFocus() {
        if (focus == null) {
            focus = new Region();
            focus.getStyleClass().add("focus");
            focus.setManaged(false);
        }
        return focus;
    }
}
