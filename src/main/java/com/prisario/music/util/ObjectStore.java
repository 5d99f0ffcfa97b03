package com.prisario.music.util;

import java.util.HashMap;

/**
 * Objects kept in memory under a key, e.g. a selection carried across a fragment's recreation.
 */
public final class ObjectStore {
    /**
     * Shared by all callers under the class lock; an entry stays until its key is put again.
     */
    private static final HashMap<String, Object> objects = new HashMap<String, Object>();

    private ObjectStore() {
    }

    public static synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public static synchronized Object get(String key) {
        return objects.get(key);
    }
}
