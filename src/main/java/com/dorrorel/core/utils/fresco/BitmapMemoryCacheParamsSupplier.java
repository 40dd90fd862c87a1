package com.dorrorel.core.utils.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies Fresco's bitmap memory cache limits. Only the total size scales with the app's memory
 * class; the eviction and per-entry limits are left unbounded.
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private final ActivityManager activityManager;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // From Lollipop on, the cache holds at most 56 entries, and 256 below it. The size limit
        // comes from memoryCacheSize() either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    memoryCacheSize(),    // Max total size of elements in the cache
                    56,                     // Max entries in the cache
                    Integer.MAX_VALUE,             // Max number of entries to evict from the cache at once
                    Integer.MAX_VALUE,             // Max length of the eviction queue
                    Integer.MAX_VALUE);    // Max cache entry size
        } else {
            return new MemoryCacheParams(
                    memoryCacheSize(),    // Max total size of elements in the cache
                    256,                     // Max entries in the cache
                    Integer.MAX_VALUE,             // Max number of entries to evict from the cache at once
                    Integer.MAX_VALUE,             // Max length of the eviction queue
                    Integer.MAX_VALUE);    // Max cache entry size
        }
    }

    private int memoryCacheSize() {
        // getMemoryClass() is in megabytes. For example, a memory class of 128 gives 128 MB, so
        // the cache gets 32 MB.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Small heaps get a fixed size: under 32 MB gives 4 MB, and under 64 MB gives 6 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            // Below API 11, even a large heap is capped at 8 MB.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return 8 * ByteConstants.MB;
            }
            return maxMemory / 4;
        }
    }
}
