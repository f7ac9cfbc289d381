/*
 * Lazily creates one shared holder of an LruCache keyed by string. With default sizing the limit
 * of 20 counts entries, so a 21st put evicts the least recently used bitmap.
 */
package com.pellebex.oklife.Utils;

import android.graphics.Bitmap;
import android.util.LruCache;

// App-wide bitmap cache (e.g. the member's profile picture under "profileImage").
public class Cache {
    private static Cache instance;
    private final LruCache<String, Bitmap> lru;

    private Cache() {
        lru = new LruCache<>(20);
    }

    public static synchronized Cache getInstance() {
        if (instance == null)
            instance = new Cache();
        return instance;
    }

    public LruCache<String, Bitmap> getLru() {
        return lru;
    }
}
