/*
 * Checks the static key-value store: a second put replaces the first, get returns the given
 * default for an absent key, and addBundle adds keys from a bundle base name while a key already
 * put keeps its value.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResourceManagerTest {

    @Test
    void putOverwritesAndGetFallsBackToTheDefault() {
        ResourceManager.put("resource.test.put", "first");
        ResourceManager.put("resource.test.put", "second");
        assertEquals("second", ResourceManager.get("resource.test.put", "default"));
        assertEquals("default", ResourceManager.get("resource.test.missing", "default"));
    }

    @Test
    void aBundleAddsItsKeysWithoutOverwritingAny() {
        ResourceManager.put("resource.test.kept", "from put");
        ResourceManager.addBundle("evtelio.base.test", null);
        assertEquals("from put", ResourceManager.get("resource.test.kept", null));
        assertEquals("added", ResourceManager.get("resource.test.added", null));
    }
}
