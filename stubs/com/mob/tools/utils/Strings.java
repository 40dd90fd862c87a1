// Stand-in for MobSDK's Strings: reads a string resource of the app that MobSDK was initialised with.
package com.mob.tools.utils;

import com.mob.MobSDK;

public class Strings {
    public static String getString(int resId) {
        return MobSDK.getContext().getString(resId);
    }
}
