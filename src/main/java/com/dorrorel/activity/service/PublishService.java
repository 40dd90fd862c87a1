/*
 * Uploads a saved draft's local images and videos, then sends it to the server as a new post, an
 * edited post, a reply or an edited reply, and reports the outcome. Each intent carries one draft,
 * which is reloaded into the local database and marked pending. Images go first through the
 * multi-image pipeline and are matched back to paragraphs. Each video then fetches a token and
 * goes through the video pipeline. The final request is chosen by draft type. Progress, success
 * and failure are posted as events on a private EventBus, and a system notification shows the
 * result; only a failed draft stays in the database.
 */
package com.dorrorel.activity.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.util.PrivacyUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo;
import com.dorrorel.activity.ui.discovery.PostDetailActivity;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.impl.MultipleImagePipelineImpl;
import com.dorrorel.activity.util.media.impl.VideoPipelineImpl;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.MultiImageResponse;
import com.dorrorel.data.entity.PublishResponse;
import com.dorrorel.data.entity.VideoResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * A service to publish topic or comment in async way.
 */
public class PublishService extends IntentService implements ProgressListener {

    /**
     * Opened lazily on the first intent and kept for the service's lifetime; the draft and its
     * paragraphs are written and deleted through it.
     */
    private DaoSession daoSession;
    private Draft draft;
    /**
     * Set anew for each intent, so the success or error notification of one run replaces neither
     * another run's notification nor the other.
     */
    private int notificationId;
    private NotificationManager notificationManager;
    /**
     * Denominator of every progress report: the bytes of local image files plus local video files,
     * summed before any upload starts.
     */
    private int totalBytes = 0; // 总字节数
    /**
     * Weight applied to the image pipeline's fraction, so images count toward progress in
     * proportion to their size.
     */
    private long imageBytes = 0;
    private long videoBytes = 0;

    /**
     * The URL and body of the last publish request built here, sent with the failure tracking
     * event.
     */
    private String requestUrl;
    private String requestBody;

    /**
     * Static so other components can check it without a service reference; true from the start of
     * onHandleIntent until each of its exits.
     */
    public static boolean mRunning;

    /**
     * The image and video pipelines get their own anonymous listeners, so this implementation does
     * nothing.
     */
    @Override
    public void onProgressUpdate(float percent) {
    }

    /**
     * Converter handed to the video pipeline that turns the raw upload response body into a
     * VideoResponse.
     */
    static class VideoConverter implements Converter {

        private VideoConverter() {
        }

        @Override
        public Object convert(String body) {
            return parseResponse(body);
        }

        /**
         * Builds a new Gson per call and maps the JSON body straight onto VideoResponse fields.
         */
        public VideoResponse parseResponse(String body) {
            Gson gson = new Gson();
            return gson.fromJson(body, VideoResponse.class);
        }
    }

    /**
     * Gson target for the video token request; only the "token" field is read, and fetchVideoToken
     * returns it.
     */
    class TokenResponse {
        @SerializedName("token")
        String token;
    }

    private static EventBus bus;

    /**
     * This is a separate EventBus, not the default one, lazily created under the class lock.
     * Subscribers must register on this instance.
     */
    public static synchronized EventBus getBus() {
        if (bus == null) {
            bus = new EventBus();
        }
        return bus;
    }

    /**
     * IntentService needs a no-argument constructor so the system can create it; the name labels
     * its worker thread.
     */
    public PublishService() {
        super("PublishService");
    }

    public PublishService(String name) {
        super(name);
    }

