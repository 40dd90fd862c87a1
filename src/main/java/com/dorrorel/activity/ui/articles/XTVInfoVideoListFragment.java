/*
 * Shows a vertical, paged list of recommended videos that starts from the video id in the
 * arguments, with one video playing at a time. Pages, likes, favourites and shares go out through
 * the presenter, and its results come back through the public callbacks, which update the list,
 * dialogs and snackbars. Several pieces of state tie the parts together. firstLoadPosition,
 * loadedCount and hasMoreData let the scroll listener fetch the next page early. adTime and
 * adTimer keep an ad countdown going across pause and resume. The barrage flags drive both the
 * menu icons and the loading of barrage text for the current player.
 */
package com.dorrorel.activity.ui.articles;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.norrarel.library.IBaseNorraRelPlayer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.XTVInfoVideoListAdapter;
import com.dorrorel.activity.ui.articles.barrage.BarrageUtils;
import com.dorrorel.activity.ui.articles.event.AdTimerEvent;
import com.dorrorel.activity.ui.articles.holder.XTVInfoListVideoHolder;
import com.dorrorel.activity.ui.articles.presenter.XTVInfoVideoListPresenter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.share.picture.DrawSharePicUtil;
import com.dorrorel.comp.share.picture.PicShareInteractor;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.PicShareInfo;
import com.dorrorel.data.entity.XTVRecommendVideo;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The presenter named in the annotation carries the refresh, load-more, praise, collect and
 * share-to-Xbb requests. Its results arrive through onMoreSuccess, onMoreFailure,
 * onCollectOperateSuccess, shareToXbbSuccess and the similar public methods below.
 */
