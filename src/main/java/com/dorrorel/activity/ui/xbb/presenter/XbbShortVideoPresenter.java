/*
 * Holds the state of a short-video post being edited: its text, the chosen forum, series and
 * topic, the video id, the uploaded-video result and whether compression is on. onCreate reads the
 * compression switch from shared preferences and registers a verification request, which
 * startVerification restarts; each run queries the verify service with the current forumId and
 * passes the result, or a network-error text, to the fragment. setOriginal seeds the text and
 * video id from a saved draft, and getHasEditContent later compares the current text against that
 * draft. createVideo and setVideoResponse both fill videoResponse, one from a draft paragraph and
 * one from a media Response.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.ApiService.PublishVerifyService;
import com.dorrorel.activity.ui.navigation.util.SdkSwitchUtil;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.data.entity.XbbVideoResponse;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import nucleus5.presenter.Factory;

public class XbbShortVideoPresenter extends BasePresenter<XbbShortVideoFragment> {

    /**
     * Id under which onCreate registers the verification request and startVerification stops and
     * restarts it; all three calls must use this same value.
     */
    private static final int REQUEST_SHORT_VIDEO_VERIFICATION = 11111;

    /**
     * Set only by setOriginal; getHasEditContent re-extracts the draft's text from it to detect
     * edits.
     */
    private Draft draft;

    private String content = "";
    private XbbVideoResponse videoResponse;
    /**
     * Stays null until setOriginal finds a video paragraph in the draft.
     */
    private String videoId = null;
    //是否压缩
    private boolean compress = true;
    private String forumName = "";
    private long forumId = 0;
    private String seriesName = "";
    private long seriesId = 0;
    private String topicName = "";
    private long topicId = 0;

    private PublishVerifyService verifyService;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public XbbShortVideoPresenter() {
        // One service instance per presenter, reused by every verification run.
        verifyService = RetrofitManager.INSTANCE.getRetrofit().create(PublishVerifyService.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Defaults to true when the preference has never been written.
        compress = SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), SdkSwitchUtil.KEY_QINIU_VIDEO_OPEN, true);//是否压缩视频
        // Registers the request under REQUEST_SHORT_VIDEO_VERIFICATION so startVerification can
        // stop and restart it by that id.
        requestVerification();
    }

    /**
     * draft must not be null here: extractText tolerates null, but the loop below calls
     * getParagraphs on it directly.
     */
    public void setOriginal(Draft draft) {
        this.draft = draft;
        setContent(extractText(draft));
        // Keeps the id of the last video paragraph, so a draft with two videos yields the second
        // id, whereas createVideo stops at the first.
        for (Paragraph paragraph : draft.getParagraphs()) {
            if (paragraph.isVideo()) {
                videoId = paragraph.getVideoId();
            }
        }
    }


    public XbbVideoResponse getVideoResponse() {
        return videoResponse;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isCompress() {
        return compress;
    }

    public void startVerification() {
        // Stopping first drops any run still pending, so the restarted one reads the forumId set
        // since then.
        stop(REQUEST_SHORT_VIDEO_VERIFICATION);
        start(REQUEST_SHORT_VIDEO_VERIFICATION);
    }

    //请求发布校验信息
    private void requestVerification() {
        produce(REQUEST_SHORT_VIDEO_VERIFICATION, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<PublishVerification>>() {
            @Override
            public Observable<PublishVerification> create() {
                // forumId is read each time create() runs, not when the factory is built.
                return verifyService.getVerification(forumId)
                        .map(new ResultFunc<PublishVerification>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<XbbShortVideoFragment, PublishVerification>() {
            @Override
            public void accept(XbbShortVideoFragment view, PublishVerification verification) throws Exception {
                if (verification != null && view != null) {
                    view.onLoadSuccess(verification);
                }
            }
        }, new BiConsumer<XbbShortVideoFragment, Throwable>() {
            @Override
            public void accept(XbbShortVideoFragment view, Throwable throwable) throws Exception {
                // Every failure shows the same network-error text, whatever the throwable.
                view.onLoadFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    /**
     * Always returns a non-null MediaVideo: an empty one for a null draft, a null paragraph list
     * or no video paragraph, otherwise one built from the first video paragraph. videoResponse is
     * replaced only when that paragraph is marked compressed; otherwise any earlier value is kept.
     */
    public MediaVideo createVideo(Draft video) {

        MediaVideo mv;
        if (video != null) {
            List<Paragraph> list = video.getParagraphs();

            if (list != null) {
                // Stays empty and is returned as is when the list has no video paragraph.
                mv = new MediaVideo();
                for (Paragraph p : list) {
                    if (p.isVideo()) {
                        //未压缩跳过
                        if (p.isCompress()) {
                            videoResponse = new XbbVideoResponse();
                            videoResponse.setWidth(p.getWidth());
                            videoResponse.setHeight(p.getHeight());
                            videoResponse.setSource(p.getVideoSource());
                            videoResponse.setPath(p.getVideo());
                            videoResponse.setSize(p.getVideoSize());
                        }
                        mv = new MediaVideo();
                        mv.setPath(p.getVideo());
                        mv.setWidth(p.getWidth());
                        mv.setHeight(p.getHeight());
                        mv.setDuration(p.getDuration());
                        mv.setThumbnail(p.getThumbnail());
                        break;
                    }
                }
            } else {
                mv = new MediaVideo();
            }
        } else {
            mv = new MediaVideo();
        }

        return mv;
    }


    /**
     * 提取最后一个文本段落的内容
     */
    private String extractText(Draft draft) {
        String content = "";
        if (draft != null) {
            List<Paragraph> list = draft.getParagraphs();

            if (list != null && list.size() > 0) {
                for (Paragraph p : list) {
                    if (p.isText()) {
                        content = p.getContent();
                    }
                }
            }
        }
        if (TextUtil.isEmpty(content)) {
            return "";
        }
        return content;
    }


    /**
     * 是否编辑过内容
     */
    public boolean getHasEditContent() {
        try {
            // Compares against the draft's last text paragraph; with no draft set, extractText
            // gives "" and any non-empty content counts as edited.
            return !extractText(draft).equals(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setVideoResponse(com.dorrorel.activity.util.media.model.Response response) {
        // Created lazily; an existing instance is updated in place, including bytes, which
        // createVideo never sets.
        if (videoResponse == null) {
            videoResponse = new XbbVideoResponse();
        }
        videoResponse.setPath(response.getPath());
        videoResponse.setSource(response.getSource());
        videoResponse.setWidth(response.getWidth());
        videoResponse.setHeight(response.getHeight());
        videoResponse.setBytes(response.getBytes());
        videoResponse.setSize(response.getSize());
    }
}
