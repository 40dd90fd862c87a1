/*
 * Publishes an article from a background IntentService. start() marks the draft id as running and
 * passes the detail in the intent; onHandleIntent uploads the paragraphs' device pictures, writes
 * the returned addresses back into them, then posts the article with the logged-in account's
 * cookie. Each stage goes out on the default EventBus as a TransferProgress: START, PROGRESSING
 * scaled into 0–90 during the upload, then COMPLETE at 100 or ERROR. The running-id set is static
 * and shared between the callers' thread and the worker, and the worker's finally block takes the
 * id out again.
 */
package com.dorrorel.activity.ui.articles.xbb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.foolchen.volley.Response;
import com.foolchen.volley.SyncVolley;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.google.gson.Gson;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.util.media.impl.MultipleImagePipelineImpl;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Publishes an xbb article in the background: the local pictures of its paragraphs are uploaded
 * first, then the article itself. Every step is posted on the default EventBus as a
 * {@link TransferProgress}; while an article is being sent its draft id is among the running ids,
 * so no second publish or draft edit starts.
 */
public class XBBTransferService extends IntentService {
    /**
     * Extra key under which start() puts the parcelable detail and onHandleIntent reads it back.
     */
    private static final String KEY_DETAIL = "xbb_editor_detail";

    /**
     * Static, so it outlives each service instance; synchronized because start() adds on the
     * caller's thread while the worker thread removes. Details without an id are never tracked.
     */
    private static final Set<Long> runningIds = Collections.synchronizedSet(new HashSet<Long>());

    public XBBTransferService() {
        super("XBBTransferService");
    }

    /**
     * The id goes in before startService is called, so contains() reports it at once, not only
     * when the worker picks the intent up.
     */
    public static void start(Context context, XBBEditorDetail detail) {
        if (detail.getId() != null) {
            runningIds.add(detail.getId());
        }
        Intent intent = new Intent(context, XBBTransferService.class);
        intent.putExtra(KEY_DETAIL, detail);
        context.startService(intent);
    }

    /**
     * Hands out the live shared set, not a copy; iterating a Collections.synchronizedSet needs a
     * lock on the set itself.
     */
    public static Set<Long> getRunningIds() {
        return runningIds;
    }

    /**
     * A null id is answered false without touching the set.
     */
    public static boolean contains(Long id) {
        return id != null && runningIds.contains(id);
    }

    /** Progress reaches the subscriber through the default EventBus, registered once. */
    public static void register(Object subscriber) {
        // The isRegistered check makes repeated calls harmless, since EventBus throws for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing intent or detail returns before any event is posted.
        if (intent == null) return;
        XBBEditorDetail detail = intent.getParcelableExtra(KEY_DETAIL);
        if (detail == null) return;
        try {
            EventBus.getDefault().post(new TransferProgress(detail, 0, TransferProgress.START));
            // Read once and used for both the picture upload and the publish request.
            String cookie = LoginUtil.getInstance(getApplicationContext()).getCookie();
            uploadPictures(detail, cookie);
            // Runs only after uploadPictures returns, so the serialized paragraphs carry the
            // uploaded addresses instead of device paths.
            CommEntity result = publish(detail, cookie);
            // A null result (no response) is a failure like one whose isSuccess is false; the
            // message is stored on the detail, which subscribers read from the event.
            if (result != null && result.isSuccess()) {
                TransferProgress done = new TransferProgress(detail, 100, TransferProgress.COMPLETE);
                done.taskDesc = result.getTaskDes();
                done.taskReward = result.getTaskReward();
                EventBus.getDefault().post(done);
            } else {
                detail.setFailure(result == null ? null : result.getMessage());
                EventBus.getDefault().post(new TransferProgress(detail, 0, TransferProgress.ERROR));
            }
        } catch (IOException | VolleyError e) {
            detail.setFailure(e.getMessage());
            EventBus.getDefault().post(new TransferProgress(detail, 0, TransferProgress.ERROR));
        } finally {
            // Runs on success, failure and uncaught exceptions alike, so the id is cleared
            // whatever happens.
            runningIds.remove(detail.getId());
        }
    }

