/*
 * Tests what the standard theme's skins add to standard JavaFX controls: a focus region, a
 * colorize effect from CSS, menu bar styling and behaviour, spinner arrow layouts and tab
 * pseudo-classes. Each test shows its controls in a fresh stage and finds skin parts by style
 * class. Almost every scene graph read and change goes through FxTestSupport.call or run, so it
 * happens on the JavaFX thread, and FxTestSupport.settle comes before a read whenever a focus or
 * style change needs a layout pass first.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.css.PseudoClass;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.effect.Lighting;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The skins of the standard controls under the theme; each test stays well within the 15 s before the licence warning. */
class SkinTest {

    @BeforeAll
    static void theme() {
        FxTestSupport.installTheme();
    }

    /**
     * Only direct children are searched, so a focus node nested deeper in the skin yields null.
     */
    private static Node focusRegion(Control control) {
        return control.getChildrenUnmodifiable().stream()
                .filter(n -> n.getStyleClass().contains("focus")).findFirst().orElse(null);
    }

    @Test
    void focusedControlsShowTheFocusRegionBehindTheirContentAtTheirSize() {
        // Eleven controls in one 700-pixel-high VBox, so each gets its own full size. Focus moves
        // along the list, one control per pass.
        List<Control> controls = List.of(new Button("b"), new ToggleButton("t"), new CheckBox("c"),
                new RadioButton("r"), new ChoiceBox<String>(), new Slider(), new TextArea(), new TextField(),
                new MenuButton("m"), new SplitMenuButton(), new ComboBox<String>());
        FxTestSupport.show(new VBox(controls.toArray(new Node[0])), 300, 700);
        Control before = null;
        for (Control control : controls) {
            FxTestSupport.run(control::requestFocus);
            FxTestSupport.settle();
            // An effectively final copy, which the lambda below needs.
            Control c = control;
            FxTestSupport.run(() -> {
                Node focus = focusRegion(c);
                assertNotNull(focus, c + " shows its focus region");
                // Index 0 is painted first, so the focus region sits behind the rest of the skin.
                assertEquals(0, c.getChildrenUnmodifiable().indexOf(focus), "behind the content");
                assertEquals(c.getWidth(), focus.getLayoutBounds().getWidth(), 0.5);
                assertEquals(c.getHeight(), focus.getLayoutBounds().getHeight(), 0.5);
            });
            if (before != null) {
                // Focus has just moved from the previous control to this one, so the previous
                // control's region must be gone.
                assertNull(focusRegion(before), before + " drops its focus region");
            }
            before = control;
        }
    }

    @Test
    void colorizeFromCssTintsTheButtonAndTransparentRemovesTheTint() {
        Button button = new Button("tint");
        FxTestSupport.show(new VBox(button), 100, 100);
        // The style and applyCss run in one turn, so the effect changes at once and needs no
        // pulse: red gives a Lighting effect, and transparent sets the effect to null.
        FxTestSupport.run(() -> {
            button.setStyle("-sfx-colorize: red;");
            button.applyCss();
            assertTrue(button.getEffect() instanceof Lighting);
            button.setStyle("-sfx-colorize: transparent;");
            button.applyCss();
            assertNull(button.getEffect());
        });
    }

    @Test
    void menuButtonsKeepTheirStyleOutsideAMenuBarWhoseMenusStillWork() {
        MenuButton menuButton = new MenuButton("m");
        MenuItem open = new MenuItem("Open");
        boolean[] fired = { false };
        open.setOnAction(e -> fired[0] = true);
        MenuBar bar = new MenuBar(new Menu("File", null, open), new Menu("Edit"));
        FxTestSupport.show(new VBox(bar, menuButton), 200, 200);
        assertTrue(menuButton.getStyleClass().contains("menu-button"));

        // Element 0 is taken as the File title and element 1 as Edit; both are cast to Region so
        // their backgrounds can be compared.
        List<Region> titles = FxTestSupport.call(() -> List.copyOf(bar.lookupAll(".menu")).stream().map(Region.class::cast).collect(Collectors.toList()));
        FxTestSupport.click(titles.get(0));
        assertTrue(bar.getMenus().get(0).isShowing(), "the menu opens");
        // Only a difference is checked: the open File title's background must differ from the
        // closed Edit title's.
        FxTestSupport.run(() -> assertNotEquals(titles.get(1).getBackground(), titles.get(0).getBackground(), "the open title is highlighted"));
        // with no window manager the focus follows the mouse, so the item is chosen by keys
        FxTestSupport.type(KeyCode.DOWN, KeyCode.ENTER);
        assertTrue(fired[0], "its item fires");
    }

    /**
     * The looked-up button's bounds in its own parent.
     */
    private static Bounds bounds(Spinner<?> spinner, String styleClass) {
        return FxTestSupport.call(() -> spinner.lookup(styleClass).getBoundsInParent());
    }

    /** @return the part of the editor's text that shows, in the spinner's coordinates */
    private static Bounds shownText(Spinner<?> spinner) {
        return FxTestSupport.call(() -> {
            Node text = spinner.getEditor().lookup(".text");
            // The text's local bounds are carried through the scene into the spinner's
            // coordinates.
            Bounds t = spinner.sceneToLocal(text.localToScene(text.getBoundsInLocal()));
            // The text's parent acts as the visible area.
            Bounds area = spinner.sceneToLocal(text.getParent().localToScene(text.getParent().getLayoutBounds()));
            // Clipping is an intersection of the two boxes: text from x = 5 to 150 in an area from
            // 0 to 80 gives minX 5 and width 75.
            double minX = Math.max(t.getMinX(), area.getMinX());
            double minY = Math.max(t.getMinY(), area.getMinY());
            return new BoundingBox(minX, minY, Math.min(t.getMaxX(), area.getMaxX()) - minX,
                                   Math.min(t.getMaxY(), area.getMaxY()) - minY);
        });
    }

