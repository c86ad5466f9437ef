package evtelio.base;

/**
 * The base for all InternalWindow Components.
 */
public interface InternalWindow extends FXInternalWindow {   }
