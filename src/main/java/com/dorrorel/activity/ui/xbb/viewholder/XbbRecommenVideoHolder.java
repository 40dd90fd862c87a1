/*
 * Binds one row of a recommended-video list: onBindView fills the player, title, badges, counters
 * and author views from a RecommendVideoItem and wires every player callback for that row. Player
 * lifecycle events go through playerListener to the XbbHolderListener as barrage start, pause,
 * resume, stop and complete calls. While the player is fullscreen these calls target the
 * fullscreen player instead of the inline one. View taps are routed by view id through onClick to
 * the same listener, so setXbbItemClickListener must be called before taps or starPlay reach the
 * holder. When a video completes, the row moves playback on to the next adapter position, and
 * play, pause and completion are sent to tracking with the current position in seconds.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecommenVideoAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.data.RecommendVideoItem;
import com.dorrorel.activity.ui.xbb.inter.XbbHolderListener;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐视频列表条目
 */
public class XbbRecommenVideoHolder extends VideoPlayViewHolder implements View.OnClickListener, XbbRecyclerHolderBinder<RecommendVideoItem> {

    @BindView(R.id.tv_title)
    LinksClickableTextView mTvTitle;
    @BindView(R.id.video_jc)
    IPlayListNorraRelPlayer mVideoJc;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(com.dorrorel.activity.R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.ll_praise)
    LinearLayout mLlPraise;
    @BindView(com.dorrorel.activity.R.id.tv_praise)
    TextView mTvPraise;
    @BindView(com.dorrorel.activity.R.id.iv_more)
    ImageView mIvMore;
    @BindView(com.dorrorel.activity.R.id.ll_comment)
    LinearLayout mLlComment;
    /**
     * Bound to the tv_play_count view, but onBindView writes the user name into it and onClick
     * treats a tap on it like an avatar tap.
     */
    @BindView(com.dorrorel.activity.R.id.tv_play_count)
    TextView mTvUname;
    @BindView(com.dorrorel.activity.R.id.iv_cover)
    ImageView mIvCover;
    @BindView(com.dorrorel.activity.R.id.iv_comment)
    ImageView mIvComment;

    /**
     * Captured at construction and used for resources, the login check and saving play progress.
     */
    private Context context;


    /**
     * Receives taps, barrage events and play notifications; set through setXbbItemClickListener,
     * and onClick and starPlay call it without a null check.
     */
    private XbbHolderListener holderListener;
    /**
     * Created on the first praise tap and then reused, so a quick second tap cancels the running
     * animation instead of stacking a new set.
     */
    private AnimatorSet praiseAnimator;

    /**
     * Replaced on every bind; the listeners read this field and not their own copy, so they always
     * see the most recently bound item.
     */
    private RecommendVideoItem item;
    /**
     * Recomputed before each tracking call: 1 when INorraRelPlayerViewUtil.FULLSCREEN is set, 2
     * otherwise.
     */
    private int trackSource = 2;

    public XbbRecommenVideoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_xbb_recommand_video, parent, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * Set to the bound adapter position and raised by one on each completion, so it always points
     * at the row that should play next.
     */
    private int playIndex;

