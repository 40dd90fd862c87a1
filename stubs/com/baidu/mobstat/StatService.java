// Stand-in for the Baidu mobile statistics SDK's StatService (the served 4.0.7.6 has no autoTrace): statistics are not collected or sent.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }
}
