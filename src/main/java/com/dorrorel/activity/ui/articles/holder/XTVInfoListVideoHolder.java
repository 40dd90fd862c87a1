/*
 * Binds one recommended video in a scrolling list: title, comment, praise, play count and
 * more-actions, plus an embedded list player whose playback, fullscreen and tracking callbacks are
 * wired up on every bind. When a video completes, the holder either moves on at once through
 * playNext or, if onBindAdInfo stored an ad entity with at least one image, passes itself to the
 * list fragment's startAdTimer. showAdUI, updateAdTime and hideAdUi draw, refresh and remove the
 * ad: an inline layer (mRlAd) in normal mode, or an overlay added to the activity's content root
 * under adViewId in fullscreen. Every fullscreen decision reads the static
 * IPlayListNorraRelPlayer.isFullScreen flag, and adapterPosition tracks which item plays next.
 * Player lifecycle events are forwarded to the XbbHolderListener as barrage callbacks.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IPlayListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoFullScreenListener;
import com.norrarel.library.inter.VideoPlayerListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.norrarel.library.util.JCUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.articles.adapter.XTVInfoVideoListAdapter;
import com.dorrorel.activity.ui.articles.event.AdTimerEvent;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.inter.XbbHolderListener;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.XbbRecommendVideo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Of the two onBindView overloads from XbbRecyclerHolderBinder, only the three-argument one, which
 * takes the adapter, does any binding.
 */
