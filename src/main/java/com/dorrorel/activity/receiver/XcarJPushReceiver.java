package com.dorrorel.activity.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorrorel.comp.navigator.IPendingActivityLauncher;
import com.dorrorel.comp.navigator.IPendingActivityLauncherKt;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's push receiver. A push's extra data names its kind ("type": message, notify or reply,
 * counted for the listeners) and may carry a link of the kind web pages open the app with
 * ("url"), which a touch on the notification opens.
 */
public class XcarJPushReceiver extends JPushReceiver {

    /**
     * Told of the counts of pushed messages; a listener clears the count it has taken.
     */
    public interface PushListener {
        void updateMessageCount(XcarJPushReceiver receiver, int count);

        void updateXcarNotifyCount(XcarJPushReceiver receiver, int count);

        void updateReplyMessageCount(XcarJPushReceiver receiver, int count);
    }

    private static final List<PushListener> listeners = new CopyOnWriteArrayList<>();

    private static int messageCount;
    private static int xcarNotifyCount;
    private static int replyCount;

    public static void registerListener(PushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegisterListener(PushListener listener) {
        listeners.remove(listener);
    }

    public void clearMessageCount() {
        messageCount = 0;
    }

    public void clearXcarNotifyCount() {
        xcarNotifyCount = 0;
    }

    public void clearReplyCount() {
        replyCount = 0;
    }

    @Override
    public PushInteractor createInteractor() {
        return new Interactor();
    }

    private class Interactor implements PushInteractor {
        private String type;
        private String url;

        @Override
        public void parseExtraData(String extraJson) {
            if (TextUtils.isEmpty(extraJson)) {
                return;
            }
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(extraJson);
                type = json.optString("type");
                url = json.optString("url");
            } catch (JSONException e) {
                log("[XcarJPushReceiver] bad extra data: " + extraJson);
            }
        }

        @Override
        public void receivePush(Context context, int notificationID) {
            if ("message".equals(type)) {
                messageCount++;
                for (PushListener listener : listeners) {
                    listener.updateMessageCount(XcarJPushReceiver.this, messageCount);
                }
            } else if ("notify".equals(type)) {
                xcarNotifyCount++;
                for (PushListener listener : listeners) {
                    listener.updateXcarNotifyCount(XcarJPushReceiver.this, xcarNotifyCount);
                }
            } else if ("reply".equals(type)) {
                replyCount++;
                for (PushListener listener : listeners) {
                    listener.updateReplyMessageCount(XcarJPushReceiver.this, replyCount);
                }
            }
        }

        @Override
        public void clickNotification(Context context) {
            // The notification itself opens the app; a link goes on to its page through the web
            // entry.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the screen handed on in the intent of an activity that finishes (the main screen,
     * after an ad that was opened from the splash).
     */
    public static class PushActivityHelperImpl implements IPendingActivityLauncher {
        private final WeakReference<Activity> activity;

        public PushActivityHelperImpl(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void tryStartActivityWithFinish() {
            Activity a = activity.get();
            if (a == null) {
                return;
            }
            PendingIntent pendingIntent = IPendingActivityLauncherKt.getPendingIntent(a.getIntent());
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void tryStartActivityWithFinish(int anim) {
            tryStartActivityWithFinish();
        }
    }
}
