/*
 * UI tests of XComboBox, OptionComboBox, XDatePicker and OptionDatePicker under the library's
 * theme, installed once before all tests. Each test shows controls through FxTestSupport, makes
 * its changes inside FxTestSupport.run and calls settle before reading layout. The tests check
 * where parts stand, what a combo keeps when its skin is replaced, and that mouse and key input
 * still pick values.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evtelio.base.skin.XComboBoxListViewSkin;

class ComboAndDatePickerTest {

    @BeforeAll
    static void theme() {
        FxTestSupport.installTheme();
    }

    /**
     * Adds L1 and L2 as leading nodes, then T2 and T1 inserted at index 0 of the trailing list, so
     * the expected row L1, L2, editor, T1, T2 also proves that an insertion at a position is
     * honoured. Then T1 is removed and must leave the scene graph, and the leading list is
     * reordered by setAll and by sort, which must move the nodes as well.
     */
    private static void assertBesideTheEditor(ComboBoxBase<?> control, ObservableList<Node> leading,
                                              ObservableList<Node> trailing) {
        Label l1 = new Label("L1");
        Label l2 = new Label("L2");
        Label t1 = new Label("T1");
        Label t2 = new Label("T2");
        FxTestSupport.run(() -> {
            leading.addAll(l1, l2);
            trailing.add(t2);
            trailing.add(0, t1);
        });
        FxTestSupport.settle();
        // The editor is the first node with the text-field style class in the control.
        Node editor = control.lookup(".text-field");
        FxTestSupport.assertLeftToRight(l1, l2, editor, t1, t2);
        FxTestSupport.run(() -> trailing.remove(t1));
        FxTestSupport.settle();
        assertEquals(null, t1.getParent());
        FxTestSupport.assertLeftToRight(editor, t2);
        FxTestSupport.run(() -> leading.setAll(l2, l1));
        FxTestSupport.settle();
        FxTestSupport.assertLeftToRight(l2, l1, editor);
        FxTestSupport.run(() -> leading.sort(Comparator.comparing(n -> ((Label) n).getText())));
        FxTestSupport.settle();
        FxTestSupport.assertLeftToRight(l1, l2, editor);
    }

    @Test
    void leadingAndTrailingNodesStandBesideTheEditor() {
        XComboBox<String> xCombo = new XComboBox<>();
        OptionComboBox<String> optionCombo = new OptionComboBox<>();
        // A combo box shows a text field only when editable, so both are made editable; date
        // pickers always have one.
        xCombo.setEditable(true);
        optionCombo.setEditable(true);
        XDatePicker xPicker = new XDatePicker();
        OptionDatePicker optionPicker = new OptionDatePicker();
        FxTestSupport.show(new VBox(xCombo, optionCombo, xPicker, optionPicker), 400, 200);
        assertBesideTheEditor(xCombo, xCombo.getLeadingNodes(), xCombo.getTrailingNodes());
        assertBesideTheEditor(optionCombo, optionCombo.getLeadingNodes(), optionCombo.getTrailingNodes());
        assertBesideTheEditor(xPicker, xPicker.getLeadingNodes(), xPicker.getTrailingNodes());
        assertBesideTheEditor(optionPicker, optionPicker.getLeadingNodes(), optionPicker.getTrailingNodes());
    }

    @Test
    void combosKeepTheirPartsUnderTheThemeAndSelectAnItemFromTheirList() {
        ComboBox<String> combo = new ComboBox<>(FXCollections.observableArrayList("a", "b"));
        XComboBox<String> xCombo = new XComboBox<>(FXCollections.observableArrayList("a", "b"));
        FxTestSupport.show(new VBox(combo, xCombo), 300, 200);
        // The plain ComboBox goes through the same steps, so the theme must keep the stock parts:
        // the arrow button and the display node under the control, and an arrow click that opens
        // the list; DOWN, DOWN, ENTER must then choose the second item, b.
        for (ComboBox<String> c : List.of(combo, xCombo)) {
            assertNotNull(c.lookup(".arrow-button").getParent(), "arrow button");
            assertEquals(c, ((ComboBoxListViewSkin<?>) c.getSkin()).getDisplayNode().getParent(), "display node");
            FxTestSupport.click(c.lookup(".arrow-button"));
            assertTrue(c.isShowing(), c + " opens its list");
            FxTestSupport.type(KeyCode.DOWN, KeyCode.DOWN, KeyCode.ENTER);
            assertEquals("b", c.getValue());
        }
    }

    @Test
    void atTheirPreferredWidthTheValueShowsBesideLeadingAndTrailingNodes() {
        XComboBox<String> combo = new XComboBox<>(FXCollections.observableArrayList("Apple", "Banana"));
        combo.getLeadingNodes().add(new Label("Fruit:"));
        combo.getTrailingNodes().add(new Label("(kg)"));
        combo.setValue("Banana");
        XDatePicker picker = new XDatePicker();
        picker.getLeadingNodes().add(new Label("Date:"));
        DatePicker plain = new DatePicker();
        FxTestSupport.show(new VBox(new HBox(combo), new HBox(picker), new HBox(plain)), 400, 200);
        Region cell = (Region) ((ComboBoxListViewSkin<?>) combo.getSkin()).getDisplayNode();
        // With each control in an HBox at its preferred width, the cell must be at least as wide
        // as it prefers, so Banana is not cut. The picker's editor must match a plain DatePicker's
        // within 1 pixel, so the leading label adds width instead of taking it from the editor.
        assertTrue(FxTestSupport.call(() -> cell.getWidth() >= cell.prefWidth(-1)), "the value shows in full");
        assertEquals(FxTestSupport.call(() -> plain.getEditor().getWidth()), FxTestSupport.call(() -> picker.getEditor().getWidth()), 1);
    }

    @Test
    void aComboWhoseSkinIsSetAgainKeepsItsValueAndArrow() {
        XComboBox<String> combo = new XComboBox<>(FXCollections.observableArrayList("a", "b"));
        combo.setValue("b");
        FxTestSupport.show(new VBox(combo), 300, 200);
        // Replacing the skin on a shown combo must leave the display node and arrow button
        // parented to the combo and the cell laid out wider than zero.
        FxTestSupport.run(() -> combo.setSkin(new XComboBoxListViewSkin<>(combo)));
        FxTestSupport.settle();
        FxTestSupport.run(() -> {
            Node cell = ((ComboBoxListViewSkin<?>) combo.getSkin()).getDisplayNode();
            assertEquals(combo, cell.getParent(), "display node");
            assertTrue(cell.getLayoutBounds().getWidth() > 0);
            assertEquals(combo, combo.lookup(".arrow-button").getParent(), "arrow button");
        });
    }

    @Test
    void anEditableComboTakesTypedText() {
        XComboBox<String> combo = new XComboBox<>();
        combo.setEditable(true);
        FxTestSupport.show(new VBox(combo), 300, 200);
        FxTestSupport.click(combo.getEditor());
        // Key codes X and Y without shift give lower-case text, so ENTER commits xy as the value.
        FxTestSupport.type(KeyCode.X, KeyCode.Y, KeyCode.ENTER);
        assertEquals("xy", combo.getValue());
    }

    @Test
    void datePickersOpenTheirCalendarAndSetAValue() {
        XDatePicker xPicker = new XDatePicker();
        OptionDatePicker optionPicker = new OptionDatePicker();
        FxTestSupport.show(new VBox(xPicker, optionPicker), 300, 400);
        for (XDatePicker picker : List.of(xPicker, optionPicker)) {
            FxTestSupport.click(picker.lookup(".arrow-button"));
            assertTrue(picker.isShowing(), picker + " opens its calendar");
            // ENTER on the open calendar is expected to commit the focused day, today.
            FxTestSupport.type(KeyCode.ENTER);
            assertEquals(LocalDate.now(), picker.getValue());
        }
    }
}
