/*
 * Shows one user's home page feed in an endless RecyclerView, loaded by HomePageListPresenter.
 * reload() clears the adapter, then asks for cached data and a refresh for the current uid and
 * typeCode; results return through the Cache, Refresh and More callbacks, and reaching the list
 * end calls loadNext once onMoreFinal enables paging. EventBus handlers reload, refresh or patch
 * items on type selection, counter updates, login changes and parent refresh results. Adapter
 * callbacks open detail screens after audit-state checks, and a further-action panel borrowed from
 * the parent handles share, favorite, delete and report. Autoplay, muting and network-state
 * handling run only when the page uid is not the logged-in uid.
 */
package com.dorrorel.activity.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.foolchen.lib.tracker.Tracker;
import com.foolchen.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.topic.TopicListFragment;
import com.dorrorel.activity.ui.user.Event.HomePageEvent;
import com.dorrorel.activity.ui.user.adapter.HomePageListAdapter;
import com.dorrorel.activity.ui.user.presenter.HomePageListPresenter;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.adapter.XBBPushUsersAdapter;
import com.dorrorel.activity.ui.xbb.event.RefreshXBBNewsEvent;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.viewholder.XbbPushUserHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbVideoHolder;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.basic.utils.NotificationUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier;
import com.dorrorel.comp.views.internal.FurtherDeleteListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.internal.RefreshFailure;
import com.dorrorel.core.utils.LayoutManagerUtil;
import com.dorrorel.data.entity.HomePageXBBList;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the presenter's view for cached, refreshed and paged HomePageXBBList results, it
 * receives every item callback of HomePageListAdapter and the share outcome for the item last
 * opened in the further-action panel.
 */
