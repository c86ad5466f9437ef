/*
 * Tests XTextField, which shows extra nodes before and after its text. It checks that the leading
 * and trailing node lists set the left-to-right layout, and that Enter fires exactly one action.
 * It also checks that a leading node widens the field and clicks still hit the right character,
 * and covers the clear button's placement, visibility and clearing. Other cases are Ctrl+Delete,
 * removeAllNodes and registered shortcuts, which are called on key release. Two helpers serve
 * these tests: one shows a field in a small window, the other fires a KEY_RELEASED event.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.geometry.HPos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.skin.TextInputControlSkin;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XTextFieldTest {

    @BeforeAll
    static void theme() {
        FxTestSupport.installTheme();
    }

    /**
     * Returns the field it was given, so a test can create and show a field in one expression.
     */
    private static XTextField show(XTextField field) {
        FxTestSupport.show(new VBox(field), 300, 100);
        return field;
    }

    /**
     * Fires only a key release with an empty character and text. Of the four modifier flags
     * (shift, control, alt, meta), only control can be set.
     */
    static void release(Node target, KeyCode code, boolean control) {
        FxTestSupport.run(() -> Event.fireEvent(target,
                new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, false, control, false, false)));
    }

    @Test
    void leadingAndTrailingNodesStandBesideTheTextInListOrder() {
        XTextField field = show(new XTextField("text"));
        Label l1 = new Label("L1");
        Label l2 = new Label("L2");
        Label t1 = new Label("T1");
        Label t2 = new Label("T2");
        // l2 is added before l1, yet l1 must end up leftmost. So each new leading node goes to the
        // outer edge, while trailing nodes keep the order they were added in.
        FxTestSupport.run(() -> {
            field.addLeadingNode(l2);
            field.addLeadingNode(l1);
            field.addTrailingNode(t1);
            field.addTrailingNode(t2);
        });
        FxTestSupport.settle();
        Node text = field.lookup(".text");
        FxTestSupport.assertLeftToRight(l1, l2, text, t1, t2);
        // The last trailing node's right edge must meet the field's right edge, within one pixel.
        assertEquals(FxTestSupport.sceneX(field) + field.getWidth(), FxTestSupport.call(() -> t2.localToScene(t2.getLayoutBounds()).getMaxX()), 1);

        FxTestSupport.run(() -> field.removeLeadingNode(l1));
        FxTestSupport.settle();
        // A removed node is detached from the field's scene graph, not just hidden.
        assertEquals(null, l1.getParent());
        FxTestSupport.assertLeftToRight(l2, text);
        // setAll rewrites the trailing list, moving l1 in from the other side. The layout then
        // follows the new list order.
        FxTestSupport.run(() -> field.getTrailingNodes().setAll(t2, l1, t1));
        FxTestSupport.settle();
        FxTestSupport.assertLeftToRight(l2, text, t2, l1, t1);
    }

    @Test
    void enterFiresTheActionOnce() {
        XTextField field = show(new XTextField("text"));
        List<ActionEvent> actions = new ArrayList<>();
        field.addEventHandler(ActionEvent.ACTION, actions::add);
        // The key press is fired straight at the field. Counting the events catches an action
        // fired more than once per Enter.
        FxTestSupport.run(() -> Event.fireEvent(field,
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
        assertEquals(1, actions.size());
    }

    @Test
    void aLeadingNodeAddsToThePreferredWidthAndAClickPutsTheCaretOnTheCharacterClicked() {
        XTextField field = new XTextField("abcdefgh");
        Label leading = new Label("LEAD:");
        // The field is not in a scene yet, so it is changed directly.
        field.addLeadingNode(leading);
        TextField plain = new TextField("abcdefgh");
        // Each field sits in its own HBox, so it gets its preferred width instead of being
        // stretched to the VBox's width.
        FxTestSupport.show(new VBox(new HBox(field), new HBox(plain)), 300, 100);
        // The field must be exactly as wide as the plain field plus the leading label, within one
        // pixel.
        assertEquals(FxTestSupport.call(() -> plain.getWidth() + leading.getWidth()), FxTestSupport.call(field::getWidth), 1);

        // Index 3 is the fourth character, 'd', in "abcdefgh".
        Rectangle2D c = FxTestSupport.call(() -> ((TextInputControlSkin<?>) field.getSkin()).getCharacterBounds(3));
        // The click lands a quarter of the way into the character, left of its middle, so the
        // caret goes before it (3) rather than after it (4).
        FxTestSupport.click(field, c.getMinX() + c.getWidth() / 4, c.getMinY() + c.getHeight() / 2);
        assertEquals(3, field.getCaretPosition());
    }

    @Test
    void theClearButtonShowsWhereItIsSetHidesWhileEmptyAndClears() {
        XTextField field = show(new XTextField("text"));
        Button clear = field.getClearButton();
        // Making the field clearable puts the clear button into the trailing list.
        FxTestSupport.run(() -> field.setClearable(true));
        assertEquals(List.of(clear), field.getTrailingNodes());
        FxTestSupport.run(() -> field.setClearButtonPosition(HPos.LEFT));
        // Moving the button to the left moves it from the trailing list into the leading list.
        assertEquals(List.of(clear), field.getLeadingNodes());
        assertTrue(field.getTrailingNodes().isEmpty());
        FxTestSupport.run(() -> field.setClearable(false));
        // Turning clearable off takes the button out of both lists.
        assertTrue(field.getLeadingNodes().isEmpty());

        FxTestSupport.run(() -> {
            field.setStyle("-sfx-clearable: true; -sfx-clear-button-position: right;");
            // The same two properties set through CSS must update the lists as soon as CSS is
            // applied, without a layout pass.
            field.applyCss();
        });
        assertEquals(List.of(clear), field.getTrailingNodes());

        FxTestSupport.settle();
        assertTrue(clear.isVisible());
        FxTestSupport.click(clear);
        assertEquals("", field.getText());
        // The button shows while there is text; clicking it empties the field, and an empty field
        // hides it.
        assertFalse(clear.isVisible(), "hidden while the text is empty");
    }

    @Test
    void controlDeleteClearsOnlyWhileClearable() {
        XTextField field = show(new XTextField("text"));
        // Ctrl+Delete does nothing while the field is not clearable.
        release(field, KeyCode.DELETE, true);
        assertEquals("text", field.getText());
        FxTestSupport.run(() -> field.setClearable(true));
        release(field, KeyCode.DELETE, true);
        assertEquals("", field.getText());
    }

    @Test
    void removeAllNodesKeepsTheClearButton() {
        XTextField field = new XTextField();
        FxTestSupport.run(() -> {
            field.setClearable(true);
            field.addTrailingNode(new Label("T"), true);
            field.addLeadingNode(new Label("L"));
            // Removes the added label nodes from both sides but keeps the clear button, since the
            // field is still clearable.
            field.removeAllNodes();
        });
        assertTrue(field.getLeadingNodes().isEmpty());
        assertEquals(List.of(field.getClearButton()), field.getTrailingNodes());
    }

    @Test
    void aRegisteredShortcutCallsItsActionOnKeyRelease() {
        List<String> called = new ArrayList<>();
        // Records action names instead of running them, so the test can see which action a
        // shortcut calls.
        XTextField field = new XTextField() {
            @Override
            protected void callAction(String name) {
                called.add(name);
            }
        };
        field.registerShortcut(new KeyCodeCombination(KeyCode.F2, KeyCombination.CONTROL_DOWN), "rename");
        FxTestSupport.run(() -> Event.fireEvent(field,
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.F2, false, true, false, false)));
        // The press alone calls nothing, even though it matches the shortcut.
        assertTrue(called.isEmpty(), "not on key press");
        release(field, KeyCode.F2, true);
        // The release calls the registered action exactly once, by its name.
        assertEquals(List.of("rename"), called);
    }
}
