// Stand-in for the JPush push SDK: no push connection; keeps the stopped flag, alias and tags, and clears the app's notifications.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean stopped;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Empty: without the push service no device is registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        }
        if (callback != null) {
            // The callback runs at once on the caller's thread with code 0, unlike JPush, which
            // answers later, after its server replies, and can report an error code.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
