/*
 * Checks that DataCache builds a registered key's value lazily on the first get and reuses it
 * afterwards. It rebuilds after invalidate and returns null for a key with no builder.
 */
package edu.selnotro.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class DataCacheTest {

    @Test
    public void buildsOnceUntilInvalidated() {
        // A one-element array serves as a mutable counter that the anonymous builder can
        // increment.
        final int[] builds = { 0 };
        DataCache<String, Integer> cache = new DataCache<String, Integer>();
        cache.register(new CachableDataBuilder<String, Integer>() {
            public long getTimeoutMillis() {
                return 1000;
            }

            public String getKey() {
                return "k";
            }

            public Integer buildCachableData() {
                return ++builds[0];
            }
        });
        // Registering alone builds nothing, so keys() stays empty until the first get.
        assertEquals(Collections.emptySet(), cache.keys());
        assertEquals(Integer.valueOf(1), cache.get("k"));
        assertEquals(Integer.valueOf(1), cache.get("k"));
        assertEquals(1, builds[0]);
        assertEquals(Collections.singleton("k"), cache.keys());
        cache.invalidate("k");
        assertEquals(Integer.valueOf(2), cache.get("k"));
        assertNull(cache.get("other"));
    }
}
