/*
 * Tests where TitledBorderPane places its title node, looked up by the style class "border-title",
 * relative to the border line. Each position is checked against the first stroke of the pane's
 * border: the default, TOP_LEFT set in code, and bottom-left set through the CSS property
 * -sfx-title-position. A second test checks that a pane without a title carries the "titleless"
 * pseudo-class and hides the title node until a title is set.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.css.PseudoClass;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TitledBorderPaneTest {

    @BeforeAll
    static void theme() {
        // Installs the theme once, before any test creates a pane.
        FxTestSupport.installTheme();
    }

    @Test
    void theTitleSitsOnAboveOrBelowTheBorderLine() {
        TitledBorderPane pane = new TitledBorderPane("Title", new Label("content"));
        FxTestSupport.show(new VBox(pane), 300, 200);
        Node title = pane.lookup(".border-title");
        // The line is measured from the first stroke: it starts at the stroke's top inset and is
        // as thick as its top width. With inset 5 and width 2, the line spans 5 to 7, and its
        // middle is 6.
        BorderStroke stroke = pane.getBorder().getStrokes().get(0);
        double lineTop = stroke.getInsets().getTop();
        double lineBottom = lineTop + stroke.getWidths().getTop();

        Bounds onLine = FxTestSupport.call(title::getBoundsInParent);
        // By default the title is centred vertically on the line, within one pixel.
        assertEquals((lineTop + lineBottom) / 2, onLine.getCenterY(), 1);

        FxTestSupport.run(() -> pane.setTitlePosition(Pos.TOP_LEFT));
        FxTestSupport.settle();
        // TOP_LEFT lifts the title so its bottom edge meets the top of the line.
        assertEquals(lineTop, FxTestSupport.call(title::getBoundsInParent).getMaxY(), 1);

        FxTestSupport.run(() -> {
            pane.setStyle("-sfx-title-position: bottom-left;");
            // applyCss makes the style take effect at once, so the next lines see the new
            // position.
            pane.applyCss();
        });
        FxTestSupport.settle();
        assertEquals(Pos.BOTTOM_LEFT, pane.getTitlePosition());
        // The CSS value must reach the titlePosition property, and bottom-left puts the title's
        // top edge at the bottom of the line.
        assertEquals(lineBottom, FxTestSupport.call(title::getBoundsInParent).getMinY(), 1);
    }

    @Test
    void aNullTitleMakesThePaneTitleless() {
        TitledBorderPane pane = new TitledBorderPane();
        PseudoClass titleless = PseudoClass.getPseudoClass("titleless");
        // The title node exists from construction, so lookup finds it without the pane being
        // shown.
        Node title = pane.lookup(".border-title");
        assertTrue(pane.getPseudoClassStates().contains(titleless));
        assertFalse(title.isVisible());
        // The pane is in no scene, so it is changed directly, outside FxTestSupport.
        pane.setTitle("Title");
        assertFalse(pane.getPseudoClassStates().contains(titleless));
        assertTrue(title.isVisible());
    }
}
