/*
 * Shows a full-screen vertical list of recommended videos that is opened either from a post or
 * from a self-media source, and plays the first visible video automatically. The bound presenter
 * loads pages, and its results come back through the refresh, cache and more callbacks. Those
 * callbacks pick a video to play according to the network type and the saved volume preference. A
 * bullet-comment overlay runs through the shared BarrageUtils singleton, and two callback objects
 * keep re-triggering each other while it plays. A further-actions sheet handles favorite, share
 * and report for the selected item. Praise and comment counts are synchronised over EventBus, and
 * the options menu toggles voice and the overlay.
 */
package com.dorrorel.activity.ui.xbb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IPlayListNorraRelPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.barrage.BarrageUtils;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecommenVideoAdapter;
import com.dorrorel.activity.ui.xbb.data.RecommendVideoItem;
import com.dorrorel.activity.ui.xbb.event.RefreshXBBNewsEvent;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.ui.xbb.presenter.XbbVideoRecommendPresenter;
import com.dorrorel.activity.ui.xbb.viewholder.XbbRecommenVideoHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.share.picture.DrawSharePicUtil;
import com.dorrorel.comp.share.picture.PicShareInteractor;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.XbbItemDetail;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The presenter is bound through the annotation. The fragment is also the item-click listener for
 * its adapter, the result listener for picture shares, and the callback target for share-picture
 * drawing.
 */
