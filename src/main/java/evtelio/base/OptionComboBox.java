/*
 * An XComboBox that also carries the option-combo-box style class, next to x-combo-box from the
 * superclass constructor, and is drawn by OptionComboBoxListViewSkin instead of the XComboBox
 * skin.
 */
package evtelio.base;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Skin;

import evtelio.base.skin.OptionComboBoxListViewSkin;

/**
 * XComboBox with its own style class and skin.
 */
public class OptionComboBox<T> extends XComboBox<T> {

    public OptionComboBox() {
        this(FXCollections.observableArrayList());
    }

    public OptionComboBox(ObservableList<T> items) {
        super(items);
        getStyleClass().add("option-combo-box");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new OptionComboBoxListViewSkin<>(this);
    }
}
