/*
 * Tests OptionTextField and SearchField by showing each field, with one menu item, below a plain
 * XTextField in a VBox. Menu state is driven by mouse clicks, by calls on the JavaFX thread and by
 * key releases sent through XTextFieldTest.release, whose boolean flag the loop sets for every key
 * except F4. The tests cover toggling by keys, the disabled-menu mode, the option button's
 * position, tooltip and visibility, and typing into a SearchField.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.geometry.HPos;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OptionTextFieldTest {

    @BeforeAll
    static void theme() {
        FxTestSupport.installTheme();
    }

    /**
     * Returning the same type T keeps SearchField's own methods reachable, and the added item
     * gives every menu something to show.
     */
    private static <T extends OptionTextField> T show(T field) {
        field.getMenuItems().add(new MenuItem("item"));
        FxTestSupport.show(new VBox(new XTextField(), field), 300, 100);
        return field;
    }

    @Test
    void theOptionButtonOpensTheMenuAndFocusesTheField() {
        OptionTextField field = show(new OptionTextField());
        FxTestSupport.click(field.getOptionButton());
        assertTrue(field.isMenuShowing());
        assertEquals(field.getMenuItems(), field.getOptionButton().getItems());
        assertTrue(field.isFocused(), "a click moves the focus to the field");
    }

    @Test
    void keysToggleAndOpenTheMenu() {
        OptionTextField field = show(new OptionTextField());
        // Each key is released twice: the first release must open the menu and the second must
        // close it. The flag is false for F4 and true for Up and Down.
        for (KeyCode key : List.of(KeyCode.F4, KeyCode.UP, KeyCode.DOWN)) {
            boolean control = key != KeyCode.F4;
            XTextFieldTest.release(field, key, control);
            assertTrue(field.isMenuShowing(), key + " opens");
            XTextFieldTest.release(field, key, control);
            assertFalse(field.isMenuShowing(), key + " closes");
        }
        // With the menu open, Down without the flag must leave it open rather than toggle it, and
        // with the menu hidden it must open it.
        XTextFieldTest.release(field, KeyCode.F4, true);
        assertTrue(field.isMenuShowing());
        XTextFieldTest.release(field, KeyCode.DOWN, false);
        assertTrue(field.isMenuShowing(), "Down only opens");
        FxTestSupport.run(field::hideMenu);
        XTextFieldTest.release(field, KeyCode.DOWN, false);
        assertTrue(field.isMenuShowing(), "Down opens");
    }

    @Test
    void aDisabledMenuTurnsTheOptionButtonIntoAButtonThatFiresOnce() {
        OptionTextField field = show(new OptionTextField());
        int[] fired = { 0 };
        FxTestSupport.run(() -> {
            field.getOptionButton().setOnAction(e -> fired[0]++);
            field.setMenuEnabled(false);
        });
        // With the menu disabled the button carries only the plain option-button style class;
        // showMenu, F4 and a click all leave the menu closed, and the click fires the action
        // exactly once.
        assertEquals(List.of("option-button"), field.getOptionButton().getStyleClass());
        FxTestSupport.run(field::showMenu);
        assertFalse(field.isMenuShowing());
        XTextFieldTest.release(field, KeyCode.F4, false);
        assertFalse(field.isMenuShowing());
        FxTestSupport.click(field.getOptionButton());
        assertFalse(field.isMenuShowing());
        assertEquals(1, fired[0]);

        FxTestSupport.run(() -> field.setMenuEnabled(true));
        assertEquals(List.of("option-menu-button"), field.getOptionButton().getStyleClass());
    }

    @Test
    void theOptionButtonFollowsItsVisibilityTooltipAndPosition() {
        OptionTextField field = show(new OptionTextField());
        ActionMenuButton button = field.getOptionButton();
        assertEquals(List.of(button), field.getLeadingNodes());
        // HPos.RIGHT moves the button from the leading to the trailing nodes; the inline
        // -sfx-option-button-position then moves it back once applyCss runs.
        FxTestSupport.run(() -> field.setOptionButtonPosition(HPos.RIGHT));
        assertEquals(List.of(button), field.getTrailingNodes());
        assertTrue(field.getLeadingNodes().isEmpty());
        FxTestSupport.run(() -> {
            field.setStyle("-sfx-option-button-position: left;");
            field.applyCss();
        });
        assertEquals(List.of(button), field.getLeadingNodes());

        assertEquals(null, button.getTooltip());
        FxTestSupport.run(() -> field.setOptionButtonTooltipText("Options"));
        assertEquals("Options", button.getTooltip().getText());

        // Hiding the button also makes it unmanaged, so it leaves no gap.
        FxTestSupport.run(() -> field.setOptionButtonVisible(false));
        assertFalse(button.isVisible() || button.isManaged());
    }

    @Test
    void aSearchFieldTakesTypedTextAndOpensItsMenu() {
        // The click focuses the field, so the robot's key presses for A and B reach it as the text
        // "ab".
        SearchField field = show(new SearchField());
        FxTestSupport.click(field);
        FxTestSupport.type(KeyCode.A, KeyCode.B);
        assertEquals("ab", field.getText());
        XTextFieldTest.release(field, KeyCode.F4, false);
        assertTrue(field.isMenuShowing());
    }
}
