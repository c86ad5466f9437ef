package evtelio.base;

import java.util.function.Predicate;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;

/**
 * Button that clears a ClearableControl; it is hidden while the watched value is empty.
 */
public class ClearButton extends Button {

    /**
     * @param control the control to clear
     * @param value the value the button watches
     * @param empty tells whether a value counts as empty
     */
    public <T> ClearButton(ClearableControl control, ObservableValue<T> value, Predicate<? super T> empty) {
        // Added next to Button's own style class, so themes can style it separately.
        getStyleClass().add("clear-button");
        // Kept out of the focus traversal so Tab moves between the controls, not their clear
        // buttons.
        setFocusTraversable(false);
        setOnAction(e -> control.clearValue());
        // Recomputed on each change of value. Only visibility is bound, so a hidden button still
        // takes its layout space.
        visibleProperty().bind(Bindings.createBooleanBinding(() -> !empty.test(value.getValue()), value));
    }
}
