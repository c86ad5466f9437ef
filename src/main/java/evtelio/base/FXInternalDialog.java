package evtelio.base;

import javafx.scene.layout.Region;
import javafx.util.Callback;

/**
 * An internal window over an owner region that gives a result.
 */
public interface FXInternalDialog<R> extends InternalWindow {

    /**
     * The region this dialog is placed over.
     */
    Region getOwner();

    boolean isModal();

    void setResult(R result);

    R getResult();

    /**
     * Turns the ActionType behind the closing action into the result of type R.
     */
    void setResultConverter(Callback<ActionType, R> converter);

    Callback<ActionType, R> getResultConverter();

    /**
     * Actions of the dialog, keyed by their type.
     */
    void setActionMap(ActionMap<DialogActionType, DialogAction> map);

    ActionMap<DialogActionType, DialogAction> getActionMap();

    /** Shows the dialog and returns when it is hidden. */
    void showAndWait();
}
