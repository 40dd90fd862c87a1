/*
 * A detail-list row that plays an inline video paragraph. Construction sizes the player to a 16:9
 * box, registers its click callbacks and prepares the texture view. onBindView then requires a
 * video-type XBBDetailParagraph, stores it, and loads its URL, play count, thumbnail and duration
 * into the player. The VideoHolderInterface methods act on mVideoPlayer; before pausing or
 * stopping a playing video, they save its position with JCUtils under the paragraph's video URL.
 * mParagraph is shared by the click callback and the playback methods, so those rely on onBindView
 * having run first.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.DetailNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoHolderInterface;
import com.norrarel.library.util.JCUtils;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.xbb.event.EventXBBLongArticleVideoWifiShow;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.XBBDetailParagraph;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class XBBDetailVideoTinyVideoHolder extends XBBDetailHolder implements VideoHolderInterface {
    /**
     * Set on each bind and passed to the player's setUp.
     */
    Context mContext;

    /**
     * Null until the first bind. The click callback, pausePlay and stopPlay dereference it.
     */
    XBBDetailParagraph mParagraph;

    @BindView(R.id.video_player)
    DetailNorraRelPlayer mVideoPlayer;

    public XBBDetailVideoTinyVideoHolder(ViewGroup parent) {
        this(parent, com.dorrorel.activity.R.layout.item_xbb_detail_video_tiny_video);
    }

    /**
     * adjustVideoPlayer is overridable and runs here, so a subclass override executes before that
     * subclass's constructor body. mVideoPlayer must already be non-null at this point.
     */
    public XBBDetailVideoTinyVideoHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
        adjustVideoPlayer(parent.getContext());

        mVideoPlayer.setVideoClickListener(new VideoClickListener() {

            @Override
            public void onWifiNotifyShow(boolean isShow) {
                // Posts only when the tip appears, carrying this row's adapter position so
                // subscribers can tell which row raised it.
                if (isShow) {
                    EventBus.getDefault().post(new EventXBBLongArticleVideoWifiShow(getAdapterPosition()));
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDetailIn(View view) {
                // If the helper is not an XBBDetailInteractor (including null), the tap does
                // nothing.
                if (XBBDetailVideoTinyVideoHolder.this.helper instanceof XBBDetailInteractor) {
                    // Makes the view unclickable for 1000 ms to swallow repeated taps. The
                    // runnable posted through the interactor restores it.
                    view.setClickable(false);
                    ((XBBDetailInteractor) XBBDetailVideoTinyVideoHolder.this.helper).postDelay(
                            new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    view.setClickable(true);
                                }
                            }, 1000L
                    );
                    ((XBBDetailInteractor) XBBDetailVideoTinyVideoHolder.this.helper)
                            .onVideoClicked(
                                    mParagraph.getVideoId(),
                                    mParagraph.getVideo(),
                                    mParagraph.getPicture(),
                                    mVideoPlayer.isPrepared() ? mVideoPlayer.getCurrentPosition() : 0L,
                                    0
                            );

                    // Progress is saved only when prepared, matching the start position passed
                    // above, which falls back to 0L otherwise. The video URL is used as both key
                    // arguments.
                    if (mVideoPlayer.isPrepared()) {
                        JCUtils.saveProgress(itemView.getContext(), mParagraph.getVideo(), mParagraph.getVideo(), mVideoPlayer.getCurrentPosition());
                    }
                }
            }

            @Override
            public void goFullScreen() {
            }
        });

        // Called after the listener is attached, as the last construction step.
        mVideoPlayer.initTextureView();
    }

    /**
     * The width is the screen width minus the light-article horizontal inset and the right margin;
     * the height is width × 9 / 16, truncated. For example, 1080 − (24 + 24) = 1032 wide gives
     * (int)(1032 / 16f * 9) = 580 high.
     */
    public void adjustVideoPlayer(Context context) {
        Resources resources = context.getResources();
        int itemRightMargin = resources.getDimensionPixelSize(com.dorrorel.activity.R.dimen.xbb_detail_light_article_horizontal) + resources.getDimensionPixelSize(com.dorrorel.activity.R.dimen.xbb_detail_item_right_margin);

        int w = UIUtils.getScreenWidth(context) - itemRightMargin;
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.width = w;
        params.height = (int) (w / 16f * 9);
        mVideoPlayer.setLayoutParams(params);
    }

    @Override
    public void onBindView(Context context, Object data) {
        this.mContext = context;

        // A null data argument fails the instanceof check and then throws NullPointerException at
        // data.getClass(), not IllegalArgumentException.
        if (!(data instanceof XBBDetailParagraph)) {
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为" + data.getClass() + "类型");
        }

        XBBDetailParagraph paragraph = (XBBDetailParagraph) data;
        if (!paragraph.isVideo()) {
            throw new IllegalArgumentException("需要video类型，给出的为" + paragraph.getType() + "类型");
        }
        mParagraph = paragraph;

        // An empty count clears the label. Otherwise the count is formatted into the resource
        // string with the default locale.
        if (TextUtil.isEmpty(mParagraph.getVideoPlayCount())) {
            mVideoPlayer.setPlayVideoCount("");
        } else {
            String str = context.getString(com.dorrorel.activity.R.string.text_video_play_count);
            mVideoPlayer.setPlayVideoCount(String.format(Locale.getDefault(), str, mParagraph.getVideoPlayCount()));
        }
        mVideoPlayer.setUp(mParagraph.getVideo(), 1, mContext);
        mVideoPlayer.setRestorable(true, mParagraph.getVideo());
        // With no picture, the thumbnail call is skipped and the player's current thumbnail is
        // left as is.
        if (!TextUtil.isEmpty(mParagraph.getPicture())) {
            mVideoPlayer.setThumbnail(Uri.parse(mParagraph.getPicture()));
        }
        mVideoPlayer.setVideoTime(mParagraph.getDuration());
    }

    /**
     * The position argument is not used. If the video is already playing this returns; otherwise
     * it sets the volume to 0 and then forces a start.
     */
    @Override
    public void starPlay(int position) {
        if (mVideoPlayer.isPlaying()) return;
        NorraRelPlayerUtil.setVolume(0);
        mVideoPlayer.startPlay(true);
    }

    /**
     * Acts only while playing. Progress is saved before pausing, so it is kept even if pausePlay
     * throws; such exceptions are printed and swallowed.
     */
    @Override
    public void pausePlay() {
        if (mVideoPlayer.isPlaying()) {
            JCUtils.saveProgress(itemView.getContext(), mParagraph.getVideo(), mParagraph.getVideo(), mVideoPlayer.getCurrentPosition());
            try {
                mVideoPlayer.pausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as pausePlay: save the position while playing, then stop, swallowing any
     * exception.
     */
    @Override
    public void stopPlay() {
        if (mVideoPlayer.isPlaying()) {
            JCUtils.saveProgress(itemView.getContext(), mParagraph.getVideo(), mParagraph.getVideo(), mVideoPlayer.getCurrentPosition());
            try {
                mVideoPlayer.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowCover() {

    }

    @Override
    public void onHideCover() {

    }

    /**
     * The two calls differ only in the second argument: 0 when the icon is shown, 4 when it is
     * not.
     */
    @Override
    public void onShowPlayIcon(boolean show) {
        if (show) {
            mVideoPlayer.setAllControlsVisible(4, 0, 4, 0, 0);
        } else {
            mVideoPlayer.setAllControlsVisible(4, 4, 4, 0, 0);
        }

    }

    @Override
    public void goFullScreen() {

    }

    @Override
    public void goSmallScreen() {

    }

    /**
     * Without force, 2G, 3G and 4G return early; any other network type goes on. If resumePlay
     * throws, it falls back to startPlay(force), and exceptions from that are swallowed too.
     */
    @Override
    public void resumePlay(boolean force) {
        if (!force) { //非强制时才校验网络类型
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_2G
                    || networkType == NetworkUtils.NetworkType.NETWORK_3G
                    || networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                 //移动网络 不继续播放视频
                return;
            }
        }

        try {
            mVideoPlayer.resumePlay();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mVideoPlayer.startPlay(force);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Showing the tip pauses a playing video without saving progress, unlike pausePlay, and then
     * switches the player to its mobile-network UI. Hiding only removes that UI.
     */
    @Override
    public void onShowNotWifiTip(boolean show) {
        if (show) {
            if (mVideoPlayer.isPlaying()) {
                try {
                    mVideoPlayer.pausePlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mVideoPlayer.changeUiToNeedMobile();
        } else {
            mVideoPlayer.hideUiNeedMobile();
        }
    }


}