    /**
     * 视频特有播放监听，用于向弹幕发起数据源
     */
    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        // Only the start callback passes the item id, barrage flag and adapter position, so the
        // listener can load barrage data for this row; the other callbacks pass only the player.
        @Override
        public void onStartPlayer() {
            Logger.t("danmu").e("xbbRecommenVideoHolder onStartPlayer ");
            if (holderListener != null && mVideoJc != null) {
                // The static fullscreen flag decides which player gets the barrage; while
                // fullscreen, video is drawn by getFullscreenPlayer and not by the inline view.
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    holderListener.onStartBarrage(mVideoJc.getFullscreenPlayer(), item.getId(), item.barrageEnable(), getAdapterPosition());
                } else {
                    holderListener.onStartBarrage(mVideoJc, item.getId(), item.barrageEnable(), getAdapterPosition());
                }
            }
        }

        // Pause, resume, stop and complete all pick the target player the same way as start.
        @Override
        public void onPausePlayer() {
            Logger.t("danmu").e("xbbRecommenVideoHolder onPausePlayer ");
            if (holderListener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    holderListener.onPauseBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    holderListener.onPauseBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onResumePlayer() {
            Logger.t("danmu").e("xbbRecommenVideoHolder onResumePlayer ");
            if (holderListener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {
                    holderListener.onResumeBarrage(mVideoJc.getFullscreenPlayer());
                } else {
                    holderListener.onResumeBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onStopPlayer() {
            Logger.t("danmu").e("xbbRecommenVideoHolder onStopPlayer ");

            if (holderListener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {

                    holderListener.onStopBarrage(mVideoJc.getFullscreenPlayer());
                } else {

                    holderListener.onStopBarrage(mVideoJc);
                }
            }
        }

        @Override
        public void onCompletePlayer() {
            Logger.t("danmu").e("xbbRecommenVideoHolder onCompletePlayer ");

            if (holderListener != null && mVideoJc != null) {
                if (IPlayListNorraRelPlayer.isFullScreen) {

                    holderListener.onCompleteBarrage(mVideoJc.getFullscreenPlayer());
                } else {

                    holderListener.onCompleteBarrage(mVideoJc);
                }
            }
        }
    };

    /**
     * Runs on every bind of a recycled holder, so each branch below sets or clears its view state;
     * otherwise a row would keep the badge, size or count of a previous item.
     */
    @Override
    public void onBindView(Context context, final RecommendVideoItem videoItem, final PreAdapter adapter) {
        item = videoItem;
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no position
        // yet; the footprint check in onComplete guards against that value.
        playIndex = getAdapterPosition();
        if (videoItem.getType() == 19) {
            this.mIvIcon.setVisibility(View.VISIBLE);
            if (videoItem.getUserType() == 1) {
                this.mIvIcon.setImageDrawable(ThemeUtil.getItDrawable(context, com.dorrorel.activity.R.drawable.ic_self_media_personal_v10));
            } else {
                this.mIvIcon.setImageDrawable(ThemeUtil.getItDrawable(context, com.dorrorel.activity.R.drawable.ic_public_self_media_enterprise_v10));
            }
        } else if (videoItem.getType() == 2 && videoItem.getIsVip()) {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageDrawable(ThemeUtil.getItDrawable(context, com.dorrorel.activity.R.drawable.ic_vip_user));
        } else {
            // The drawable is cleared as well as hidden so a recycled row never shows a previous
            // item's badge.
            mIvIcon.setVisibility(View.GONE);
            mIvIcon.setImageDrawable(null);
        }
        // A landscape source gets a 16:9 box at screen width, e.g. a 1080 px screen gives 1080 * 9
        // / 16 = 607.5, truncated to 607; portrait or square sources get a square box. If either
        // dimension is 0, the player keeps its previous layout params.
        if (videoItem.getWidth() != 0 && videoItem.getHeight() != 0) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = ContextExtensionKt.getScreenWidth(context);
            if (videoItem.getWidth() > videoItem.getHeight()) {
                layoutParams.height = (int) (width * 9f / 16);
            } else {
                layoutParams.height = width;
            }
            mVideoJc.setLayoutParams(layoutParams);
        }

        // 播放次数
        if (TextUtil.isEmpty(videoItem.getVideoPlayCount())) {
            // An empty string is set, not skipped, so a recycled row doesn't keep the previous
            // play count.
            mVideoJc.setPlayVideoCount("");
        } else {
            mVideoJc.setPlayVideoCount(String.format(Locale.getDefault(), context.getString(com.dorrorel.activity.R.string.text_video_play_count), videoItem.getVideoPlayCount()));
        }

        //描述
        if (TextUtils.isEmpty(videoItem.getContent())) {
            mTvTitle.setText(context.getText(com.dorrorel.activity.R.string.text_xbb_video_list_default_title));
        } else {
            mTvTitle.setText(videoItem.getContent());
            // The second call attaches span click handling; a tapped link is dispatched by which
            // app-scheme prefix its URL contains, and any other URL goes to NavigationUtil.
            mTvTitle.setText(videoItem.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int position, String url) {
                    if (url.contains("appxcar://m.dorrorel.com.cn.theme")) {
                        // The params query parameter is parsed as JSON; malformed JSON or a
                        // missing key throws JSONException, which is printed, and the tap then
                        // does nothing.
                        String params = Uri.parse(url).normalizeScheme().getQueryParameter("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            TopicHomeFragment.open(adapter.mFragment, jsonObject.getString("thid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("appxcar://m.dorrorel.com.cn.personal")) {
                        String params = Uri.parse(url).normalizeScheme().getQueryParameter("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            HomePageFragment.open(adapter.mFragment, jsonObject.getString("uid"), jsonObject.getString("uname"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("appxcar://m.dorrorel.com.cn.xbbdetail")) {
                        String params = Uri.parse(url).normalizeScheme().getQueryParameter("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            // The detail route needs both xbbId and uid as longs, read from the
                            // same params object.
                            XBBPathsKt.toXBBDetail(
                                    XbbRecommenVideoHolder.this.itemView.getContext(),
                                    jsonObject.getLong("xbbId"),
                                    jsonObject.getLong("uid")
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("appxcar://m.dorrorel.com.cn.xtv")) {
                        String params = Uri.parse(url).normalizeScheme().getQueryParameter("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            XTVInfoVideoListFragment.open(adapter.mFragment, jsonObject.getLong("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        NavigationUtil.navigateToActivity(adapter.mFragment, url);
                    }
                }
            });
        }
        // updateCounts depends on item, which is assigned at the top of this method.
        updateCounts();
        setVideoPlayer(mVideoJc);

        mTvUname.setText(videoItem.getUserName());
        mAvatar.setImageURI(videoItem.getUserAvatar());


        mVideoJc.setRestorable(true, videoItem.getTvLink());
        mVideoJc.setVideoClickInfo(item.getId(), item.getDuration());
        // The time provider parses the duration string of the item captured for this bind; a parse
        // failure yields 0.
        mVideoJc.setDataCurrentListener(new IPlayListNorraRelPlayer.GetDataCurrentTime() {
            @Override
            public long getTime() {
                return parseDateToMillis(videoItem.getDuration());
            }
        });
        mVideoJc.setVideoClickListener(new VideoClickListener() {
            @Override
            public void onDetailIn(View v) {

            }

            @Override
            public void goFullScreen() {
                mVideoJc.setVideoClickListener(this);
            }

            @Override
            public void onWifiNotifyShow(boolean isCellularData) {

            }

            // Only the recommended-video adapter advances playback; completion under any other
            // adapter does nothing here.
            @Override
            public void onComplete() {
                if (adapter instanceof XbbRecommenVideoAdapter) {
                    // The row is recorded as a footprint only when playIndex is a valid position
                    // (zero or above).
                    if (playIndex >= 0 && item != null) {
                        FootprintManager.INSTANCE.put(8, item.getId());
                    }
                    // Fullscreen path, e.g. finishing row 3 of 5: playIndex becomes 4, which is
                    // below 5, so the cover is shown, fullscreen is left, the list scrolls one row
                    // and then row 4 enters fullscreen. Finishing row 4 makes playIndex 5, marks
                    // the player as last and stops.
                    if (INorraRelPlayerViewUtil.FULLSCREEN) {
                        playIndex = playIndex + 1;
                        if (playIndex >= adapter.getCount()) {
                            mVideoJc.setIsLast(true);
                            return;
                        }
                        mVideoJc.setIsLast(false);
                        ((XbbVideoListFragment) adapter.mFragment).showCover(true);
                        mVideoJc.quitWindowFullscreen();
                        // Scrolls by this row's measured height so the next row comes into view.
                        adapter.mFragment.getRecyclerView().smoothScrollBy(0, itemView.getMeasuredHeight());
                        // The 1000 ms delay lets the scroll settle so getHolder can find the next
                        // row's holder; if none is found, no fullscreen starts, but the cover is
                        // still hidden.
                        adapter.mFragment.postDelay(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (mVideoJc != null) {
                                    XbbRecommenVideoHolder holder = ((XbbRecommenVideoAdapter) adapter).getHolder(playIndex);
                                    if (holder != null) {
                                        holder.getMediaPlayer().startWindowFullscreen();
                                    }
                                    ((XbbVideoListFragment) adapter.mFragment).showCover(false);
                                }
                            }
                        }, 1000);
                    } else {
                        // Inline path uses the same bounds check, then leaves scrolling and
                        // starting the next video to the adapter.
                        playIndex = playIndex + 1;
                        if (playIndex >= adapter.getCount()) {
                            mVideoJc.setIsLast(true);
                            return;
                        }
                        ((XbbRecommenVideoAdapter) adapter).moveToNext(itemView.getMeasuredHeight());
                    }

                }


            }
        });

        // Moves playerListener onto the fullscreen player while it exists and detaches it on exit,
        // so barrage callbacks come from whichever player is on screen.
        mVideoJc.setVideoFullScreenListener(new VideoFullScreenListener() {
            @Override
            public void onStartFullScreen() {
                Logger.t("danmu").e("xbbRecommenVideoHolder onStartFullScreen ");

                mVideoJc.getFullscreenPlayer().setVideoPlayerListener(playerListener);
            }

            @Override
            public void onStopFullScreen() {
                Logger.t("danmu").e("xbbRecommenVideoHolder onStopFullScreen ");

                mVideoJc.getFullscreenPlayer().setVideoPlayerListener(null);

            }
        });
        mVideoJc.setVideoPlayerListener(playerListener);
        // On completion, tracking gets event "3" with the position in whole seconds, e.g. 65400 ms
        // gives "65".
        mVideoJc.setVideoTrackerListener(new VideoTrackerListener() {
            @Override
            public void onVideoCompleteTrackEvent() {
                if (mVideoJc != null && item != null) {
                    if (INorraRelPlayerViewUtil.FULLSCREEN) {
                        trackSource = 1;
                    } else {
                        trackSource = 2;
                    }
                    TrackUtilKt.videoClickTrack(String.valueOf(item.getId()), "3", "", item.getDuration(), String.valueOf(mVideoJc.getCurrentPosition() / 1000), String.valueOf(trackSource));
                }
            }
        });
        mVideoJc.setUp(videoItem.getTvLink(), 1, videoItem.getTitle());
        mVideoJc.setThumbnail(Uri.parse(videoItem.getScreenshotSmall()));

        // Every tappable view shares this holder as listener, and onClick tells them apart by view
        // id.
        mLlComment.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mLlPraise.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mTvUname.setOnClickListener(this);
        mIvCover.setOnClickListener(this);
    }

    /**
     * Returns without change when nothing is bound; refreshData reuses this method to redraw the
     * counters after the item changes.
     */
    private void updateCounts() {
        if (item == null) {
            return;
        }
        adjustPraiseStatus();
        mTvComment.setText(AppUtil.formatNumber(item.getCommentCount()));
    }

    /**
     * Public, and unlike updateCounts it does not check item, so it needs a bound item. The icon
     * is selected and the count red only when the user supports the item and the count is above 0;
     * support with a count of 0 still shows the unselected, secondary-colour state.
     */
    public void adjustPraiseStatus() {
        mTvPraise.setText(AppUtil.formatNumber(item.getPraiseCount()));
        if (item.getIsSupport() && item.getPraiseCount() > 0) {
            mIvPraise.setSelected(true);
            mTvPraise.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_red));
        } else {
            mIvPraise.setSelected(false);
            mTvPraise.setTextColor(context.getResources().getColor(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary)));
        }
        // Redraws the icon so the new selected state shows at once.
        mIvPraise.invalidate();
    }

    /**
     * Returns 0 when the duration string cannot be parsed, so callers get a zero time and not an
     * exception.
     */
    private long parseDateToMillis(String time) {
        try {
            return TimeUtils.praseDateStringToMillis(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public IPlayListNorraRelPlayer getMediaPlayer() {
        return mVideoJc;
    }

    /**
     * Selects the icon and turns the count red right away, before the praise listener answers,
     * then scales the icon from 0.2 to full size on both axes over 300 ms.
     */
    private void playPraiseAnimation() {
        mIvPraise.setSelected(true);
        if (praiseAnimator == null) {
            praiseAnimator = new AnimatorSet();
        } else if (praiseAnimator.isRunning()) {
            praiseAnimator.cancel();
        }
        mTvPraise.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_red));
        praiseAnimator.play(ObjectAnimator.ofFloat(mIvPraise, "scaleX", 0.2f, 1))
                .with(ObjectAnimator.ofFloat(mIvPraise, "scaleY", 0.2f, 1));
        praiseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        praiseAnimator.setDuration(300);
        praiseAnimator.start();
    }


    public void setXbbItemClickListener(XbbHolderListener listener) {
        holderListener = listener;
    }

    /**
     * Uses holderListener without a null check, so the listener must be set before any tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                holderListener.onHeadClick(v, getAdapterPosition());
                break;


            case com.dorrorel.activity.R.id.ll_comment:
                holderListener.onCommentClick(v, getAdapterPosition());
                break;

            case com.dorrorel.activity.R.id.ll_praise:
                // The animation plays only for a logged-in user who has not yet supported the
                // item; the listener is called in every case and gets the praise views so it can
                // update them.
                if (LoginUtil.getInstance(context).checkLogin() && !item.getIsSupport()) {
                    playPraiseAnimation();
                }
                holderListener.onPraiseClick(mTvPraise, mIvPraise, getAdapterPosition());
                break;

            case com.dorrorel.activity.R.id.iv_more:
                holderListener.onMoreClick(getAdapterPosition());
                break;

            case R.id.tv_title:
                holderListener.onContentClick(v, getAdapterPosition());
                break;
            case com.dorrorel.activity.R.id.tv_play_count:
                holderListener.onHeadClick(v, getAdapterPosition());
                break;
            default:
                break;

        }
    }

    public void refreshData() {
        updateCounts();
    }

    /**
     * 需要回调点击事件，统计
     */
    @Override
    public void starPlay(int playProgress) {
        // A player that is already playing returns early, so no play notification or tracking
        // event repeats.
        if (mVideoJc.isPlaying()) {
            return;
        }
        holderListener.onVideoPlayed(getAdapterPosition());
        // -1 starts with no saved progress; any other value is stored for the item's link first so
        // startPlay resumes from it.
        if (playProgress == -1) {
            try {
                mVideoJc.startPlay(true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mVideoJc.startPlay(true);
            }
        } else {
            // The link is passed in both key positions of saveProgress.
            JCUtils.saveProgress(context, item.getTvLink(), item.getTvLink(), playProgress);
            mVideoJc.startPlay(true);
        }
        if (item != null && itemView.getContext() != null) {
            // Play tracking runs after playback starts, with event "1".
            trackPlayEvent("1");
        }
    }

    @Override
    public void pausePlay() {
        // Event "2" is sent only when the player was actually playing, and before super.pausePlay,
        // since after pausing isPlaying would no longer be true.
        if (mVideoJc.isPlaying() && item != null && itemView.getContext() != null) {
            trackPlayEvent("2");
        }
        super.pausePlay();
    }

    @Override
    public void onShowNotWifiTip(boolean cellularData) {
        super.onShowNotWifiTip(cellularData);
    }

    @Override
    public void onHideCover() {
        mIvCover.setVisibility(View.GONE);
    }

    /**
     * Showing the cover also hides the 4G prompt UI, so the two don't overlap.
     */
    @Override
    public void onShowCover() {
        mVideoJc.hideUINeed4G();
        mIvCover.setVisibility(View.VISIBLE);
    }

    /**
     * Needs item to be non-null, which both callers check first. The fullscreen flag here is
     * INorraRelPlayerViewUtil.FULLSCREEN, not the IPlayListNorraRelPlayer.isFullScreen flag used
     * for barrage routing.
     */
    private void trackPlayEvent(String eventType) {
        if (INorraRelPlayerViewUtil.FULLSCREEN) {
            trackSource = 1;
        } else {
            trackSource = 2;
        }
        TrackUtilKt.videoClickTrack(String.valueOf(item.getId()), eventType, "", item.getDuration(), String.valueOf(mVideoJc.getCurrentPosition() / 1000), String.valueOf(trackSource));
    }

    /**
     * Empty, so a row is bound only through the overload that also receives the adapter.
     */
    @Override
    public void onBindView(Context context, RecommendVideoItem item) {
    }
}
