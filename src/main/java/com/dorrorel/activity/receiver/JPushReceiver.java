/*
 * Wraps the JPush SDK with static helpers that start, stop and resume push and register an alias
 * with a fixed tag set, and handles push broadcasts as an abstract receiver. For each broadcast,
 * onReceive asks the subclass for a PushInteractor and logs the extras. It then passes the extra
 * JSON to the interactor and dispatches on the action. A received notification may play the
 * default notification sound and then reports its id. An opened notification reports a click. The
 * sound depends on a background flag, a new-message setting and a quiet-hours window.
 */
package com.dorrorel.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.configuration.XcarKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
@SuppressWarnings("NullableProblems")
public abstract class JPushReceiver extends BroadcastReceiver {

    public static void initializeJPush(Context context) {
        // 关闭极光推送日志
        JPushInterface.setDebugMode(false);
        // 极光推送初始化
        JPushInterface.init(context);

        // The alias is the user id when logged in and the empty string otherwise, so a logged-out
        // device still gets the shared tags.
        LoginUtil loginUtil = LoginUtil.getInstance(context);
        if (loginUtil.checkLogin()) {
            JPushReceiver.setUidAndTags(context, loginUtil.getUid(), null);
        } else {
            JPushReceiver.setUidAndTags(context, "", null);
        }
        // Records the device's JPush registration id as the tracker property "jpush_id".
        TrackerUtil.INSTANCE.addProperty("jpush_id", JPushInterface.getRegistrationID(context));
    }

    public static void stopJPush(Context context) {
        // stopJPush and resumeJPush act only when the SDK reports the opposite state, so calling
        // either twice is harmless.
        if (isPushStopped(context)) {
            return;
        }

        JPushInterface.stopPush(context);
    }

    public static void resumeJPush(Context context) {
        if (!isPushStopped(context)) {
            return;
        }

        JPushInterface.resumePush(context);
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static void setUidAndTags(Context context, String alias, TagAliasCallback callback) {
        HashSet<String> tags = new HashSet<>(3);
        tags.add("7.0");
        tags.add("xbb");
        tags.add("live");
        tags.add(getVersionTag());
        // Alias and tags go in one SDK call, and callback may be null when no result is needed.
        JPushInterface.setAliasAndTags(context, alias, tags, callback);
    }

    /**
     * Removes the dots and pads short results with "0": "9.6.1" becomes "961" and is returned as
     * is, while a two-part version like "9.6" would become "96", then "960".
     */
    private static String getVersionTag() {
        String version = "9.6.1";

        version = version.replace(".", "");
        if (version.length() <= 2) {
            return version + "0";
        }

        return version;
    }

    public static void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    /**
     * Builds one line per bundle key and reads each value with its type: the notification id as
     * int, the connection change as boolean and anything else as string. The extra JSON is
     * expanded into one line per inner key. An empty extra is logged and skipped, and invalid JSON
     * is logged while the loop goes on.
     */
    private static String formatBundle(Bundle bundle) {
        StringBuilder builder = new StringBuilder();

        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                builder.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                builder.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtil.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i("push", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        builder.append("\nkey:").append(key).append(", value: [")
                                .append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    Log.e("push", "Get message extra JSON error!");
                }

            } else {
                builder.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }

        return builder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new interactor is requested for every broadcast; a null one ends handling before the
        // extras are read.
        PushInteractor interactor = createInteractor();
        if (interactor == null) {
            log("[PushReceiver] onReceive - 交互器为空");
            return;
        }

        Bundle bundle = intent.getExtras();
        log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatBundle(bundle));

        // The extra JSON is handed over before the action check, so both the received and opened
        // paths see it. It may be null when the push carried no extra.
        interactor.parseExtraData(bundle.getString(JPushInterface.EXTRA_EXTRA));

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            log("[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            // The sound is attempted before the interactor handles the received notification.
            playNotificationSound(context);
            interactor.receivePush(context, notificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(interactor, context);
        } else {
            log("[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * 用户点击打开了通知
     */
    private void onNotificationOpened(PushInteractor interactor, Context context) {
        log("[MyReceiver] 用户点击打开了通知");
        interactor.clickNotification(context);
    }

    protected void log(String log) {
    }


    private void playNotificationSound(Context context) {
        // When the flag is absent the sound check goes on. When it is present and false, no sound
        // plays.
        if (XcarKt.sGetConfiguration("is_inBackGround") != null) {
            if (!(boolean) XcarKt.sGetConfiguration("is_inBackGround")) {
                return;
            }
        }

        if (!isNewMessage()) {
            return;
        }

        if (isInNoDisturbPeriod()) {
            return;
        }

        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationUri);

        if (ringtone != null) {
            ringtone.play();
        }
    }

    private boolean isNewMessage() {
        return ConfigUtil.getInstance().isNewMsg();
    }

    /**
     * The window applies only when no-disturb is on. The time becomes an HHmm integer, and both
     * ends count as quiet: 07:30 gives 730, which is at most 800, so it is quiet; 23:15 gives
     * 2315, at least 2300, so quiet; 12:00 gives 1200, so not quiet.
     */
    private boolean isInNoDisturbPeriod() {
        if (ConfigUtil.getInstance().isNoDisturb()) {
            String startTime = "800";
            String endTime = "2300";

            int start = Integer.valueOf(startTime);
            int end = Integer.valueOf(endTime);

            // Uses the device's default time zone.
            int current = Integer.valueOf(new SimpleDateFormat("HHmm").format(new Date()));

            return current <= start || current >= end;
        }

        return false;
    }

    /**
     * Call order per broadcast: parseExtraData first, then receivePush or clickNotification
     * depending on the action.
     */
    public interface PushInteractor {
        void parseExtraData(String extraJson);

        void clickNotification(Context context);

        void receivePush(Context context, int notificationID);
    }

    public abstract PushInteractor createInteractor();

}
