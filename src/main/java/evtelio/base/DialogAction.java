package evtelio.base;

/**
 * An action of a dialog.
 */
public interface DialogAction {
}
