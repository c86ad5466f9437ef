/*
 * Holds one shared key-to-value map in a single static instance, which the public static methods
 * reach through private ones. Values come from put or from resource bundles, and get returns the
 * supplied default when a key is absent or maps to null.
 */
package evtelio.base;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceManager {

    private static ResourceManager manager = new ResourceManager();
    private HashMap<String, Object> map = new HashMap<String, Object>();



    private ResourceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it as T.
        return (T)manager.getImpl(key, defaultValue);
    }

    public static void put(String key, Object value) {
        manager.putImpl(key, value);
    }

    public static void addBundle(String bundle, Module module) {
        manager.addBundleImpl(bundle, null, module);
    }

    public static void addBundle(String bundle, Locale locale, Module module) {
        manager.addBundleImpl(bundle, locale, module);
    }

    private <T> T getImpl(String key, T defaultValue) {
        T val = (T)map.get(key);
        return val == null ? defaultValue : val;
    }

    private void putImpl(String key, Object value) {
        // Replaces any earlier value, including one loaded from a bundle.
        map.put(key, value);
    }

    private void addBundleImpl(String bundle, Locale locale, Module module) {
        // A null locale falls back to the default locale, and a null module to this class's own
        // module.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (module == null) {
            module = getClass().getModule();
        }

        ResourceBundle resBundle =
                ResourceBundle.getBundle(bundle, locale, module);
        Enumeration<String> enumeration = resBundle.getKeys();
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement();
            String value = resBundle.getString(key);
            // Keys already present, from put or an earlier bundle, are kept, so the first bundle
            // to supply a key wins.
            if (!map.keySet().contains(key)) {
                map.put(key, value);
            }
        }
    }

}
