package evtelio.base;

import java.util.HashMap;

/**
 * Map from action types to actions.
 */
public class ActionMap<K, V> extends HashMap<K, V> {

    /**
     * HashMap is Serializable; the fixed ID keeps the serialized form compatible.
     */
    private static final long serialVersionUID = 1L;
}
