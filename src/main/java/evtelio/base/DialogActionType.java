package evtelio.base;

/**
 * The type of a dialog action.
 */
public interface DialogActionType extends ActionType {
}
