/*
 * Clears the app's two caches: the Volley disk cache in the "volley" folder under the app cache
 * directory, through a clear request queued on the request manager that runs callback when done,
 * and Fresco's image pipeline caches.
 */
package com.dorrorel.activity.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.foolchen.volley.toolbox.ClearCacheRequest;
import com.foolchen.volley.toolbox.DiskBasedCache;
import com.dorrorel.activity.request.RequestManager;

import java.io.File;

/**
 * 缓存工具类
 */
public class CacheUtil {
    public static final String TAG = "CacheUtil";

    /**
     * 清除数据缓存
     */
    public static void clearDataCache(Context context, Runnable callback) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
        ClearCacheRequest request = new ClearCacheRequest(diskBasedCache, callback);
        // The clear runs when the queue reaches this request, not during this call.
        RequestManager.executeRequest(request, TAG);
    }

    /**
     * 清除图片缓存
     */
    public static void clearImageCache() {
        // Drops both the memory and disk caches of Fresco's pipeline.
        Fresco.getImagePipeline().clearCaches();
    }
}
