/*
 * Shows a pull-to-refresh, endlessly paging feed for one channel and category, whose ids come from
 * the arguments built by newInstance and are passed to the presenter in onCreate. The presenter
 * reports back through the on…Success and on…Failure callbacks, which drive the MultiStateLayout
 * state, the refresh spinner and the load-more footer, while showCultures creates the adapter once
 * and updates it afterwards. Image, item and inner clicks open detail screens, gated by the shared
 * clickEnabled flag that onResume re-arms. Video rows are muted and re-evaluated while the page is
 * visible, and list data is saved into and restored from a parent TabsRestoreHelper under one tag.
 */
package com.dorrorel.activity.ui.culturesubpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment;
import com.dorrorel.activity.ui.articles.adapter.ArticleCultureAdapter;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MessageSettingActivity;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.basic.utils.NotificationUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CultureLabelEntityCulture;
import com.dorrorel.data.entity.Cultures;
import com.dorrorel.data.model.LiveEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.holder.view.PostHeaderLayout;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;

import nucleus5.factory.RequiresPresenter;

import com.dorrorel.activity.ui.articles.interactor.ArticleMotoListInteractor;

/**
 * Names the presenter class that getPresenter() returns; every presenter call below goes to that
 * instance.
 */
@RequiresPresenter(CultureSubpageListPresenter.class)
public class CultureSubpageListFragment extends BaseFragment<CultureSubpageListPresenter> implements ITrackerIgnore,
        ArticleCultureListener, BaseFeedListener<BaseFeedEntity>, ArticleMotoListInteractor {

    /**
     * Written only by onMoreFinal and read only by saveState, which stores it as key_has_more for
     * restoreCultures to rebuild the Cultures object.
     */
    private boolean hasMore = false;

    /**
     * One-shot guard shared by onImageClick, onItemClick and onItemInnerClick: each returns early
     * while it is false and clears it before navigating. It becomes true again in onResume, after
     * coming back from the opened screen, or in branches that open nothing.
     */
    private boolean clickEnabled = true;

    @BindView(R.id.prl) PullRefreshLayout mPrl;
    @BindView(R.id.msv) MultiStateLayout  mMsl;
    @BindView(R.id.rv)  EndlessRecyclerView mRv;
    @BindView(R.id.cl)  CoordinatorLayout mCl;
    /**
     * True between onResume and onPause; onSaveInstanceState hands list data to the parent only
     * while it is true.
     */
    private boolean                    visible = true;

    /**
     * Argument keys written by newInstance and read in onCreate and getTrackName.
     */
    public static final String KEY_CHANNEL_ID = "channel_id";

    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";

    /**
     * Stores both ids as longs. onCreate narrows them to int with a cast, so an id above
     * Integer.MAX_VALUE wraps, for example 2147483648L becomes -2147483648.
     */
    public static Fragment newInstance(long channelId, long categoryId, String category_name) {
        Bundle bundle = new Bundle();

        CultureSubpageListFragment fragment = new CultureSubpageListFragment();
        bundle.putLong(KEY_CHANNEL_ID, channelId);
        bundle.putLong(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_CATEGORY_NAME, category_name);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in initViews and reused by muteVideosAndScroll to re-run the idle-scroll check on
     * the visible rows.
     */
    private XbbVideoListScrollListener  scrollListener;
    /**
     * Created lazily on the first startPlayback and reused for every later register and
     * unregister.
     */
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    /**
     * Stays null until showCultures first receives a non-empty feed; later results go through
     * update instead of a new adapter.
     */
    private ArticleCultureAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectorPresenter();

        Bundle bundle = getArguments();
        // Without arguments the presenter never receives channel or category ids.
        if (bundle != null) {
            int channel_id = (int) bundle.getLong(KEY_CHANNEL_ID);
            int category_id = (int) bundle.getLong(KEY_CATEGORY_ID);
            getPresenter().initParam(channel_id,category_id);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return setContentView(com.dorrorel.activity.R.layout.fragment_culture_subpage_list,inflater,container);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public String getTrackName(Context context) {
        // With arguments the category name replaces the inherited name entirely, and a missing
        // name yields an empty string rather than falling back to trackName.
        String trackName = super.getTrackName(context);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return trackName;
        }
        return bundle.getString(KEY_CATEGORY_NAME,"");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so the RecyclerView already has its layout manager and listeners
        // before a restored list is shown.
        initViews();

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper helper = (TabsRestoreHelper) parentFragment;
            // The tag must match the one passed in saveState, or the saved bundle is never found.
            Bundle savedState = helper.onIViewStateRestored("CultureListFragment_SAVE_TAG");
            if (savedState != null) {
                // Restoring shows the saved list and restores the presenter's init flag, which
                // decides whether onSupportVisible starts an auto refresh.
                restoreState(savedState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // Re-arms clicks that a handler disabled before opening another screen.
        clickEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips saving once onPause has run, so state is handed to the parent only while the page
        // is resumed.
        if (visible)
            saveState();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Auto-refreshes only while the presenter reports it is not initialised, for example on
        // first display without restored state.
        if (!getPresenter().isInit()) {
            mPrl.autoRefresh();
        }
        // Runs on every visibility change to visible; onSupportInvisible undoes it by
        // unregistering the receiver and releasing all videos.
        startPlayback();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopPlayback();
    }

    @Override
    public void onRefreshStart() {
        // An empty page stays empty while refreshing; any other state, such as failure, switches
        // to content.
        if (mMsl.getState() != MultiStateLayout.STATE_EMPTY)
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onRefreshFailure(String message) {
        mPrl.stopRefresh();

        // The full-page failure view appears only before the presenter is initialised; once a list
        // exists it stays on screen and only the snackbar reports the error.
        if (!getPresenter().isInit())
            mMsl.setState(MultiStateLayout.STATE_FAILURE);

        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onCacheSuccess(Cultures cultures) {
        showCultures(cultures);
        // Cached data enables or disables load-more from its own hasMore flag.
        mRv.setLoadMoreEnable(cultures.isHasMore());
    }

    @Override
    public void onMoreSuccess(Cultures cultures) {
        // Appends the next page; setIdle clears the footer's loading state before load-more is
        // re-enabled or disabled.
        adapter.addMore(cultures.getFeed());
        mRv.setIdle();
        mRv.setLoadMoreEnable(cultures.isHasMore());
    }

    @Override
    public void onMoreFailure(String message) {
        // Puts the footer into its failure state, leaving already loaded rows in place.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreFinal(boolean hasMore) {
        this.hasMore = hasMore;
        mRv.setLoadMoreEnable(hasMore);
    }

    @Override
    public void onRefreshSuccess(Cultures cultures) {
        // Stops the spinner only when it is running, since a refresh can also finish without one
        // showing.
        if (mPrl.isRefresh()) {
            mPrl.stopRefresh();
        }

        showCultures(cultures);
        mRv.setLoadMoreEnable(cultures.isHasMore());
    }

    @Override
    public void onNotifySuccess(int position, boolean isNotifyOn) {
        if (isNotifyOn) {
            UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string
                    .text_xbb_live_notify_on));
        } else {
            UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string
                    .text_xbb_live_notify_off));
        }
        // Redraws only the affected live row so its notify state is shown.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onNotifyFailed(String message) {
        UIUtils.showFailSnackBar(mCl,message);
    }

    /**
     * Label clicks are accepted but do nothing.
     */
    @Override
    public void onLabelClick(CultureLabelEntityCulture label, View view, int position) {

    }

    /**
     * Wired to the failure layout by the view binding; autoRefresh leads to the refresh listener
     * set in initViews.
     */
    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View view) {
        mPrl.autoRefresh();
    }

    @Override
    public void onImageClick(View view, BaseFeedEntity feed, int position) {
        // Types 1, 2, 3, 4, 6, 9, 10, 11 and 14 open a screen and keep clicks disabled until
        // onResume; any other type re-enables them at once. For example, a type 4 feed with id 123
        // opens the video list with (int) 123.
        if (!clickEnabled) return;
        clickEnabled = false;

        switch (feed.getType()) {
            case 1:
                //文章
                ArticlePathsKt.toArticleDetail(getContext(), feed.getId());
                break;
            case 3:
                //图赏
                CommentImagesFragment.open(this,feed.getId(), null ,1,true);
                break;
            case 2:
                //贴子
                PostDetailPathsKt.toPostDetail(getContext(),feed.getId());
                break;
            case 6:
                // Types 6 and 10 both open the feed's link in a web view titled with the feed
                // title.
                WebViewFragment.open(this, feed.getLink(), feed.getTitle(), "", "");
                break;
            case 4:
                //视频
                XTVInfoVideoListFragment.open(this, (int) feed.getId());
                break;
            case 9:
                ArticleXAttitudeDetailFragment.openForResult(this, feed.getId());
                break;
            case 10:
                WebViewFragment.open(this, feed.getLink(), feed.getTitle(), "", "");
                break;
            case 11:
                //主题
                TopicHomeFragment.open(this, String.valueOf(feed.getId()));
                break;
            case 14:
                LivePathsKt.toLiveDetail(getContext(), (int) feed.getId());
                break;
            default:
                clickEnabled = true;
                break;
        }
        // Tracking runs for every feed that passes the guard, including unknown types that opened
        // nothing.
        FeedTrackUtilKt.trackFeedClick(view, 1,
                position, true, feed);
    }

    private void showNotifyPermissionDialog(){
        // The positive button, labelled cancel, only dismisses, while the negative settings button
        // opens system settings when notifications are off and the message settings screen
        // otherwise.
        new android.app.AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(com.dorrorel.activity.R.string.text_xbb_live_cant_push_msg))
                .setMessage(getResources().getString(com.dorrorel.activity.R.string.text_xbb_live_open_right))
                .setPositiveButton(getResources().getString(
                        com.dorrorel.activity.R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_alertdialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks the notification state again at click time, since it can change
                        // while the dialog is open.
                        if (!NotificationUtil.isNotificationEnabled(getActivity())) {
                            Intent setting = new Intent("android.settings.SETTINGS");
                            startActivity(setting);
                        }else {
                            MessageSettingActivity.open(CultureSubpageListFragment.this);
                        }
                    }
                })
                .create().show();
    }

    private void showCultures(Cultures cultures) {
        // Content is set first and then replaced by empty when the feed is null or has no items;
        // in that case an existing adapter keeps its old rows.
        mMsl.setState(MultiStateLayout.STATE_CONTENT);
        if (cultures.getFeed() == null
                || cultures.getFeed().size() == 0) {
            mMsl.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            if (adapter == null) {
                // Created once with this fragment as both culture listener and common feed
                // listener, so adapter events reach the click callbacks below.
                adapter = new ArticleCultureAdapter(this, getChildFragmentManager(),
                        cultures, 1);
                adapter.setCommonListener(this);
                mRv.setAdapter(adapter);
            } else {
                adapter.update(cultures);
            }
        }
    }

    private void initViews() {
        // Requests cached data, which arrives through onCacheSuccess, before the network load that
        // the first visibility triggers.
        getPresenter().loadCache();
        // Enabled up front; every later load result sets it from its own hasMore value.
        mRv.setLoadMoreEnable(true);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener takes the layout manager from the RecyclerView, so setLayoutManager must
        // run before this.
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(),this);
        mRv.addOnScrollListener(scrollListener);
        scrollListener.setTopPadding(97);

        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more never run together: a pull during load-more cancels that
                // request and resets the footer, and a load-more during refresh cancels the
                // refresh and stops the spinner.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load();
            }
        });
        // Lets a pull gesture start from the empty and failure views as well as from the list.
        mPrl.registerViewForScroll(mMsl.getEmptyView());
        mPrl.registerViewForScroll(mMsl.getFailureView());

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // mPrl is cleared by the view binding's unbind, so a load request after the view
                // is gone does nothing.
                if (mPrl != null) {
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelRequest();
                        mPrl.stopRefresh();
                    }
                    // next requests the following page, whose result arrives through
                    // onMoreSuccess, onMoreFailure and onMoreFinal.
                    getPresenter().next();
                }
            }
        });

    }

    private void startPlayback() {
        registerNetReceiver();
        muteVideosAndScroll();
    }

    private void stopPlayback(){
        unregisterNetReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();

    }

    private void muteVideosAndScroll(){
        // Sets the volume to zero before any playback, then after 1000 ms simulates an idle scroll
        // so the listener picks the rows to play; the null checks cover a view that was torn down
        // within that delay.
        NorraRelPlayerUtil.setVolume(0);
        // Re-evaluate the visible videos after a short delay
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null && mRv != null
                        && mRv.getAdapter() != null) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }

            }
        }, 1000);
    }

    private void registerNetReceiver() {
        // Built once with the RecyclerView and layout manager current at that time, then
        // registered again on each visibility.
        if (netStateReceiver == null) {
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        netStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver(){
        // Unregisters only a receiver that was actually created.
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }
    }

    private void restoreState(Bundle bundle) {
        restoreCultures(bundle);
        // The init flag is restored after the list is shown, so a restored page does not
        // auto-refresh when it becomes visible.
        getPresenter().setInit(bundle.getBoolean("key_init"));
    }

    private void restoreCultures(Bundle bundle) {
        // Keys must match saveCultureData. A missing list comes back null, and a null or empty
        // feed makes showCultures show the empty state.
        ArrayList bannerList = bundle
                .getParcelableArrayList("key_banner_data");
        ArrayList labelList = bundle
                .getParcelableArrayList("key_lable_data");
        ArrayList feedList = bundle
                .getParcelableArrayList("key_all_data");
        // Converts the saved boolean to the int that setHasMore takes: true becomes 1, false
        // becomes 0.
        int hasMore = bundle.getBoolean("key_has_more") ? 1 : 0;

        Cultures cultures = new Cultures();
        cultures.setHasMore(hasMore);
        cultures.setBanner(bannerList);
        cultures.setLable(labelList);
        cultures.setFeed(feedList);

        showCultures(cultures);
    }

    private void saveState() {
        // Only a parent implementing TabsRestoreHelper receives state; otherwise nothing is kept.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            Bundle bundle = new Bundle();
            saveCultureData(bundle);
            // The init and hasMore flags are stored even without an adapter; the list keys are
            // then absent and a restore shows the empty state.
            bundle.putBoolean("key_init", getPresenter().isInit());
            bundle.putBoolean("key_has_more", hasMore);
            ((TabsRestoreHelper) parentFragment).onISaveInstanceState("CultureListFragment_SAVE_TAG", bundle);
        }
    }

    private void saveCultureData(Bundle bundle) {
        if (adapter != null) {
            // Each list is copied into a new ArrayList because putParcelableArrayList requires
            // that type.
            bundle.putParcelableArrayList("key_banner_data", new ArrayList<>(adapter.getBannerList()));
            bundle.putParcelableArrayList("key_lable_data", new ArrayList<>(adapter.getLableList()));
            bundle.putParcelableArrayList("key_all_data", new ArrayList<>(adapter.getDatas()));
        }
    }

    @Override
    public void onFollowFailure(String message) {
        // Uses the header recorded by the last type 16 inner click, whose follow request this
        // failure belongs to.
        headerLayout.hideFocusLoading();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter adapter, @Nullable View view, int position, @Nullable BaseFeedEntity entity) {
        // The instanceof test also rejects a null entity.
        if (!(entity instanceof BaseFeedEntity)) {
            return;
        }
        if (!clickEnabled) return;
        clickEnabled = false;

        // Type 4 goes to the video detail screen; other types go through toFeedDetail, which
        // returns false when it opened nothing, and clicks are then re-enabled at once.
        if (entity.getType() != 4) {
            boolean result = FeedExtensionKt.toFeedDetail(this, entity);
            if(!result){
                clickEnabled = true;
            }
        } else {
            VideoDetailPathsKt.toVideoDetail(getContext(), (int) entity.getId(), entity.getType(), false);
        }

        // Ads are never recorded; for other entries the row is redrawn only when the footprint put
        // returns true.
        if (!entity.isAd() && FootprintManager.INSTANCE.put(entity.getType(), entity.getId())) {
            RecyclerView.Adapter rvAdapter = mRv.getAdapter();
            if (rvAdapter != null) {
                rvAdapter.notifyItemChanged(position);
            }
        }

        // Tracking and click exposure URLs run for every entity that passed both guards.
        FeedTrackUtilKt.trackFeedClick(view,1,
                position,false, entity);
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
    }

    /**
     * Dispatches on the row's inner view type. Only unknown view types and the live notify toggle
     * re-enable clicks here, and every inner click records the entity id under footprint type 4.
     */
    @Override
    public void onItemInnerClick(int viewType, @Nullable View view, @Nullable Integer position, @Nullable BaseFeedEntity entity, @Nullable Object... data) {
        if (!clickEnabled) return;
        clickEnabled = false;

        // View type 27 dispatches on entity type: 4 opens the video info list, 2 opens the Xbb
        // video list and any other type opens self-media video. Type 8 needs a string in data[0],
        // and type 9 needs a string in data[0] and a list in data[1].
        if (viewType == 4) {
            XTVInfoVideoListFragment.open(this, entity.getId());
        }else if (viewType == 27) {
            if (entity.getType() == 4) {
                XTVInfoVideoListFragment.open(this, entity.getId());
            }else if(entity.getType() == 2){
                XbbVideoListFragment.open(this, entity.getId());
            }else {
                SelfMediaPathsKt.toSelfMediaVideo(getContext(),entity.getId());
            }
        }else if (viewType == 8){
            if (entity != null && data.length > 0) {
                AuthorImagesFragment.open(this, entity.getId(),entity.getUid(),
                        (String) data[0],10);
            }
        }else if(viewType == 9) {
            if (data.length > 1) {
                AuthorImagesFragment.open(this, (ArrayList) data[1], (String) data[0]);
            }
        }else if (viewType == 18){
            HomePageFragment.open(this, String.valueOf(entity.getUid()), entity.getUserName());
        }else if (viewType == 10){
            // The runnable runs at once when already logged in and is posted otherwise; it acts
            // only if the login check passes and re-enables clicks before choosing a branch.
            UIRunnableImpl uiRunnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (LoginUtil.getInstance().checkLogin()) {
                        clickEnabled = true;
                        if (!NotificationUtil.isNotificationEnabled(getActivity())) {
                            showNotifyPermissionDialog();
                        } else {
                            // The presenter toggles the notification only when notifications are
                            // enabled and isNewMsg is true; either failed check shows the
                            // permission dialog instead.
                            if (!ConfigUtil.getInstance().isNewMsg()) {
                                showNotifyPermissionDialog();
                            } else {
                                // The entity must be a LiveEntity; the result returns through
                                // onNotifySuccess or onNotifyFailed with this position.
                                getPresenter().dealNotify((LiveEntity) entity, position);
                            }
                        }
                    }
                }
            };

            if (LoginUtil.getInstance().checkOrLogin(this)) {
                uiRunnable.run();
            }else {
                post(uiRunnable);
            }
        }else if (viewType == 16) {
            // Header and post are kept in fields because the follow result arrives later, in
            // onFeedFollowSuccess or onFollowFailure, which update them.
            if (view instanceof PostHeaderLayout) {
                headerLayout = (PostHeaderLayout) view;
            } else {
                headerLayout = null;
            }

            if (entity instanceof PostEntity) {
                focusedPost = (PostEntity) entity;
            } else {
                focusedPost = null;
            }
            if (headerLayout != null && focusedPost != null) {
                onFocusClick(headerLayout, focusedPost);
            }
        }else {
            clickEnabled = true;
        }
        // Inner clicks record the footprint under type 4 and redraw the row only when put returns
        // true.
        if (FootprintManager.INSTANCE.put(4, entity.getId())) {
            adapter.notifyItemChanged(position);
        }
    }

    private PostHeaderLayout headerLayout;
    private PostEntity       focusedPost;

    /**
     * Without network it shows an error, re-enables clicks and stops. When logged in, a post whose
     * isFollow is true needs confirmation before presenter.follow runs, while any other post is
     * followed at once; the result returns through onFeedFollowSuccess or onFollowFailure.
     */
    public void onFocusClick(final PostHeaderLayout layout, final PostEntity post) {
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(mCl,getString(com.dorrorel.activity.R.string.text_net_error));
                    clickEnabled = true;
                    return;
                }
                if (LoginUtil.getInstance().checkLogin()) {
                    clickEnabled = true;
                    if (post.isFollow()) {
                        //显示取消关注的弹框
                        followDialog = new AlertDialog.Builder(getContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                })
                                .setPositiveButton(getString(com.dorrorel.activity.R.string.basicui_text_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getPresenter().follow(post.getUid(), post.isFollowed());
                                    }
                                })
                                .setNegativeButton(getString(com.dorrorel.activity.R.string.basicui_text_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling the confirmation only removes the header's
                                        // loading indicator; no request is sent.
                                        layout.hideFocusLoading();
                                    }
                                })
                                .create();
                        followDialog.show();
                    } else {
                        getPresenter().follow(post.getUid(), post.isFollowed());
                    }
                }
            }
        };
        // Same login pattern as the notify toggle: run now if logged in, otherwise post the
        // runnable.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            uiRunnable.run();
        }else {
            post(uiRunnable);
        }
    }

    /**
     * Holds the most recent unfollow confirmation dialog.
     */
    private AlertDialog followDialog;

    @Override
    public void onFeedFollowSuccess(String showMsg, int followed) {
        // The followed value from the presenter updates both the header view and the stored post,
        // so a later tap sees the new state.
        headerLayout.hideFocusLoading();
        headerLayout.setFollowData(followed);
        focusedPost.setFollowed(followed);
        UIUtils.showSuccessSnackBar(mCl, showMsg);
    }

    @Override
    public boolean isIgnored() {
        // Returns false, so this page is not marked as ignored for tracking.
        return false;
    }
}
