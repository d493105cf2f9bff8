package com.alnora.mobile.hksc.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache that holds bitmaps through WeakReferences, so the GC can reclaim them. size is a
 * byte count taken at the moment each bitmap is added.
 */
public class XMLruMemoryCache implements MemoryCache {

    private static final String TAG = "XMLruMemoryCache";

    private final LinkedHashMap<String, WeakReference<Bitmap>> map;
    private final int maxSize;
    /**
     * Size of this cache in bytes
     */
    private int size;
    /** The bytes each entry added to size: its bitmap may be collected before the entry leaves. */
    private final Map<String, Integer> sizes = new HashMap<String, Integer>();


    /**
     * @param maxSize Maximum sum of the sizes of the Bitmaps in the cache (in bytes)
     */
    public XMLruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<String, WeakReference<Bitmap>>();
    }

    /**
     * Returns the size {@code Bitmap} in bytes.
     * <p/>
     * An entry's size must not change while it is in the cache.
     */
    private int sizeOf(String key, WeakReference<Bitmap> weakValue) {
        // A bitmap that has already been collected reports 0; an entry leaves with the size kept
        // in sizes instead.
        Bitmap value = weakValue.get();
        if (value != null) {
            // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes × 100 rows = 40,000 bytes.
            return value.getRowBytes() * value.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        // size <= -1 is never true, so trimming only stops once the map is empty.
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1 to evict even 0-sized elements.
     */
    private void trimToSize(int maxSize) {
        while (true) {
            String key;
            WeakReference<Bitmap> value;
            synchronized (this) {
                // A negative total, or a non-zero total with no entries, means the size
                // bookkeeping went wrong.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize || map.isEmpty()) {
                    break;
                } else {
                    // The map keeps insertion order and get does not reorder it, so eviction
                    // removes the earliest-inserted key.
                    Map.Entry<String, WeakReference<Bitmap>> toEvict = map.entrySet().iterator().next();
                    if (toEvict == null) {
                        break;
                    } else {
                        key = toEvict.getKey();
                        value = toEvict.getValue();
                        map.remove(key); //remove the eldest element
                        size -= sizes.remove(key);//subtract size of removed item

                        LogUtil.d(TAG, "---------------------------------");
                        LogUtil.d(TAG, "size : " + size / 1024 / 1024 + " MB");
                        LogUtil.d(TAG, "remove value : " + key);
                    }
                }
            }
        }
    }

    /**
     * Returns the Bitmap for {@code key} if it exists in the cache. This returns null
     * if a {@code Bitmap} is not cached or has been garbage collected.
     */
    @Override
    public final Bitmap get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        Bitmap mapValue = null;
        synchronized (this) {
            if (map.get(key) != null) {
                mapValue = map.get(key).get();
            }
        }

        if (mapValue != null) {
            return mapValue;
        }
        return null;
    }

    @Override
    public Collection<String> keys() {
        synchronized (this) {
            // Returns a copy so callers can iterate without holding the lock.
            return new HashSet<String>(map.keySet());
        }
    }

    @Override
    public final boolean put(String key, Bitmap value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        synchronized (this) {
            // The new size is added before the replaced entry's size is subtracted, so the net
            // change is new minus old.
            int added = sizeOf(key, new WeakReference<Bitmap>(value));
            size += added;
            map.put(key, new WeakReference<Bitmap>(value));
            Integer previous = sizes.put(key, added);
            if (previous != null) {
                size -= previous;
            }
        }

        // Runs outside the lock. trimToSize takes the lock again for each eviction step.
        trimToSize(maxSize);
        return true;
    }

    @Override
    public final Bitmap remove(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        Bitmap removed = null;
        synchronized (this) {
            WeakReference<Bitmap> previous = map.remove(key);
            if (previous != null) {
                LogUtil.d(TAG, "remove : " + key);
                LogUtil.d(TAG, "after remove map size : " + map.size());
                size -= sizes.remove(key);
                removed = previous.get();
                if (removed != null) {
                    // The removed bitmap is recycled, so callers must not draw the returned
                    // Bitmap.
                    removed.recycle();
                }

            } else {
                LogUtil.d(TAG, "empty remove " + key);
            }
        }
        return removed;
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }
}