    @Test
    void spinnerLayoutModesPlaceTheArrowButtons() {
        // A ten-digit value in a 100-pixel-wide spinner overflows the editor, so clipping the text
        // to the editor matters.
        Spinner<Integer> spinner = new Spinner<>(0, Integer.MAX_VALUE, 1234567890);
        spinner.setPrefWidth(100);
        FxTestSupport.show(new VBox(spinner), 200, 100);
        double w = FxTestSupport.call(spinner::getWidth);
        // null stands for the default layout with no extra style class.
        String[] modes = { null, "arrows-on-left-vertical", "arrows-on-left-horizontal",
                           "arrows-on-right-horizontal", "split-arrows-vertical", "split-arrows-horizontal" };
        for (String mode : modes) {
            // Every mode class is removed first, so at most one mode is active per pass.
            FxTestSupport.run(() -> spinner.getStyleClass().removeAll(modes[1], modes[2], modes[3], modes[4], modes[5]));
            if (mode != null) {
                FxTestSupport.run(() -> spinner.getStyleClass().add(mode));
            }
            FxTestSupport.settle();
            Bounds inc = bounds(spinner, ".increment-arrow-button");
            Bounds dec = bounds(spinner, ".decrement-arrow-button");
            // The increment button counts as being on the left when its left edge lies in the
            // spinner's left half.
            boolean left = inc.getMinX() < w / 2;
            Bounds text = shownText(spinner);
            assertFalse(text.intersects(inc) || text.intersects(dec), "the value stands clear of the buttons " + mode);
            // && binds tighter than ||, so this branch covers the default layout and
            // arrows-on-left-vertical. Both stack the arrows in one column with increment above
            // decrement; the default puts them on the right and the other on the left.
            if (mode == null || mode.endsWith("vertical") && !mode.startsWith("split")) {
                assertEquals(mode == null ? false : true, left, "side of " + mode);
                assertEquals(inc.getMinX(), dec.getMinX(), 0.5, mode);
                assertTrue(inc.getMinY() < dec.getMinY(), "increment above decrement " + mode);
            } else if (mode.startsWith("arrows")) {
                assertEquals(mode.contains("left"), dec.getMaxX() < w / 2, "side of " + mode);
                assertEquals(inc.getMinY(), dec.getMinY(), 0.5, mode);
                assertEquals(inc.getMaxX(), dec.getMinX(), 0.5, "side by side " + mode);
            } else if (mode.equals("split-arrows-vertical")) {
                assertTrue(inc.getWidth() > w / 2 && inc.getMinY() < dec.getMinY(), mode);
            } else {
                assertTrue(left && dec.getMinX() > w / 2, mode);
            }
        }

        // The loop ends in split-arrows-horizontal, and an x-offset of 5 must move the decrement
        // button 5 pixels left.
        Bounds before = bounds(spinner, ".decrement-arrow-button");
        FxTestSupport.run(() -> spinner.setStyle("-sfx-spinner-button-xoffset: 5;"));
        FxTestSupport.settle();
        assertEquals(before.getMinX() - 5, bounds(spinner, ".decrement-arrow-button").getMinX(), 0.5);

        // The spinner's step is 1, so one click on increment raises 1234567890 to 1234567891.
        FxTestSupport.click(spinner.lookup(".increment-arrow-button"));
        assertEquals(1234567891, spinner.getValue());
    }

    @Test
    void tabHeadersAndTheSelectedContentCarryTheirPosition() {
        // With a single tab, its header carries the single pseudo-class.
        TabPane tabPane = new TabPane(new Tab("one"));
        FxTestSupport.show(new VBox(tabPane), 300, 200);
        assertTrue(FxTestSupport.call(() -> hasPseudoClass(header(tabPane, 0), "single")));

        FxTestSupport.run(() -> tabPane.getTabs().addAll(new Tab("two"), new Tab("three")));
        FxTestSupport.settle();
        FxTestSupport.run(() -> {
            assertTrue(hasPseudoClass(header(tabPane, 0), "first"));
            assertTrue(hasPseudoClass(header(tabPane, 1), "middle"));
            assertTrue(hasPseudoClass(header(tabPane, 2), "last"));
            // After the third tab is removed, the second header must carry last instead of middle.
            tabPane.getTabs().remove(2);
        });
        FxTestSupport.settle();
        assertTrue(FxTestSupport.call(() -> hasPseudoClass(header(tabPane, 1), "last")));

        FxTestSupport.run(() -> {
            // The content area keeps the top pseudo-class across a selection change, and changing
            // the side swaps top for left.
            assertTrue(hasPseudoClass(content(tabPane), "top"));
            tabPane.getSelectionModel().select(1);
            assertTrue(hasPseudoClass(content(tabPane), "top"), "after another tab is selected");
            tabPane.setSide(Side.LEFT);
            assertTrue(hasPseudoClass(content(tabPane), "left"), "after the side changed");
            assertFalse(hasPseudoClass(content(tabPane), "top"));
        });
    }

    private static Node header(TabPane tabPane, int index) {
        // Headers are indexed in the order that lookupAll returns them.
        return List.copyOf(tabPane.lookupAll(".tab")).get(index);
    }

    private static Node content(TabPane tabPane) {
        // Only the selected tab's content area is visible; orElseThrow fails the test if none is.
        return tabPane.lookupAll(".tab-content-area").stream().filter(Node::isVisible).findFirst().orElseThrow();
    }

    private static boolean hasPseudoClass(Node node, String name) {
        return node.getPseudoClassStates().contains(PseudoClass.getPseudoClass(name));
    }
}
