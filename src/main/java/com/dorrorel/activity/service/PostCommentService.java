/*
 * Publishes a reply draft in the background. Each call to start() queues an intent carrying the
 * draft. onHandleIntent uploads the draft's local image paragraphs, rewrites their paths to the
 * uploaded remote paths, sends the reply synchronously and then reports the outcome. Progress,
 * success and failure all reuse one notification whose id is chosen per handled intent. The result
 * also goes out as a ReplyEvent on a private EventBus. If any image paragraph still has a local
 * path after the upload step, the reply is not sent and a failure is reported instead.
 */
package com.dorrorel.activity.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.util.PrivacyUtil;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.impl.MultipleImagePipelineImpl;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.data.entity.MultiImageResponse;
import com.dorrorel.data.entity.PublishResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostCommentService extends IntentService implements ProgressListener {

    /**
     * Set true at the start of onHandleIntent and false at its end; it stays true if an exception
     * escapes before the last step.
     */
    public static boolean mRunning = false;
    /**
     * Holds the draft of the intent being handled; the notification builders read its title, so
     * they only work after onHandleIntent has assigned it.
     */
    private Draft draft;
    private NotificationManager notificationManager;
    /**
     * Chosen once per handled intent, so the progress, success and failure updates of one draft
     * replace each other instead of stacking.
     */
    private int notificationId;
    private static EventBus bus;

    public PostCommentService(String name) {
        super(name);
    }

    public PostCommentService() {
        super("PostCommentService");
    }

    public static void start(Context context, Draft draft) {
        Intent intent = new Intent(context, PostCommentService.class);
        // The draft travels under the "data" key, which onHandleIntent reads back with
        // getParcelableExtra; IntentService then handles queued intents one at a time on its
        // worker thread.
        intent.putExtra("data", draft);
        context.startService(intent);
    }

    /**
     * Lazily created under the class lock. This bus is separate from EventBus.getDefault(), so
     * subscribers must register on it.
     */
    public static synchronized EventBus getBus() {
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        mRunning = true;
        // The cast keeps only the low 32 bits of the millisecond clock, so the id may be negative,
        // which is still a valid notification id.
        notificationId = (int) System.currentTimeMillis();
        draft = workIntent.getParcelableExtra("data");
        draft.setState(Draft.STATE_PENDING);
        List<Paragraph> paragraphs = draft.getParagraphs();
        List<Paragraph> images = new ArrayList<>();
        for (Paragraph item : paragraphs) {
            if (item.isImage()) {
                images.add(item);
            }
        }
        if (!images.isEmpty()) {
            // Only images whose path does not start with "http" are uploaded; if every image is
            // already remote, the list is empty and the else branch just shows full progress.
            List<String> imagePaths = getImagePaths(filterLocalImages(images));
            if (!images.isEmpty() && !imagePaths.isEmpty()) {
                showProgressNotification(10);
                MultipleImagePipelineImpl pipeline = new MultipleImagePipelineImpl(API.UPLOAD_IMAGES_URL, imagePaths);
                pipeline.setCookie(LoginUtil.getInstance(getApplicationContext()).getCookie());
                pipeline.setProgressListener(this);
                List<Response> responses = null;
                try {
                    // On IOException, responses stays null, applyUploadResults changes nothing,
                    // the local paths remain, and the check below then reports a network failure.
                    responses = pipeline.transfer();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The paragraphs in images are the same objects held by the draft, so rewriting
                // their paths here also changes what draft.build() sends later.
                applyUploadResults(draft, images, responses);
            } else {
                MultiImageResponse multiImageResponse = new MultiImageResponse();
                multiImageResponse.setStatus(1);
                showProgressNotification(100);
            }
        }
        // The reply is sent only when there are no images, or when every image paragraph now has a
        // remote path.
        if (!images.isEmpty() && hasLocalImage(paragraphs)) {
            String msg = getApplicationContext().getString(R.string.text_publish_net_error);
            onReplyFailure(draft, createErrorResponse(msg));
        } else {
            PublishResponse response = sendReply(draft);
            if (response.isSuccess()) {
                onReplySuccess(draft, response);
            } else {
                onReplyFailure(draft, response);
            }
        }

        mRunning = false;
    }

    /**
     * Treats a paragraph as local when its display path does not start with "http", which also
     * excludes "https" paths; image paragraphs need a non-null display path here.
     */
    private List<Paragraph> filterLocalImages(List<Paragraph> paragraphs) {
        List<Paragraph> filtered = new ArrayList<>();
        for (Paragraph item : paragraphs) {
            if (item != null && item.isImage() && !item.getDisplayPath().startsWith("http")) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    private List<String> getImagePaths(List<Paragraph> paragraphs) {
        List<String> paths = new ArrayList<>();
        for (Paragraph item : paragraphs) {
            if (item != null && item.isImage()) {
                paths.add(item.getDisplayPath());
            }
        }

        return paths;
    }

    /**
     * For each upload response, finds the first paragraph whose display path equals the response
     * source, ignoring case, and sets its remote path and size. Only that first match is
     * rewritten, so a second paragraph with the same local path keeps it. Example: a source of
     * "/sdcard/a.jpg" with width 0 gets the remote path and a size of 400x400.
     */
    private void applyUploadResults(Draft draft, List<Paragraph> paragraphs, List<Response> responses) {
        // A null list (failed transfer) or an empty list leaves every paragraph unchanged.
        if (responses == null || responses.isEmpty()) {
            return;
        }

        for (Response response : responses) {
            String originPath = response.getSource();
            String remotePath = response.getPath();
            int width = response.getWidth();
            int height = response.getHeight();

            for (Paragraph item : paragraphs) {
                String path = item.getDisplayPath();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(originPath) &&
                        path.equalsIgnoreCase(originPath)) {
                    item.setDisplayPath(remotePath);
                    if (width > 0 && height > 0) {
                        item.setWidth(width);
                        item.setHeight(height);
                    } else {
                        item.setWidth(400);
                        item.setHeight(400);
                    }
                    break;
                }
            }
        }
    }

    // 同步请求发表回复
    private PublishResponse sendReply(Draft draft) {
        PrivacyRequest<PublishResponse> request = new PrivacyRequest<>(
                1, API.REPLY_POST_URL, PublishResponse.class, null);

        request.body("postId", draft.getId())
                .body("content", draft.build())
                .body("deviceType", 1)
                .body("hasImg", draft.isImageExists() ? 1 : 2)
                .body("isComment", 1) // 表示是回复
                .header("Cookie", LoginUtil.getInstance(getApplicationContext()).getCookie());
        // The quote id is sent only when the draft targets a specific floor; 0 means no quote.
        if (draft.getFloorId() != 0) {
            request.body("quoteId", draft.getFloorId());
        }
        // The anonymous subclass only delegates to super.convert, so parsing is exactly that of
        // UnzipConverter.
        request.converter(new UnzipConverter<PublishResponse>() {
            @Override
            public PublishResponse convert(Type type, String body) throws IOException {
                return super.convert(type, body);
            }
        });
        request.needCookie();
        request.setShouldCache(false);

        PublishResponse publishResponse;
        try {
            // The signature covers the parameters set so far, so every body field must be added
            // before this line or it is left out of the token.
            request.header("token", PrivacyUtil.sign(request.getParams()));
            // Blocks this worker thread until the request completes; onHandleIntent already runs
            // off the main thread.
            com.foolchen.volley.Response response = RequestManager.syncRequest(30000, request);
            // A response marked unsuccessful and any thrown exception both end in the same local
            // error response carrying the network-error text.
            if (response.isSuccess()) {
                publishResponse = (PublishResponse) response.result;
            } else {
                String msg = getApplicationContext().getString(R.string.text_publish_net_error);
                publishResponse = createErrorResponse(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = getApplicationContext().getString(R.string.text_publish_net_error);
            publishResponse = createErrorResponse(msg);
        }

        return publishResponse;
    }

    /**
     * Builds a local failure result with status 0 and the given message, used both by sendReply
     * and by the unsent-image path.
     */
    private PublishResponse createErrorResponse(String message) {
        PublishResponse response = new PublishResponse();
        response.setStatus(0);
        response.setMessage(message);

        return response;
    }

    private void onReplySuccess(Draft draft, PublishResponse response) {
        // Records the comment with outcome "1" and shows a notification that opens
        // PostDetailActivity for the draft id, the same id sent as postId.
        trackCommentClick(draft, "1");
        long id = draft.getId();
        showSuccessNotification(id, response.getMessage());
        // Mission, award and description come from the server response and are carried to
        // subscribers together with the reply content and group.
        ReplyEvent event = new ReplyEvent(id, response.isMissionCompleted(), response.getAward(), response.getDescription());
        event.isSuccess = true;
        event.message = response.getMessage();
        event.content = response.getContent();
        event.groupName = response.getGroupName();
        event.groupId = response.getGroupId();
        getBus().post(event);
    }

    private void onReplyFailure(Draft draft, PublishResponse response) {
        // The failure event carries only the flag and message; its id stays 0 and its other fields
        // stay at their defaults.
        trackCommentClick(draft, "0");
        showFailureNotification(response.getMessage());
        ReplyEvent event = new ReplyEvent();
        event.isSuccess = false;
        event.message = response.getMessage();
        getBus().post(event);
        // Also reports the failure message to the networking-error tracker using the two tracking
        // name fields.
        TrackUtilKt.trackNetWorkingError(trackPageName, trackEventName, response.getMessage());
    }

    /**
     * Uses the same local-path test as filterLocalImages and stops at the first local image found.
     */
    private boolean hasLocalImage(List<Paragraph> paragraphs) {
        boolean hasLocalImage = false;
        for (Paragraph item : paragraphs) {
            if (item != null && item.isImage() && !item.getDisplayPath().startsWith("http")) {
                hasLocalImage = true;
                break;
            }
        }

        return hasLocalImage;
    }

    private void showProgressNotification(int progress) {
        ensureNotificationManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(draft.getTitle());
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentIntent(createContentIntent());
        builder.setContentText(getString(R.string.text_sending));
        // A determinate bar with a maximum of 100, so progress is a percentage.
        builder.setProgress(100, progress, false);
        // Not auto-cancelled, so tapping it during the upload does not dismiss it; the success and
        // failure notifications that replace it are.
        builder.setAutoCancel(false);
        notificationManager.notify(notificationId, builder.build());
    }

    private void showSuccessNotification(long postId, String msg) {
        ensureNotificationManager();
        Intent intent = new Intent(getApplicationContext(), PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", postId);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
        // exists gets its extras replaced with the newest post id.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(draft.getTitle());
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentIntent(contentIntent);
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    private void showFailureNotification(String msg) {
        ensureNotificationManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(draft.getTitle());
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentIntent(createContentIntent());
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    private PendingIntent createContentIntent() {
        // Wraps an intent with no component or action, used by the progress and failure
        // notifications.
        Intent intent = new Intent();
        return PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void ensureNotificationManager() {
        // Fetched once and reused by every notification this service shows.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
        // Scales a 0–1 fraction to a percentage: 0.456 becomes round(45.6) = 46, and that value
        // replaces the current progress notification.
        int progressValue = Math.round(100 * progress);
        showProgressNotification(progressValue);
    }

    /**
     * Payload posted on getBus(); the no-argument constructor serves failures, and the
     * four-argument one serves successes before the remaining fields are filled.
     */
    public static class ReplyEvent {
        public long id;
        public boolean isSuccess;
        public boolean isMissionCompleted;
        public int award;
        public String description;
        public String message;
        public String content;
        public String groupName;
        public long groupId;

        public ReplyEvent() {

        }

        public ReplyEvent(long id, boolean isMissionCompleted, int award, String description) {
            this.id = id;
            this.isMissionCompleted = isMissionCompleted;
            this.award = award;
            this.description = description;
        }
    }

    private String trackPageName;
    private String trackEventName;

    /**
     * 统计回复点击
     *
     * @param draft
     * @param success 1 success 0 failure
     */
    private void trackCommentClick(Draft draft, String success) {
        // Only the draft id and the outcome, "1" for success or "0" for failure, vary between
        // calls; the other arguments are fixed.
        TrackUtilKt.commentClickTrack("bbs_post", String.valueOf(draft.getId()), "0", success, "0", 2);
    }
}
