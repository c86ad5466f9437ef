package evtelio.base;

/**
 * The type of an action, e.g. the one a dialog result is converted from.
 */
public interface ActionType {
}