public class XTVInfoListVideoHolder extends VideoPlayViewHolder implements XbbRecyclerHolderBinder<XbbRecommendVideo> {

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.tv_comming_now)
    TextView mTvCommingNow;
    @BindView(R.id.tv_ad_replay)
    TextView mTvReplay;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(R.id.tv_praise)
    TextView mTvPraise;
    @BindView(R.id.ll_praise)
    LinearLayout mLlPraise;
    /**
     * Inline list player. In fullscreen a separate player from getFullscreenPlayer receives the
     * listener, the barrage calls and the fullscreen replay.
     */
    @BindView(com.dorrorel.bbs.R.id.video_jc)
    IPlayListNorraRelPlayer mVideoJc;
    @BindView(R.id.tv_play_count)
    TextView mTvPlayCount;
    @BindView(R.id.tv_comming_header)
    TextView mTvCommingHeader;
    @BindView(R.id.tv_comming_title)
    TextView mTvCommingTitle;
    @BindView(R.id.tv_ad_countdown)
    TextView mTvAdCountdown;
    @BindView(R.id.iv_comment)
    ImageView mIvComment;

    /**
     * Stored after ButterKnife binds. It is used for resources, the login check, inflating the ad
     * overlays and finding the host activity through JCUtils.scanForActivity.
     */
    private Context context;

    public XTVInfoListVideoHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        // ButterKnife.bind must follow super so that itemView exists before any bound field is
        // used.
        super(LayoutInflater.from(context).inflate(R.layout.item_xtv_info_video_list, parent, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
    }


    /**
     * Assigned only through setListeners. The comment, praise and more click handlers call it
     * without a null check, so it must be set before the user taps them. playerListener does check
     * it for null.
     */
    private XbbHolderListener listener;

    /**
     * Set true by showAdUI and false by hideAdUi. While it is true, starPlay will not start the
     * video, and stopPlay uses it to end an inline ad.
     */
    private boolean adShowing = false;//是否正在展示广告

    private int playerType = 2;// 1表示全屏，2表示非全屏

    /**
     * Id given to the fullscreen overlay so later calls can find it in the content root and remove
     * it. Both show methods remove any existing view with this id first, so at most one such
     * overlay is added at a time.
     */
    private final int adViewId = R.id.xtv_info_video_ad_view;

    /**
     * The most recently inflated fullscreen overlay. It is null until a fullscreen ad is shown,
     * and updateAdTime and bindFullscreenAdImage read it.
     */
    private View adFullscreenView;

    /**
     * Written only by onBindAdInfo, and only with an entity that has at least one image.
     * onComplete uses it to choose between starting the ad timer and going straight to the next
     * video.
     */
    private BaseFeedEntity adEntity;//广告实体信息
    private XbbRecommendVideo video;
    /**
     * Snapshot of the position at bind time. playNext increments it to walk forward through the
     * list, and onComplete and showAdUI read it instead of calling getAdapterPosition.
     */
    private int adapterPosition;

    @Override
    public void onBindView(Context context, XbbRecommendVideo recommendVideo, PreAdapter adapter) {
        video = recommendVideo;
        // Re-read on every bind, so increments made by playNext while this holder showed an
        // earlier item do not carry over.
        adapterPosition = getAdapterPosition();

        mTvTitle.setText(recommendVideo.getTitle());
        mTvComment.setText(AppUtil.formatNumber(recommendVideo.getCommentCount()));
        mLlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(v, getAdapterPosition());
            }
        });
        mLlPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an already supported video are ignored. The listener is notified whether
                // or not the user is logged in, but the red text and the animation are applied
                // only when checkLogin passes.
                if (!recommendVideo.getIsSupport()) {
                    listener.onPraiseClick(mTvPraise, mIvPraise, getAdapterPosition());
                    if (LoginUtil.getInstance(XTVInfoListVideoHolder.this.context).checkLogin()) {
                        mTvPraise.setTextColor(XTVInfoListVideoHolder.this.context.getResources().getColor(R.color.color_red));
                        animatePraise();
                    }
                }
            }
        });
        mTvPraise.setText(AppUtil.formatNumber(recommendVideo.getPraiseCount()));
        // Praise state is set from the model on every bind, so a recycled holder does not keep the
        // previous item's selection or color.
        if (recommendVideo.getIsSupport()) {
            mIvPraise.setSelected(true);
            mTvPraise.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            mIvPraise.setSelected(false);
            mTvPraise.setTextColor(
                    context.getResources().getColor(ThemeUtil.getResourcesId(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            );
        }
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(getAdapterPosition());
            }
        });
        // Setting an empty click listener makes the cover clickable, so taps on it are consumed
        // rather than passed to views underneath. The same applies to mLlBottom below.
        mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The play count is formatted with the default locale into the text_video_play_count
        // resource string.
        mTvPlayCount.setText(String.format(Locale.getDefault(), context.getString(R.string.text_video_play_count), recommendVideo.getPlayCount()));

        setVideoPlayer(mVideoJc);
        mVideoJc.setRestorable(true, recommendVideo.getTvLink());//保存播放历史

        mVideoJc.setVideoClickListener(new VideoClickListener() {
            @Override
            public void onDetailIn(View jcVideoPlayer) {

            }

            @Override
            public void onWifiNotifyShow(boolean hide) {
            }

            @Override
            public void onComplete() {
                // The ad and next-video flow only works with XTVInfoVideoListAdapter. A saved
                // position at or beyond the current count means the list has shrunk, so nothing
                // happens.
                if (!(adapter instanceof XTVInfoVideoListAdapter)) {
                    return;
                }
                if (adapterPosition >= adapter.getCount()) {
                    return;
                }
                // Completion at position 0 is not recorded as a footprint.
                if (adapterPosition > 0) {
                    //非首个 足迹
                    FootprintManager.INSTANCE.put(4, recommendVideo.getId());
                }
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                // Without a fragment or an ad image, playback advances at once. needDelay is true,
                // so playNext's early-return guard cannot stop it even though no inline ad layer
                // is visible. Otherwise the fragment's timer is started with this holder.
                if (fragment == null || adEntity == null || adEntity.getImageUrlList() == null || adEntity.getImageUrlList().size() <= 0) {
                    playNext(adapter, true);
                } else {
                    fragment.startAdTimer(0, 16, XTVInfoListVideoHolder.this);
                }
            }

            @Override
            public void goFullScreen() {
                // Registers this same callback object on the inline player again.
                mVideoJc.setVideoClickListener(this);

            }
        });

        //视频完成统计
        mVideoJc.setVideoTrackerListener(new VideoTrackerListener() {
            @Override
            public void onVideoCompleteTrackEvent() {
                // playerType is recomputed from the static flag for each event. The position is
                // integer-divided by 1000, so 125400 becomes "125".
                if (video != null && mVideoJc != null) {
                    if (IPlayListNorraRelPlayer.isFullScreen)
                        playerType = 1;
                    else
                        playerType = 2;
                    TrackUtilKt.videoClickTrack(String.valueOf(video.getId()),
                            "3",
                            "",
                            video.getDuration(),
                            String.valueOf(mVideoJc.getCurrentPosition() / 1000),
                            String.valueOf(playerType));
                }
            }
        });

        // setUp and setThumbnail are skipped when the link or the screenshot URL is empty.
        if (!TextUtils.isEmpty(recommendVideo.getTvLink()))
            mVideoJc.setUp(recommendVideo.getTvLink(), 1, recommendVideo.getTitle());
        if (!TextUtils.isEmpty(recommendVideo.getScreenshotSmall()))
            mVideoJc.setThumbnail(Uri.parse(recommendVideo.getScreenshotSmall()));
        // playerListener follows the player the user sees. It is attached to the fullscreen player
        // when fullscreen starts and detached before that player goes away, so the dying player
        // holds no callback into this holder.
        mVideoJc.setVideoFullScreenListener(new VideoFullScreenListener() {
            @Override
            public void onStartFullScreen() {
                //收到这个的时候全屏控件已经创建
                Logger.t("danmu").e("XTVInfoListVideoHolder onStartFullScreen ");
                mVideoJc.getFullscreenPlayer().setVideoPlayerListener(playerListener);
            }

            @Override
            public void onStopFullScreen() {
                Logger.t("danmu").e("XTVInfoListVideoHolder onStopFullScreen ");
                //收到这个的时候全屏控件即将被销毁
                mVideoJc.getFullscreenPlayer().setVideoPlayerListener(null);
            }
        });
        // The inline player shares the same playerListener. The listener chooses which player to
        // report by checking isFullScreen.
        mVideoJc.setVideoPlayerListener(playerListener);

        // Order matters here. playNext, called with needDelay false, returns early outside
        // fullscreen unless mRlAd is visible, so the layer must be hidden only after playNext has
        // run.
        mTvCommingNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    playNext(adapter, false);
                    mRlAd.setVisibility(View.GONE);
                    TrackUtilKt.trackAppClick("advertisementSkip");
                }
            }
        });
        // Replay restarts the current inline video after the ad timer is stopped, then hides the
        // ad layer.
        mTvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    mVideoJc.startPlay(true);
                    mRlAd.setVisibility(View.GONE);
                    TrackUtilKt.trackAppClick("advertisementReplay");
                }
            }
        });
        mLlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Entities with no images are ignored and leave adEntity as it was. Only the first image is
     * shown, and a tap opens the feed detail only when ClickUtilsKt.click returns non-null.
     */
    public void onBindAdInfo(final BaseFeedEntity feedEntity, final PreAdapter adapter) {
        if (feedEntity == null || feedEntity.getImageUrlList() == null || feedEntity.getImageUrlList().size() <= 0) {
            return;
        }
        adEntity = feedEntity;
        //获取首张图像
        mSdv.setImageURI(feedEntity.getImageUrlList().get(0));

        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtilsKt.click(v) != null) {
                    FeedExtensionKt.toFeedDetail(getListFragment(adapter), feedEntity);
                }
            }
        });
    }

    /**
     * Fullscreen counterpart of onBindAdInfo's image binding. It needs adFullscreenView to be
     * inflated already, so both show methods call it after inflating. The local mSdv shadows the
     * bound field.
     */
    private void bindFullscreenAdImage(final PreAdapter adapter) {
        if (adEntity == null || adEntity.getImageUrlList() == null || adEntity.getImageUrlList().size() <= 0) {
            return;
        }
        SimpleDraweeView mSdv = (SimpleDraweeView) adFullscreenView.findViewById(com.dorrorel.bbs.R.id.sdv);
        //获取首张图像
        mSdv.setImageURI(adEntity.getImageUrlList().get(0));

        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtilsKt.click(v) != null) {
                    FeedExtensionKt.toFeedDetail(getListFragment(adapter), adEntity);
                }
            }
        });
    }

    /**
     * Returns null when the adapter has no fragment or a fragment of another type. Skip, replay
     * and close handlers then do nothing.
     */
    private XTVInfoVideoListFragment getListFragment(PreAdapter adapter) {
        PreFragment mFragment = adapter.getFragment();
        if (mFragment != null && mFragment instanceof XTVInfoVideoListFragment) {
            return (XTVInfoVideoListFragment) mFragment;
        }
        return null;
    }

    /**
     * 更新广告时间
     *
     * @param hasRun 单位秒
     */
    public void updateAdTime(long hasRun) {
        if (IPlayListNorraRelPlayer.isFullScreen) {
            if (adFullscreenView != null) {
                ((TextView) adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_ad_countdown)).setText(formatCountdown(context, hasRun, (long) 15));
            }
        } else {
            mTvAdCountdown.setText(formatCountdown(context, hasRun, (long) 15));
        }
    }

    /**
     * 展示并刷新广告UI
     *
     * @param adapter
     * @param hasRunTime 已播放广告时间，用于初始化时刷新UI
     */
    public void showAdUI(PreAdapter adapter, long hasRunTime) {
        adShowing = true;
        int pos = adapterPosition + 1;
        if (pos < adapter.getCount()) {
            XbbRecommendVideo video = (XbbRecommendVideo) adapter.getItem(pos);
            if (IPlayListNorraRelPlayer.isFullScreen) {
                showFullscreenAd(video.getTitle(), hasRunTime, adapter);
            } else {
                mTvCommingTitle.setText(video.getTitle());
                mTvCommingHeader.setVisibility(View.VISIBLE);
                mTvCommingTitle.setVisibility(View.VISIBLE);
                mTvCommingNow.setVisibility(View.VISIBLE);
                mTvAdCountdown.setText(formatCountdown(context, hasRunTime, (long) 15));
                mRlAd.setVisibility(View.VISIBLE);
            }
        } else {
            //如果当前是最后一个视频
            if (IPlayListNorraRelPlayer.isFullScreen) {
                showFullscreenCountdownAd(hasRunTime, adapter);
            } else {
                mTvAdCountdown.setText(formatCountdown(context, hasRunTime, (long) 15));
                mTvCommingHeader.setVisibility(View.GONE);
                mTvCommingTitle.setVisibility(View.GONE);
                mTvCommingNow.setVisibility(View.GONE);
                mRlAd.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏广告UI
     *
     * @param end 是否移除全屏广告视图
     */
    public void hideAdUi(boolean end) {
        adShowing = false;
        if (IPlayListNorraRelPlayer.isFullScreen || end) {
            ViewGroup rootView = (ViewGroup) JCUtils.scanForActivity(context).findViewById(android.R.id.content);
            View mAdView = rootView.findViewById(adViewId);
            if (mAdView != null) {
                // Clearing the handlers before removal drops the removed overlay's anonymous
                // listeners, which hold this holder and the adapter.
                mAdView.findViewById(com.dorrorel.activity.R.id.tv_comming_now).setOnClickListener(null);
                mAdView.findViewById(com.dorrorel.activity.R.id.tv_ad_replay).setOnClickListener(null);
                mAdView.findViewById(com.dorrorel.bbs.R.id.iv_close).setOnClickListener(null);
                mAdView.findViewById(com.dorrorel.bbs.R.id.sdv).setOnClickListener(null);
                mAdView.findViewById(R.id.ll_bottom).setOnClickListener(null);
                rootView.removeView(mAdView);
            }
            // Restores the back control that the show methods hid for the duration of the ad.
            mVideoJc.setFullscreenBackVisible(true);
        } else {
            mRlAd.setVisibility(View.GONE);
        }
    }

    private void showFullscreenAd(String title, long hasRunTime, final PreAdapter adapter) {
        // Inflated with a null parent and added later to the content root. Its id is set before
        // the removal lookup, but the lookup searches the root, where the new view is not yet
        // attached.
        adFullscreenView = LayoutInflater.from(context).inflate(R.layout.xtv_info_video_ad_fullscreen, null);
        adFullscreenView.setId(adViewId);

        ViewGroup rootView = (ViewGroup) JCUtils.scanForActivity(context).findViewById(android.R.id.content);
        View mAdView = rootView.findViewById(adViewId);
        if (mAdView != null) {
            mAdView.findViewById(com.dorrorel.activity.R.id.tv_comming_now).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.activity.R.id.tv_ad_replay).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.bbs.R.id.iv_close).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.bbs.R.id.sdv).setOnClickListener(null);
            rootView.removeView(mAdView);
        }

        // Fullscreen back is hidden while the ad runs. hideAdUi shows it again.
        mVideoJc.setFullscreenBackVisible(false);
        bindFullscreenAdImage(adapter);
        TextView tvCommnigTitle = (TextView) adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_comming_title);
        TextView tvAdCountDown = (TextView) adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_ad_countdown);
        tvCommnigTitle.setText(title);
        tvAdCountDown.setText(formatCountdown(context, hasRunTime, (long) 15));
        //防止点击穿透
        adFullscreenView.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // In fullscreen the playNext guard does not apply, so skip always advances. hideAdUi(true)
        // then removes this overlay.
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_comming_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    playNext(adapter, false);
                    hideAdUi(true);
                    TrackUtilKt.trackAppClick("advertisementSkip");
                }
            }
        });
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_ad_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    // Replay goes through the fullscreen player, not mVideoJc itself.
                    mVideoJc.getFullscreenPlayer().startPlay(true);
                    hideAdUi(true);
                    TrackUtilKt.trackAppClick("advertisementReplay");
                }
            }
        });
        // Close leaves fullscreen first and then calls playNext with needDelay true, so it
        // proceeds through whichever branch the fullscreen flag selects at that point.
        adFullscreenView.findViewById(com.dorrorel.bbs.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    mVideoJc.quitWindowFullscreen();
                    playNext(adapter, true);
                    hideAdUi(true);
                }
            }
        });
        rootView.addView(adFullscreenView);
    }

    /**
     * Variant for the last video, which has nothing to announce. The coming-next views are hidden
     * and no skip handler is set, leaving only replay and close.
     */
    private void showFullscreenCountdownAd(long hasRunTime, final PreAdapter adapter) {
        adFullscreenView = LayoutInflater.from(context).inflate(R.layout.xtv_info_video_ad_fullscreen, null);
        adFullscreenView.setId(adViewId);
        ViewGroup rootView = (ViewGroup) JCUtils.scanForActivity(context).findViewById(android.R.id.content);
        View mAdView = rootView.findViewById(adViewId);
        if (mAdView != null) {
            mAdView.findViewById(com.dorrorel.activity.R.id.tv_comming_now).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.activity.R.id.tv_ad_replay).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.bbs.R.id.iv_close).setOnClickListener(null);
            mAdView.findViewById(com.dorrorel.bbs.R.id.sdv).setOnClickListener(null);
            rootView.removeView(mAdView);
        }
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_comming_header).setVisibility(View.GONE);
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_comming_title).setVisibility(View.GONE);
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_comming_now).setVisibility(View.GONE);

        mVideoJc.setFullscreenBackVisible(false);
        bindFullscreenAdImage(adapter);
        TextView tvAdCountDown = (TextView) adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_ad_countdown);
        tvAdCountDown.setText(formatCountdown(context, hasRunTime, (long) 15));
        //防止点击穿透
        adFullscreenView.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adFullscreenView.findViewById(com.dorrorel.activity.R.id.tv_ad_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    mVideoJc.getFullscreenPlayer().startPlay(true);
                    hideAdUi(true);
                }
            }
        });
        adFullscreenView.findViewById(com.dorrorel.bbs.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTVInfoVideoListFragment fragment = getListFragment(adapter);
                if (fragment != null) {
                    fragment.stopAdTimer(true);
                    mVideoJc.quitWindowFullscreen();
                    playNext(adapter, true);
                    hideAdUi(true);
                }
            }
        });
        rootView.addView(adFullscreenView);
    }

    /**
     * The worked values use the fixed countTime of 15. hasRun 3 gives 12 through
     * text_xtv_video_count_down; hasRun 7 gives 8 through the _2 string; hasRun 20 gives -5,
     * clamped to 0.
     */
    private String formatCountdown(Context context, long hasRun, long countTime) {
        long counDown = countTime - hasRun;
        if (counDown <= 0) {
            return context.getString(com.dorrorel.activity.R.string.text_xtv_video_count_down, 0);
        } else if (counDown < 10) {
            return context.getString(com.dorrorel.activity.R.string.text_xtv_video_count_down_2, counDown);
        } else {
            return context.getString(com.dorrorel.activity.R.string.text_xtv_video_count_down, counDown);
        }
    }

    /**
     * Returns early when needDelay is false, the player is not fullscreen and the inline ad layer
     * is hidden. In both branches adapterPosition is incremented before the bounds check. Past the
     * end, the player is marked as last and the index stays incremented.
     */
    public void playNext(final PreAdapter adapter, boolean needDelay) {
        //当前非正在播放广告，但接收到返回操作，不做播放下一个操作
        if (!needDelay && !IPlayListNorraRelPlayer.isFullScreen
                && mRlAd.getVisibility() != View.VISIBLE) {
            return;
        }
        if (IPlayListNorraRelPlayer.isFullScreen) {
            adapterPosition++;
            if (adapterPosition >= adapter.getCount()) {
                mVideoJc.setIsLast(true);
                return;
            }
            ((XTVInfoVideoListFragment) adapter.mFragment).showCover(true);  //显示Cover防止卡顿闪现
            if (adapter.mFragment != null && adapter.mFragment.getRecyclerView() != null)
                adapter.mFragment.getRecyclerView().smoothScrollBy(0, itemView.getMeasuredHeight());
            // After the scroll by one item height starts, the lookup runs 1000 ms later with the
            // incremented adapterPosition. If getHolder returns null, only the cover is hidden.
            adapter.mFragment.postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (mVideoJc != null) {
                        XTVInfoListVideoHolder holder = ((XTVInfoVideoListAdapter) adapter).getHolder(adapterPosition);
                        if (holder != null) {
                            holder.getMediaPlayer().startWindowFullscreen();
                        }
                        ((XTVInfoVideoListFragment) adapter.mFragment).showCover(false);
                    }
                }
            }, 1000L);
        } else {
            adapterPosition++;
            if (adapterPosition >= adapter.getCount()) {
                mVideoJc.setIsLast(true);
                return;
            }
            if (adapter.mFragment != null && adapter.mFragment.getRecyclerView() != null)
                adapter.mFragment.getRecyclerView().smoothScrollBy(0, itemView.getMeasuredHeight());
            // notifyDataSetChanged rebinds visible holders, and each rebound holder resets its own
            // adapterPosition in onBindView.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the inline player. playNext calls startWindowFullscreen on it for the next holder.
     */
    public IPlayListNorraRelPlayer getMediaPlayer() {
        return mVideoJc;
    }

    public void setListeners(XbbHolderListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback forwards to the matching barrage method on listener, passing the fullscreen
     * player when the flag is set. onStartPlayer also sends the video id, the barrage flag and the
     * live adapter position, so video must already be bound.
     */
    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onStartPlayer() {
            Logger.t("danmu").e("XTVInfoListVideoHolder onStartPlayer ");
            //开始或恢复了播放
            if (listener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    listener.onStartBarrage(mVideoJc.getFullscreenPlayer(), video.getId(), video.barrageEnable(), getAdapterPosition());
                } else {
                    listener.onStartBarrage(mVideoJc, video.getId(), video.barrageEnable(), getAdapterPosition());
                }
            }
        }

        @Override
        public void onPausePlayer() {
            Logger.t("danmu").e("XTVInfoListVideoHolder onPausePlayer ");
            //暂停播放
            if (listener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    listener.onPauseBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    listener.onPauseBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onResumePlayer() {
            Logger.t("danmu").e("XTVInfoListVideoHolder onResumePlayer ");
            if (listener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    listener.onResumeBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    listener.onResumeBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onStopPlayer() {
            Logger.t("danmu").e("XTVInfoListVideoHolder onStopPlayer ");
            //播放结束
            if (listener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    listener.onStopBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    listener.onStopBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onCompletePlayer() {
            //播放完成
            Logger.t("danmu").e("XTVInfoListVideoHolder onCompletePlayer ");
            if (listener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    listener.onCompleteBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    listener.onCompleteBarrage(mVideoJc);
                }
            }
        }
    };

    @Override
    public void onShowCover() {
        // The 4G notice is hidden before the cover appears over the player.
        mVideoJc.hideUINeed4G();
        mIvCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCover() {
        // INVISIBLE rather than GONE, so the cover keeps its layout space.
        mIvCover.setVisibility(View.INVISIBLE);
    }

    /**
     * Overload without an adapter; it binds nothing.
     */
    @Override
    public void onBindView(Context context, XbbRecommendVideo video) {

    }

    /**
     * Created on the first praise and reused afterwards. A running animation is cancelled before
     * it starts again.
     */
    private AnimatorSet praiseAnimator;

    private void animatePraise() {
        mIvPraise.setSelected(true);
        if (praiseAnimator == null) {
            praiseAnimator = new AnimatorSet();
        } else {
            if (praiseAnimator.isRunning()) {
                praiseAnimator.cancel();
            }
        }
        // Both scales grow from 0.2 to 1 together over 300 ms with accelerate-decelerate easing.
        praiseAnimator.play(ObjectAnimator.ofFloat(mIvPraise, "scaleX", 0.2f, 1))
                .with(ObjectAnimator.ofFloat(mIvPraise, "scaleY", 0.2f, 1));
        praiseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        praiseAnimator.setDuration(300);
        praiseAnimator.start();
    }

    @Override
    public void starPlay(int time) {
        // Does nothing while the video is already playing or an ad is showing.
        if (!mVideoJc.isPlaying() && !adShowing) {
            // -1 starts playback directly. A start that throws IllegalStateException is retried
            // once, and a second failure propagates.
            if (time == -1) {
                try {
                    mVideoJc.startPlay(true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mVideoJc.startPlay(true);
                }
            } else {
                // The link is passed as both key arguments when saving time as progress before
                // starting.
                JCUtils.saveProgress(context, video.getTvLink(), video.getTvLink(), time);
                mVideoJc.startPlay(true);
            }
            // 视频点击统计
            if (video != null && itemView.getContext() != null) {
                actionVideoClick("1");
            }
        }
    }

    /**
     * 视频点击统计
     */
    private void actionVideoClick(String action) {
        // This reads INorraRelPlayerViewUtil.FULLSCREEN, not the
        // IPlayListNorraRelPlayer.isFullScreen flag used elsewhere in this class.
        if (INorraRelPlayerViewUtil.FULLSCREEN)
            playerType = 1;
        else
            playerType = 2;
        // Action "1" comes from starPlay and "2" from pausePlay, while the completion tracker
        // sends "3" directly. The position is integer-divided by 1000.
        TrackUtilKt.videoClickTrack(String.valueOf(video.getId()),
                action,
                "",
                video.getDuration(),
                String.valueOf(mVideoJc.getCurrentPosition() / 1000),
                String.valueOf(playerType));
    }


    @Override
    public void pausePlay() {
        // Checked before super.pausePlay, so the playing state and position are read before the
        // pause takes effect.
        if (mVideoJc.isPlaying() && video != null && itemView.getContext() != null)
            actionVideoClick("2");
        super.pausePlay();
    }

    @Override
    public void stopPlay() {
        // After stopping, an inline ad is ended by posting AdTimerEvent on the default EventBus
        // and hiding mRlAd. Fullscreen overlays are left to their own handlers.
        super.stopPlay();

        //如果在播放广告，立即结束广告
        if (!IPlayListNorraRelPlayer.isFullScreen && adShowing) {
            EventBus.getDefault().post(new AdTimerEvent());
            hideAdUi(false);
        }
    }

    /**
     * Reflects adShowing, which showAdUI sets and hideAdUi clears.
     */
    public boolean isShowAd() {
        return adShowing;
    }
}