@RequiresPresenter(XTVInfoVideoListPresenter.class)
public class XTVInfoVideoListFragment extends PreFragment<XTVInfoVideoListFragment, XTVInfoVideoListPresenter, List<XTVRecommendVideo>, List<XTVRecommendVideo>>
        implements XTVInfoVideoListAdapter.OnItemClickListener, ShareActionListener, PicShareInteractor,
        ParticipateView.Listener, ParticipateView.StateChangeListener, ParticipateView.TopicClickListener {

    /**
     * Seconds at which the ad countdown ends. onResume restarts the timer with SHOW_AD_TIME -
     * adTime + 1 ticks, so the last tick is always 15. For example, adTime 6 gives ticks 6 to 15.
     */
    public static final long SHOW_AD_TIME = 15;
    public static final long INTERVAL_AD_TIME = 1;

    @BindView(R.id.fav)
    FurtherActionView mFurtherActionView;
    @BindView(R.id.iv_fullscreen_cover)
    FrameLayout mIvFullscreenCover;
    @BindView(R.id.pv_xbb)
    ParticipateView mPtv;
    /**
     * Argument key for the starting video id. Refresh, the footprint entry and the tracking
     * properties all read it with a default of 0.
     */
    public static String KEY_VIDEO_ID = "key_video_id";
    /**
     * Adapter index at which the scroll listener asks for the next page. onMoreSuccess sets it to
     * the middle of the page it just appended. While it stays 0 the scroll check is skipped.
     */
    private int firstLoadPosition = 0;
    /**
     * Running total of items appended by onMoreSuccess. Items from the refresh or cache result are
     * not counted here.
     */
    private int loadedCount = 0;
    /**
     * Mirrors !isFinal from onMoreFinal, so the scroll listener stops asking for pages once the
     * presenter reports the last one.
     */
    private boolean hasMoreData = false;
    /**
     * Set to true just before a scroll-triggered load so that onMoreFailure stays quiet for that
     * request. Every load-more success or failure sets it back to false.
     */
    private boolean loadMoreFailed = false;
    private XbbVideoListScrollListener scrollListener;//recyclerview滑动监听
    /**
     * Built in initFragment. It is registered in onResume and unregistered in onPause, so it only
     * listens while the fragment is resumed.
     */
    private XbbVideoNetStateChangeReceiver netStateReceiver;

    // <editor-fold defaultstate="collapsed" desc="Logged In">
    private LoginUtil loginUtil;

    // <editor-fold defaultstate="collapsed" desc="topic_bbs">
    private AlertDialog topicEmojiDialog;
    private AlertDialog topicLengthDialog;
    /**
     * Character offset in the participate input where a topic picked in TopicSearchFragment is
     * spliced in by onActivityResult. It is set when a single "#" is typed or the topic button is
     * pressed.
     */
    private int topicInsertIndex = 0;
    /**
     * Whole input text after the previous change. The text watcher uses it to tell whether the
     * text before a new "#" was exactly "#".
     */
    private String lastInputText = "";
    /**
     * Created on first use in showSendingDialog and reused afterwards.
     */
    private ProgressDialog sendingDialog;
    /**
     * Created on the first picture share and disposed in onDestroyView.
     */
    private DrawSharePicUtil sharePicUtil = null;
    /**
     * Built lazily by getLayoutManager. The same instance is given to the scroll listener and to
     * the network receiver.
     */
    private LayoutManagerUtil.WrapContentLinearLayoutManager layoutManager2;
    /**
     * Video whose further-action menu was opened last. onSend, the two dialogs and the share
     * tracking calls all read its id.
     */
    private XTVRecommendVideo shareVideo;
    /**
     * Current ad countdown subscription. It is replaced by startAdTimer and disposed by
     * stopAdTimer or when the countdown completes.
     */
    private Disposable adTimer;
    /**
     * Last tick the ad timer delivered. A pause keeps it so onResume can continue from that
     * second; only an AdTimerEvent resets it to 0.
     */
    private long adTime;

    public void showCover(boolean visible) {
        // Does nothing if the cover view is not bound yet or is already unbound.
        if (mIvFullscreenCover != null) {
            mIvFullscreenCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final boolean requireLogin() {
        // Callers run their action at once when this returns true; otherwise they post it, and the
        // posted action checks login again before doing anything.
        return loginUtil.checkOrLogin(this);
    }

    final boolean isLoggedIn() {
        return loginUtil.checkLogin();
    }

    // <editor-fold defaultstate="collapsed" desc="Get Data">
    public static void open(ContextHelper contextHelper, long videoId) {
        // The id is handed to the activity as an argument bundle, which this fragment later reads
        // under KEY_VIDEO_ID.
        Bundle args = new Bundle();
        args.putLong(KEY_VIDEO_ID, videoId);
        XTVInfoVideoListActivity.open(contextHelper, args);
    }

    @Override
    public void onGetRefreshApi() {
        // Without arguments no refresh is asked for.
        if (getArguments() != null) {
            getPresenter().onRefresh(getArguments().getLong(KEY_VIDEO_ID, 0));
        }
    }

    @Override
    public void onGetLoadApi() {
        // Skipped while a load-more is still running, so overlapping page requests are not issued.
        if (!getPresenter().isLoadingMore()) {
            getPresenter().onLoad();
        }

    }

    @Override
    public Integer getFragmentContentLayout() {
        return R.layout.fragment_recommend_video_list;
    }


    @Override
    public void initFragment() {
        // Builds or reuses the XTVInfoVideoListAdapter from getAdapter, and routes its item clicks
        // to this fragment's OnItemClickListener methods.
        getAdapter().setOnItemClick(this);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mRefreshLayout.disEnableRefresh(false);

        getToolBar().setBackgroundColor(Color.BLACK);
        mPtv.setListener(this);
        mPtv.setStateChangeListener(this);
        mPtv.setTopicClickListener(this);
        // The participate input starts closed. It is opened only by a share, a returned topic or a
        // dialog's negative button.
        mPtv.close(false);

        // Tapping the failure page retries the refresh with the same video id.
        mMsv.getFailureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onRefresh(getArguments().getLong(KEY_VIDEO_ID, 0));
            }
        });

        mMsv.getFailureView().findViewById(R.id.layout_failure).setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.black));
        mMsv.getFailureView().findViewById(R.id.tv).setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.black));
        ((ImageView) mMsv.getFailureView().findViewById(R.id.iv)).setImageDrawable(ThemeUtil.getItDrawable(getContext(),R.drawable.ic_video_list_failure));
        // Each single-character "#" insert opens topic search. Example: empty text, "#" typed at
        // 0, lastInputText "" is not "#", so the index becomes 1, the input closes and search
        // opens. Typing another "#" at 1 finds lastInputText "#" and start 1 is not 0, so the
        // index becomes 2 and search opens without closing.
        mPtv.setTextWatcher(new SimpleTextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                    if (!TextUtils.equals(lastInputText, "#")) {
                        topicInsertIndex = start + count;
                        mPtv.close();
                        TopicSearchFragment.open_edit(XTVInfoVideoListFragment.this);
                    } else if (start != 0) {
                        topicInsertIndex = start + count;
                        TopicSearchFragment.open_edit(XTVInfoVideoListFragment.this);
                    }
                }
                // Updated on every change, including changes that add no "#", so the check above
                // always compares against the text just before this edit.
                lastInputText = s.toString();
            }
        });

        // Adds early paging to the base listener. When the first visible row reaches
        // firstLoadPosition, the next page is requested before the user reaches the end.
        scrollListener = new XbbVideoListScrollListener(getLayoutManager(), this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Works only when firstLoadPosition is above 0, which needs at least one load-more
                // page of two or more items. For example, a first page of 10 sets it to 5.
                if (recyclerView != null && firstLoadPosition > 0) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                        // Only an exact match on the first visible index starts a load, and only
                        // while more pages exist.
                        if (first == firstLoadPosition && hasMoreData) {
                            if (!getPresenter().isLoadingMore()) {
                                // Marks the request as scroll-triggered so a failure shows no
                                // snackbar.
                                loadMoreFailed = true;
                                getPresenter().onLoad();
                            }
                        }
                    }
                }
            }


        };

        // Receives the same layout manager and list that the scroll listener uses.
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), getLayoutManager(), mRecyclerView);
        mRecyclerView.addOnScrollListener(scrollListener);
        loginUtil = LoginUtil.getInstance();
        // The first refresh is sent here. Its cache or network result then drives autoplay and
        // paging.
        getPresenter().onRefresh(getArguments().getLong(KEY_VIDEO_ID, 0));
        if (getContext() != null) {
            // The voice preference defaults to on. When it is off, the volume is left as it is
            // here.
            if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                NorraRelPlayerUtil.setVolume(100);
            }
        }
        BloodJarUtil.open(getActivity(), false);//开启血瓶

    }

    /**
     * Created once and returned on every later call. Both listeners and the list share this one
     * manager.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager2 == null) {
            layoutManager2 = new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        return layoutManager2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Records the opened video id in FootprintManager under key 4 as soon as the fragment
            // is created.
            FootprintManager.INSTANCE.put(4, getArguments().getLong(KEY_VIDEO_ID, 0));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The checks short-circuit, so the first view that consumes back wins. When none of them
        // does, the global fullscreen flag is cleared and false is returned.
        boolean onBackPressedSupport = (mPtv != null && mPtv.onBackPressed())
                || (mFurtherActionView != null && mFurtherActionView.onBackPressed())
                || (mPtv != null && mPtv.onBackPressed());
        if (!onBackPressedSupport) {
            IPlayListNorraRelPlayer.isFullScreen = false;
        }
        return onBackPressedSupport;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // The super properties are copied in last. With a shared key such as viewId or
        // action_type, the super value overwrites the one set here.
        Map<String, Object> properties = new HashMap<>();
        if (getArguments() != null) {
            properties.put("viewId", String.valueOf(getArguments().getLong(KEY_VIDEO_ID, 0)));
        }
        properties.put("action_type", "2");

        Map<String, ?> trackProperties = super.getTrackProperties(context);
        if (trackProperties != null) {
            properties.putAll(trackProperties);
        }

        return properties;
    }

    @Override
    public void onCacheSuccess(List<XTVRecommendVideo> result) {
        // After 800 ms the first video is played and the next page is requested.
        // autoPlayFirstVideo returns without playing if position 0 has no laid-out holder by then.
        super.onCacheSuccess(result);
        //缓存数据加载后，自动播放第一个视频并加载更多
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                autoPlayFirstVideo();
                onGetLoadApi();
            }
        }, 800);
    }

    public void onBarrageEnable(boolean enable) {
        // Turns barrage support and the user switch on or off together, then rebuilds the menu so
        // onPrepareOptionsMenu shows or hides the barrage item.
        barrageSupported = enable;
        barrageOn = enable;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        super.onRefreshFailure(msg);
        // The full failure page appears only when nothing is listed. Otherwise the existing items
        // stay visible.
        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
    }

    @Override
    public void onMoreSuccess(List<XTVRecommendVideo> data) {
        // Example: with loadedCount 0 and a page of 10, firstLoadPosition becomes 5 and
        // loadedCount 10. A second page of 10 gives 15 and 20.
        addMore(data);
        mRecyclerView.setIdle();
        firstLoadPosition = loadedCount + data.size() / 2;
        loadedCount = loadedCount + data.size();
        loadMoreFailed = false;
    }

    public void onRefreshAdinfo(BaseFeedEntity data) {
        // The cast needs the adapter to be the XTVInfoVideoListAdapter that getAdapter creates.
        if (mAdapter != null && data != null) {
            ((XTVInfoVideoListAdapter) mAdapter).addAdInfo(data);
        }

    }

    public void addMore(List<XTVRecommendVideo> data) {
        // Null or empty pages are ignored, but onMoreSuccess still advances its counters by
        // data.size().
        if (mAdapter != null && data != null && !data.isEmpty()) {
            mAdapter.addData(data);
        }

    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        super.onMoreFinal(isFinal);
        // Stores the final-page flag for the scroll listener's check.
        hasMoreData = !isFinal;
    }

    @Override
    public void onMoreFailure(String msg) {
        // The list footer shows failure. The whole-page failure state is used only when the list
        // is empty.
        if (mRecyclerView != null) {
            mRecyclerView.setFailure();
        }

        if (mAdapter.getCount() == 0) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }

        // A snackbar appears only for loads that were not started by scrolling, and the flag is
        // then cleared for the next request.
        if (!loadMoreFailed) {
            UIUtils.showFailSnackBar(mCl, msg);
        }
        loadMoreFailed = false;
    }


    private void autoPlayFirstVideo() {
        if (getRecyclerView() != null) {
            // Looks only at adapter position 0. If that row is not laid out, nothing plays.
            XTVInfoListVideoHolder holder = (XTVInfoListVideoHolder) getRecyclerView().findViewHolderForAdapterPosition(0);//拿到第一个视频的holder
            if (holder == null) {
                return;
            }

            //如果有网络，就播放
            if (getContext() != null) {
                if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                    NorraRelPlayerUtil.setVolume(100);
                }
            }

            // No connection means no playback. Wi-Fi plays at once. Any other connection shows the
            // not-Wi-Fi tip when the player util asks for it, and plays otherwise.
            if (NetworkUtils.isConnected()) {
                if (NetworkUtils.isWifiConnected()) {
                    holder.starPlay(-1);
                } else {
                    if (NorraRelPlayerUtil.getNeedWifiTip()) {
                        holder.onShowNotWifiTip(true);
                    } else {
                        holder.starPlay(-1);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        //释放所有
        INorraRelPlayerViewUtil.releaseAllVideos();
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
    public PreAdapter getAdapter() {
        // Created on first call, so getAdapter is always safe to call and always returns the same
        // instance.
        if (mAdapter == null) {
            mAdapter = new XTVInfoVideoListAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the @Subscribe handlers receive events only between
        // onStart and onStop.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before audio focus and the receiver are set up, each time the fragment resumes.
        resetPendingState();
        //获取焦点
        NorraRelPlayerUtil.getAudioFocus();
        netStateReceiver.register(getContext());
        //广告没有播完时继续计时
        if (adVideoHolder != null && adVideoHolder.isShowAd()) {
            startAdTimer(adTime, SHOW_AD_TIME - adTime + 1, adVideoHolder);
        } else {
            // After 100 ms a fullscreen player resumes by itself. Otherwise an idle scroll state
            // is reported, so the scroll listener chooses what to play as if scrolling had just
            // stopped.
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (scrollListener != null) {
                        if (INorraRelPlayerViewUtil.getFirstFloor() != null && INorraRelPlayerViewUtil.FULLSCREEN) {
                            INorraRelPlayerViewUtil.getFirstFloor().startPlay(true);
                        } else {
                            scrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }
                }
            }, 100);
        }
        BarrageUtils.INSTANCE.resumeBarrage();
        if (mPtv != null) {
            mPtv.onResume();
        }


    }

    @Override
    public void onPause() {
        //释放焦点
        NorraRelPlayerUtil.abandonAudioFocus();
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }

        //全屏时暂停，否则释放所有视频
        if (INorraRelPlayerViewUtil.getFirstFloor() != null && INorraRelPlayerViewUtil.FULLSCREEN) {
            INorraRelPlayerViewUtil.getFirstFloor().pausePlay();
        } else {
            INorraRelPlayerViewUtil.releaseAllVideos();
        }
        BarrageUtils.INSTANCE.pauseBarrage(false);
        // Passing false keeps adTime, so onResume can continue the countdown.
        stopAdTimer(false);
        super.onPause();
        if (mPtv != null) {
            mPtv.onPause();
        }
    }

    /**
     * Holder currently showing an ad. It is set on each startAdTimer call, even when the timer
     * then does not start.
     */
    private XTVInfoListVideoHolder adVideoHolder;

    /**
     * Emits startTime, startTime+1, and so on for intervals values, one per second with no initial
     * delay. Ticks are observed on the main thread. Each tick is stored in adTime and shown by the
     * holder. On completion the list moves to the next video and the ad UI is hidden.
     */
    public void startAdTimer(long startTime, long intervals, final XTVInfoListVideoHolder holder) {
        adVideoHolder = holder;
        final PreAdapter adapter = getAdapter();
        if (adVideoHolder == null || adapter == null) {
            return;
        }
        // A running timer is stopped first so two countdowns never update the holder together.
        // adTime is kept here.
        if (adTimer != null) {
            stopAdTimer(false);
        }
        adTimer = Observable
                .intervalRange(startTime, intervals, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        adTime = tick;
                        adVideoHolder.updateAdTime(adTime);
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the interval stream are swallowed, so the countdown just stops
                    // without moving on.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Disposed on completion so that isDisposed reports true afterwards.
                        adTimer.dispose();
                        holder.playNext(adapter, false);
                        holder.hideAdUi(false);
                    }
                });
        // The ad UI is shown with the starting second after subscribing.
        holder.showAdUI(adapter, startTime);
    }

    public void stopAdTimer(boolean isClickAdIcon) {
        // Safe to call when no timer exists or it is already disposed.
        if (adTimer != null && !adTimer.isDisposed()) {
            adTimer.dispose();
        }
        // Only the ad-icon path, through AdTimerEvent, resets the elapsed seconds.
        if (isClickAdIcon) {
            adTime = 0;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the barrage again, after the release in onDestroyView.
        BarrageUtils.INSTANCE.releaseBarrage();
    }

    // </editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Splices the topic in at topicInsertIndex. Example: text "hi #" with index 4 and a
        // five-character topic gives "hi #" plus the topic, with the cursor at 9. The text is
        // re-parsed for expressions at the input's text size.
        if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            String topic = TopicSearchFragment.getMessage(data);
            if (topic != null) {
                String text = mPtv.getText().toString();
                int selection = topicInsertIndex + topic.length();
                mPtv.setText(Expressions.parseExpressions(getContext(),
                        text.substring(0, topicInsertIndex) + topic + text.substring(topicInsertIndex),
                        (int) mPtv.getEt().getTextSize()));
                mPtv.setSelection(selection);
                // The input is reopened 200 ms after the text is set.
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mPtv.open();
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onMoreClick(XTVRecommendVideo data, int pos) {
        // Opens the further-action menu for this row's video.
        showFurtherActions(data);
    }


    @OnClick(R.id.iv_fullscreen_cover)
    void onImageClick(View v) {
        //点击屏蔽按钮
    }

    @Override
    public void onCommentClick(View itemView, XTVRecommendVideo data, int pos) {
        click(itemView);
        if (INorraRelPlayerViewUtil.getFirstFloor() != null && INorraRelPlayerViewUtil.getFirstFloor().currentState == IBaseNorraRelPlayer.CURRENT_STATE_PLAYING) {
            INorraRelPlayerViewUtil.getFirstFloor().pausePlay();
        } else {
            INorraRelPlayerViewUtil.releaseAllVideos();
        }
        VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), 4, data.getCommentCount() != 0);
    }

    public void onPraiseSuccess(long postId) {
        // Reports a successful like to the tracker with the post id.
        TrackCommonUtilsKt.supportTracker(postId, true, null);
    }

    public void onPraiseError(String errMsg) {
    }

    @Override
    public void onContentClick(View itemView, XTVRecommendVideo data, int pos) {

    }

    @Override
    public void onPraiseClick(final TextView tv, final ImageView iv, final XTVRecommendVideo data, int pos) {
        // Ignored when click() refuses it.
        if (!click()) {
            return;
        }
        // Updates the like locally: count, supported flag, red text and selected icon are set once
        // the request is sent. The posted version rechecks login, so nothing changes if the user
        // is still logged out.
        final UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    getPresenter().onPraise(data.getId());
                    data.addLikeCount();
                    data.setIsSupport(true);
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_red));
                    iv.setSelected(true);
                    tv.setText(
                            AppUtil.formatNumber(data.getPraiseCount())

                    );
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }

    }


    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int pos, XTVRecommendVideo data) {
        // Ignored when click() refuses it. Otherwise opens the detail page with the flag set to
        // false.
        if (!click()) {
            return;
        }

        VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), 4, false);
    }



    private void showFurtherActions(final XTVRecommendVideo data) {
        // Remembers the video for later sends. Only favourite and share are left enabled in the
        // menu.
        shareVideo = data;
        mFurtherActionView.setShowShareToXbb(false);
        mFurtherActionView.setDownloadEnable(false);
        mFurtherActionView.setDeleteEnable(false);
        mFurtherActionView.setDeleteEnable(false);
        mFurtherActionView.setReportEnable(false);
        mFurtherActionView.setFavoriteEnable(true);
        mFurtherActionView.setFavoriteListener(new FurtherFavoriteListener() {
            // Read from the item each time the menu opens. onCollectOperateSuccess writes the new
            // state back to the item, so the next opening shows it.
            boolean favorite = data.getIsCollection();

            @Override
            public void onFavoriteClicked(View view) {
                UIRunnable runnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (isLoggedIn()) {
                            mFurtherActionView.close();
                            TrackUtilKt.favoriteOrCancelTrack(!favorite, "video", String.valueOf(data.getId()), "");
                            getPresenter().collect(data, !favorite);
                        }
                    }
                };

                // A logged-in user toggles at once. Otherwise the runnable runs after 100 ms and
                // acts only if login has succeeded by then.
                if (requireLogin()) {
                    runnable.run();
                } else {
                    postDelay(runnable, 100);
                }
            }

            @Override
            public boolean isFavorite() {
                return favorite;
            }
        });
        mFurtherActionView.setShareActionListener(new FurtherShareActionListener() {
            @Override
            public void onShareCalled(@ShareType int shareTo) {
                // XBB opens the participate input for a text share. MOMENT draws a share picture
                // from the video's share info. Every other target goes through ShareUtil. The menu
                // closes in every case.
                if (shareTo == ShareType.XBB) {
                    UIRunnable runnable = new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            if (loginUtil.checkLogin()) {
                                mPtv.setTitle(getString(R.string.text_share_to_xbb));
                                mPtv.setXbbViewVisible(false);
                                mPtv.setHint(getString(R.string.text_xbb_la_edit_hint));
                                mPtv.open();
                            }
                        }
                    };

                    if (loginUtil.checkOrLogin(XTVInfoVideoListFragment.this)) {
                        runnable.run();
                    } else {
                        post(runnable);
                    }
                } else if (shareTo == ShareType.MOMENT) { //分享为图片
                    PicShareInfo picShareInfo = new PicShareInfo();
                    picShareInfo.setCoverPic(data.getShareInfo().getImageUrl());
                    picShareInfo.setTitle(data.getShareInfo().getTitle());
                    picShareInfo.setDescribe(data.getShareInfo().getContent());
                    picShareInfo.setShareLink(data.getShareInfo().getWebLink());
                    // The helper is created on the first picture share and reused; onDestroyView
                    // disposes it.
                    if (sharePicUtil == null) {
                        sharePicUtil = new DrawSharePicUtil(getContext(), XTVInfoVideoListFragment.this);
                    }
                    sharePicUtil.createSharePic(picShareInfo, 2005);
                } else {
                    ShareUtil.shareByShareInfo(data.getId(), data.getWebLink(), XbbItemInfo.TYPE_POST_SHORT_VIDEO,
                            data.getShareInfo(), shareTo, XTVInfoVideoListFragment.this);
                }
                mFurtherActionView.close();
            }
        });
        // Applies the settings above, then opens the share action.
        mFurtherActionView.invalidateState();
        mFurtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    @Override
    public void onResult(boolean succeed, String message) {
        if (succeed) {
            UIUtils.showSuccessSnackBar(mCl, message);
        } else {
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
    }

    @Override
    public void onPicCreateStart() {
    }

    @Override
    public void onPicCreateSuccess(@NotNull String picUrl) {
        // The drawn picture is handed to ShareUtil. Its outcome comes back through onResult or
        // onCancel.
        ShareUtil.sharePicture(2, picUrl, this);
    }

    @Override
    public void onPicCreateFailure(@NotNull String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSend(CharSequence text) {
        // The input is closed before checking. Over-length text stops the send. A topic with emoji
        // or a topic that is too long goes to a confirming dialog. Only text that passes all three
        // checks is sent here.
        if (mPtv.isOpened()) mPtv.close();
        if (mPtv.isExceed()) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_message_exceed));
            return;
        }
        if (!TextUtil.checkTopicsEmoji(mPtv.getText().toString())) {
            showTopicEmojiDialog(mPtv.getText().toString());
            return;
        }
        if (!TextUtil.checkTopicsLength(mPtv.getText().toString())) {
            showTopicLengthDialog();
            return;
        }
        showSendingDialog();
        // The message is set after showSendingDialog because that method clears it to null.
        sendingDialog.setMessage(getString(R.string.text_sending));
        // The request is sent for the video last opened in the menu, as type 16 with the typed
        // text.
        if (shareVideo != null) {
            getPresenter().shareArticleToXbb(shareVideo.getId(), 16, text.toString());
        }
    }


    @Override
    public void onTopicClicked(View view) {
        // A topic picked this way is appended at the end of the current text.
        click(view);
        if (mPtv != null && mPtv.isOpened()) {
            mPtv.close();
        }
        if (mPtv != null) {
            topicInsertIndex = mPtv.getText().toString().length();
        }
        TopicSearchFragment.open(this);
    }

    private void showTopicEmojiDialog(final String text) {
        // Built again whenever it is not showing, so the positive button sends the text passed in.
        // That button still checks topic length. The negative button reopens the input for
        // editing.
        if (topicEmojiDialog == null || !topicEmojiDialog.isShowing()) {
            topicEmojiDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtil.checkTopicsLength(text)) {
                                showTopicLengthDialog();
                            } else if (mPtv != null) {
                                showSendingDialog();
                                sendingDialog.setMessage(getString(R.string.text_sending));
                                if (shareVideo != null) {
                                    getPresenter().shareArticleToXbb(shareVideo.getId(), 16, text);
                                }
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            openParticipate();
                        }
                    }).create();
        }
        if (!topicEmojiDialog.isShowing()) {
            // A new dialog is built for each send, so it always carries the current text.
            topicEmojiDialog.show();
        }
    }

    private void showTopicLengthDialog() {
        // Built once and reused. Its positive button reads the input text when clicked, so reuse
        // never sends stale text.
        if (topicLengthDialog == null) {
            topicLengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_length_out)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mPtv != null) {
                                showSendingDialog();
                                sendingDialog.setMessage(getString(R.string.text_sending));
                                if (shareVideo != null) {
                                    getPresenter().shareArticleToXbb(shareVideo.getId(), 16, mPtv.getText().toString());
                                }
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            openParticipate();
                        }
                    }).create();
        }
        if (!topicLengthDialog.isShowing()) {
            topicLengthDialog.show();
        }
    }

    public void shareToXbbSuccess(String str) {
        // Tracking marks success with "1", failure with "0" and cancel with "2". On success the
        // input is cleared and closed.
        AccountSensorUtilKt.trackShare("", "xbb", "video", String.valueOf(shareVideo.getId()), "1");
        TrackUtilKt.shareTrack("", "xbb", "video", String.valueOf(shareVideo.getId()), "1");
        dismissSendingDialog();
        mPtv.clearText();
        closeParticipate();
        UIUtils.showSuccessSnackBar(mCl, str);
    }

    /** The report of video was received; the server's words are shown. */
    public void onReportSuccess(XTVRecommendVideo video, String message) {
        UIUtils.showSuccessSnackBar(mCl, TextUtils.isEmpty(message) ? getString(R.string.text_report_success) : message);
    }

    public void onReportFail(XTVRecommendVideo video, String message) {
        UIUtils.showFailSnackBar(mCl, TextUtils.isEmpty(message) ? getString(R.string.text_net_error) : message);
    }

    /** The favourite state of video became isCollect on the server; the item keeps it. */
    public void onCollectOperateSuccess(XTVRecommendVideo video, String message, boolean isCollect) {
        // Keeps the new state on the item so the favourite listener starts from it the next time
        // the menu opens.
        video.setIsCollection(isCollect);
        UIUtils.showSuccessSnackBar(mCl, TextUtils.isEmpty(message) ? getString(isCollect ? R.string.text_collect_success : R.string.text_cancel_collect_success) : message);
    }

    public void onCollectOperateFail(XTVRecommendVideo video, String message, boolean isCollect) {
        UIUtils.showFailSnackBar(mCl, TextUtils.isEmpty(message) ? getString(R.string.text_net_error) : message);
    }

    public void shareToXbbFailure(String str) {
        // The typed text and the open input are kept, so the user can retry.
        AccountSensorUtilKt.trackShare("", "xbb", "video", String.valueOf(shareVideo.getId()), "0");
        TrackUtilKt.shareTrack("", "xbb", "video", String.valueOf(shareVideo.getId()), "0");
        dismissSendingDialog();
        UIUtils.showFailSnackBar(mCl, str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCancelEvent(ParticipateView.CloseClickEvent event) {
        // Fired when the participate view's close is clicked, while the fragment is started.
        AccountSensorUtilKt.trackShare("", "xbb", "video", String.valueOf(shareVideo.getId()), "2");
        TrackUtilKt.shareTrack("", "xbb", "video", String.valueOf(shareVideo.getId()), "2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopAdTimer(AdTimerEvent event) {
        // Stops the countdown and resets adTime to 0.
        stopAdTimer(true);
    }

    protected void openParticipate() {
        // Opens only when the input is closed.
        if (mPtv != null && !mPtv.isOpened()) {
            mPtv.open();
        }
    }

    protected void closeParticipate() {
        // Closes only when the input is open.
        if (mPtv != null && mPtv.isOpened()) {
            mPtv.close();
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="topic_default">

    private void showSendingDialog() {
        // One dialog is reused. Its message is cleared and it cannot be cancelled by the user, so
        // only dismissSendingDialog closes it.
        if (sendingDialog == null) {
            sendingDialog = new ProgressDialog(getContext());
        }
        sendingDialog.setMessage(null);
        sendingDialog.setCancelable(false);
        sendingDialog.show();
    }

    private void dismissSendingDialog() {
        // Safe to call when the dialog was never shown.
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.cancel();
        }
    }

    // </editor-fold>

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the voice and barrage items; onPrepareOptionsMenu sets their icons.
        inflater.inflate(R.menu.menu_video_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_voice_open);//声音开启
        MenuItem menuItem2 = menu.findItem(R.id.menu_barrage);//弹幕开关
        //设置声音的图标
        if (getContext() != null) {
            // The icons follow the stored voice preference and barrageOn, and visibility follows
            // barrageSupported. All of this is skipped when there is no context.
            if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                menuItem.setIcon(R.drawable.ic_video_voice_open);
            } else {
                menuItem.setIcon(R.drawable.ic_video_voice_close);
            }

            //设置弹幕的图标和可见性
            if (barrageSupported) {
                menuItem2.setVisible(true);
            } else {
                menuItem2.setVisible(false);
            }

            if (barrageOn) {
                menuItem2.setIcon(R.drawable.ic_barrage_start);
            } else {
                menuItem2.setIcon(R.drawable.ic_barrage_end);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //返回按钮
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        } else if (item.getItemId() == R.id.menu_voice_open) {
            if (getContext() != null) {
                // Flips the stored voice flag, then sets both the util volume and the media
                // player's channel volume to match it. The menu is rebuilt to swap the icon.
                SharePreferenceUtil.setValue(getContext(), "key_video_voice_status", !SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true));
                if (SharePreferenceUtil.getBooleanValue(getContext(), "key_video_voice_status", true)) {
                    NorraRelPlayerUtil.setVolume(100);
                    NorraRelPlayerUtil.getMediaPlayer().setVolume(1.0f, 1.0f);
                } else {
                    NorraRelPlayerUtil.setVolume(0);
                    NorraRelPlayerUtil.getMediaPlayer().setVolume(0.0f, 0.0f);
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } else if (item.getItemId() == R.id.menu_barrage) {
            // Ignored while the player is paused, returning false without calling super.
            if (BarrageUtils.INSTANCE.isPlayerPause()) {
                return false;
            }
            if (barrageOn) { //关闭弹幕
                barrageOn = false;
                BarrageUtils.INSTANCE.pauseBarrage(true);
            } else { //开启弹幕
                barrageOn = true;
                // Turning barrage on only resumes and loads when the current video reported
                // barrage as available; otherwise just the flag and the icon change.
                if (barrageAvailable) {
                    BarrageUtils.INSTANCE.resumeBarrage();
                    BarrageUtils.INSTANCE.loadBarrage(true, barrageCallback);
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void resetPendingState() {
    }

    // <editor-fold defaultstate="collapsed" desc="Barrage">

    private boolean barrageAvailable;
    /**
     * Pending 5-second restart of a barrage cycle. It is removed when a video starts, stops or
     * completes, so an old list cannot restart on the next video.
     */
    private UIRunnableImpl barrageRunnable;

    @Override
    public void onStartBarrage(@NotNull IPlayListNorraRelPlayer player, long vid, boolean available, int state) {
        if (player == null) return;
        BarrageUtils.INSTANCE.setPlayer(player);
        BarrageUtils.INSTANCE.setVid(vid);
        removeBarrageRunnable();
        barrageAvailable = available;
        if (barrageOn && barrageAvailable)
            BarrageUtils.INSTANCE.loadBarrage(true, barrageCallback);
    }

    @Override
    public void onPauseBarrage(@NotNull IPlayListNorraRelPlayer player) {
        // Pauses with false, the same argument onPause uses.
        BarrageUtils.INSTANCE.pauseBarrage(false);
    }

    @Override
    public void onResumeBarrage(@NotNull IPlayListNorraRelPlayer player) {
        // Resumes only if the user left barrage on.
        if (barrageOn) {
            BarrageUtils.INSTANCE.resumeBarrage();
        }
    }

    @Override
    public void onStopBarrage(@NotNull IPlayListNorraRelPlayer player) {
        // Cancels any pending cycle before stopping this player's barrage.
        if (player != null) {
            removeBarrageRunnable();
            BarrageUtils.INSTANCE.stopBarrage(player);
        }
    }

    @Override
    public void onCompleteBarrage(@NotNull IPlayListNorraRelPlayer player) {
        // Pauses with true, the same argument as the menu switch-off.
        removeBarrageRunnable();
        BarrageUtils.INSTANCE.pauseBarrage(true);
    }

    /**
     * A successful load starts the display. On failure an error snackbar shows, and any list
     * handed back is still played as a non-initial run.
     */
    private BarrageUtils.BarrageCallback barrageCallback = new BarrageUtils.BarrageCallback() {
        @Override
        public void onLoadBarrageSuccess(@Nullable List<String> barrages, @Nullable Boolean init) {
            BarrageUtils.INSTANCE.beginBarrage(barrages, init, barragePlayerCallback);
        }

        @Override
        public void onLoadBarrageFailure(@Nullable List<String> barrages) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
            if (barrages.size() > 0) {
                BarrageUtils.INSTANCE.beginBarrage(barrages, false, barragePlayerCallback);
            }
        }
    };

    /**
     * The display asks for more items with a non-initial load, and restarts a finished non-empty
     * list after 5 seconds.
     */
    private BarrageUtils.BarragePlayerCallback barragePlayerCallback = new BarrageUtils.BarragePlayerCallback() {
        @Override
        public void onLoadMoreBarrage() {
            BarrageUtils.INSTANCE.loadBarrage(false, barrageCallback);
        }

        @Override
        public void onCycleBarrage(@Nullable final List<String> barrages) {
            if (barrages.size() > 0) {
                barrageRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        BarrageUtils.INSTANCE.beginBarrage(barrages, false, barragePlayerCallback);
                    }
                };
                // Only the latest restart is kept in barrageRunnable, and removeBarrageRunnable
                // cancels it.
                postDelay(barrageRunnable, 5000);
            }
        }
    };

    private void removeBarrageRunnable() {
        if (barrageRunnable != null) {
            UIRunnableUtil.remove(this, barrageRunnable);
        }
    }

    /**
     * User switch for barrage. It is false until onBarrageEnable or the menu sets it, and it
     * decides whether loads and resumes happen.
     */
    private boolean barrageOn = false;

    /**
     * Controls only whether the barrage menu item is visible.
     */
    private boolean barrageSupported = false;

    // </editor-fold>

}