@RequiresPresenter(XbbVideoRecommendPresenter.class)
@NBSInstrumented
public class XbbVideoListFragment extends
        PreFragment<XbbVideoListFragment, XbbVideoRecommendPresenter, List<RecommendVideoItem>, List<RecommendVideoItem>> implements XbbRecommenVideoAdapter.OnItemClickListener,
        ShareActionListener, PicShareInteractor {

    /**
     * Bundle key for the source type. Each reader uses a different default: onGetRefreshApi uses
     * 0, so a missing value means self-media there; initFragment uses TYPE_FROM_POST; the tracking
     * methods use TYPE_FROM_SELF_MEDIA.
     */
    public static final String KEY_FROM_TYPE = "key_from_type";
    /**
     * Bundle key for the id sent to the presenter on every refresh and reported as viewId in
     * tracking; 0 is used when it is absent.
     */
    public static final String KEY_ID = "key_id";
    /**
     * open() always passes this source type, and the menu hides the bullet-comment item for it.
     */
    public static final int TYPE_FROM_POST = 2;
    public static final int TYPE_FROM_SELF_MEDIA = 19;
    /**
     * Bound from the other module's resource class rather than this module's R.
     */
    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFurtherActionView;
    @BindView(R.id.pv_xbb)
    ParticipateView mPtv;
    /**
     * Overlay toggled by showCover; its empty click handler only makes it swallow taps.
     */
    @BindView(R.id.iv_fullscreen_cover)
    FrameLayout mIvFullscreenCover;
    /**
     * Built in initFragment with the shared layout manager. onResume calls its idle-state handler
     * directly so that it chooses and starts a visible video.
     */
    private XbbVideoListScrollListener scrollListener;
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    private LayoutManagerUtil.WrapContentLinearLayoutManager layoutManager3;
    private LoginUtil loginUtil;
    /**
     * Filled from the arguments in loadFromArguments, just before the first refresh.
     */
    private long keyId;
    /**
     * The item whose further-actions sheet was opened most recently.
     */
    private RecommendVideoItem selectedItem;
    /**
     * Both counters change only when a non-empty page arrives. For example, from 0 loaded, a page
     * of 10 gives loadOffset 0 + 10 / 2 = 5 and loadedCount 10; a following page of 7 gives 10 + 3
     * = 13 and 17.
     */
    private int loadOffset = 0;
    private int loadedCount = 0;
    /**
     * Holds the inverse of the flag passed to onMoreFinal.
     */
    private boolean hasMore = false;
    /**
     * When true, the next load-more failure shows no snackbar. Both the success and the failure
     * callback reset it.
     */
    private boolean silentLoading = false;
    /**
     * Starts as the post source and is overwritten from the arguments in initFragment. It decides
     * the detail screen, the praise mode, whether reporting is allowed and the share path.
     */
    private int fromType = 2;
    /**
     * Called when a batch of bullet comments has been fetched. On success the batch plays with the
     * loop flag it came with. On failure a snackbar appears, but any entries already returned
     * still play once without looping.
     */
    private BarrageUtils.BarrageCallback barrageCallback = new BarrageUtils.BarrageCallback() {
        @Override
        public void onLoadBarrageSuccess(@Nullable List<String> barrageList, @Nullable Boolean loop) {
            BarrageUtils.INSTANCE.beginBarrage(barrageList, loop, barragePlayerCallback);
        }

        @Override
        public void onLoadBarrageFailure(@Nullable List<String> barrageList) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
            if (barrageList.size() > 0) {
                BarrageUtils.INSTANCE.beginBarrage(barrageList, false, barragePlayerCallback);
            }
        }
    };
    /**
     * Works together with barrageCallback. A request for more comments starts another fetch whose
     * result comes back to barrageCallback. A cycle request replays the same list after a delay,
     * through a runnable kept in barrageRunnable so that cancelBarrageTask can remove it.
     */
    private BarrageUtils.BarragePlayerCallback barragePlayerCallback = new BarrageUtils.BarragePlayerCallback() {
        @Override
        public void onLoadMoreBarrage() {
            BarrageUtils.INSTANCE.loadSelfMediaBarrage(false, barrageCallback);
        }

        @Override
        public void onCycleBarrage(@Nullable final List<String> barrageList) {
            if (barrageList.size() > 0) {
                barrageRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        BarrageUtils.INSTANCE.beginBarrage(barrageList, false, barragePlayerCallback);
                    }
                };
                // The replay waits 5000 ms; an empty list is never rescheduled.
                postDelay(barrageRunnable, 5000L);
            }
        }
    };
    /**
     * The last event that matched a visible item, re-posted in onDestroy.
     */
    private RefreshXBBNewsEvent refreshEvent;
    private int shareType;
    /**
     * Created on the first self-media moment share and disposed in onDestroyView.
     */
    private DrawSharePicUtil sharePicUtil = null;
    /**
     * barrageEnabled is the user's on/off state. barrageSupported decides whether the menu item is
     * shown. barrageStarted records whether the latest player to start the overlay was the one
     * currently playing.
     */
    private boolean barrageEnabled = false;
    private boolean barrageSupported = false;
    private boolean barrageStarted;
    private UIRunnableImpl barrageRunnable;

    /**
     * Any list opened this way uses the post source; other callers must build their own bundle.
     */
    public static void open(ContextHelper helper, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        bundle.putInt(KEY_FROM_TYPE, TYPE_FROM_POST);
        XbbVideoListActivity.open(helper, bundle);
    }

    /**
     * Any source value other than TYPE_FROM_POST, including a missing one, switches the presenter
     * to self-media before the refresh is sent with the id.
     */
    @Override
    public void onGetRefreshApi() {
        if (getArguments().getInt(KEY_FROM_TYPE, 0) != TYPE_FROM_POST) {
            getPresenter().setType(TYPE_FROM_SELF_MEDIA);
        } else {
            getPresenter().setType(TYPE_FROM_POST);
        }
        getPresenter().onRefresh(getArguments().getLong(KEY_ID, 0));
    }

    @Override
    public void onGetLoadApi() {
        // Skips the request while a load-more is still running, so scrolling cannot queue
        // duplicate pages.
        if (!getPresenter().isLoadingMore()) {
            getPresenter().onLoadMore();
        }
    }

    @Override
    public PreAdapter getAdapter() {
        // Created on first request and reused afterwards; initFragment registers the click
        // listener on this same instance.
        if (mAdapter == null) {
            mAdapter = new XbbRecommenVideoAdapter();
        }
        return mAdapter;
    }

    @Override
    public Integer getFragmentContentLayout() {
        return R.layout.fragment_recommend_video_list;
    }

    @OnClick(R.id.iv_fullscreen_cover)
    void onImageClick(View view) {
        // do nothing ...
    }

    /**
     * Sets up the screen in this order: turns off pull-to-refresh, styles the toolbar, reads the
     * source type, attaches the listeners and the network receiver, applies the volume preference,
     * and finally starts the first load through loadFromArguments.
     */
    @Override
    public void initFragment() {
        mRefreshLayout.disEnableRefresh(false);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        getToolBar().setBackgroundColor(Color.BLACK);
        if (getArguments() != null) {
            // This presenter type is set again in onGetRefreshApi, with a different default, once
            // loadFromArguments runs.
            getPresenter().setType(getArguments().getInt(KEY_FROM_TYPE, TYPE_FROM_POST));
        }
        mPtv.close(false);
        if (getArguments() != null) {
            fromType = getArguments().getInt(KEY_FROM_TYPE, TYPE_FROM_POST);
        }
        mAdapter.setOnItemClick(this);
        // The override only forwards to the base listener.
        scrollListener = new XbbVideoListScrollListener(getLayoutManager(), XbbVideoListFragment.this) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        // Tapping the failure view retries the refresh with the same id from the arguments.
        mMsv.getFailureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getPresenter().onRefresh(getArguments().getLong(KEY_ID, 0));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mMsv.getFailureView().findViewById(com.dorrorel.bbs.R.id.layout_failure).setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.black));
        mMsv.getFailureView().findViewById(com.dorrorel.bbs.R.id.tv).setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.black));
        ((ImageView) mMsv.getFailureView().findViewById(com.dorrorel.bbs.R.id.iv)).setImageDrawable(ThemeUtil.getItDrawable(getContext(), R.drawable.ic_video_list_failure));
        // Only created here; it is registered in onResume and unregistered in onPause and
        // onDestroyView.
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), getLayoutManager(), mRecyclerView);
        mRecyclerView.addOnScrollListener(scrollListener);
        loginUtil = LoginUtil.getInstance(getContext());
        // The voice preference defaults to on. When it is on, volume is raised to 100 here, and
        // the same check is repeated before each automatic playback.
        if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
            NorraRelPlayerUtil.setVolume(100);
        }
        // Placed last so that the presenter type, the adapter listener and the scroll listener are
        // ready before the first data arrives.
        loadFromArguments();
        BloodJarUtil.open(getActivity(),false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so the subscriber
        // lives as long as the fragment.
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    /**
     * The participate view and the action sheet get the first chance to close themselves. Only if
     * neither consumes the press are all videos released, and false lets the default back handling
     * run.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mPtv != null && mPtv.onBackPressed()) {
            return true;
        }
        if (mFurtherActionView != null && mFurtherActionView.onBackPressed()) {
            return true;
        }
        INorraRelPlayerViewUtil.releaseAllVideos();
        return false;
    }

    /**
     * Takes audio focus back and re-registers the network receiver. After 1.5 s it either resumes
     * a video that is still fullscreen or simulates an idle scroll so the listener restarts
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
        NorraRelPlayerUtil.getAudioFocus();
        if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
            NorraRelPlayerUtil.setVolume(100);
        }
        netStateReceiver.register(getContext());
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null) {
                    // A fullscreen player was only paused in onPause, so it is resumed rather than
                    // another video being chosen.
                    if (INorraRelPlayerViewUtil.getFirstFloor() != null && INorraRelPlayerViewUtil.FULLSCREEN) {
                        INorraRelPlayerViewUtil.getFirstFloor().startPlay(true);
                        return;
                    }
                    scrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 1500);
        if (mPtv != null) {
            mPtv.onResume();
        }
    }

    private void onResumeHook() {

    }

    /**
     * A fullscreen video is paused so onResume can continue it; otherwise every video is released.
     */
    @Override
    public void onPause() {
        NorraRelPlayerUtil.abandonAudioFocus();
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }
        if (INorraRelPlayerViewUtil.getFirstFloor() != null && INorraRelPlayerViewUtil.FULLSCREEN) {
            INorraRelPlayerViewUtil.getFirstFloor().pausePlay();
        } else {
            INorraRelPlayerViewUtil.releaseAllVideos();
        }
        super.onPause();
        if (mPtv != null) {
            mPtv.onPause();
        }
    }

    /**
     * Scans only the visible positions and updates the first item whose id matches the event,
     * refreshing its holder. For example, with positions 3 to 5 visible and a match at 4, only
     * item 4 changes and the scan stops. Items that are off-screen are left untouched, and nothing
     * happens before the layout manager exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerXBBNewsRefresh(RefreshXBBNewsEvent event) {
        if (mAdapter != null && mAdapter.getCount() > 0 && layoutManager3 != null) {
            int firstVisible = layoutManager3.findFirstVisibleItemPosition();
            int lastVisible = layoutManager3.findLastVisibleItemPosition();
            while (firstVisible <= lastVisible) {
                if (((XbbRecommenVideoAdapter) mAdapter).getItem(firstVisible).getId() == event.getXid()) {
                    ((XbbRecommenVideoAdapter) mAdapter).getItem(firstVisible).setPraiseCount(event.getPraiseNum());
                    ((XbbRecommenVideoAdapter) mAdapter).getItem(firstVisible).setCommentCount(event.getCommentNum());
                    ((XbbRecommenVideoAdapter) mAdapter).getItem(firstVisible).setIsSupport(event.getIsPraise());
                    ((XbbRecommenVideoHolder) mRecyclerView.findViewHolderForAdapterPosition(firstVisible)).refreshData();
                    // Kept so that onDestroy can re-broadcast the latest counts.
                    refreshEvent = event;
                    return;
                }
                firstVisible++;
            }
        }
    }

    /**
     * Both flags take the same value, so once the overlay is supported it also starts switched on.
     * The menu is rebuilt so that onPrepareOptionsMenu can show the item and its icon.
     */
    public void onBarrageEnable(boolean enableBarrage) {
        barrageSupported = enableBarrage;
        barrageEnabled = enableBarrage;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Binds the player and video id in the singleton and cancels any pending replay. The overlay
     * loads only when the user has it enabled and this player is the one currently playing; the
     * started flag records that second condition for the menu toggle.
     */
    @Override
    public void onStartBarrage(@NotNull IPlayListNorraRelPlayer arcPlayer, long vid, boolean isCurrentPlay, int adapterPosition) {
        if (arcPlayer == null) {
            return;
        }
        BarrageUtils.INSTANCE.setPlayer(arcPlayer);
        BarrageUtils.INSTANCE.setVid(vid);
        cancelBarrageTask();
        barrageStarted = isCurrentPlay;
        if (barrageEnabled && isCurrentPlay) {
            BarrageUtils.INSTANCE.loadSelfMediaBarrage(true, barrageCallback);
        }
    }

    @Override
    public void onPauseBarrage(@NotNull IPlayListNorraRelPlayer arcPlayer) {
        // Pauses whatever the enabled flag is, while resuming below requires it to be on.
        BarrageUtils.INSTANCE.pauseBarrage(false);
    }

    @Override
    public void onResumeBarrage(@NotNull IPlayListNorraRelPlayer arcPlayer) {
        if (barrageEnabled) {
            BarrageUtils.INSTANCE.resumeBarrage();
        }
    }

    /**
     * The pending replay is cancelled first so that it cannot restart comments on a stopped
     * player.
     */
    @Override
    public void onStopBarrage(@NotNull IPlayListNorraRelPlayer arcPlayer) {
        cancelBarrageTask();
        if (arcPlayer != null) {
            BarrageUtils.INSTANCE.stopBarrage(arcPlayer);
        }
    }

    /**
     * Uses the same pause argument as the menu's turn-off path.
     */
    @Override
    public void onCompleteBarrage(@NotNull IPlayListNorraRelPlayer arcPlayer) {
        cancelBarrageTask();
        BarrageUtils.INSTANCE.pauseBarrage(true);
    }

    /**
     * Removes the pending replay from the UI queue. The field is not cleared, so repeated calls
     * remove the same runnable again.
     */
    private void cancelBarrageTask() {
        if (barrageRunnable != null) {
            UIRunnableUtil.remove(this, barrageRunnable);
        }
    }

    /**
     * Before unregistering, it posts a new event copied from the last matched one, so that other
     * subscribers receive the counts seen here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshEvent != null) {
            EventBus.getDefault().post(new RefreshXBBNewsEvent(refreshEvent.getXid(), refreshEvent.getQuoteNum(), refreshEvent.getPraiseNum(), refreshEvent.getIsPraise(), refreshEvent.getCommentNum(), refreshEvent.getFocusState()));
        }
        EventBus.getDefault().unregister(this);
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    public void showCover(boolean show) {
        mIvFullscreenCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With no arguments the immersion name is used. A missing source type counts as self-media
     * here, which is unlike initFragment.
     */
    @Nullable
    @Override
    public String getTrackName(Context context) {
        if (getArguments() == null) {
            return "mediaImmersionVideo";
        }
        return getArguments().getInt(KEY_FROM_TYPE, TYPE_FROM_SELF_MEDIA) == TYPE_FROM_SELF_MEDIA ? "selfMediaVideoList" : "mediaImmersionVideo";
    }

    /**
     * viewId is added first, so a key of the same name from the base properties overwrites it.
     * action_type "5" is added afterwards, only for self-media.
     */
    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> properties = new HashMap<>();
        if (getArguments() != null) {
            properties.put("viewId", String.valueOf(getArguments().getLong(KEY_ID, 0)));
        }
        Map<String, ?> superProperties = super.getTrackProperties(context);
        if (superProperties != null) {
            properties.putAll(superProperties);
        }
        if (getArguments().getInt(KEY_FROM_TYPE, TYPE_FROM_SELF_MEDIA) == TYPE_FROM_SELF_MEDIA) {
            properties.put("action_type", "5");
        }
        return properties;
    }

    /**
     * Created once and shared by the scroll listener, the network receiver and the event scan, so
     * all three see the same positions.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager3 == null) {
            layoutManager3 = new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        return layoutManager3;
    }

    @Override
    public void onRefreshSuccess(List<RecommendVideoItem> data) {
        super.onRefreshSuccess(data);
    }

    @Override
    public void onCacheSuccess(List<RecommendVideoItem> data) {
        super.onCacheSuccess(data);
        // Waits 1 s after the base class shows cached data so that the first holder has a chance
        // to be laid out.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                autoPlayFirstHolder();
            }
        }, 1000);
    }

    /**
     * Only position 0 is tried, and nothing happens if it is not laid out. Wi-Fi plays at once; a
     * mobile network shows the tip when the player asks for it, otherwise it plays; with no
     * connection nothing starts.
     */
    private void autoPlayFirstHolder() {
        if (getRecyclerView() != null) {
            XbbRecommenVideoHolder firstHolder = (XbbRecommenVideoHolder) getRecyclerView().findViewHolderForAdapterPosition(0);
            if (firstHolder == null) {
                return;
            }
            if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                NorraRelPlayerUtil.setVolume(100);
            }

            if (NetworkUtils.isConnected()) {
                if (NetworkUtils.isWifiConnected()) {
                    firstHolder.starPlay(-1);
                } else if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    firstHolder.onShowNotWifiTip(true);
                } else {
                    firstHolder.starPlay(-1);
                }
            }
        }
    }

    /**
     * Appends a non-empty page, updates the counters and then, after 100 ms, applies the same
     * network rules as autoPlayFirstHolder to position 0.
     */
    @Override
    public void onMoreSuccess(List<RecommendVideoItem> data) {
        silentLoading = false;
        mRecyclerView.setIdle();

        if (data != null && !data.isEmpty()) {
            if (mAdapter != null) {
                if (mAdapter instanceof XbbRecommenVideoAdapter) {
                    mAdapter.addData(data);
                }
            }
            loadOffset = loadedCount + data.size() / 2;
            loadedCount += data.size();
        }
        XbbRecommenVideoHolder firstHolder = null;
        if (getRecyclerView() != null) {
            // Position 0 is targeted, not the newly added items.
            firstHolder = (XbbRecommenVideoHolder) getRecyclerView().findViewHolderForAdapterPosition(0);
        }
        if (firstHolder == null) {
            return;
        }
        if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
            NorraRelPlayerUtil.setVolume(100);
        }
        final XbbRecommenVideoHolder finalFirstHolder = firstHolder;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (NetworkUtils.isConnected()) {
                    if (NetworkUtils.isWifiConnected()) {
                        finalFirstHolder.starPlay(-1);
                    } else if (NorraRelPlayerUtil.getNeedWifiTip()) {
                        finalFirstHolder.onShowNotWifiTip(true);
                    } else {
                        finalFirstHolder.starPlay(-1);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onMoreFinal(boolean result) {
        super.onMoreFinal(result);
        // A true result means no further pages, so hasMore becomes false.
        hasMore = !result;
    }

    /**
     * Always marks the list footer as failed. The whole screen switches to the failure state only
     * when no items are loaded at all, and the snackbar appears unless the load was silent.
     */
    @Override
    public void onMoreFailure(String message) {
        if (mRecyclerView != null) {
            mRecyclerView.setFailure();
        }
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (!silentLoading) {
            UIUtils.showFailSnackBar(mCl, message);
        }
        silentLoading = false;
    }

    private void loadFromArguments() {
        // Stores the id, defaulting to 0, and triggers the first refresh.
        keyId = getArguments().getLong(KEY_ID, 0);
        onGetRefreshApi();
    }

    /**
     * May start the login flow and returns whether the user is already logged in; isLoggedIn below
     * only checks.
     */
    final boolean checkOrLogin() {
        return loginUtil.checkOrLogin(this);
    }

    final boolean isLoggedIn() {
        return loginUtil.checkLogin();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int subViewId, RecommendVideoItem item) {

    }

    /**
     * Unregisters the receiver and releases the participate view, the share-picture drawer and the
     * overlay, which together hold the view-bound resources.
     */
    @Override
    public void onDestroyView() {
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }
        super.onDestroyView();
        if (mPtv != null) {
            mPtv.dispose();
        }
        if (sharePicUtil != null) {
            sharePicUtil.dispose();
        }
        BarrageUtils.INSTANCE.releaseBarrage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onPraiseError(String message) {

    }

    /**
     * Records the praise in tracking under this screen's name before confirming.
     */
    public void onPraiseSuccess(long id, boolean support, String message) {
        TrackCommonUtilsKt.supportTracker(id, support, getTrackName(getContext()));
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    public void onReportSuccess(RecommendVideoItem item, String message) {
        // The sheet is invalidated so that its report state follows the flag.
        item.setIsReport(true);
        UIUtils.showSuccessSnackBar(mCl, message);
        mFurtherActionView.invalidateState();
    }

    public void onReportFail(RecommendVideoItem item, String massage) {
        // Clears the flag that onReportCalled set before the request was sent.
        item.setIsReport(false);
        mFurtherActionView.invalidateState();
    }

    public void onCollectOperateSuccess(RecommendVideoItem item, String message, boolean collect) {
        item.setIsCollect(collect);
        UIUtils.showSuccessSnackBar(mCl, message);
        mFurtherActionView.invalidateState();
        TrackCommonUtilsKt.favoriteTracker(collect, item.getId());
    }

    public void onCollectOperateFail(RecommendVideoItem item, String message, boolean collect) {
        // Restores the opposite of the state that was requested.
        item.setIsCollect(!collect);
        mFurtherActionView.invalidateState();
    }

    @Override
    public void onHeadClick(View view, final RecommendVideoItem item, int position) {
        click(view);
        HomePageFragment.open(XbbVideoListFragment.this, "" + item.getUid(), item.getUserName());
    }

    /**
     * Reports each item's first play only; the played flag is set after the presenter call so that
     * later plays are skipped.
     */
    @Override
    public void onVideoPlayed(RecommendVideoItem item) {
        if (item.getIsPlayed()) {
            return;
        }
        getPresenter().onVideoPlay(item.getId(), item.getUid(), 2, 0);
        item.setIsPlayed(true);
    }

    /**
     * Self-media opens the video detail with the flag set to true; posts open the post detail with
     * "reply".
     */
    @Override
    public void onCommentClick(View view, RecommendVideoItem item, int position) {
        click(view);

        if (fromType == TYPE_FROM_SELF_MEDIA) {
            VideoDetailPathsKt.toVideoDetail(getContext(), item.getId(), item.getType(), true);
        } else {
            PostDetailPathsKt.toPostDetail(getContext(), item.getId(), "reply");
        }
    }

    @Override
    public void onContentClick(View view, RecommendVideoItem item, int position) {
        click(view);
        if (fromType == TYPE_FROM_SELF_MEDIA) {
            VideoDetailPathsKt.toVideoDetail(getContext(), item.getId(), item.getType(), false);
        } else {
            PostDetailPathsKt.toPostDetail(getContext(), item.getId());
        }
    }

    @Override
    public void onMoreClick(RecommendVideoItem item, int position) {
        showFurtherActions(item);
    }

    /**
     * click() debounces the tap. An already logged-in user runs the praise at once; otherwise it
     * is posted, and the runnable checks login again, so it does nothing if login has not
     * finished. Self-media always likes and adds one. A post toggles: with support false, it sends
     * true and adds one; with support true, it sends false and removes one. The count changes
     * before the server replies.
     */
    @Override
    public void onPraiseClick(TextView view, ImageView icon, final RecommendVideoItem item, final int position) {
        if (!click()) {
            return;
        }
        UIRunnable praiseRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    TrackUtilKt.supportTracker("XBBvideo", "xbb_video", item.getId(), 0);
                    if (fromType == TYPE_FROM_SELF_MEDIA) {
                        getPresenter().onPraiseSelfMedia(item.getId(), true);
                        item.addLikeCount();
                    } else {
                        getPresenter().onPraise(item.getId(), !item.getIsSupport());

                        if (!item.getIsSupport()) {
                            item.addLikeCount();
                        } else {
                            item.reduceLikeCount();
                        }
                    }

                    // The holder is refreshed only when it is laid out at that position.
                    if (mRecyclerView.findViewHolderForLayoutPosition(position) instanceof XbbRecommenVideoHolder) {
                        ((XbbRecommenVideoHolder) mRecyclerView.findViewHolderForLayoutPosition(position)).adjustPraiseStatus();
                    }
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            praiseRunnable.run();
        } else {
            post(praiseRunnable);
        }
    }

    /**
     * Stores the item, sets which actions are available (report only for posts), attaches
     * listeners bound to this item, and finally opens the sheet on the share page.
     */
    private void showFurtherActions(final RecommendVideoItem item) {
        selectedItem = item;
        mFurtherActionView.setDownloadEnable(false);
        mFurtherActionView.setDeleteEnable(false);
        if (fromType == TYPE_FROM_SELF_MEDIA) {
            mFurtherActionView.setReportEnable(false);
        } else {
            mFurtherActionView.setReportEnable(true);
        }
        mFurtherActionView.setFavoriteEnable(true);
        mFurtherActionView.setFavoriteListener(new FurtherFavoriteListener() {
            // Snapshot of the collection flag taken when the sheet opened; a tap sends its
            // negation.
            boolean collected = item.getIsCollection();

            @Override
            public void onFavoriteClicked(View view) {
                // Favorite click handler check if login.
                UIRunnable favoriteRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (isLoggedIn()) {
                            mFurtherActionView.close();
                            TrackUtilKt.favoriteOrCancelTrack(!collected, "xbb_video", item.getId() + "", "XBBvideo");
                            getPresenter().collect(item,!collected);
                        }
                    }
                };
                // When login is still pending, the runnable runs after 100 ms and acts only if
                // login has completed by then.
                if (checkOrLogin()) {
                    favoriteRunnable.run();
                } else {
                    postDelay(favoriteRunnable, 100);
                }
            }

            @Override
            public boolean isFavorite() {
                return collected;
            }
        });
        mFurtherActionView.setShareActionListener(new FurtherShareActionListener() {
            @Override
            public void onShareCalled(@ShareType final int shareType) {
                // A moment share from self-media is drawn as a picture first; the result comes
                // back through onPicCreateSuccess or onPicCreateFailure. Every other case shares
                // the link directly.
                if (fromType == TYPE_FROM_SELF_MEDIA && shareType == ShareType.MOMENT) {
                    PicShareInfo shareInfo = new PicShareInfo();
                    shareInfo.setCoverPic(item.getShareInfo().getImageUrl());
                    shareInfo.setTitle(item.getShareInfo().getTitle());
                    shareInfo.setDescribe(item.getShareInfo().getContent());
                    shareInfo.setShareLink(item.getShareInfo().getWebLink());
                    shareInfo.setUserName(item.getUserName());
                    shareInfo.setPortraitPath(item.getUserAvatar());
                    shareInfo.setAuthLevel(item.getUserType());
                    shareInfo.setVideo(true);
                    if (sharePicUtil == null) {
                        sharePicUtil = new DrawSharePicUtil(getContext(), XbbVideoListFragment.this);
                    }
                    sharePicUtil.createSharePic(shareInfo, 2004);
                } else {
                    XbbItemInfo itemInfo = new XbbItemInfo();
                    itemInfo.setType(XbbItemInfo.TYPE_POST_SHORT_VIDEO);
                    itemInfo.setUsername(item.getUserName());
                    XbbItemDetail detail = new XbbItemDetail();
                    detail.setTitle(item.getTitle());
                    itemInfo.setInfo(detail);
                    itemInfo.setContent(item.getContent());
                    itemInfo.setShareInfo(item.getShareInfo());
                    itemInfo.setWebLink(item.getWebLink());
                    ShareUtil.shareInfo(shareType, item.getUserName(), item.getShareInfo().getTitle(), item.getShareInfo().getContent(),
                            item.getShareInfo().getImageUrl(), item.getShareInfo().getWebLink(), new ShareActionListener() {
                                @Override
                                public void onResult(boolean success, String message) {
                                    if (success) UIUtils.showSuccessSnackBar(mCl, message);
                                    else UIUtils.showFailSnackBar(mCl, message);
                                    // The outcome is remembered and broadcast with the item id,
                                    // the share type and whether it succeeded.
                                    XbbVideoListFragment.this.shareType = shareType;
                                    EventBus.getDefault().post(new XBBShareCollectEvent(item.getId(),XbbItemInfo.TYPE_POST_SHORT_VIDEO, shareType, success, "XBBvideo"));
                                }

                                @Override
                                public void onCancel() {
                                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
                                }
                            });
                    mFurtherActionView.close();
                }


            }
        });
        mFurtherActionView.setReportListener(new FurtherReportListener() {
            @Override
            public boolean isReported(View v) {
                return item.isReport();
            }

            @Override
            public void onReportCalled(String selectResult) {
                if (item.isReport()) {
                    return;
                }
                mFurtherActionView.invalidateState();
                mFurtherActionView.close();
                item.setIsReport(true);
                getPresenter().report(item, selectResult);
            }

            @Override
            public void onReportClicked(View v) {
                // A logged-in user cannot report their own item, compared by user id. Otherwise
                // the sheet switches to the report page. A login in progress is handled by a
                // posted runnable that checks login and the user id again.
                final LoginUtil loginUtil = LoginUtil.getInstance(getContext());
                if (loginUtil.checkOrLogin(XbbVideoListFragment.this)) {
                    if (loginUtil.getUidLong() == item.getUid()) {
                        mFurtherActionView.close();
                        UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_cannot_report_yourself));
                        return;
                    }
                    mFurtherActionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                    return;
                }
                click(v);
                UIRunnableImpl reportRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (loginUtil.checkLogin()) {
                            if (loginUtil.getUidLong() == item.getUid()) {
                                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_cannot_report_yourself));
                                return;
                            }
                            mFurtherActionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                        }
                    }

                };
                post(reportRunnable);
            }
        });
        // The state is refreshed before the share page is shown, so the favorite and report views
        // match this item.
        mFurtherActionView.invalidateState();
        mFurtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    /**
     * Receives the results of picture shares, because this fragment is passed as the listener in
     * onPicCreateSuccess.
     */
    @Override
    public void onResult(boolean success, String message) {
        if (success) UIUtils.showSuccessSnackBar(mCl, message);
        else UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
    }

    @Override
    public void onPicCreateStart() {

    }

    @Override
    public void onPicCreateSuccess(@NotNull String filePath) {
        ShareUtil.sharePicture(2, filePath, this);
    }

    @Override
    public void onPicCreateFailure(@NotNull String error) {
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_video_list, menu);
    }

    /**
     * The voice icon follows the stored preference. The bullet-comment item is shown only when
     * supported and not opened from a post, and its icon follows barrageEnabled. Both items are
     * expected to exist in the inflated menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem voiceOpen = menu.findItem(R.id.menu_voice_open);
        MenuItem barrage = menu.findItem(R.id.menu_barrage);
        if (getContext() != null) {
            if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                voiceOpen.setIcon(R.drawable.ic_video_voice_open);
            } else {
                voiceOpen.setIcon(R.drawable.ic_video_voice_close);
            }
            if (barrageSupported && fromType != TYPE_FROM_POST) {
                barrage.setVisible(true);
            } else {
                barrage.setVisible(false);
            }
            if (barrageEnabled) {
                barrage.setIcon(R.drawable.ic_barrage_start);
            } else {
                barrage.setIcon(R.drawable.ic_barrage_end);
            }
        }
    }

    /**
     * The home button finishes the screen. The voice item flips the stored preference and then
     * applies the new value to both the utility volume and the media player. The overlay item is
     * refused with false while the player is paused. Turning it on resumes and reloads comments
     * only if this player had started them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (item.getItemId() == R.id.menu_voice_open) {
            if (getContext() != null) {
                SharePreferenceUtil.setValue(getContext(), "key_video_voice_status",
                        !SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true));
                if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                    NorraRelPlayerUtil.setVolume(100);
                    NorraRelPlayerUtil.getMediaPlayer().setVolume(1f, 1f);
                } else {
                    NorraRelPlayerUtil.setVolume(0);
                    NorraRelPlayerUtil.getMediaPlayer().setVolume(0f, 0f);
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } else if (item.getItemId() == R.id.menu_barrage) {
            if (BarrageUtils.INSTANCE.isPlayerPause()) {
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return false;
            }
            if (barrageEnabled) {
                barrageEnabled = false;
                BarrageUtils.INSTANCE.pauseBarrage(true);
            } else {
                barrageEnabled = true;
                if (barrageStarted) {
                    BarrageUtils.INSTANCE.resumeBarrage();
                    BarrageUtils.INSTANCE.loadSelfMediaBarrage(true, barrageCallback);
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
        // The other menu branches still pass through the base handler, and the instrumentation
        // exit is called on every return path.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }
}