@RequiresPresenter(HomePageListPresenter.class)
@NBSInstrumented
public class HomePageListFragment extends LazyFragment<HomePageListPresenter> implements
        Cache<HomePageXBBList>, More<HomePageXBBList>, Refresh<HomePageXBBList>,
        HomePageListAdapter.OnItemClickListener, ShareActionListener , RefreshFailure {
    /**
     * Anchor for all snackbars here; bindSnackLayout swaps it for the parent's snack layout when
     * the parent supplies one.
     */
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Loading shows only while the adapter is empty, and failure only when a refresh fails without
     * an earlier cache success.
     */
    @BindView(R.id.multi_state_view)
    MultiStateView mMultiStateView;

    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    /**
     * Label of the selected feed type, set from the picker's SelectedEvent.
     */
    @BindView(com.dorrorel.activity.R.id.tv_type_name)
    TextView mTvTypeName;
    private HomePageListAdapter adapter;

    /**
     * Owner of the relay input mFdvXbb used by onRelayClick; the relay and live-notify runnables
     * do nothing while it is null.
     */
    public HomePageFragment mParentFragment;

    /**
     * Taken from the parent fragment on the first showFurtherActions call and reused afterwards;
     * the report and collect-failure callbacks call invalidateState on it, so they rely on the
     * panel having been opened first.
     */
    FurtherActionView furtherActionView;
    private LoginUtil loginUtil;
    /**
     * Item whose further-action panel was opened most recently; the share callbacks read it to
     * know what was shared.
     */
    private XbbItemInfo sharedItem;
    /**
     * ShareType of the last share started from the panel, mapped to a tracking label in
     * trackShare.
     */
    private @ShareType
    int shareType;
    /**
     * Sent with every cache, refresh and next request; onNotifyTypeChanged replaces it before
     * calling reload().
     */
    private int typeCode = 1;//选择的type的code （TypeEvent）
    /**
     * Compared with the picker's selected position to tell a new selection from a repeat, and
     * passed to HomePageTypeFragment.open.
     */
    private int typePosition = 0;//位置 (TypeEvent)

    /**
     * Read from the arguments in onCreate and replaced by HomePageRefreshComplete; compared with
     * the logged-in uid to decide whether this is the viewer's own page.
     */
    private int uid;//页面uid

    /**
     * Optional host hook, told about retries and about entering the empty loading state.
     */
    private RetryListener retryListener;

    private LayoutManagerUtil.WrapContentLinearLayoutManager layoutManager;

    /**
     * Kept so its counters can be reapplied to later cache or refresh data and re-posted when the
     * view is destroyed.
     */
    private RefreshXBBNewsEvent lastRefreshEvent;//更新整个页面,下同

    private boolean selfMedia = false;

    /**
     * Created anew on each onResume for other users' pages and unregistered in onPause; stays null
     * on the viewer's own page.
     */
    private XbbVideoNetStateChangeReceiver netStateChangeReceiver;
    /**
     * Passed to the type picker in onOpenType; nothing else here reads it.
     */
    public void setIsSelfMedia(boolean selfMedia) {
        this.selfMedia = selfMedia;
    }



    /**
     * Added only for other users' pages; onResume also invokes it directly with an idle scroll
     * state.
     */
    private XbbVideoListScrollListener scrollListener;

    //解决跳转过程中，多次点击菜单，播放器页面多次跳转问题
    private boolean personalUriBusy;
    /**
     * Each flag is set by the matching onParseUri branch before navigating and cleared only in
     * onResume, so repeat taps on that kind of link are ignored until the fragment resumes.
     */
    private boolean themeUriBusy;
    private boolean xtvUriBusy;
    private boolean xbbDetailUriBusy;

    public void setParentFragment(HomePageFragment parentFragment) {
        mParentFragment = parentFragment;
    }

    /**
     * Stores uid under "uid", which onCreate reads back; creating the fragment any other way
     * leaves getArguments() null there.
     */
    public static HomePageListFragment newInstance(int uid) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        HomePageListFragment fragment = new HomePageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getInt("uid");
        loginUtil = LoginUtil.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_home_page_list, inflater, container);
        // The cast assumes the RecyclerView still uses DefaultItemAnimator; turning off change
        // animations lets notifyItemChanged, as in listenerXBBNewsRefresh, redraw a row without a
        // cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Paging stays off until onMoreFinal reports that more pages exist.
        mRv.setLoadMoreEnable(false);
        layoutManager = new LayoutManagerUtil.WrapContentLinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        // Reaching the end asks the presenter for the next page of the same uid and type.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                loadNext();
            }
        });
        // The adapter must exist before reload(), which clears it.
        adapter = new HomePageListAdapter();
        // Runs before any load so failure snackbars already target the parent's layout.
        bindSnackLayout();
        adapter.setOnItemClick(this);
        mRv.setAdapter(adapter);
        reload();
        // Video scroll handling is attached only when viewing someone else's page.
        if (uid != loginUtil.getUidLong()) {
            scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(),
                    HomePageListFragment.this);
            mRv.addOnScrollListener(scrollListener);
        }
        // Registers for the type picker's selection; onDestroyView unregisters.
        HomePageTypeFragment.SelectedEvent.register(this);
        return contentView;
    }

    private void bindSnackLayout() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SnackLayoutSupplier) {
            mCl = ((SnackLayoutSupplier) parentFragment).getSnackLayout();
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the busy flags here lets each link type be opened again after returning from
        // the screen it opened.
        personalUriBusy = false;
        themeUriBusy = false;
        xtvUriBusy = false;
        xbbDetailUriBusy = false;

        //注册网络状态监听
        if (uid == loginUtil.getUidLong()) return;

        // The own page returned just above, so the receiver, muting and autoplay below apply only
        // to other users' pages.
        netStateChangeReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        netStateChangeReceiver.register(getContext());

        //页面一开始是静音状态
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // After a delay of 1000 the player is muted and the scroll listener receives an
                // idle scroll state as if scrolling had just stopped.
                NorraRelPlayerUtil.setVolume(0);

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {

        super.onPause();
        //反注册网络状态监听
        if (netStateChangeReceiver != null) {
            // Null on the viewer's own page, where onResume never creates it.
            netStateChangeReceiver.unregister(getContext());
        }
        // All players are released whenever the fragment pauses.
        INorraRelPlayerViewUtil.releaseAllVideos();
    }


    /**
     * Loading starts from reload() in onCreateView rather than here.
     */
    @Override
    protected void lazyLoad() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the parent fragment and not handled here; with no parent they
        // are dropped.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null)
            parentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(com.dorrorel.activity.R.id.tab_type)
    void onOpenType(View view) {
        click(view);
        // Opens the picker on the current position; its choice comes back as a sticky
        // SelectedEvent.
        HomePageTypeFragment.open(this, getString(com.dorrorel.activity.R.string.text_home_page_type_title), typePosition, selfMedia);
    }

    @OnClick(com.dorrorel.activity.R.id.btn_retry)
    public void retry(View view) {
        retry();
    }

    /**
     * Refreshes without clearing the list, then notifies the host.
     */
    public void retry() {
        refreshData();
        if (retryListener != null) retryListener.onRetry();
    }

    public int getUid() {
        return uid;
    }

    /**
     * Sticky, so a selection posted before this subscriber registered still arrives; removeMe is
     * called on it first. Example: reselecting position 0 while at 0 does nothing if the cache
     * already loaded, else only refreshes; selecting position 2 updates typeCode, typePosition and
     * the label, then reload() clears the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotifyTypeChanged(HomePageTypeFragment.SelectedEvent event) {
        HomePageTypeFragment.SelectedEvent.removeMe(event);
        boolean same = typePosition == event.selectedPosition;
        if (same) {
            if (getPresenter().isCacheSuccess()) return;
            refreshData();
            return;
        }
        typeCode = event.selectedItemCode;
        typePosition = event.selectedPosition;
        mTvTypeName.setText(event.selectedItemStr);
        reload();
    }

    @Override
    public void onDestroyView() {
        // A copy of the last counter update is posted again so subscribers that outlive this view
        // receive the latest counts.
        if (lastRefreshEvent != null)
            EventBus.getDefault().post(new RefreshXBBNewsEvent(lastRefreshEvent.getXid()
                    , lastRefreshEvent.getQuoteNum(), lastRefreshEvent.getPraiseNum()
                    , lastRefreshEvent.getIsPraise(), lastRefreshEvent.getCommentNum()
                    , lastRefreshEvent.getFocusState()));
        HomePageTypeFragment.SelectedEvent.unRegister(this);
        INorraRelPlayerViewUtil.releaseAllVideos();
        super.onDestroyView();
    }

    /**
     * The event is stored even when no row matches. Only the first row with the same xid gets the
     * new quote, praise, comment, follow and praise-state values, and only that row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerXBBNewsRefresh(RefreshXBBNewsEvent event) {
        lastRefreshEvent = event;
        if (adapter != null && adapter.getCount() > 0 && layoutManager != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getXid() == event.getXid()) {
                    adapter.getItem(i).setQuoteNum(event.getQuoteNum());
                    adapter.getItem(i).setLikeCount(event.getPraiseNum());
                    adapter.getItem(i).setCommentCount(event.getCommentNum());
                    adapter.getItem(i).setFollowState(event.getFocusState());
                    adapter.getItem(i).setIsPraise(event.getIsPraise());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchAccount(LoginUtil.SwitchAccountEvent event) {
        // Any account change refreshes the list for the same uid and type without clearing it.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOut(LoginUtil.LoginOutEvent event) {
        // listenerSwitchAccount ignores its argument, so null is passed.
        listenerSwitchAccount(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent event) {
        listenerSwitchAccount(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homePageRefreshComplete(HomePageEvent.HomePageRefreshComplete event) {
        // Takes the uid carried by the parent's refresh result before reloading, so all later
        // requests use it.
        uid = event.getUid();
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homePageRefreshFailure(HomePageEvent.HomePageRefreshFailure event) {
        // A failed parent refresh still reloads the list with the current uid.
        reload();
    }

    public void setListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * The three request helpers send the uid as a decimal string plus the current typeCode.
     */
    private void loadCache2() {
        HomePageListPresenter presenter = getPresenter();
        presenter.loadCache(String.valueOf(uid), typeCode);
    }

    private void refreshData() {
        HomePageListPresenter presenter = getPresenter();
        presenter.refresh(String.valueOf(uid), typeCode);
    }

    private void loadNext() {
        HomePageListPresenter presenter = getPresenter();
        presenter.next(String.valueOf(uid), typeCode);
    }

    /**
     * Order matters: the list is emptied and paging disabled, and the cache flag is reset before
     * loading so onRefreshFailure and onNotifyTypeChanged only see a cache success from this load;
     * the cache request goes out before the refresh.
     */
    private void reload() {
        adapter.clear();
        mRv.setLoadMoreEnable(false);
        getPresenter().setCacheSuccess(false);
        loadCache2();
        refreshData();

    }

    @Override
    public void onRefreshStart() {
        // The full-screen loading state appears only when nothing is listed yet, so refreshing a
        // filled list keeps its rows visible.
        if (adapter == null || adapter.getCount() == 0) {
            mMultiStateView.setState(MultiStateView.STATE_LOADING);
            if (retryListener != null) retryListener.onOpenToolbar();
        }
    }

    /**
     * Also the path for refresh results. Items whose xid matches the stored counter event take its
     * values before replacing the adapter data. Example: the event carries xid 42 with 5 comments
     * while the cached item 42 says 3; the list shows 5.
     */
    @Override
    public void onCacheSuccess(HomePageXBBList data) {
        //用最近一次的刷新事件更新数据状态
        if (lastRefreshEvent != null) {
            for (int i = 0; i < data.getItems().size(); i++) {
                if (lastRefreshEvent.getXid() != data.getItems().get(i).getXid()) continue;
                data.getItems().get(i).setQuoteNum(lastRefreshEvent.getQuoteNum());
                data.getItems().get(i).setLikeCount(lastRefreshEvent.getPraiseNum());
                data.getItems().get(i).setCommentCount(lastRefreshEvent.getCommentNum());
                data.getItems().get(i).setFollowState(lastRefreshEvent.getFocusState());
                data.getItems().get(i).setIsPraise(lastRefreshEvent.getIsPraise());
            }
        }
        adapter.setData(data.getItems());
        // Autoplay is tried only on other users' pages and only over Wi-Fi.
        if (uid != loginUtil.getUidLong()) {
            if (NetworkUtils.isWifiConnected()) {
                startCurrentPageVideo(true);
            }
        }
        mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        // An empty result keeps the content state and calls updateEmpty on the adapter.
        if (adapter.getCount() == 0) {
            adapter.updateEmpty();
        }

        // The receiver, when present, is given the current layout manager after each data swap.
        if (netStateChangeReceiver != null) {
            netStateChangeReceiver.updateManager(mRv.getLayoutManager());
        }
    }

    /**
     * After a delay of 1500, walks the completely visible positions from first to last. With play
     * true the first video holder found starts and the walk ends; with play false every visible
     * video holder is stopped. Example: first 2, last 4, a video holder at 3 and play true:
     * position 3 starts and 4 is not visited. A detached view ends the whole walk, and an
     * exception for one position is printed before moving on.
     */
    public void startCurrentPageVideo(final boolean play) {
        // Nothing is scheduled for an empty list.
        if (adapter.getCount() <= 0) return;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                int first = ((LinearLayoutManager) mRv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int last = ((LinearLayoutManager) mRv.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                for (int position = first; position <= last; position++) {
                    View view = mRv.getLayoutManager().findViewByPosition(position);
                    try {
                        if (view.getParent() == null) return;
                        RecyclerView.ViewHolder holder = mRv.getChildViewHolder(view);
                        if (holder instanceof XbbVideoHolder) {
                            if (play) {
                                ((XbbVideoHolder) holder).starPlay(-1);
                                return;
                            }
                            ((XbbVideoHolder) holder).stopPlay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1500);
    }

    @Override
    public void onRefreshSuccess(HomePageXBBList data) {
        // Same handling as a cache hit, then the fragment is marked initialized.
        onCacheSuccess(data);
        setInitialized();
    }

    @Override
    public void onRefreshFailure(String message) {
        UIUtils.showFailSnackBar(mCl, message);
        // If the cache already filled the list, the failure shows only as a snackbar over the
        // content.
        if (this.getPresenter().isCacheSuccess())
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        else
            mMultiStateView.setState(MultiStateView.STATE_FAILURE);
    }

    @Override
    public void onMoreSuccess(HomePageXBBList data) {
        // The load-more footer returns to idle before new items are appended.
        mRv.setIdle();
        adapter.addMoreData(data.getItems());
    }

    @Override
    public void onMoreFailure(String message) {
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreFinal(boolean isEnd) {
        // Paging stays enabled while more pages remain.
        mRv.setLoadMoreEnable(!isEnd);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Full rebind so every row picks up the new theme.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View v, int position, XbbItemInfo item) {
        // Guards run in order: the click() check, null item, info showStatus 2, rejected audit
        // (silent), pending audit (snackbar), then no info with xid 0. Self-media items open an
        // article detail with footprint 17 when mediaType is 1, else a video detail with footprint
        // 19; every other type opens the post detail by xid and author uid.
        if (!click()) return;
        if (item == null)
            return;
        if (item.getInfo() != null && item.getInfo().getShowStatus() == 2 ) return;

        int auditstate = item.getAuditstate();
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        if (auditstate == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }
        if (item.getInfo() == null && item.getXid() == 0)
            return;
        if (item.getType() == XbbItemInfo.TYPE_SELF_MEDIA) {
            if (item.getInfo().getMediaType() == 1) {
                TrackUtilKt.trackAppClick("personal_mediaArticalDetail");
                FootprintManager.INSTANCE.put(17, item.getInfo().getId());
                SelfMediaPathsKt.toSelfMediaDetail(this, item.getInfo().getId());
            } else {
                VideoDetailPathsKt.toVideoDetail(this, item.getInfo().getId(), 19, false);
                FootprintManager.INSTANCE.put(19, item.getInfo().getId());
            }
        } else {
            XBBPathsKt.toXBBDetail(getContext(), item.getXid(), item.getUid());
        }
    }

    @Override
    public void onPraiseClick(TextView tvPraiseRelay, ImageView ivPraiseRelay, final XbbItemInfo item, final int position) {
        // Praising needs a login. With one the praise is sent at once; otherwise
        // checkLoginOrPrompt returns false and the runnable is posted with a delay of 100,
        // re-checking the login so nothing is sent if the user is still logged out.
        UIRunnable clickRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    getPresenter().praiseXbb(item);
                }
            }
        };

        boolean checkResult = checkLoginOrPrompt();
        if (checkResult) {
            clickRunnable.run();
        } else {
            postDelay(clickRunnable, 100);
        }

    }

    @Override
    public void onCommentClick(View view, XbbItemInfo item, int position) {
        click(view);
        // Players are released before leaving. Type 24 opens the self-media detail with footprint
        // 17; every other type opens the post detail with its comment count, two empty strings and
        // -1.
        INorraRelPlayerViewUtil.releaseAllVideos();
        if (item.getType() == 24) {
            FootprintManager.INSTANCE.put(17, item.getInfo().getId());
            SelfMediaPathsKt.toSelfMediaDetail(this, item.getInfo().getId());
            return;
        }
        XBBPathsKt.toXBBDetail(getContext(), item.getXid(), item.getUid(), "", "", item.getCommentCount(), -1);
    }

    /**
     * Not-interest, author and focus callbacks have no behaviour on this page.
     */
    @Override
    public void onNotInterestClick(XbbItemInfo item, int position) {

    }

    @Override
    public void onNotInterestClick(XbbPushUserInfo info, int position, XBBPushUsersAdapter adapter) {

    }

    @Override
    public void onAuthorClick(View view, XbbItemInfo item, int position) {

    }

    @Override
    public void onAuthorClick(View view, XbbPushUserInfo item) {

    }

    @Override
    public void onFocusClick(XbbHeaderLayout headerLayout, RelativeLayout focusLayout, XbbItemInfo item, int position) {

    }

    @Override
    public void onFocusClick(XbbPushUserHolder headerLayout, RelativeLayout focusLayout, XbbPushUserInfo item, RecyclerView xbbPushUsersRv, int adapterPosition, LinearLayoutManager layoutManager, PreAdapter xbbPushUsersAdapter) {

    }

    @Override
    public void onContentClick(View view, XbbItemInfo item, int position) {
        // After the click() check and audit checks, the type decides the target: 7 and 15 open an
        // article, 2 and 11 open nothing, 3 and 12 open the post detail, 13, 14 and 20 open
        // ArticleXAttitudeDetailFragment, and any other type is tracked and opened as a forum post
        // by its info id.
        if (!click()) return;

        int auditstate = item.getAuditstate();
        if (auditstate == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        click(view);
        if (item.getType() == 7 || item.getType() ==  15) {
            ArticlePathsKt.toArticleDetail(this, item.getInfo().getId());
        } else if (item.getType() == 2 || item.getType() == 11) {//评测
            // 不跳转
        } else if (item.getType() == 3 || item.getType() == 12) {//原创
            XBBPathsKt.toXBBDetail(getContext(), item.getXid(), item.getUid());
        } else if (item.getType() == 13 || item.getType() == 14 || item.getType() == 20) {//网摘帖 长文 XCar头条
            ArticleXAttitudeDetailFragment.open(this, item.getInfo().getId());
        } else {//论坛帖 试驾
            PostSensorUtil.bbsPostAppClickTrack(getContext(), view,String.valueOf(item.getInfo().getId()));
            PostDetailPathsKt.toPostDetail(getContext(), item.getInfo().getId());
        }
    }

    @Override
    public void onTopicAllClick() {
        // Opens the full topic list.
        TopicListFragment.open(this);
    }

    @Override
    public void onTopicClick(View textView, String inputMsg) {

    }

    @Override
    public void onMoreClick(final XbbItemInfo item, final int position) {
        // Opens the further-action panel for this row.
        showFurtherActions(item, position);
    }

    public void onDeleteSuccess(XbbItemInfo item) {
        // Ignores null; otherwise removes the row and records a delete event with the xid as a
        // string and the page tag. Without an adapter nothing is removed or tracked.
        if (item == null) return;
        if (adapter != null) {
            adapter.delete(item);
            TrackUtilKt.trackDeleteEvent("xbb","" + item.getXid(), "personalpage");
        }
    }

    public void onDeleteFail(XbbItemInfo item, String errorInfo) {

    }

    public void onShowDeleteProgress(XbbItemInfo item) {

    }

    public void onHideDeleteProgress(XbbItemInfo item) {

    }

    @Override
    public void onXbbDelete(XbbItemInfo item) {

    }

    public void onPraiseSuccess(XbbItemInfo item, String msg) {
        if (adapter != null) {
            // Lets the adapter redraw the praise state of the item.
            adapter.updatePraiseStatus(item);
        }
    }

    public void onPraiseFail(XbbItemInfo item, String error) {

    }

    ///////////////////////////////////////
    ////    处理专辑，活动，用户，话题
    ///////////////////////////////////////////

    @Override
    public void onParseUri(View view, String uri, int position) {
        // Ignored before data exists or for a position beyond the item count, and rows under
        // rejected or pending audit are handled as in onItemClick. Each known link kind carries a
        // JSON object in its params query value; a JSON error is printed and leaves that kind's
        // busy flag set until onResume.
        if (adapter == null || adapter.getCount() <= 0 || position > adapter.getCount()) {
            return;
        }

        int auditstate = adapter.getItem(position).getAuditstate();
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        if (auditstate == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }

        // Personal link: the JSON uid and uname open another user's home page for result with
        // HOMEPAGE_THIS_TO_OTHER.
        if (uri.contains("appxcar://m.dorrorel.com.cn.personal")) {
            if (personalUriBusy) return;
            personalUriBusy = true;
            Uri uri1 = Uri.parse(uri);
            // normalizeScheme lower-cases the scheme before the params query value is read.
            Uri originalUri = uri1.normalizeScheme();
            String uid = originalUri.getQueryParameter("params");
            try {
                JSONObject object = new JSONObject(uid);
                HomePageFragment.openForResult(this, Constants.HOMEPAGE_THIS_TO_OTHER, object.getString("uid"), object.getString("uname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (uri.contains("appxcar://m.dorrorel.com.cn.theme")) {
            // Theme link: the thid string opens the topic home page.
            if (themeUriBusy) return;
            if (adapter != null && adapter.getItem(position) != null)
                if (adapter.getItem(position).getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
                    return;
                }
            themeUriBusy = true;
            Uri uri1 = Uri.parse(uri);
            Uri originalUri = uri1.normalizeScheme();
            String params = originalUri.getQueryParameter("params");
            try {
                JSONObject object = new JSONObject(params);
                TopicHomeFragment.open(this, object.getString("thid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (uri.contains("appxcar://m.dorrorel.com.cn.xtv")) {
            // XTV link: the numeric id opens the video info list.
            if (xtvUriBusy) return;
            xtvUriBusy = true;
            Uri uri1 = Uri.parse(uri);
            Uri originalUri = uri1.normalizeScheme();
            String params = originalUri.getQueryParameter("params");
            try {
                JSONObject object = new JSONObject(params);
                XTVInfoVideoListFragment.open(this, object.getLong("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (uri.contains("appxcar://m.dorrorel.com.cn.xbbdetail")) {//跳转至帖子详情页面
            // Detail link: xbbId and uid open that post's detail screen.
            if (xbbDetailUriBusy) return;
            xbbDetailUriBusy = true;
            Uri uri1 = Uri.parse(uri);
            Uri originalUri = uri1.normalizeScheme();
            String params = originalUri.getQueryParameter("params");
            try {
                JSONObject object = new JSONObject(params);
                XBBPathsKt.toXBBDetail(getContext(), object.getLong("xbbId"), object.getLong("uid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other link is handed to NavigationUtil with this fragment.
            NavigationUtil.navigateToActivity(this, uri);
        }

    }

    @Override
    public void onDetailVideoInClick(XbbItemInfo xbbItemInfo, int position, int index) {
        // Same click() and audit gates as content taps. Type 24 opens the self-media video with
        // footprint 19; types 11 and 16 open the XTV list with the info id narrowed to int;
        // anything else opens the video list by the quoted xid for a quote, else by its own xid.
        if (!click()) return;
        if (xbbItemInfo.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }
        if (xbbItemInfo.getAuditstate() == XbbItemInfo.AUDITSTATE_NO_PASS) return;
        if (xbbItemInfo.getType() == 24) {//自媒体跳转自媒体列表
            SelfMediaPathsKt.toSelfMediaVideo(getContext(), xbbItemInfo.getInfo().getId());
            FootprintManager.INSTANCE.put(19, xbbItemInfo.getInfo().getId());
        } else {
            if (xbbItemInfo.getType() == 11 ||//类型为网摘视频
                    xbbItemInfo.getType() == 16) {//类型为xcar主编视频
                XTVInfoVideoListFragment.open(this, (int) xbbItemInfo.getInfo().getId());
            } else {
                XbbVideoListFragment.open(this, xbbItemInfo.getIsQuote() ? xbbItemInfo.getQuoteXid() : xbbItemInfo.getXid());
            }
        }
    }

    @Override
    public void onPicsClick(View view, XbbItemInfo xbbItemInfo, int position) {
        click(view);
        // Opens the gallery with the item's extra images and a null string argument.
        AuthorImagesFragment.open((ContextHelper) this, xbbItemInfo.getInfo().getMoreImages(), (String) null);
    }

    @Override
    public void onPicturesClicked(View view, XbbItemInfo xbbItemInfo, List<String> thumbnailUrls, String currentUrl) {
        int auditstate = xbbItemInfo.getAuditstate();
        // Returns only when info is null and the relevant id is zero: quoteXid for quotes, xid
        // otherwise. The gallery then opens on currentUrl among the thumbnails.
        if (!xbbItemInfo.getIsQuote()) {
            if (xbbItemInfo.getInfo() == null && xbbItemInfo.getXid() == 0) return;
        } else {
            if (xbbItemInfo.getInfo() == null && xbbItemInfo.getQuoteXid() == 0) return;

        }
        click(view);
        AuthorImagesFragment.open(HomePageListFragment.this, thumbnailUrls, currentUrl);
    }

    @Override
    public void onPicturesClicked(View view, XbbItemInfo xbbItemInfo, long setId, String title, long picId) {
        int auditstate = xbbItemInfo.getAuditstate();
        // Same guard as the URL variant; opens the picture set by picId and setId with the title
        // and a fixed 12.
        if (!xbbItemInfo.getIsQuote()) {
            if (xbbItemInfo.getInfo() == null && xbbItemInfo.getXid() == 0) return;
        } else {
            if (xbbItemInfo.getInfo() == null && xbbItemInfo.getQuoteXid() == 0) return;

        }
        click(view);
        AuthorImagesFragment.open(HomePageListFragment.this, picId, setId, title, 12);
    }

    @Override
    public void onVideoPlayed(XbbItemInfo xbbItemInfo) {
        // Reports a play only once per item: isPlayed is set after the presenter call, so replays
        // of the same row are skipped. getInfo() must be non-null here.
        if (xbbItemInfo.getIsPlayed()) return;
        getPresenter().onVideoPlay(xbbItemInfo.getXid(), xbbItemInfo.getUid(),
                xbbItemInfo.getType(), xbbItemInfo.getInfo().getId());
        xbbItemInfo.setIsPlayed(true);
    }

    ///////////////////////////////////////
    ////    处理转发相关
    ///////////////////////////////////////////

    /**
     * 点击转发按钮
     *
     * @param item
     */
    @Override
    public void onRelayClick(final XbbItemInfo item, final int position) {
        // Acts only when logged in and with a parent fragment. For a quote, HTML tags are stripped
        // from quoteDesc and the relay box is prefilled, e.g. name A and quoteDesc <b>Hi</b> there
        // give //A：Hi there, also kept as its old content; otherwise the box is cleared. The item
        // is then attached and the box opened.
        UIRunnable clickRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mParentFragment == null) return;

                if (loginUtil.checkLogin()) {
                    String contentTxt = "";
                    if (item != null) {
                        if (!TextExtensionKt.isEmpty(item.getQuoteDesc())) {
                            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(item.getQuoteDesc());
                            contentTxt = m.replaceAll("");
                        }
                        if (item.getIsQuote()) {
                            mParentFragment.mFdvXbb.setText(String.format("//%s：%s", item.getName(), contentTxt));
                            mParentFragment.mFdvXbb.setOldContent(String.format("//%s：%s", item.getName(), contentTxt));
                        } else {
                            mParentFragment.mFdvXbb.setText("");
                        }
                    } else {
                        mParentFragment.mFdvXbb.setText("");
                    }
                    mParentFragment.mFdvXbb.setDate(item);
                    mParentFragment.mFdvXbb.open();
                }
            }
        };
        // When checkOrLogin fails the runnable is posted, and its own checkLogin keeps it from
        // acting without a login.
        if (loginUtil.checkOrLogin(this)) clickRunnable.run();
        else post(clickRunnable);



    }

    @Override
    public void onRelayContentClick(View view, XbbItemInfo item, int position) {
        // Audit gates as elsewhere, then opens the quoted original by quoteXid and quoteUid rather
        // than the relaying post.
        if (item.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }
        if (item.getAuditstate() == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        click(view);
        XBBPathsKt.toXBBDetail(getContext(), item.getQuoteXid(), item.getQuoteUid());
    }

    ///////////////////////////////////////
    ////    处理预约相关
    ///////////////////////////////////////////

    public void onLiveNotifySuccess(int position) {
        // Marks the row's info playNotice as 1 and redraws the whole list; position must still
        // address the same row.
        UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_live_notify_on));
        if (adapter.getItem(position) != null) {
            adapter.getItem(position).getInfo().setPlayNotice(1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onLiveNotifyFailed(VolleyError error) {
        // Shows the Volley error converted to a message.
        UIUtils.showFailSnackBar(mCl, VolleyErrorUtils.convertErrorToMessage(error));

    }

    /**
     * 点击视频中心
     */
    @Override
    public void onLiveInfoClick(XbbItemInfo item, View view) {
        // Audit gates, then opens the live detail with the info id narrowed to int.
        int auditstate = item.getAuditstate();
        if (auditstate == XbbItemInfo.AUDITSTATE_EXAMINE) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_auditing_and_wait));
            return;
        }
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        LivePathsKt.toLiveDetail(getContext(), (int) item.getInfo().getId());
    }

    /**
     * 点击通知按钮
     */
    @Override
    public void onLiveNotifyClick(final XbbItemInfo item, final int position) {
        // A rejected item is ignored before any login check. Once logged in with a parent present,
        // disabled system notifications or a false isNewMsg setting show the permission dialog;
        // otherwise the presenter's onLiveNotify gets the position, the id as a string, the title
        // and the play time.
        if (item.getAuditstate() == XbbItemInfo.AUDITSTATE_NO_PASS) return;

        UIRunnable clickRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mParentFragment == null) return;
                if (loginUtil.checkLogin()) {
                    if (!NotificationUtil.isNotificationEnabled(getContext())) {
                        showNotificationDialog();
                    } else if (!ConfigUtil.getInstance().isNewMsg()) {
                        showNotificationDialog();
                    } else {
                        getPresenter().onLiveNotify(
                                position,
                                item.getInfo().getId() + "",
                                item.getInfo().getTitle(),
                                item.getInfo().getPlaytimeInt());
                    }
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) clickRunnable.run();
        else post(clickRunnable);

    }

    /**
     * The positive slot carries the cancel label and only dismisses; the negative slot carries the
     * settings label and opens the system settings screen when notifications are off, else the
     * in-app message settings.
     */
    private void showNotificationDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        android.support.v7.app.AlertDialog dialog = builder.setTitle(com.dorrorel.activity.R.string.text_xbb_live_cant_push_msg)
                .setMessage(com.dorrorel.activity.R.string.text_xbb_live_open_right)
                .setPositiveButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_alertdialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!NotificationUtil.isNotificationEnabled(getContext())) {
                            Intent i = new Intent("android.settings.SETTINGS");
                            startActivity(i);
                        } else
                            MessageSettingActivity.open(HomePageListFragment.this);
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onDelete(final XbbItemInfo item) {
        // On confirm the presenter delete is requested and the row is removed from the adapter at
        // once, without waiting for a result; cancel does nothing.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_xbb_delete)
                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().deleteXbbById(item);
                        adapter.deleteItem(item);
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null);
        builder.create();
        builder.show();
    }

    ///////////////////////////////////////
    ////    分享相关
    ///////////////////////////////////////////

    @Override
    public void onResult(boolean shareSuc, String msg) {
        // Records the share as success or failure, shows msg, and posts an XBBShareCollectEvent
        // with the item's xid and type, the share type, the result and the page tag.
        trackShare(shareSuc, false);
        UIUtils.showSuccessSnackBar(mCl, msg);
        EventBus.getDefault().post(new XBBShareCollectEvent(sharedItem.getXid(), sharedItem.getType(), shareType, shareSuc, "personalpage"));
    }

    @Override
    public void onCancel() {
        // Tracked with status 2, plus a cancel snackbar.
        trackShare(false, true);
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }

    /**
     * Skips tracking with no shared item. The ShareType constant maps to a label, an unlisted
     * value giving an empty label; the status is 2 for cancel, else 1 for success, else 0.
     * Example: a WeChat share that fails gives label wechat and status 0.
     */
    private void trackShare(boolean share, boolean cancel) {
        if (sharedItem == null) return ;
        String shareType = "";
        switch (this.shareType) {
            case ShareType.WECHAT:
                shareType = "wechat";
                break;
            case ShareType.MOMENT:
                shareType = "moments";
                break;
            case ShareType.QQ:
                shareType = "qq";
                break;
            case ShareType.QQ_ZONE:
                shareType = "qqzone";
                break;
            case ShareType.WEIBO:
                shareType = "webo";
                break;
            case ShareType.LINK:
                shareType = "copy";
                break;
            case ShareType.XBB:
                shareType = "xbb";
                break;
        }

        TrackUtilKt.shareTrack("personalpage", shareType, TrackUtilKt.getType(sharedItem.getType()), String.valueOf(sharedItem.getXid()), cancel ? "2" : share ? "1" : "0");
    }

    ///////////////////////////////////////
    ////    功能弹窗相关
    ///////////////////////////////////////////

    public void onReportSuccess(int position, XbbItemInfo item, String msg) {
        // Marks the item reported and redraws the panel, whose isReported check reads this flag.
        item.setIsReport(true);
        UIUtils.showSuccessSnackBar(mCl, msg);
        furtherActionView.invalidateState();
    }

    public void onReportFail(XbbItemInfo item, String error) {
        item.setIsReport(false);//没有举报成功再次可举报
        furtherActionView.invalidateState();
    }

    public void onCollectOperateSuccess(XbbItemInfo item, String msg, boolean isFav) {
        // Applies the new favorite state and asks the adapter to redraw that item's collect
        // status.
        item.setIsCollection(isFav);
        UIUtils.showSuccessSnackBar(mCl, msg);
        if (adapter != null) {
            adapter.updateCollectStatus(item);
        }
    }

    public void onCollectOperateFail(XbbItemInfo item, String errorInfo, boolean isFav) {
        // Restores the opposite of the requested state and redraws the panel.
        item.setIsCollection(!isFav);
        furtherActionView.invalidateState();
    }

    /**
     * Package-visible so HomePageFavoriteListener can gate its toggle on the same check.
     */
    final boolean checkLoginOrPrompt() {
        return loginUtil.checkOrLogin(this);
    }

    final boolean isLoggedIn() {
        return loginUtil.checkLogin();
    }

    /**
     * Compares the login uid string with this page's uid, unlike the numeric getUidLong
     * comparisons used elsewhere in this class.
     */
    private boolean isOwnPage() {
        return isLoggedIn() && loginUtil.getUid().equals(String.valueOf(uid));
    }

    /**
     * sharedItem is recorded before the panel lookup, so it changes even when no panel is
     * available. The panel comes from the parent once; without a FurtherActionViewSupplier parent
     * nothing opens. Listeners are rebuilt for this item on every call, and the panel opens on the
     * share action.
     */
    private void showFurtherActions(final XbbItemInfo item, final int position) {
        sharedItem = item;
        if (furtherActionView == null) {
            Fragment parentFragment = getParentFragment();
            if (!(parentFragment instanceof FurtherActionViewSupplier)) return;
            furtherActionView = ((FurtherActionViewSupplier) parentFragment).get();
        }
        furtherActionView.setDownloadEnable(false);
        furtherActionView.setFavoriteEnable(true);
        furtherActionView.setFavoriteListener(new HomePageFavoriteListener(this, item));
        furtherActionView.setShareActionListener(new FurtherShareActionListener() {
            @Override
            public void onShareCalled(@ShareType int shareType) {
                // Closes the panel and stores the type before sharing so onResult, onCancel and
                // trackShare read the right value.
                furtherActionView.close();
                HomePageListFragment.this.shareType = shareType;
                ShareUtil.shareInfo(shareType, item.getUserName(), item.getShareInfo().getTitle(),
                        item.getShareInfo().getContent(), item.getShareInfo().getImageUrl(),
                        item.getShareInfo().getWebLink(), HomePageListFragment.this);
            }
        });
        // Own page: delete through a confirmation dialog, no report.
        if (isOwnPage()) {
            furtherActionView.setDeleteEnable(true);
            furtherActionView.setReportEnable(false);
            furtherActionView.setDeleteListener(new FurtherDeleteListener() {
                @Override
                public void onDeleteClicked(View view) {
                    furtherActionView.close();
                    onDelete(item);
                }
            });
        } else {
            furtherActionView.setDeleteEnable(false);
            // Type 24 hides report but still gets the listener below.
            if (item.getType() == 24) {
                furtherActionView.setReportEnable(false);
            } else {
                furtherActionView.setReportEnable(true);
            }
            furtherActionView.setReportListener(new FurtherReportListener() {
                @Override
                public boolean isReported(View view) {
                    return item.isReport();
                }

                @Override
                public void onReportCalled(String reason) {
                    // Once only per item: the row at position is flagged, the item is removed from
                    // the adapter, and the report is sent with position, item and reason.
                    if (item.isReport()) return;
                    furtherActionView.invalidateState();
                    furtherActionView.close();
                    adapter.getItem(position).setIsReport(true);
                    adapter.delete(item);
                    getPresenter().report(position, item, reason);
                }

                @Override
                public void onReportClicked(View view) {
                    // Logged in: reporting one's own item shows a snackbar, otherwise the panel
                    // switches to the report action. Not logged in: the same decision is posted
                    // and made again against the login state when the runnable runs.
                    final LoginUtil instance = LoginUtil.getInstance(getContext());
                    boolean logged = instance.checkOrLogin(HomePageListFragment.this);
                    if (logged) {
                        if (instance.getUidLong() == item.getUid()) {
                            furtherActionView.close();
                            UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_cannot_report_yourself));
                        } else {
                            furtherActionView.close();
                            furtherActionView.setAction(FurtherActionView.ID_FURTHER_REPORT_ACTION);
                        }
                    } else {
                        click(view);
                        UIRunnable uiRunnable = new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                furtherActionView.close();
                                if (instance.checkLogin()) {
                                    if (instance.getUidLong() == item.getUid()) {
                                        UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_cannot_report_yourself));
                                    } else {
                                        furtherActionView.setAction(FurtherActionView.ID_FURTHER_REPORT_ACTION);
                                    }
                                }
                            }
                        };
                        post(uiRunnable);
                    }
                }
            });
        }

        int level = item.getMediaLevel();
        // Applied after both branches, so it overrides the report setting chosen above.
        if (level == 1 || level == 2) { // 隐藏举报
            furtherActionView.setReportEnable(false);
        }
        // invalidateState picks up the new flags before the share action is shown.
        furtherActionView.invalidateState();
        furtherActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);

    }

    /**
     * Tags the event with source_url personalpage.
     */
    final void trackEvent(String s) {
        Map<String, String> extra = new HashMap<>();
        extra.put("source_url", "personalpage");
        Tracker.INSTANCE.trackEvent(s, extra);
    }

    @Override
    public void onNotInterestPreClick(View view, boolean isOpen) {

    }

    /**
     * Host hook: onRetry follows a manual retry refresh, and onOpenToolbar comes when the empty
     * list enters the loading state.
     */
    public interface RetryListener {

        void onRetry();

        void onOpenToolbar();
    }
}