    /** Pictures still on the device are replaced by the addresses the upload returns. */
    private void uploadPictures(final XBBEditorDetail detail, String cookie) throws IOException {
        // Both lists grow in step, so index i in each refers to the same paragraph, which the
        // write-back loop relies on.
        List<XBBParagraph> local = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (XBBParagraph paragraph : detail.getData()) {
            String picture = paragraph.getPicture();
            // A picture starting with "http" counts as already uploaded and is skipped;
            // "/sdcard/a.jpg" would be queued.
            if (paragraph.isImage() && picture != null && !picture.startsWith("http")) {
                local.add(paragraph);
                paths.add(picture);
            }
        }
        // With no device pictures there is no upload and no PROGRESSING event; publishing follows
        // START directly.
        if (paths.isEmpty()) return;
        MultipleImagePipelineImpl pipeline = new MultipleImagePipelineImpl(API.UPLOAD_IMAGES_URL, paths);
        pipeline.setCookie(cookie);
        // The value is multiplied by 90 and truncated, so 0.5 gives 45 and the upload never
        // reaches the 100 that COMPLETE carries.
        pipeline.setProgressListener(percent ->
                EventBus.getDefault().post(new TransferProgress(detail, (int) (percent * 90), TransferProgress.PROGRESSING)));
        List<com.dorrorel.activity.util.media.model.Response> uploaded = pipeline.transfer();
        // Matched by position and bounded by both sizes, so a shorter answer leaves the later
        // paragraphs with their device paths.
        for (int i = 0; i < local.size() && i < uploaded.size(); i++) {
            local.get(i).setPicture(uploaded.get(i).getPath());
        }
    }

    private CommEntity publish(XBBEditorDetail detail, String cookie) throws VolleyError {
        PrivacyRequest<CommEntity> request = new PrivacyRequest<CommEntity>(1, API.XBB_PUBLISH_URL, CommEntity.class, null);
        request.body("type", detail.getType())
                .body("title", detail.getTitle())
                .body("privacy", detail.getPrivacy())
                .body("data", new Gson().toJson(detail.getData()));
        // draftId is sent only when the detail has an id.
        if (detail.getId() != null) {
            request.body("draftId", detail.getId());
        }
        // Location fields go together, and only when locationTitle is set; coordinates without a
        // title are not sent.
        if (detail.getLocationTitle() != null) {
            request.body("longitude", detail.getLongitude())
                    .body("latitude", detail.getLatitude())
                    .body("locationTitle", detail.getLocationTitle())
                    .body("address", detail.getAddress());
        }
        request.header("Cookie", cookie);
        request.converter(new UnzipConverter<CommEntity>());
        // Blocks the worker thread until the answer arrives; a null response yields a null result.
        Response<CommEntity> response = SyncVolley.executeRequest(request);
        return response == null ? null : response.result;
    }

    /**
     * One step of a transfer. result is START (3), PROGRESSING (2, progress 0 to 100), COMPLETE (1,
     * with the mission reward the server grants, if any) or ERROR (-1).
     */
    public static class TransferProgress {
        public static final int ERROR = -1;
        public static final int COMPLETE = 1;
        public static final int PROGRESSING = 2;
        public static final int START = 3;

        private final XBBEditorDetail detail;
        private final int progress;
        private final int result;
        /**
         * Package-private and set only by onHandleIntent on the COMPLETE event; other events keep
         * null and 0.
         */
        String taskDesc;
        int taskReward;

        /**
         * Package-private, so only this package creates events.
         */
        TransferProgress(XBBEditorDetail detail, int progress, int result) {
            this.detail = detail;
            this.progress = progress;
            this.result = result;
        }

        public XBBEditorDetail getXBBEditorDetail() {
            return detail;
        }

        public int getProgress() {
            return progress;
        }

        public int getResult() {
            return result;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getTaskReward() {
            return taskReward;
        }
    }
}
