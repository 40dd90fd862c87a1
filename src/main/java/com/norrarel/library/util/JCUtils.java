package com.norrarel.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;

import com.norrarel.library.NorraRelPlayerUtil;

/**
 * Helpers for the player views: the activity behind a view's context, and the resume position.
 */
public class JCUtils {

    private static final String PROGRESS_PREFERENCES = "player_progress";

    /**
     * dp in pixels at the context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks the context wrappers down to the activity; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The AppCompatActivity behind the context, unwrapping a ContextThemeWrapper first; null when
     * the context belongs to no such activity.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        Activity activity = scanForActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /**
     * Stores the position under key, and makes it the resume position of url, so that the next
     * start of a player set up with url seeks there once prepared.
     */
    public static void saveProgress(Context context, String key, String url, long progress) {
        if (context != null && key != null) {
            context.getSharedPreferences(PROGRESS_PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putLong(key, progress).apply();
        }
        NorraRelPlayerUtil.setUrl(url);
        NorraRelPlayerUtil.setOldTime((int) progress);
    }
}
