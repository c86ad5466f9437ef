/*
 * Tests internal frames and dialogs that are plain children of a Pane shown in a real stage, and
 * drives them with a real mouse and keyboard through FxTestSupport. Each test builds its own
 * desktop with desktop(), which shows and lays out the stage before any window is shown. Windows
 * start hidden, so show() is always called on the JavaFX thread. Bounds are read through bounds(),
 * which settles first so that layout caused by the last event has finished. The dialog test starts
 * showAndWait from a runLater, so the test thread stays free to click while the dialog blocks.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InternalWindowTest {

    /**
     * Runs once for the class, so every frame and dialog is skinned under the standard theme
     * before any lookup by style class.
     */
    @BeforeAll
    static void theme() {
        FxTestSupport.installTheme();
    }

    /**
     * The windows become direct children of a 500 by 400 pane, so their bounds in parent are
     * desktop coordinates and a maximized frame must equal the pane's layout bounds.
     */
    private static Pane desktop(Node... windows) {
        Pane desktop = new Pane(windows);
        FxTestSupport.show(desktop, 500, 400);
        return desktop;
    }

    /**
     * A 200 by 150 frame at (50, 50) with maximizing and iconifying allowed, so its maximize and
     * iconify buttons can be clicked.
     */
    private static InternalFrame frame(String title) {
        InternalFrame frame = new InternalFrame(title, new Label("content"), 200, 150);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.relocate(50, 50);
        return frame;
    }

    private static Node titleBar(Node window) {
        return window.lookup(".title-bar");
    }

    /**
     * Bounds in parent carry both place and size, so a single equality checks that a frame came
     * back to exactly where and how big it was.
     */
    private static Bounds bounds(Node node) {
        FxTestSupport.settle();
        return FxTestSupport.call(node::getBoundsInParent);
    }

    /**
     * Show and hide are each called twice, yet exactly four events are expected, so a repeated
     * call in the same state must fire nothing.
     */
    @Test
    void aFrameShowsItsTitleAndIconAndFiresTheShowAndHideEventsInOrder() {
        InternalFrame frame = frame("Frame");
        // A blank 32 by 32 icon; the view in the title bar is expected to scale it to 16 pixels
        // high.
        Image icon = new WritableImage(32, 32);
        frame.getIcons().add(icon);
        List<String> events = new ArrayList<>();
        frame.addEventHandler(InternalWindowEvent.ANY, e -> {
            assertSame(frame, e.getSource());
            events.add(e.getEventType().getName());
        });
        desktop(frame);
        assertFalse(frame.isVisible(), "a window starts hidden");

        FxTestSupport.run(() -> {
            frame.show();
            frame.show();
        });
        FxTestSupport.settle();
        assertTrue(frame.isVisible());
        assertEquals("Frame", ((Label) frame.lookup(".title")).getText());
        ImageView view = (ImageView) frame.lookup(".image-view");
        assertSame(icon, view.getImage());
        assertEquals(16, view.getBoundsInParent().getHeight(), 0.5);

        FxTestSupport.run(() -> {
            frame.hide();
            frame.hide();
        });
        assertFalse(frame.isVisible());
        assertEquals(List.of("INTERNAL_WINDOW_SHOWING", "INTERNAL_WINDOW_SHOWN",
                             "INTERNAL_WINDOW_HIDING", "INTERNAL_WINDOW_HIDDEN"), events);
    }

    @Test
    void aFrameMovesResizesMaximizesAndIconifiesAloneOrTogether() {
        InternalFrame frame = frame("Frame");
        Pane desktop = desktop(frame);
        FxTestSupport.run(frame::show);
        Bounds start = bounds(frame);
        // Pressing at (60, 10) on the title bar and dragging by (30, 20) must move the frame by
        // the same amount, to within a pixel.
        FxTestSupport.drag(titleBar(frame), 60, 10, 30, 20);
        Bounds moved = bounds(frame);
        assertEquals(start.getMinX() + 30, moved.getMinX(), 1);
        assertEquals(start.getMinY() + 20, moved.getMinY(), 1);

        // Pressing 2 pixels inside the bottom right corner grabs the resize edge, so the same drag
        // grows the size instead of moving the frame.
        FxTestSupport.drag(frame, moved.getWidth() - 2, moved.getHeight() - 2, 40, 30);
        Bounds resized = bounds(frame);
        assertEquals(moved.getWidth() + 40, resized.getWidth(), 1);
        assertEquals(moved.getHeight() + 30, resized.getHeight(), 1);

        FxTestSupport.click(frame.lookup(".maximize-button"));
        assertTrue(frame.isMaximized());
        assertEquals(desktop.getLayoutBounds(), bounds(frame));
        FxTestSupport.click(frame.lookup(".maximize-button"));
        assertEquals(resized, bounds(frame));

        FxTestSupport.click(frame.lookup(".iconify-button"));
        assertTrue(frame.isIconified());
        // An iconified frame shrinks to its title bar, give or take 3 pixels for borders.
        assertEquals(bounds(titleBar(frame)).getHeight(), bounds(frame).getHeight(), 3);
        FxTestSupport.click(frame.lookup(".iconify-button"));
        assertEquals(resized, bounds(frame));

        // both together, in either order, bring back the size and place as well
        Node maximize = frame.lookup(".maximize-button");
        Node iconify = frame.lookup(".iconify-button");
        // Maximize, iconify, maximize, iconify ends in neither state, so the frame must return to
        // its resized bounds.
        for (Node button : List.of(maximize, iconify, maximize, iconify)) {
            FxTestSupport.click(button);
        }
        assertEquals(resized, bounds(frame));
        // Iconify, maximize, iconify ends maximized, so leaving the iconified state returns to the
        // maximized bounds rather than the resized ones.
        for (Node button : List.of(iconify, maximize, iconify)) {
            FxTestSupport.click(button);
        }
        assertEquals(desktop.getLayoutBounds(), bounds(frame), "maximized");
        FxTestSupport.click(maximize);
        assertEquals(resized, bounds(frame));
    }

    @Test
    void aClickSelectsAFrameAndDeselectsTheOthers() {
        InternalFrame first = frame("First");
        InternalFrame second = frame("Second");
        second.relocate(150, 150);
        Pane desktop = desktop(first, second);
        FxTestSupport.run(() -> {
            first.show();
            second.show();
            second.setSelected(true);
        });
        // The point (20, 10) lies on the first frame's title bar, which the second frame at (150,
        // 150) does not cover.
        FxTestSupport.click(titleBar(first), 20, 10);
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
        assertTrue(first.getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected")));
        assertFalse(second.getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected")));
        // Being brought to the front means becoming the pane's last child, which is painted on
        // top.
        assertSame(first, desktop.getChildren().get(1), "brought to the front");
    }

    @Test
    void focusInsideAndTheCloseButtonWithItsRequest() {
        InternalFrame frame = frame("Frame");
        TextField inside = new TextField();
        TextField outside = new TextField();
        frame.setContent(inside);
        desktop(outside, frame);
        // Focus requests and isWindowFocused run in one turn of the JavaFX thread, so the results
        // depend on no layout pass.
        FxTestSupport.run(() -> {
            frame.show();
            inside.requestFocus();
            assertTrue(frame.isWindowFocused());
            outside.requestFocus();
            assertFalse(frame.isWindowFocused());
            // Consuming the close request keeps the frame visible; clearing the handler lets the
            // next click on the close button hide it.
            frame.setOnCloseRequest(e -> e.consume());
        });
        FxTestSupport.click(frame.lookup(".close-button"));
        assertTrue(frame.isVisible());
        FxTestSupport.run(() -> frame.setOnCloseRequest(null));
        FxTestSupport.click(frame.lookup(".close-button"));
        assertFalse(frame.isVisible());
    }

    /**
     * showAndWait blocks its caller until the dialog hides, so it runs in a runLater rather than
     * through FxTestSupport.call, which would wait for it. The future completes with the dialog's
     * result afterwards, and settle gives the dialog time to show before the test looks at it.
     */
    private static CompletableFuture<String> showAndWait(InternalDialog<String> dialog) {
        CompletableFuture<String> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            dialog.showAndWait();
            result.complete(dialog.getResult());
        });
        FxTestSupport.settle();
        return result;
    }

    @Test
    void aDialogStandsOverItsOwnerAndShowAndWaitReturnsWhenItIsHidden() throws Exception {
        // The owner spans (100, 80) to (400, 320), so its centre is (250, 200), where the dialog
        // is expected to stand.
        Region owner = new Pane();
        owner.relocate(100, 80);
        owner.setPrefSize(300, 240);
        Button ok = new Button("OK");
        InternalDialog<String> dialog = new InternalDialog<>(owner, "Dialog", ok);
        ok.setOnAction(e -> {
            dialog.setResult("done");
            dialog.hide();
        });
        desktop(owner, dialog);

        CompletableFuture<String> closed = showAndWait(dialog);
        assertFalse(closed.isDone(), "waits while the dialog shows");
        Bounds b = bounds(dialog);
        assertEquals(250, b.getCenterX(), 1);
        assertEquals(200, b.getCenterY(), 1);
        FxTestSupport.click(dialog.lookup(".close-button"));
        // Closing by the close button sets no result, so the wait yields null.
        assertEquals(null, closed.get(5, TimeUnit.SECONDS));

        CompletableFuture<String> answered = showAndWait(dialog);
        assertFalse(answered.isDone());
        FxTestSupport.click(ok);
        assertEquals("done", answered.get(5, TimeUnit.SECONDS));
        // a dialog that waited before hides without a wait as well
        FxTestSupport.run(() -> {
            // Only returning within FxTestSupport's 20 s timeout is checked here.
            dialog.show();
            dialog.hide();
        });
    }
}
