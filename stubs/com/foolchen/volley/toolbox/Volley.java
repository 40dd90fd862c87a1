// Stand-in for the volley fork's Volley: makes the app's request queue on Android Volley (disk cache in cacheDir/volley).
package com.foolchen.volley.toolbox;

import android.content.Context;

import com.foolchen.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
