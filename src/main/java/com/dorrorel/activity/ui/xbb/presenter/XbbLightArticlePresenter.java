/*
 * Holds the state of a light article being written in a fragment: its text, the chosen forum,
 * series and topic, a publishing flag, and the draft it was opened from. onCreate registers a
 * forum verification request under the VERIFY id, and startVerification stops and restarts it.
 * Each start therefore issues a fresh request for whatever forumId holds at that moment and
 * reports either the result or a network error to the fragment. setOriginal seeds the text from a
 * draft, getHasEditContent compares the current text with that draft, and transfer turns picked
 * media into image paragraphs.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.ApiService.PublishVerifyService;
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Factory;

public class XbbLightArticlePresenter extends BasePresenter<XbbLightArticleFragment> {

    /**
     * May be set to null through setContent; getContent turns null into an empty string.
     */
    private String content = "";
    /**
     * Draft the editor was opened from; getHasEditContent compares against it.
     */
    private Draft originalDraft;
    private boolean publishing;

    private String forumName = "";
    private long forumId = 0;

    private String seriesName = "";
    private long seriesId = 0;

    private String topicName = "";
    private long topicId = 0;

    /**
     * Id that ties the produce registration in onCreate to the stop and start calls in
     * startVerification.
     */
    private static final int VERIFY = 11111;

    /**
     * Created once, when the presenter is constructed, from the shared Retrofit instance.
     */
    private PublishVerifyService verifyService = RetrofitManager.INSTANCE.getRetrofit().create(PublishVerifyService.class);

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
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

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Must run before startVerification, since starting needs the VERIFY id to be registered.
        createVerificationObservable();
    }

    public void startVerification() {
        // Stopping first drops any request still in flight, so only the new request's result
        // reaches the fragment.
        stop(VERIFY);
        start(VERIFY);
    }

    private void createVerificationObservable() {
        produce(VERIFY, Strategy.DELIVER_ONLY_ONCE, new Factory() {

            @Override
            public Object create() {
                return createObservable();
            }

            public Observable<PublishVerification> createObservable() {
                // forumId is read each time the factory builds the observable, so setForumId has
                // to be called before startVerification to take effect.
                return verifyService.getVerification(forumId)
                        .map(new ResultFunc<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new BiConsumer<XbbLightArticleFragment, PublishVerification>() {
            @Override
            public void accept(XbbLightArticleFragment activity, PublishVerification verification) throws Exception {
                showVerification(activity, verification);
            }

            public void showVerification(XbbLightArticleFragment fragment, PublishVerification verification) {
                // A missing verification or a detached fragment is ignored silently instead of
                // being reported.
                if (verification == null || fragment == null)
                    return;
                fragment.onLoadSuccess(verification);
            }
        }, new BiConsumer<XbbLightArticleFragment, Throwable>() {
            @Override
            public void accept(XbbLightArticleFragment activity, Throwable throwable) throws Exception {
                showVerificationError(activity, throwable);
            }

            public void showVerificationError(XbbLightArticleFragment fragment, Throwable throwable) {
                // Every failure shows the same generic network error text; the throwable itself is
                // not inspected.
                fragment.onLoadFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
            }
        });
    }

    public void setOriginal(Draft original) {
        this.originalDraft = original;
        // Replaces the current text with the draft's text, discarding anything typed before.
        setContent(extractText(original));
    }

    /**
     * When there are several text paragraphs, the last one wins: text "A", then an image, then
     * text "B" yields "B". A null draft, no paragraphs or no text paragraph gives an empty string.
     */
    private String extractText(Draft original) {
        String text = "";
        if (original != null) {
            List<Paragraph> paragraphs = original.getParagraphs();
            if (paragraphs != null && paragraphs.size() > 0) {
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph.isText()) {
                        text = paragraph.getContent();
                    }
                }
            }
        }
        // Whatever TextUtil.isEmpty reports as empty is returned as an empty string, so callers
        // can compare the result with equals.
        if (TextUtil.isEmpty(text)) return "";
        return text;
    }

    /**
     * Only MediaImage entries become paragraphs; videos and any other media are skipped, so the
     * result can be shorter than the input. Each paragraph takes the media path as both its origin
     * and display path and copies the image's width and height.
     */
    public List<Paragraph> transfer(List<Media> medias) {
        List<Paragraph> paragraphs = new ArrayList<>();
        for (Media media : medias) {
            //XBB文章暂不支持上传视频
            if (media instanceof MediaImage) {
                Paragraph paragraph = null;
                paragraph = Paragraph.createImage();
                MediaImage mediaImage = (MediaImage) media;
                if (mediaImage.getImageType() != MediaImage.IMAGE_TYPE.GIF) {
                    int width = mediaImage.getWidth();
                    int height = mediaImage.getHeight();
                    if (width > 0) {

                    }
                }

                paragraph.setOriginPath(media.getPath());
                paragraph.setDisplayPath(media.getPath());
                paragraph.setWidth(mediaImage.getWidth());
                paragraph.setHeight(mediaImage.getHeight());
                paragraphs.add(paragraph);
            }
        }
        return paragraphs;
    }

    public boolean getHasEditContent() {
        // A null draft counts as empty text, so any non-empty content reports an edit. Content
        // equal to the draft's last text paragraph reports none.
        return !extractText(originalDraft).equals(getContent());
    }
}
