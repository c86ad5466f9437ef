/*
 * A ComboBox that holds two observable node lists, leading and trailing, and installs
 * XComboBoxListViewSkin. The lists are only stored here; the tests expect the skin to lay them out
 * left and right of the editor in list order, and to follow later changes.
 */
package evtelio.base;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Skin;

import evtelio.base.skin.XComboBoxListViewSkin;

/**
 * Combo box that keeps observable lists of leading and trailing nodes beside its editor.
 */
public class XComboBox<T> extends ComboBox<T> {

    private final ObservableList<Node> leadingNodes = FXCollections.observableArrayList();
    private final ObservableList<Node> trailingNodes = FXCollections.observableArrayList();

    public XComboBox() {
        this(FXCollections.observableArrayList());
    }

    public XComboBox(ObservableList<T> items) {
        super(items);
        getStyleClass().add("x-combo-box");
    }

    public ObservableList<Node> getLeadingNodes() {
        return leadingNodes;
    }

    public ObservableList<Node> getTrailingNodes() {
        return trailingNodes;
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new XComboBoxListViewSkin<>(this);
    }
}
