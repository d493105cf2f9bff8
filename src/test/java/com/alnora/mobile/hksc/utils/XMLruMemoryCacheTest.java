/*
 * Checks that XMLruMemoryCache copes with entries whose bitmaps the garbage collector has already
 * taken, and that their size stops counting against the limit.
 */
package com.alnora.mobile.hksc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLruMemoryCacheTest {

    @Test
    public void entriesWhoseBitmapsWereCollectedStillLeaveTheCacheCleanly() {
        // 100x100 ARGB_8888 is 40,000 bytes; room for two.
        XMLruMemoryCache cache = new XMLruMemoryCache(80000);
        cache.put("kept", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.put("replaced", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Garbage collection is requested up to 50 times, stopping early once both lookups come
        // back null.
        for (int i = 0; i < 50 && (cache.get("kept") != null || cache.get("replaced") != null); i++) {
            System.gc();
        }
        assertNull(cache.get("kept"));
        assertNull(cache.get("replaced"));

        // Putting, removing and clearing are each done on keys whose values were collected.
        cache.put("replaced", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.remove("kept");
        cache.clear();
        assertTrue(cache.keys().isEmpty());
        // Two new bitmaps fit again once the old ones have left.
        Bitmap first = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cache.put("first", first);
        cache.put("second", second);
        // Two more 40,000-byte bitmaps make 80,000, exactly the limit, so both keys remain only if
        // the collected entries no longer count.
        assertEquals(2, cache.keys().size());
    }
}
