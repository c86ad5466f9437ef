/*
 * A DatePicker with the same leading and trailing node lists as XComboBox, styled x-date-picker
 * and drawn by XDatePickerSkin; the control only keeps the lists, and placing them beside the
 * editor is the skin's job, which ComboAndDatePickerTest checks.
 */
package evtelio.base;

import java.time.LocalDate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Skin;

import evtelio.base.skin.XDatePickerSkin;

/**
 * Date picker that keeps observable lists of leading and trailing nodes beside its editor.
 */
public class XDatePicker extends DatePicker {

    private final ObservableList<Node> leadingNodes = FXCollections.observableArrayList();
    private final ObservableList<Node> trailingNodes = FXCollections.observableArrayList();

    public XDatePicker() {
        // Starts with a null value, so no date is chosen.
        this(null);
    }

    public XDatePicker(LocalDate localDate) {
        super(localDate);
        getStyleClass().add("x-date-picker");
    }

    public ObservableList<Node> getLeadingNodes() {
        return leadingNodes;
    }

    public ObservableList<Node> getTrailingNodes() {
        return trailingNodes;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new XDatePickerSkin(this);
    }
}
