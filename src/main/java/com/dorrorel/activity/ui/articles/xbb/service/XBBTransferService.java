package com.dorrorel.activity.ui.articles.xbb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.foolchen.volley.custom.PrivacyRequest;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.impl.MultipleImagePipelineImpl;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.XBBDraft;
import com.dorrorel.data.entity.MissionCompleteResponse;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XBBParagraph;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Uploads a long xbb article in the background: the local pictures first, then the article itself.
 * Each step is posted as a {@link TransferProgress} on the default EventBus; the stored draft is
 * marked as sending (state 1) while it runs, deleted on success and marked failed (-1) otherwise.
 */
public class XBBTransferService extends IntentService {

    private static final Set<Long> runningIds = Collections.synchronizedSet(new LinkedHashSet<Long>());

    private DaoSession daoSession;

    public XBBTransferService() {
        super("XBBTransferService");
    }

    /**
     * The id is counted as running from here on, so a draft box loaded before the service starts
     * already leaves it out.
     */
    public static void start(Context context, XBBEditorDetail detail) {
        if (detail == null) {
            return;
        }
        if (detail.getId() != null) {
            runningIds.add(detail.getId());
        }
        Intent intent = new Intent(context, XBBTransferService.class);
        intent.putExtra("data", detail);
        context.startService(intent);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static Set<Long> getRunningIds() {
        return runningIds;
    }

    public static boolean contains(Long id) {
        return id != null && runningIds.contains(id);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        XBBEditorDetail detail = intent == null ? null : (XBBEditorDetail) intent.getParcelableExtra("data");
        if (detail == null) {
            return;
        }
        try {
            transfer(detail);
        } finally {
            if (detail.getId() != null) {
                runningIds.remove(detail.getId());
            }
        }
    }

    private void transfer(final XBBEditorDetail detail) {
        EventBus.getDefault().post(new TransferProgress(detail, 0, TransferProgress.START));
        XBBDraft draft = findDraft(detail.getId());
        if (draft != null) {
            draft.setState(1);
            draft.update();
        }

        List<XBBParagraph> data = detail.getData() == null ? new ArrayList<XBBParagraph>() : detail.getData();
        List<String> localPaths = new ArrayList<>();
        for (XBBParagraph paragraph : data) {
            if (paragraph.isImage() && isLocal(paragraph.getPicture()) && !localPaths.contains(paragraph.getPicture())) {
                localPaths.add(paragraph.getPicture());
            }
        }
        String cover = detail.getCover();
        if (isLocal(cover) && !localPaths.contains(cover)) {
            localPaths.add(cover);
        }

        String failure = null;
        if (!localPaths.isEmpty()) {
            MultipleImagePipelineImpl pipeline = new MultipleImagePipelineImpl(API.UPLOAD_IMAGES_URL, localPaths);
            pipeline.setCookie(LoginUtil.getInstance(getApplicationContext()).getCookie());
            pipeline.setProgressListener(new ProgressListener() {
                @Override
                public void onProgressUpdate(float percent) {
                    // Pictures take the first 90%; the article request finishes the rest.
                    EventBus.getDefault().post(new TransferProgress(detail, (int) (percent * 90), TransferProgress.PROGRESSING));
                }
            });
            List<Response> responses = null;
            try {
                responses = pipeline.transfer();
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (String path : localPaths) {
                Response response = findResponse(responses, path);
                if (response == null || TextUtils.isEmpty(response.getPath())) {
                    failure = getString(R.string.text_publish_net_error);
                    break;
                }
                for (XBBParagraph paragraph : data) {
                    if (paragraph.isImage() && path.equals(paragraph.getPicture())) {
                        paragraph.setPicture(response.getPath());
                        if (response.getWidth() > 0 && response.getHeight() > 0) {
                            paragraph.setWidth(response.getWidth());
                            paragraph.setHeight(response.getHeight());
                        }
                    }
                }
                if (path.equals(cover)) {
                    cover = response.getPath();
                }
            }
        }

        PublishResponse result = null;
        if (failure == null) {
            result = publish(detail, data, cover);
            if (result == null || !result.isSuccess()) {
                failure = result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage()
                        : getString(R.string.text_publish_net_error);
            }
        }

        if (failure == null) {
            if (draft != null) {
                draft.delete();
            }
            TransferProgress complete = new TransferProgress(detail, 100, TransferProgress.COMPLETE);
            complete.taskDesc = result.getDescription();
            complete.taskReward = result.getAward();
            complete.message = result.getMessage();
            EventBus.getDefault().post(complete);
        } else {
            if (draft != null) {
                draft.setState(-1);
                draft.setFailure(failure);
                draft.update();
            }
            TransferProgress error = new TransferProgress(detail, 0, TransferProgress.ERROR);
            error.message = failure;
            EventBus.getDefault().post(error);
        }
    }

    private PublishResponse publish(XBBEditorDetail detail, List<XBBParagraph> data, String cover) {
        PrivacyRequest<PublishResponse> request = new PrivacyRequest<PublishResponse>(1, API.XBB_PUBLISH_URL, PublishResponse.class, null);
        request.body("type", detail.getType())
                .body("title", detail.getTitle())
                .body("privacy", detail.getPrivacy())
                .body("cover", cover)
                .body("coverWidth", detail.getCoverWidth())
                .body("coverHeight", detail.getCoverHeight())
                .body("content", new Gson().toJson(data))
                .body("longitude", detail.getLongitude())
                .body("latitude", detail.getLatitude())
                .body("locationTitle", detail.getLocationTitle())
                .body("address", detail.getAddress());
        request.needCookie();
        request.setShouldCache(false);
        try {
            com.foolchen.volley.Response<PublishResponse> response = RequestManager.syncRequest(30000, request);
            return response.result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private XBBDraft findDraft(Long id) {
        if (id == null) {
            return null;
        }
        if (daoSession == null) {
            daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(getApplicationContext()).getWritableDatabase()).newSession();
        }
        return daoSession.getXBBDraftDao().load(id);
    }

    private static boolean isLocal(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private static Response findResponse(List<Response> responses, String path) {
        if (responses == null) {
            return null;
        }
        for (Response response : responses) {
            if (path.equalsIgnoreCase(response.getSource())) {
                return response;
            }
        }
        return null;
    }

    /**
     * What the server answers to a published article: its id and any mission it completed.
     */
    public static class PublishResponse extends MissionCompleteResponse {
        @SerializedName("xid")
        long xid;
    }

    /**
     * Posted on the default EventBus. progress is 0 to 100, result one of the constants below.
     */
    public static class TransferProgress {

        public static final int ERROR = -1;
        public static final int COMPLETE = 1;
        public static final int PROGRESSING = 2;
        public static final int START = 3;

        final XBBEditorDetail detail;
        final int progress;
        final int result;
        String message;
        String taskDesc;
        int taskReward;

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

        public String getMessage() {
            return message;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getTaskReward() {
            return taskReward;
        }
    }
}
