// Stand-in for the volley fork's Volley: makes the app's request queue on Android Volley (OkHttp network, disk cache in cacheDir/volley).
package com.foolchen.volley.toolbox;

import android.content.Context;

import com.foolchen.volley.RequestQueue;
import com.foolchen.volley.custom.OkHttp3Stack;

import java.io.File;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new OkHttp3Stack());
        queue.start();
        return new RequestQueue(queue);
    }
}
