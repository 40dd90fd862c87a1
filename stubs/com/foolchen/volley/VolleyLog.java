// Stand-in for the volley fork's VolleyLog: its debug switch turns on request logging.
package com.foolchen.volley;

import android.util.Log;

public class VolleyLog {
    public static boolean DEBUG = false;

    static void d(String message) {
        if (DEBUG) {
            Log.d("Volley", message);
        }
    }
}
