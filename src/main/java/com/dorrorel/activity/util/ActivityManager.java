/*
 * Answers whether an activity of exactly the given class is alive, by scanning the weak references
 * the lifecycle callbacks keep and comparing each live activity's runtime class.
 */
package com.dorrorel.activity.util;

import android.app.Activity;

import com.dorrorel.core.lifecycle.ActivityLifecycleCallbacksImplKt;

import java.lang.ref.WeakReference;

/**
 * 应用管理
 */
public class ActivityManager {

    /**
     * 判断指定类型的Activity是否存在
     *
     * @return 存在返回true
     */
    public static <T extends Activity> boolean isActivityExist(Class<T> cls) {
        boolean isExist = false;
        for (WeakReference<Activity> ref : ActivityLifecycleCallbacksImplKt.getRefs()) {
            if (ref != null && ref.get() != null) {
                // Classes are compared by identity, so a subclass of cls is not a match; cleared
                // references are skipped, and the loop runs to the end even after a match.
                if (cls == ref.get().getClass()) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

}