    /**
     * The draft travels as a parcelable extra under "data", so the service works on its own
     * unparcelled copy, not the caller's object.
     */
    public static void start(Context context, Draft draft) {
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("data", draft);
        context.startService(intent);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so blocking network calls
     * here are allowed and drafts are published strictly in order.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mRunning = true;
        // The millisecond time is truncated to int; only its use as a per-run identifier matters.
        notificationId = (int) System.currentTimeMillis();

        // greenDAO entities need an attached session before update or delete can run, and the same
        // session later deletes paragraphs on success.
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(getApplicationContext()).getWritableDatabase());
            daoSession = daoMaster.newSession();
        }

        draft = intent.getParcelableExtra("data");
        // START is posted before any database work, so listeners learn of the publish even if a
        // later step fails.
        PublishProgress initProgress = new PublishProgress(draft, 0, PublishProgress.START, null);
        getBus().post(initProgress);
        draft.__setDaoSession(daoSession);
        draft.updateSync();

        // 正在发送
        draft.setState(Draft.STATE_PENDING);

        // Persisting STATE_PENDING lets any screen that reads drafts show this one as sending
        // while the upload runs.
        draft.update();

        List<Paragraph> paragraphs = draft.getParagraphs();

        // Cover paragraphs go into the image list, so a cover uploads through the same pipeline as
        // inline images.
        List<Paragraph> imageParagraphs = new ArrayList<Paragraph>();
        List<Paragraph> videoParagraphs = new ArrayList<Paragraph>();
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.isImage() || paragraph.isCover()) {
                imageParagraphs.add(paragraph);
            } else if (paragraph.isVideo() && draft.getType() != 3) {
                videoParagraphs.add(paragraph);
            }
        }

        // 累计一下上传文件的总体积
        totalBytes = 0;
        // Reset per intent because the service instance, and so these fields, can outlive one
        // draft.
        imageBytes = 0;
        videoBytes = 0;

        // Only image and cover paragraphs whose display path does not start with "http" are sized;
        // already uploaded images add nothing to the total.
        if (!imageParagraphs.isEmpty()) {
            List<Paragraph> uploadParagraphs = filterUploadable(imageParagraphs);
            List<String> imagePaths = collectDisplayPaths(uploadParagraphs);
            for (String filePath : imagePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    long bytes = file.length();
                    totalBytes += bytes;
                    imageBytes += bytes;
                }
            }
        }

        if (!videoParagraphs.isEmpty()) {
            for (Paragraph paragraph : videoParagraphs) {
                // Picks the file the same way uploadVideos does: the compressed output when one
                // exists, otherwise the original video.
                if (!paragraph.isVideo() || TextUtil.isEmpty(paragraph.getVideo())) continue;
                String videoPath = paragraph.getVideo();
                if (paragraph.isCompress() && paragraph.getXbbVideoResponse() != null && paragraph.getXbbVideoResponse().getPath() != null) {
                    videoPath = paragraph.getXbbVideoResponse().getPath();
                }
                File file = new File(videoPath);
                // Already hosted videos have URL paths, which are not local files, so this check
                // also keeps them out of the total.
                if (!file.exists()) continue;
                long bytes = file.length();
                totalBytes += bytes;
            }
        }


        // A one-element array lets the anonymous listener read a value through a final reference;
        // in the image phase it stays 0, so progress is imageBytes times the fraction.
        final long[] baseProgress = {0};

        List<Response> imageResponses = null;
        if (!imageParagraphs.isEmpty()) {
            List<Paragraph> uploadParagraphs = filterUploadable(imageParagraphs);
            final List<String> imagePaths = collectDisplayPaths(uploadParagraphs);
            // With images of 1,000,000 bytes out of a 4,000,000 byte total, a pipeline fraction of
            // 0.5 reports 500,000 done, which is 12 percent after the int cast in reportProgress.
            if (!imageParagraphs.isEmpty() && !imagePaths.isEmpty()) {
                MultipleImagePipelineImpl multipleImagePipelineImpl = new MultipleImagePipelineImpl(API.UPLOAD_IMAGES_URL, imagePaths);
                multipleImagePipelineImpl.setCookie(LoginUtil.getInstance(getApplicationContext()).getCookie());
                multipleImagePipelineImpl.setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgressUpdate(float percent) {
                        reportProgress((long) (baseProgress[0] + imageBytes * percent), totalBytes);
                    }
                });
                try {
                    // Passes "reply_post" for drafts of type 2 or 4 and "publish_post" for the
                    // other types, for the image upload tracking event.
                    NavigationActivity.setUploadImageTackerType(draft.getType()==2|draft.getType()==4?"reply_post":"publish_post");
                    imageResponses = multipleImagePipelineImpl.transfer();
                } catch (IOException e) {
                    // An IOException leaves imageResponses null; the images keep their local
                    // paths, and the hasLocalImages check below turns that into a publish failure.
                    e.printStackTrace();
                }
                // Runs even with a null result, so the draft is still written back before the
                // local-image check.
                applyUploadResults(draft, imageParagraphs, imageResponses);
            } else {
                MultiImageResponse multiImageResponse = new MultiImageResponse();
                multiImageResponse.setStatus(1);
            }
        }
        // A failing video aborts the whole publish: the draft is marked failed and no request is
        // sent, and the mRunning reset has to be repeated on this early return.
        if (!videoParagraphs.isEmpty()) {
            try {
                uploadVideos(draft, videoParagraphs);
            } catch (IOException e) {
                e.printStackTrace();
                onPublishFailure(draft, createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error)));
                mRunning = false;
                return;
            }
        }
        PublishResponse publishResponse;

        // Checks every paragraph of the draft, not only the uploaded list: one image or cover
        // still on a local path means the server would receive device paths, so the draft fails
        // without being sent.
        if (!imageParagraphs.isEmpty() && hasLocalImages(paragraphs)) {
            publishResponse = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
            onPublishFailure(draft, publishResponse);
        } else {
            // Type 2 is a reply, 4 edits a reply, and every other type, 3 included, goes through
            // publishPost, which itself switches to the edit URL for type 3.
            switch (draft.getType()) {
                case 2:
                    publishResponse = replyPost(draft);
                    break;
                case 4:
                    publishResponse = editReply(draft);
                    break;
                default:
                    publishResponse = publishPost(draft);
                    break;
            }
            // replyPost and editReply return the server result as is, which can be null even on a
            // successful status; null is reported with the generic network error text.
            if (publishResponse == null || !publishResponse.isSuccess()) {
                PublishProgress publishProgress = new PublishProgress(draft, 0, PublishProgress.ERROR,
                        publishResponse == null ? getString(R.string.text_net_error) : publishResponse.getMessage());
                getBus().post(publishProgress);
                if (publishResponse == null) {
                    publishResponse = createErrorResponse(getString(R.string.text_net_error));
                }
                onPublishFailure(draft, publishResponse);
            } else {
                // COMPLETE carries progress 100 and the id the server returned, so listeners can
                // open the new post.
                PublishProgress publishProgress = new PublishProgress(draft, 100, PublishProgress.COMPLETE,
                        publishResponse.getMessage());
                publishProgress.id = publishResponse.getId();
                getBus().post(publishProgress);
                onPublishSuccess(draft, publishResponse);
            }
        }
        mRunning = false;
    }

    /**
     * Works in two passes: the first picks each video's file, skips hosted ones, records local
     * file sizes and fails on a missing file before any bytes are sent; the second uploads the
     * rest in order and rewrites each paragraph to its hosted form.
     */
    private void uploadVideos(Draft draft, List<Paragraph> videoParagraphs) throws IOException {
        final long[] baseProgress = {0};
        // Keyed by the chosen file path, so the second pass must derive sizePath with the same
        // rule as the first pass to find each size.
        final HashMap<String, Long> sizes = new HashMap<String, Long>();

        List<Paragraph> newList = new ArrayList<>();
        for (Paragraph paragraph : videoParagraphs) {
            if (!paragraph.isVideo() || TextUtil.isEmpty(paragraph.getVideo())) continue;
            String videoPath = paragraph.getVideo();
            if (paragraph.isCompress() && paragraph.getXbbVideoResponse() != null && paragraph.getXbbVideoResponse().getPath() != null) {
                videoPath = paragraph.getXbbVideoResponse().getPath();
            }
            // Videos already under this prefix were uploaded on an earlier attempt and are
            // skipped. A missing local file fails the upload before any video is sent.
            if (videoPath.startsWith("https://mv.xcarimg.com")) continue;
            File file = new File(videoPath);
            if (file.exists()) {
                sizes.put(videoPath, file.length());
            } else {
                throw new IOException(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
            newList.add(paragraph);
        }
        // Each video's bytes count in two halves: half is added before its token request, and the
        // other half grows with the transfer fraction and is added in full after success.
        for (Paragraph paragraph : newList) {
            String videoPath;
            int width;
            int height;
            String sizePath;
            // For a compressed video the dimensions come from the compression result as well as
            // the path, since the compressed file can differ from the source size.
            if (paragraph.isCompress() && paragraph.getXbbVideoResponse() != null) {
                videoPath = paragraph.getXbbVideoResponse().getPath();
                width = paragraph.getXbbVideoResponse().getWidth();
                height = paragraph.getXbbVideoResponse().getHeight();
                sizePath = paragraph.getXbbVideoResponse().getPath();
            } else {
                videoPath = paragraph.getVideo();
                width = paragraph.getWidth();
                height = paragraph.getHeight();
                sizePath = paragraph.getVideo();
            }
            // With a 10,000,000 byte video in a 20,000,000 byte total, this adds 5,000,000 and
            // reports 25 percent before the transfer starts.
            baseProgress[0] += sizes.get(sizePath) * 0.5F;
            reportProgress(baseProgress[0], totalBytes);
            File video = new File(videoPath);
            String name = VideoPipelineImpl.name(video);
            // The token is requested for the pipeline-generated name and the dimensions, so a
            // token failure also aborts the whole upload through the IOException.
            String token = fetchVideoToken(name, width, height);
            VideoPipelineImpl<VideoResponse> videoPipeline = new VideoPipelineImpl<VideoResponse>(video, name, token);
            videoPipeline.setConverter(new VideoConverter());
            videoPipeline.setProgressListener(new ProgressListener() {
                @Override
                public void onProgressUpdate(float percent) {
                    // Continuing the example, a transfer fraction of 0.5 reports 5,000,000 plus
                    // 2,500,000 bytes, which is 37 percent.
                    reportProgress((long) (baseProgress[0] + sizes.get(sizePath) * 0.5F * percent), totalBytes);
                }
            });
            VideoResponse response;
            try {
                TrackUtilKt.trackUploadVideoEvent("start", sizePath);
                response = videoPipeline.transfer();
                // The second half is added only after a successful transfer; the thrown
                // IOException leaves baseProgress as it was.
                baseProgress[0] += sizes.get(sizePath) * 0.5F;
            } catch (IOException e) {
                TrackUtilKt.trackUploadVideoEvent("failure", sizePath);
                e.printStackTrace();
                throw new IOException(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            } finally {
                // The compressed file is a temporary product, so it is deleted whether or not the
                // transfer succeeded; the original video file is never deleted here.
                if (paragraph.isCompress()) {
                    if (video.exists()) {
                        boolean deleted = video.delete();
                        Logger.t("PublishService").i("PublishService", videoPath + " 上传完成，删除临时文件，结果：" + deleted);
                    }
                }
            }
            TrackUtilKt.trackUploadVideoEvent("success", sizePath);
            // After this the path carries the hosted prefix, so a retry of the same draft skips
            // this video in the first pass.
            paragraph.setVideo("https://mv.xcarimg.com/" + response.getKey());
            paragraph.setHash(response.getHash());
            paragraph.setVideoId(response.getId());
            paragraph.setWidth(width);
            paragraph.setHeight(height);
        }
        // Stores the new video URLs, hashes, ids and sizes so that draft.build in the publish call
        // and any retry see them.
        draft.updateSync();
    }

    /**
     * Runs a blocking authenticated request; a Volley error, a null response or a null result all
     * come out as an IOException with the network error text.
     */
    private String fetchVideoToken(String name, int width, int height) throws IOException {
        // The token URL template is filled with the file name and the width and height, formatted
        // with the default locale.
        PrivacyRequest<TokenResponse> request = new PrivacyRequest<TokenResponse>(0, String.format(Locale.getDefault(), API.SHORT_VIDEO_TOKEN, name, width, height), TokenResponse.class, null);
        request.needCookie();
        request.setShouldCache(false);
        request.converter(new UnzipConverter<TokenResponse>());
        com.foolchen.volley.Response<TokenResponse> response;
        try {
            response = RequestManager.syncRequest(request);
        } catch (VolleyError volleyError) {
            volleyError.printStackTrace();
            throw new IOException(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
        }
        if (response == null || response.result == null) {
            throw new IOException(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
        }
        return response.result.token;
    }

    /**
     * Returns the image and cover paragraphs that still point at local files; paths starting with
     * "http" are treated as already uploaded, and null entries are skipped.
     */
    private List<Paragraph> filterUploadable(List<Paragraph> paragraphs) {
        List<Paragraph> paths = new ArrayList<>();

        for (Paragraph paragraph : paragraphs) {
            if (paragraph == null) {
                continue;
            }
            if (paragraph.isImage() || paragraph.isCover()) {
                String path = paragraph.getDisplayPath();
                if (path.startsWith("http")) {
                    continue;
                }
                paths.add(paragraph);
            }
        }

        return paths;
    }

    /**
     * Keeps the input order, so the pipeline receives paths in the same order as the paragraphs.
     */
    private List<String> collectDisplayPaths(List<Paragraph> paragraphs) {
        List<String> paths = new ArrayList<String>();
        for (Paragraph paragraph : paragraphs) {
            if (paragraph == null) {
                continue;
            }
            if (paragraph.isImage() || paragraph.isCover()) {
                paths.add(paragraph.getDisplayPath());
            }
        }
        return paths;
    }

    /**
     * Matches each pipeline response to a paragraph by comparing its source with the paragraph's
     * display path, ignoring case, then swaps in the uploaded URL.
     */
    private void applyUploadResults(Draft draft, List<Paragraph> imageParagraphs, List<Response> imageResponses) {
        if (imageResponses != null && !imageResponses.isEmpty()) {
            for (Response r : imageResponses) {
                String source = r.getSource();
                String uploadUrl = r.getPath();
                int w = r.getWidth();
                int h = r.getHeight();

                for (Paragraph paragraph : imageParagraphs) {
                    String displayPath = paragraph.getDisplayPath();
                    // Paragraphs or responses with an empty path can never match, so such an image
                    // keeps its old path.
                    if (TextUtils.isEmpty(displayPath) || TextUtils.isEmpty(source)) continue;
                    if (!displayPath.equalsIgnoreCase(source)) continue;
                    paragraph.setDisplayPath(uploadUrl);
                    // Missing or non-positive sizes from the server fall back to 400 by 400, so
                    // the content never carries a zero dimension.
                    if (w > 0 && h > 0) {
                        paragraph.setWidth(w);
                        paragraph.setHeight(h);
                    } else {
                        paragraph.setWidth(400);
                        paragraph.setHeight(400);
                    }
                    // Each response updates only the first matching paragraph; a second paragraph
                    // with the same local path keeps it unless another response also matches it.
                    break;
                }
            }
        }
        // Writes the draft even when no response came back.
        draft.updateSync();
    }

    /**
     * Builds one signed form request from the draft and returns either the server result or an
     * error response, and never throws.
     */
    private PublishResponse publishPost(Draft draft) {
        PublishResponse response;
        String url = API.PUBLISH_POST_URL;
        // Type 3 resubmits an existing post: it uses the edit URL and, further down, adds the tid
        // and pid of the post being edited.
        if (draft.getType() == 3) {
            url = API.PUBLISH_POST_EDIT_AGAIN_URL;
        }
        PrivacyRequest<PublishResponse> request = new PrivacyRequest<PublishResponse>(1, url, PublishResponse.class, null);
        request.body("forumId", draft.getForumId())
                .body("title", draft.getTitle())
                .body("content", draft.build())
                .body("deviceType", 1)
                .body("hasImg", draft.isImageExists() ? 1 : 2)
                .body("hasVideo", draft.isVideoExists() ? 1 : 2)
                .body("postType", draft.getPostType())
                .body("topicId", this.draft.getTopicId())
                .body("topicName", this.draft.getTopicName())
                .body("seriesId", this.draft.getSeriesId())
                .body("seriesName", this.draft.getSeriesName());
        // The brand fields go in only as a pair, and only with a non-empty name and a positive id.
        if (this.draft.getBrandName() != null && !this.draft.getBrandName().isEmpty() && this.draft.getBrandId() > 0) {
            request.body("brandId", this.draft.getBrandId())
                    .body("brandName", this.draft.getBrandName());
        }
        request.header("Cookie", LoginUtil.getInstance(getApplicationContext()).getCookie());

        //修改帖子的参数id（pid，tid）
        if (draft.getType() == 3) {
            request.body("tid", this.draft.getId());
            request.body("pid", this.draft.getFloorId());
        }

        String imgIdentifyCode = draft.getVerifyCode();
        // The verification code the user entered is sent as "validate" only when present.
        if (!TextExtensionKt.isEmpty(draft.getVerifyCode())) {
            request.body("validate", imgIdentifyCode);
        }

        if (draft.isVideoExists()) {
            request.body("videoSize", draft.getVideoSize());
        }

        // The cover paragraph's display path has been replaced with its uploaded URL by this
        // point, since local covers fail the earlier check.
        if (draft.getCoverParagraph() != null) {
            Paragraph paragraph = draft.getCoverParagraph();
            request.body("coverUrl", paragraph.getDisplayPath())
                    .body("coverWidth", paragraph.getWidth())
                    .body("coverHeight", paragraph.getHeight())
                    .body("coverTip", paragraph.getNote());
        }

        // postType 2 is a vote post: it sends the vote settings from the vote paragraph.
        if (draft.getPostType() == 2) {
            Paragraph paragraph = draft.getVoteParagraph();

            Gson gson = new Gson();
            List<ParagraphVoteItemInfo> list = gson.fromJson(paragraph.getOptionList(), new TypeToken<List<ParagraphVoteItemInfo>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                int itemCount = list.size();
                // maxchoices is capped at the number of options, for example 5 with 3 options
                // becomes 3; the paragraph itself is changed, not only the sent value.
                if (paragraph.getMaxchoices() > itemCount) paragraph.setMaxchoices(itemCount);
            }

            if (paragraph != null) {
                request.body("multiple", paragraph.getMultiple())
                        .body("maxchoices", paragraph.getMaxchoices())
                        .body("visible", paragraph.getVisible())
                        .body("expiration", paragraph.getExpiration())
                        .body("optionList", paragraph.getOptionList());
            }
        }
        //活动发帖新增参数
        if (draft.getPostType() == 3) {
            Paragraph paragraph = draft.getActivityParagraph();
            // postType 3 sends the activity fields; the three time values are each divided by 1000
            // before sending.
            if (paragraph != null) {
                request.body("categoryId", paragraph.getCategoryId())
                        .body("categoryName", paragraph.getCategoryName())
                        .body("province", paragraph.getProvince())
                        .body("city", paragraph.getCity())
                        .body("activityAddress", paragraph.getActivityAddress())
                        .body("startTime", paragraph.getStartTime() / 1000)
                        .body("endTime", paragraph.getEndTime() / 1000)
                        .body("actExpiration", paragraph.getActExpiration() / 1000)
                        .body("price", paragraph.getPrice())
                        .body("number", paragraph.getNumber());
            }
        }
        //问答发帖新增参数
        if (draft.getPostType() == 4) {
            // postType 4 adds the answer paragraph's pbType and bounty.
            Paragraph answerParagraph = draft.getAnswerParagraph();
            if (answerParagraph != null) {
                request.body("pbType", answerParagraph.getPbType())
                        .body("bounty", answerParagraph.getBounty());
            }
        }

        request.converter(new UnzipConverter<PublishResponse>());
        request.needCookie();
        request.setShouldCache(false);

        try {
            // The signature is made from the parameters present at this point, so a body parameter
            // must be added before this line to be covered by the token header.
            request.header("token", PrivacyUtil.sign(request.getParams()));
            requestUrl = url;
            // Saved before sending so a failure can still be tracked with the exact URL and body.
            requestBody = new String(request.getBody(), "UTF-8");
            com.foolchen.volley.Response<PublishResponse> privacyResponse = RequestManager.syncRequest(30000, request);
            // A non-zero post id is also required, so a successful status without an id counts as
            // a failure.
            if (privacyResponse.isSuccess() && privacyResponse.result != null && privacyResponse.result.getId() != 0) {
                response = privacyResponse.result;
            } else {
                String errorReason = getApplicationContext().getString(R.string.text_publish_net_error);
                // The server's own error message is preferred over the generic network text when
                // the result carries one.
                if (privacyResponse.result != null && !TextUtils.isEmpty(privacyResponse.result.getErrorMsg())) {
                    errorReason = privacyResponse.result.getErrorMsg();
                }
                response = createErrorResponse(errorReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
        }
        return response;
    }

    /**
     * Sends a reply to the post whose id the draft carries; unlike publishPost, a successful
     * status returns the result even when it is null.
     */
    private PublishResponse replyPost(Draft draft) {
        PublishResponse response;
        PrivacyRequest<PublishResponse> request = new PrivacyRequest<PublishResponse>(1, API.REPLY_POST_URL, PublishResponse.class, null);
        request.body("postId", draft.getId())
                .body("content", draft.build())
                .body("deviceType", 1)
                .body("hasImg", draft.isImageExists() ? 1 : 2)
                .body("isComment", 2);
        request.header("Cookie", LoginUtil.getInstance(getApplicationContext()).getCookie());

        // A non-zero floor id quotes that floor through quoteId; zero sends a plain reply to the
        // post.
        if (draft.getFloorId() != 0) {
            request.body("quoteId", draft.getFloorId());
        }

        String others = draft.getOthers();
        // "others" is always sent, as an empty string when the draft has none.
        request.body("others", TextUtil.isEmpty(others) ? "" : others);

        // The subclass only forwards to UnzipConverter's own convert, so parsing is the same as
        // the plain converter.
        request.converter(new UnzipConverter<PublishResponse>() {
            @Override
            public PublishResponse convert(Type type, String responseString) throws IOException {
                return parseResponse(type, responseString);
            }

            public PublishResponse parseResponse(Type resultType, String responseString) throws IOException {
                return super.convert(resultType, responseString);
            }
        });
        request.needCookie();

        request.setShouldCache(false);

        try {
            request.header("token", PrivacyUtil.sign(request.getParams()));
            requestUrl = API.REPLY_POST_URL;
            requestBody = new String(request.getBody(), "UTF-8");
            com.foolchen.volley.Response<PublishResponse> privacyResponse = RequestManager.syncRequest(30000, request);
            if (privacyResponse.isSuccess()) {
                response = privacyResponse.result;
            } else {
                response = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
        }
        return response;
    }

    /**
     * Edits an existing reply; it mirrors replyPost but sends tid and pid instead of postId and
     * quoteId, and sends no isComment field.
     */
    private PublishResponse editReply(Draft draft) {
        PublishResponse response;
        PrivacyRequest<PublishResponse> request = new PrivacyRequest<PublishResponse>(1, API.REPLY_EDIT_POST_URL, PublishResponse.class, null);
        request.body("tid", draft.getId())
                .body("content", draft.build())
                .body("deviceType", 1)
                .body("hasImg", draft.isImageExists() ? 1 : 2);
        request.header("Cookie", LoginUtil.getInstance(getApplicationContext()).getCookie());

        // The pid for the edited floor is sent only when non-zero.
        if (draft.getFloorId() != 0) {
            request.body("pid", draft.getFloorId());
        }

        String others = draft.getOthers();
        request.body("others", TextUtil.isEmpty(others) ? "" : others);

        request.converter(new UnzipConverter<PublishResponse>() {
            @Override
            public PublishResponse convert(Type type, String responseString) throws IOException {
                return parseResponse(type, responseString);
            }

            public PublishResponse parseResponse(Type resultType, String responseString) throws IOException {
                return super.convert(resultType, responseString);
            }
        });
        request.needCookie();    // 需要登录态

        request.setShouldCache(false);

        try {
            request.header("token", PrivacyUtil.sign(request.getParams()));

            requestUrl = API.REPLY_EDIT_POST_URL;
            requestBody = new String(request.getBody(), "UTF-8");
            com.foolchen.volley.Response<PublishResponse> privacyResponse = RequestManager.syncRequest(30000, request);
            // As in replyPost, a successful status passes the result through unchecked, and
            // onHandleIntent handles a null.
            if (privacyResponse.isSuccess()) {
                response = privacyResponse.result;
            } else {
                response = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = createErrorResponse(getApplicationContext().getString(R.string.text_publish_net_error));
        }
        return response;
    }

    /**
     * Turns bytes done into an integer percentage of sum and posts it as PROGRESSING for the
     * current draft; the int cast truncates, so 37.5 becomes 37.
     */
    private void reportProgress(long done, long sum) {
        Logger.t("PublishService").i("上传文件百分比：" + (1.0f * done / sum) * 100);
        PublishProgress publishProgress = new PublishProgress(this.draft, (int) (100.0f * done / sum), PublishProgress.PROGRESSING, null);
        getBus().post(publishProgress);
    }

    /**
     * Only status 0 and the message are set, so the id and other fields keep their defaults.
     */
    private PublishResponse createErrorResponse(String msg) {
        PublishResponse response = new PublishResponse();
        response.setStatus(0);
        response.setMessage(msg);
        return response;
    }

    /**
     * Tracks the success, deletes the draft and its paragraphs from the database, shows a
     * notification that opens the post, and posts a ReplyEvent for types 2 and 4 or a PublishEvent
     * otherwise.
     */
    private void onPublishSuccess(Draft draft, PublishResponse response) {
        if (draft.getType() == 2 || draft.getType() == 4) {
            trackComment(draft, "1");
        } else {
            trackSendPost(1);
        }

        // 删除入库草稿
        draft.delete();
        // Paragraphs are deleted in one transaction; the in-memory draft still holds them, so
        // later reads of this.draft's paragraphs still work.
        daoSession.getParagraphDao().deleteInTx(draft.getParagraphs());
        // For replies and reply edits the notification opens the post that was replied to, taken
        // from the draft; a new post uses the id the server returned.
        long postId = draft.getType() == 2 || draft.getType() == 4 ? draft.getId() : response.getId();
        String successMsg = response.getMessage();
        showResultNotification(postId, successMsg);

        if (draft.getType() == 2 || draft.getType() == 4) {
            ReplyEvent publishEvent = new ReplyEvent(postId, response.isMissionCompleted(), response.getAward(), response.getDescription());
            publishEvent.type = draft.getType();
            publishEvent.isSuccess = true;
            publishEvent.pageCount = response.getPageCount();
            // A new reply takes its floor from the server pid, while an edited reply keeps the
            // floor id stored in the draft.
            if (draft.getType() == 2)
                publishEvent.floorId = (int) response.getPid();
            else
                publishEvent.floorId = (int) this.draft.getFloorId();
            publishEvent.message = successMsg;
            getBus().post(publishEvent);
        } else {
            PublishEvent publishEvent = new PublishEvent(postId, response.isMissionCompleted(), response.getAward(),
                    response.getDescription());
            publishEvent.isSuccess = true;
            publishEvent.pid = response.getPid();
            publishEvent.message = successMsg;
            // Reports the display path of the first video paragraph so listeners can show the
            // posted video.
            if (this.draft != null && this.draft.isVideoExists()) {
                List<Paragraph> paragraphs = this.draft.getParagraphs();
                if (paragraphs != null && !paragraphs.isEmpty()) {
                    for (Paragraph task : paragraphs) {
                        if (task.isVideo()) {
                            publishEvent.videoPath = task.getDisplayPath();
                            break;
                        }
                    }
                }
            }
            getBus().post(publishEvent);
        }
    }

    /**
     * Keeps the draft in the database marked STATE_FAILURE, so it can be sent again, then notifies
     * and posts a failed ReplyEvent or PublishEvent by the same type rule as success.
     */
    private void onPublishFailure(Draft draft, PublishResponse response) {
        if (draft.getType() == 2 || draft.getType() == 4) {
            trackComment(draft, "0");
        } else {
            trackSendPost(0);
        }

        draft.setState(Draft.STATE_FAILURE);
        draft.update();
        // Uses the same notification id as a success would, so each run shows one result
        // notification.
        showErrorNotification(response.getMessage());
        if (draft.getType() == 2 || draft.getType() == 4) {
            ReplyEvent publishEvent = new ReplyEvent();
            publishEvent.isSuccess = false;
            publishEvent.message = response.getMessage();
            getBus().post(publishEvent);
        } else {
            PublishEvent publishEvent = new PublishEvent();
            publishEvent.isSuccess = false;
            publishEvent.message = response.getMessage();
            publishEvent.id = response.getId();
            getBus().post(publishEvent);
        }
        // On the upload and local-image failure paths no publish request has run for this intent,
        // so the recorded URL and body are whatever the fields last held.
        TrackUtilKt.trackNetWorkingError(requestUrl, requestBody, response.getMessage());
    }

    /**
     * Returns true as soon as one image or cover paragraph has a path not starting with "http";
     * null entries and other paragraph kinds are ignored.
     */
    private boolean hasLocalImages(List<Paragraph> paragraphs) {
        for (Paragraph paragraph : paragraphs) {
            if (paragraph == null) {
                continue;
            }
            if (paragraph.isImage() || paragraph.isCover()) {
                String path = paragraph.getDisplayPath();
                if (path.startsWith("http")) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tapping opens PostDetailActivity with the post id in the "id" extra and removes the
     * notification.
     */
    private void showResultNotification(long postId, String message) {
        ensureNotificationManager();

        Intent postDetailIntent = new Intent(getApplicationContext(), PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", postId);
        postDetailIntent.putExtras(bundle);
        // The notification id is used as the request code, so each result notification keeps its
        // own PendingIntent and post id.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId /* Request code */, postDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The title comes from the draft field of the current run, so replies without a title get
        // an empty title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(draft.getTitle());
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Same look as the success notification, but its tap intent opens no post.
     */
    private void showErrorNotification(String message) {
        ensureNotificationManager();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(draft.getTitle());
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setContentIntent(createEmptyPendingIntent());
        builder.setContentText(message);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Every error notification shares request code 0, so FLAG_UPDATE_CURRENT makes them reuse and
     * refresh one PendingIntent.
     */
    private PendingIntent createEmptyPendingIntent() {
        Intent postDetailIntent = new Intent();
        return PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, postDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fetched once per service instance and reused by both notification methods.
     */
    private void ensureNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Bus event describing a publish step; result holds one of the constants below, and progress
     * is a percentage that is meaningful for PROGRESSING and COMPLETE.
     */
    public static class PublishProgress {

        /**
         * START is posted once per intent, then any number of PROGRESSING, and then COMPLETE or
         * ERROR from the publish call; failures during upload post no ERROR, only the failed
         * Publish or Reply event.
         */
        public static final int ERROR = -1;
        public static final int COMPLETE = 1;
        public static final int PROGRESSING = 2;
        public static final int START = 3;

        int progress;
        int result;
        String message;
        Draft draft;
        /**
         * Set only on COMPLETE, from the server response; otherwise it stays 0.
         */
        long id;

        /**
         * Package-private, so only the service and classes in its package create these events.
         */
        PublishProgress(Draft draft, int progress, int result, String msg) {
            this.draft = draft;
            this.progress = progress;
            this.result = result;
            this.message = msg;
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

        public long getId() {
            return id;
        }

        public Draft getDraft() {
            return draft;
        }
    }

    /**
     * Bus event for posts of every type other than 2 and 4; on success id is the new post id, on
     * failure it carries the error response's id.
     */
    public static class PublishEvent {
        public boolean isSuccess;
        public String message;
        public long id;
        public long pid;
        public String videoPath;
        public int page;
        public boolean isMissionCompleted;
        public int award;
        public String description;

        public PublishEvent() {
        }

        /**
         * Used on success only; the service sets isSuccess, pid, message and videoPath after
         * construction.
         */
        public PublishEvent(long id, boolean isMissionCompleted, int award, String description) {
            this.id = id;
            this.isMissionCompleted = isMissionCompleted;
            this.award = award;
            this.description = description;
        }
    }

    /**
     * Bus event for replies and reply edits; type says which of the two it was, and on failure
     * only isSuccess and message are set.
     */
    public static class ReplyEvent {
        public boolean isSuccess;
        public String message;
        public long id;
        public int page;
        public int type;
        public int pageCount;
        public int floorId;
        public boolean isMissionCompleted;
        public int award;
        public String description;

        public ReplyEvent() {
        }

        /**
         * Used on success with the replied post's id; type, pageCount, floorId and message are
         * filled in afterwards.
         */
        public ReplyEvent(long id, boolean isMissionCompleted, int award, String description) {
            this.id = id;
            this.isMissionCompleted = isMissionCompleted;
            this.award = award;
            this.description = description;
        }
    }

    /**
     * Carries a message string read through getMsg; the private no-argument constructor leaves
     * only the String constructor for other classes.
     */
    public static class SaveDraftEvent {
        private String msg;

        private SaveDraftEvent() {

        }

        public SaveDraftEvent(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Records a comment result for the draft's post id, with success passed as "1" or "0".
     */
    private void trackComment(Draft draft, String success) {
        TrackUtilKt.commentClickTrack("bbs_post", String.valueOf(draft.getId()), "0", success, "0", 2);
    }

    /**
     * Records a post result with success passed as 1 or 0 in string form.
     */
    private void trackSendPost(int success) {
        TrackUtilKt.trackSendPostEvent("bbs_post", "0", String.valueOf(success), "0", "");
    }

}
