package evtelio.base;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.junit.jupiter.api.Assertions;

/**
 * Starts JavaFX once per test JVM, runs code on its thread and drives a real mouse.
 */
final class FxTestSupport {

    static {
        // Runs once per JVM, when the class first loads; Platform.startup may not be called twice
        // in the same JVM.
        Platform.startup(() -> { });
        // Keeps the JavaFX runtime alive when the last window closes, so later tests can still
        // post work to it.
        Platform.setImplicitExit(false);
    }

    private FxTestSupport() {
    }

    /** Runs the code on the JavaFX thread and returns its result. */
    static <T> T call(Callable<T> code) {
        // The FutureTask carries the result, or the exception the code threw, back to the calling
        // thread.
        FutureTask<T> task = new FutureTask<>(code);
        Platform.runLater(task);
        try {
            // The 20 s limit turns a blocked JavaFX thread into a failed test rather than a hung
            // run. Calling this on the JavaFX thread itself always times out, because the task
            // waits behind the caller.
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Timeouts, interrupts and exceptions thrown by the code all arrive here wrapped
            // alike.
            throw new RuntimeException(e);
        }
    }

    static void run(Runnable code) {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Installs the standard theme; in a test JVM the licence warning opens 15 s later. */
    static void installTheme() {
        run(() -> EvteLio.init("evtelio.base.StandardTheme"));
    }

    /** Shows the root in an undecorated stage at a fixed place and lays it out. */
    static Stage show(Parent root, double width, double height) {
        return call(() -> {
            Stage stage = new Stage(StageStyle.UNDECORATED);
            stage.setScene(new Scene(root, width, height));
            // A fixed screen place keeps the robot's screen coordinates the same from test to
            // test.
            stage.setX(100);
            stage.setY(100);
            stage.show();
            // CSS and layout run before returning, so skins exist and lookups and sizes work at
            // once.
            root.applyCss();
            root.layout();
            return stage;
        });
    }

    /** @return the left edge of the node in its scene */
    static double sceneX(Node node) {
        return call(() -> node.localToScene(node.getLayoutBounds()).getMinX());
    }

    /** Asserts that the nodes stand from left to right in the given order. */
    static void assertLeftToRight(Node... nodes) {
        for (int i = 1; i < nodes.length; i++) {
            Assertions.assertTrue(sceneX(nodes[i - 1]) < sceneX(nodes[i]), nodes[i - 1] + " left of " + nodes[i]);
        }
    }

    /** Lets pending events and layout passes run. */
    static void settle() {
        // The sleep lets input from the robot reach the queue, and the empty run waits until the
        // queue has passed it. The second round picks up work the first one posted, such as a
        // layout pass.
        for (int i = 0; i < 2; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            run(() -> { });
        }
    }

    /** Clicks the primary button at a point of the node, in its local coordinates. */
    static void click(Node node, double x, double y) {
        // A drag of (0, 0) presses and releases at the same point, which makes a click.
        drag(node, x, y, 0, 0);
    }

    static void click(Node node) {
        Bounds b = call(node::getLayoutBounds);
        click(node, b.getCenterX(), b.getCenterY());
    }

    /** Types the keys, one after the other, into the focused window. */
    static void type(KeyCode... keys) {
        for (KeyCode key : keys) {
            run(() -> {
                // The JavaFX Robot must be created and used on the JavaFX thread.
                Robot robot = new Robot();
                robot.keyPress(key);
                robot.keyRelease(key);
            });
            settle();
        }
    }

    /** Presses at a point of the node, moves the mouse by (dx, dy) and releases. */
    static void drag(Node node, double x, double y, double dx, double dy) {
        // Screen points are taken on the JavaFX thread. A drag from (60, 10) by (30, 20) moves
        // through (75, 20) to (90, 30), in local coordinates.
        Robot robot = call(Robot::new);
        // each step gets its own turn, or JavaFX sees no drag
        Point2D[] path = call(() -> new Point2D[] { node.localToScreen(x, y),
                node.localToScreen(x + dx / 2, y + dy / 2), node.localToScreen(x + dx, y + dy) });
        run(() -> robot.mouseMove(path[0]));
        run(() -> robot.mousePress(MouseButton.PRIMARY));
        // A click skips the moves, so the press and the release fall on one point.
        if (dx != 0 || dy != 0) {
            settle();
            run(() -> robot.mouseMove(path[1]));
            settle();
            run(() -> robot.mouseMove(path[2]));
            settle();
        }
        run(() -> robot.mouseRelease(MouseButton.PRIMARY));
        settle();
    }
}
