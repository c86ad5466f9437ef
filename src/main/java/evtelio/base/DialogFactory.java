package evtelio.base;

import javafx.scene.control.Alert;
import javafx.stage.Window;

/**
 * Creates and shows the library's standard dialogs.
 */
public final class DialogFactory {

    /**
     * Holds only static methods and is never instantiated.
     */
    private DialogFactory() {
    }

    /**
     * Shows a warning and returns when it is closed.
     *
     * @param owner window owning the warning, or null
     * @param header header text
     * @param description text of the warning
     * @param title title of the warning window
     */
    public static void showWarning(Window owner, String header, String description, String title) {
        Alert alert = new Alert(Alert.AlertType.WARNING);
        // With a null owner the alert is not tied to any window.
        if (owner != null) {
            alert.initOwner(owner);
        }
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(description);
        // Blocks the caller until the alert closes; JavaFX allows this only on the FX application
        // thread.
        alert.showAndWait();
    }
}
