// Stand-in for Baidu's statistics SDK (its served jar fails bytecode verification on this JVM and lacks autoTrace):
// counts nothing and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }
}
