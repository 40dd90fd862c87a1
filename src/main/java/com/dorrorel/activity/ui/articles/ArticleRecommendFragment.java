/*
 * A recommended-content feed screen. It shows a pull-to-refresh list with a drop-down second-level
 * ad header and endless paging, and sends navigation, follow, report and tracking actions on
 * behalf of the list items. Data comes from ArticleRecommendPresenter through the Cache, Refresh
 * and More callbacks, which build or update one ArticleRecommendAdapter. User clicks arrive
 * through BaseFeedListener and are routed by item type, with the shared clickBusy flag blocking a
 * second navigation until onResume. List contents, paging flags and scroll position are kept in a
 * Bundle held by a parent TabsRestoreHelper rather than in the fragment's own saved state.
 */
package com.dorrorel.activity.ui.articles;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.AdHintAnimatableHeader;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.ArticleXbbUserAdapter;
import com.dorrorel.activity.ui.articles.holder.ArticlePushUserItemHolder;
import com.dorrorel.activity.ui.articles.presenter.ArticleRecommendPresenter;
import com.dorrorel.activity.ui.articles.usertag.UserTagFragmentKt;
import com.dorrorel.activity.ui.articles.usertag.UserTagUtils;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.cars.CarImageGalleryFragment;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.CarsPathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherReportProvider;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.More;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.Article;
import com.dorrorel.data.entity.ArticleSeries;
import com.dorrorel.data.entity.AttitudeVoteResponse;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.XbbPushUserInfo;
import com.dorrorel.data.homeEntity.HomeRecommendEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.data.model.XAttitudeEntity;
import com.dorrorel.data.model.XbbEntity;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.holder.view.PostHeaderLayout;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.vp.LoopViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nucleus creates the ArticleRecommendPresenter named here, and getPresenter() returns it. The
 * implemented listener interfaces let the list adapter, the FurtherActionView popup and the share
 * flow all report back to this one fragment.
 */
@NBSInstrumented
@RequiresPresenter(ArticleRecommendPresenter.class)
public class ArticleRecommendFragment extends LazyFragment<ArticleRecommendPresenter>
        implements ShareActionListener, FurtherFavoriteListener, FurtherReportListener, FurtherReportProvider, FurtherShareActionListener, Cache<HomeRecommendEntity>,
        More<HomeRecommendEntity>, Refresh<HomeRecommendEntity>, BaseFeedListener<BaseFeedEntity>, DoubleClickListener {

    /**
     * Argument key read in onCreate into the from field; a missing arguments Bundle leaves from
     * null.
     */
    public static final String KEY_FROM = "key_from";

    /**
     * SharedPreferences keys that onBannerAdClose writes: the close time in epoch milliseconds and
     * the logged-in uid.
     */
    public static final String SHOW_HEADLINE_AD_TIME = "isShowHeadlineAdTime";
    public static final String SHOW_HEADLINE_AD_UID = "isShowHeadlineAdUid";

    /**
     * Bundle keys shared by saveAdapter and restoreAdapterState; a key renamed on one side only
     * makes that list come back null on restore.
     */
    protected static final String KEY_TOP_AD = "top_ad";
    protected static final String KEY_PUSH_USERS = "push_users";
    protected static final String KEY_TOP_FOCUS = "top_focus";
    protected static final String KEY_TOP_LIST = "top_list";
    protected static final String KEY_ARTICLES = "articles";
    protected static final String KEY_AD_LIST = "ad_list";
    /**
     * Together with KEY_SCROLLED_POSITION_OFFSET, this stores the first visible adapter position
     * and its view's top in pixels, so restore can use scrollToPositionWithOffset.
     */
    protected static final String KEY_SCROLLED_POSITION = "position";
    protected static final String KEY_SCROLLED_POSITION_OFFSET = "offset";
    protected static final String KEY_OPERATE_INFO_LIST = "operate_info_list";
    protected static final String KEY_RESOURCE_LIST = "resource_list";
    /**
     * Key for the page field, which is passed back to the adapter constructor or update on
     * restore.
     */
    protected static final String KEY_IMAGE_PAGE = "page";

    /**
     * Butter Knife binds these fields from the layout inflated in onCreateView. Some ids come from
     * the bbs module's R class, so the layout must contain views with both sets of ids.
     */
    @BindView(com.dorrorel.bbs.R.id.prl)
    SmartRefreshLayout mPrl;
    @BindView(R.id.header)
    TwoLevelHeader mHeader;
    @BindView(R.id.classics)
    AdHintAnimatableHeader mAnimatableHeader;
    @BindView(R.id.secondfloor)
    SimpleDraweeView mFloor;
    @BindView(com.dorrorel.bbs.R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.toast)
    TopRecommendToast mToast;
    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFav;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.tv_two_level_header_label)
    TextView tvTwoLevelHeaderLabel;

    private boolean hasPendingLoad = false;

    /**
     * True between onSupportVisible and onSupportInvisible. openDropDownAdDetail checks it so that
     * the ad opened 2000 ms after the second level expands is skipped if the tab has been hidden
     * meanwhile.
     */
    private boolean visible;

    /**
     * Stays null until the first setAdapterData call creates it. Later data goes through update,
     * recommend or add on this same instance, and many methods check for null before touching it.
     */
    private ArticleRecommendAdapter adapter;
    /**
     * Set only by inner-click mode 2 through updatePage, then saved under KEY_IMAGE_PAGE and
     * handed to the adapter on restore.
     */
    private int page;
    /**
     * Blocks a second navigation while one is starting. Click handlers set it before opening a
     * screen and clear it again when nothing was opened; onResume clears it when the user comes
     * back.
     */
    private boolean clickBusy;
    /**
     * At most one scroll-to-top task is pending: scrollListToTop removes the previous one before
     * posting, and onStop removes it.
     */
    private UIRunnableImpl scrollToTopRunnable;

    /**
     * The parent fragment cast in onAttach, so the parent must implement SnackBarProxy or be null
     * (the cast of null yields null). Every use checks for null because onDetach clears it.
     */
    private SnackBarProxy snackBarProxy;

    /**
     * Created lazily in onScrollIdled and filled and drained only on the trackExecutor thread.
     */
    private LinkedBlockingQueue<String> trackQueue;

    /**
     * Both are created in initViews. registerNetReceiver reuses the receiver and only builds a new
     * one if this field is null.
     */
    private XbbVideoListScrollListener scrollListener;
    private XbbVideoNetStateChangeReceiver netStateReceiver;
    private String from;
    private XbbEntity xbbEntity;
    private Dialog loadingDialog;
    private boolean favorited;

    /**
     * Set by a type-9 click before opening the detail. onResume then refreshes the vote count of
     * the item at clickedPosition and clears the flag.
     */
    private boolean refreshVoteOnResume = false;
    /**
     * Adapter position of the last item opened through onItemClick. onRefreshVoteSuccess reads it,
     * so the vote result is applied to that position even if the list changed in between.
     */
    private int clickedPosition;

    /**
     * A single worker thread, so exposure events are sent one at a time in queue order.
     * onDestroyView shuts it down and sets it to null, and onScrollIdled builds a new one when
     * needed.
     */
    private ExecutorService trackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Makes the "user action" tracking event fire at most once per fragment instance, from the
     * first click or, once data is initialized, the first scroll.
     */
    private boolean userActionTracked = false;
    /**
     * The header, entity and dialog of the follow request in progress. onFollowClick sets them
     * before calling the presenter so that onFollowSuccess and onFollowFailed update the same
     * header.
     */
    private AlertDialog followDialog;
    private PostHeaderLayout followHeader;
    private PostEntity followEntity;
    /**
     * Paging flags copied into the saved Bundle so that restore can put the list back into its
     * failed or no-more-pages state.
     */
    private boolean loadMoreFailed;
    private boolean loadMoreFinal;

    public ArticleRecommendFragment() {
    }

    /**
     * No arguments Bundle is attached, so from stays null for fragments built here.
     */
    public static ArticleRecommendFragment newInstance() {
        ArticleRecommendFragment articleRecommendFragment = new ArticleRecommendFragment();
        return articleRecommendFragment;
    }

    /**
     * The presenter is injected before the arguments are read, so it already exists by the time
     * onCreateView asks for cache or restore data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        if (getArguments() != null) {
            from = getArguments().getString(KEY_FROM, "");
        }
    }

    /**
     * Restoring and cache loading are alternatives. When the parent holds a saved Bundle under the
     * fixed tag, the list is rebuilt from it and the method returns early, so loadCache does not
     * run and cannot overwrite the restored items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_recommend_article, inflater, container);
        initViews(view);
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parentFragment;
            if (restoreHelper.onIViewStateRestored("ArticleRecommendFragment_tag") != null) {
                restoreState(restoreHelper.onIViewStateRestored("ArticleRecommendFragment_tag"));
                return view;
            }
        }
        getPresenter().loadCache();
        return view;
    }

    /**
     * Only for one specific KEY_FROM value does loading start right away through lazyLoad;
     * otherwise loading waits for the lazy-visibility path.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(from) && from.equals("xiaomi_search")) {
            lazyLoad();
        }
    }

    /**
     * Tab state goes to the parent helper rather than to outState, because onCreateView reads it
     * back from the parent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTabState();
    }

    /**
     * The two-level header is collapsed and a show-UI event is posted before visible is set and
     * super runs. Video playback only starts if the fragment is already resumed; otherwise
     * onResume starts it.
     */
    @Override
    public void onSupportVisible() {
        if (UserTagUtils.INSTANCE.isShowUserTag()) {
            UserTagFragmentKt.openUserTag(this);
        }
        mHeader.finishTwoLevel();
        UIVisibleEvent.post(true);
        visible = true;
        super.onSupportVisible();
        startAutoPlay();
        if (isResumed()) {
            startVideo();
        }
    }

    /**
     * The order mirrors onSupportVisible: the carousel and video stop, the network receiver is
     * unregistered, and any open FurtherActionView popup is closed.
     */
    @Override
    public void onSupportInvisible() {
        visible = false;
        super.onSupportInvisible();
        stopAutoPlay();
        stopVideo();
        if (mFav != null) {
            mFav.close();
        }
    }

    /**
     * clickBusy is cleared here because returning to this screen ends any navigation started by a
     * click.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isInitialized()) {
            setUserVisibleHint(true);
        }
        clickBusy = false;
        if (refreshVoteOnResume) {
            // The vote refresh is posted to the UI thread and checks clickedPosition against the
            // current count, so an item removed meanwhile is skipped instead of being indexed out
            // of range.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (adapter != null && clickedPosition >= 0 && clickedPosition < adapter.getCount()) {
                        BaseFeedEntity item = adapter.getItem(clickedPosition);
                        if (item != null) {
                            getPresenter().refreshVoteCount(item.getId());
                        }
                    }
                }
            });
        }
        refreshVoteOnResume = false;
        // Playback and carousel auto-scroll resume only when the navigation's current page is 0
        // and this fragment is the visible one.
        if (NavigationActivity.mCurrentPage == 0 && isSupportVisible()) {
            startAutoPlay();
            startVideo();
        }
    }

    /**
     * The two-level header is closed 2000 ms later, not right away, so a second level opened just
     * before leaving does not collapse on screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideTwoLevelDelayed();
        stopAutoPlay();
        stopVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scrollToTopRunnable != null) {
            removeUIRunnable(scrollToTopRunnable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        snackBarProxy = (SnackBarProxy) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    /**
     * The track executor is shut down with shutdownNow, which interrupts a running drain loop, and
     * is then set to null so a later onScrollIdled builds a fresh one. The loading dialog is
     * dismissed before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.clearHolders();
        }
        if (mToast != null) {
            mToast.destroyView();
        }
        if (trackExecutor != null) {
            trackExecutor.shutdownNow();
            trackExecutor = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroyView();
    }

    /**
     * Stops any fling, jumps to position 0 and starts the refresh animation. SmartRefreshLayout
     * then calls onRefresh in initViews, which calls the presenter's load. Double tap, the retry
     * button and the location refresh item all go through here.
     */
    @Override
    protected void lazyLoad() {
        mRv.stopScroll();
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
        mPrl.autoRefresh();
    }

    /**
     * Builds or updates the adapter with page 0, then scrolls to the top after layout.
     */
    @Override
    public void onCacheSuccess(HomeRecommendEntity data) {
        setAdapterData(data.getTopAd(), data.getFocusList(), data.getTopList(), data.getArticles(), data.getOperateInfoList(), data.getAdList(), data.getResourceList(), data.getPushUser(), 0, data.getBannerAd());
        scrollListToTop();
    }

    /**
     * Clears the failure flag, appends the new page of articles and returns the list footer to
     * idle.
     */
    @Override
    public void onMoreSuccess(HomeRecommendEntity data) {
        mPrl.finishLoadMore();
        loadMoreFailed = false;
        appendArticles(data.getArticles());
        mRv.setIdle();
    }

    /**
     * Records the failure for saveAdapter, shows the message through the parent if it is attached,
     * and switches the list footer to its failure state.
     */
    @Override
    public void onMoreFailure(String msg) {
        mPrl.finishLoadMore();
        loadMoreFailed = true;
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(msg);
        }
        mRv.setFailure();
    }

    /**
     * b is true when there are no further pages, so endless loading is turned off; for example,
     * onMoreFinal(false) turns it back on.
     */
    @Override
    public void onMoreFinal(boolean b) {
        loadMoreFinal = b;
        mRv.setLoadMoreEnable(!b);
    }

    /**
     * Once the fragment is initialized and the adapter exists, new data replaces the content
     * through recommend. Otherwise the whole adapter is set up through onCacheSuccess, which also
     * decides between the empty and content states. For example, 12 returned articles put a toast
     * built from text_recommend_msg and 12 over the list.
     */
    @Override
    public void onRefreshSuccess(HomeRecommendEntity data) {
        System.out.println("ArticleRecommendFragment.onRefreshSuccess");
        ExposureTools.getInstance().setRefresh();
        List<BaseFeedEntity> articles = data.getArticles();
        if (articles != null && !articles.isEmpty()) {
            String text = getString(R.string.text_recommend_msg, articles.size());
            mToast.showToast(text);
        }
        if (isInitialized() && adapter != null) {
            setRecommendData(data.getTopAd(), data.getFocusList(), data.getArticles(), data.getOperateInfoList(), data.getAdList(), data.getTopList(), data.getResourceList(), data.getPushUser(), data.getBannerAd());
        } else {
            onCacheSuccess(data);
        }
        // finishRefresh, setInitialized, the drop-down ad setup and resetting the recommend flag
        // and timer run after the data is applied, whether it was replaced or set up for the first
        // time.
        mPrl.finishRefresh();
        setInitialized();
        updateDropDownAd();
        NavigationActivity.showOrDismissRecommendMsgFlag(false);
        NavigationActivity.isShowTips = false;
        if (getActivity() != null && getActivity() instanceof ArticleRecommendMsgInterface) {
            ((ArticleRecommendMsgInterface) getActivity()).onStartRecommendTimer();
        }
        triggerScrollCheck();
    }

    /**
     * The second-level header is only enabled when the presenter has a drop-down ad image URL. In
     * that case the hint text uses the ad title and Fresco loads the image into mFloor; an empty
     * URL turns the second level off.
     */
    private void updateDropDownAd() {
        if (!TextUtils.isEmpty(getPresenter().getDropDownAdUrl())) {
            mAnimatableHeader.isShowHint(true, getPresenter().getDropDownAdTitle());
            mHeader.setEnableTwoLevel(true);
            mFloor.setImageURI(Uri.parse(getPresenter().getDropDownAdUrl()));
        } else {
            mHeader.setEnableTwoLevel(false);
        }
    }


    /**
     * The full-screen failure state appears only when the list has no adapter yet, so content
     * already shown stays visible and only a snack bar reports the error.
     */
    @Override
    public void onRefreshFailure(String e) {
        mPrl.finishRefresh();
        if (mRv.getAdapter() == null) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(e);
        }
    }

    /**
     * Any state other than EMPTY is switched to CONTENT, so an empty screen stays empty while the
     * request runs.
     */
    @Override
    public void onRefreshStart() {
        if (getActivity() != null && getActivity() instanceof ArticleRecommendMsgInterface) {
            ((ArticleRecommendMsgInterface) getActivity()).onStartRecommendTimer();
        }
        if (mMsv.getState() != MultiStateLayout.STATE_EMPTY) {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    /**
     * Like onRefreshSuccess, but it does not finish a refresh animation or mark the fragment
     * initialized. setRecommendData only changes the list when the adapter already exists, but it
     * always scrolls to the top.
     */
    public void onRecommendSuccess(HomeRecommendEntity data) {
        NavigationActivity.showOrDismissRecommendMsgFlag(false);
        if (getActivity() != null && getActivity() instanceof ArticleRecommendMsgInterface) {
            ((ArticleRecommendMsgInterface) getActivity()).onStartRecommendTimer();
        }
        List<BaseFeedEntity> articles = data.getArticles();
        if (articles != null && !articles.isEmpty()) {
            String text = getString(R.string.text_recommend_msg, articles.size());
            mToast.showToast(text);
        }
        setRecommendData(data.getTopAd(), data.getFocusList(), articles, data.getOperateInfoList(), data.getAdList(), data.getTopList(), data.getResourceList(), data.getPushUser(), data.getBannerAd());
    }

    public void onRecommendFailure(String e) {
        if (snackBarProxy != null) {
            snackBarProxy.onFailureSnack(e);
        }
    }

    /**
     * Tracking strings the adapter has collected are moved into the queue on the executor thread,
     * the adapter's list is cleared there, and each string is sent as an exposure event. An
     * interrupt from shutdownNow sets the thread's interrupt flag again, and exceptions from any
     * step are printed and swallowed.
     */
    public void onScrollIdled() {
        try {
            if (adapter != null && adapter.getTrackSb() != null && adapter.getTrackSb().size() > 0) {
                if (trackExecutor == null) {
                    trackExecutor = Executors.newSingleThreadExecutor();
                }
                if (trackQueue == null) {
                    trackQueue = new LinkedBlockingQueue<>();
                }
                trackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        trackQueue.addAll(adapter.getTrackSb());
                        adapter.getTrackSb().clear();
                        while (!trackQueue.isEmpty()) {
                            try {
                                TrackUtilKt.trackExposureEvent(trackQueue.take());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an XAttitudeEntity at clickedPosition takes the new positive and negative counts, and
     * only that row is redrawn.
     */
    public void onRefreshVoteSuccess(AttitudeVoteResponse data) {
        if (adapter != null) {
            BaseFeedEntity item = adapter.getItem(clickedPosition);
            if (item instanceof XAttitudeEntity) {
                XAttitudeEntity xAttitudeEntity = (XAttitudeEntity) item;
                xAttitudeEntity.setPositiveSide(data.getPositiveSide());
                xAttitudeEntity.setNegativeSide(data.getNegativeSide());
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    public void onFollowFailed(final String message) {
        if (followHeader != null) {
            followHeader.hideFocusLoading();
        }
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * The server's follow state is copied to both the header view and the entity, so a later
     * rebind of the row shows the same state.
     */
    public void onFollowSuccess(final FollowResponse entity) {
        if (followHeader != null) {
            followHeader.hideFocusLoading();
            followHeader.setFollowData(entity.getState());
            followEntity.setFollowed(entity.getState());
            UIUtils.showSuccessSnackBar(mCl, entity.getMessage());
        }
    }

    /**
     * This overload serves the push-user carousel. The follow button comes back and the progress
     * indicator is hidden, leaving the user's follow flag unchanged.
     */
    public void onFollowFailed(final String message, ArticlePushUserItemHolder holder) {
        holder.mProgress.setVisibility(View.INVISIBLE);
        holder.mLlFollow.setVisibility(View.VISIBLE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * After a new follow, when the user was not followed before, the horizontal carousel scrolls
     * on to the next user, or stays on the same one if it was the last. For example, position 2 of
     * 5 items targets position 3, and position 4 of 5 targets 4. The local follow flag is then
     * flipped and the row rebound.
     */
    public void onFollowSuccess(XbbPushUserInfo xbbPushUser, FollowResponse entity, int position, ArticlePushUserItemHolder holder, RecyclerView rv) {
        if (rv != null && !xbbPushUser.getFollowStatus()) {
            ArticleXbbUserAdapter articleXbbUserAdapter = (ArticleXbbUserAdapter) rv.getAdapter();
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int firstVisible = lm.findFirstVisibleItemPosition();
            int lastVisible = lm.findLastVisibleItemPosition();
            if (position != articleXbbUserAdapter.getItemCount() - 1) {
                smoothScrollToItem(rv, position + 1, firstVisible, lastVisible);
            } else {
                smoothScrollToItem(rv, position, firstVisible, lastVisible);
            }
        }
        holder.mProgress.setVisibility(View.INVISIBLE);
        xbbPushUser.setIsFollow(!xbbPushUser.getFollowStatus());
        holder.setFollowData(getContext(), xbbPushUser);
        holder.mLlFollow.setVisibility(View.VISIBLE);
        if (entity != null) {
            UIUtils.showSuccessSnackBar(mCl, entity.getMessage());
        }
    }

    /**
     * Targets outside the visible range use smoothScrollToPosition. For a visible target the child
     * index is targetPos minus firstVisible; with firstVisible 1 and target 3 that is child 2.
     * Scrolling by its left edge in pixels brings it to the start. When that edge is already under
     * 100 px, the next child's left edge is used instead, so the list still moves one card
     * forward.
     */
    private void smoothScrollToItem(RecyclerView rv, int targetPos, int firstVisible, int lastVisible) {
        if (targetPos <= firstVisible) {
            rv.smoothScrollToPosition(targetPos);
        } else if (targetPos <= lastVisible) {
            int positionIndex = targetPos - firstVisible;
            View targetView = rv.getChildAt(positionIndex);
            int targetLeft = targetView.getLeft();
            if (targetLeft < 100) {
                targetPos++;
                targetPos = targetPos - firstVisible;
                View nextView = rv.getChildAt(targetPos);
                int nextLeft = nextView.getLeft();
                rv.smoothScrollBy(nextLeft, 0);
            } else {
                rv.smoothScrollBy(targetLeft, 0);
            }
        } else {
            rv.smoothScrollToPosition(targetPos);
        }
    }

    /**
     * Clears the recommend-message flag and tips before reloading, so the badge disappears even if
     * the refresh later fails.
     */
    @Override
    public void onDoubleClick() {
        NavigationActivity.showOrDismissRecommendMsgFlag(false);
        NavigationActivity.isShowTips = false;
        lazyLoad();
    }

    @OnClick(com.dorrorel.bbs.R.id.ll_failure_container)
    public void onRetryLoad(View v) {
        lazyLoad();
    }

    /**
     * Null entities and type 8 are ignored, and a busy click returns before clickedPosition
     * changes. Items that are neither ads nor operating items are routed by type, and an unknown
     * type clears clickBusy because nothing opened. A type-4 ad with a link opens in the web view,
     * and every other ad or operating item goes through toFeedDetail, whose false result clears
     * clickBusy.
     */
    @Override
    public void onItemClick(@NotNull RecyclerView.Adapter<?> adapter, @NotNull View view, int position, BaseFeedEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getType() == 8) {
            return;
        }
        if (clickBusy) {
            return;
        }
        clickBusy = true;
        clickedPosition = position;
        int type = entity.getType();
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
        if (!entity.isAd() && !entity.isOperating()) {
            if (type == 1) {
                ArticlePathsKt.toArticleDetail(getContext(), entity.getId());
            } else if (type == 3) { //长文
                CommentImagesFragment.open(this, entity.getId(), null, 1, true);
            } else if (type == 2) { //帖子
                PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
            } else if (type == 6) { //活动
                WebViewFragment.open(this, entity.getLink(), entity.getTitle(), entity.getShareImage(), entity.getShareLink());
            } else if (type == 4) { //视频
                VideoDetailPathsKt.toVideoDetail(getContext(), entity.getId(), entity.getType(), false);
            } else if (type == 19) {
                VideoDetailPathsKt.toVideoDetail(getContext(), entity.getId(), entity.getType(), false);
            } else if (type == 7) {
                ArticlePathsKt.toArticleDetail(getContext(), entity.getId());
            } else if (type == 9) { //X态度
                refreshVoteOnResume = true;
                ArticleXAttitudeDetailFragment.openForResult(this, entity.getId());
            } else if (type == 10) { //特别栏目
                WebViewFragment.open(this, entity.getLink(), entity.getTitle(), entity.getShareImage(), entity.getShareLink());
            } else if (type == 11) { //话题
                TopicHomeFragment.open(this, String.valueOf(entity.getId()));
            } else if (type == 12) { //车系
                ImagePathsKt.toCarSeriesInfo(getContext(), entity.getId(), entity.getTitle());
            } else if (type == 14) {
                LivePathsKt.toLiveDetail(getContext(), (int) entity.getId());
            } else if (type == 15) {
                TrackUtilKt.trackAppClick("carsDetail");
                CarsPathsKt.toCarsDetail(getContext(), entity.getId(), "");
            } else if (type == 17) {  // 自媒体文章
                TrackUtilKt.trackAppClick("mediaArticalDetail");
                SelfMediaPathsKt.toSelfMediaDetail(this, entity.getId());
            } else if (type == 18) { // 自媒体图集
                CommentImagesFragment.open(this, entity.getId(), null, 15, true);
            } else {
                clickBusy = false;
            }
        } else if (entity.isAd() && type == 4 && !TextUtils.isEmpty(entity.getLink())) {
            // Video ads with a landing link open in the web view
            WebViewFragment.open(this, entity.getLink());
        } else if (!FeedExtensionKt.toFeedDetail(this, entity)) {
            clickBusy = false;
        }
        // Click tracking and the one-time user action event run for every item that got past the
        // guards, even when no screen was opened.
        FeedTrackUtilKt.trackFeedClick(view, 1, position, false, entity);
        if (!userActionTracked) {
            TrackCommonUtilsKt.trackEvent("Exposure", "trueUserAction");
            userActionTracked = true;
        }
        // Footprints are recorded only for non-ad items of the listed types. Type 9 uses key 1009
        // instead of its own type. When put returns true, the row is redrawn so it can show its
        // visited state.
        if (!entity.isAd() && (type == 1 || type == 3 || type == 2 ||
                type == 4 || type == 7 || type == 8 ||
                type == 10 || type == 11 || type == 12 ||
                type == 14 || type == 15 || type == 17 ||
                type == 19 || type == 18)) {
            if (FootprintManager.INSTANCE.put(type, entity.getId())) {
                RecyclerView.Adapter adapter2 = mRv.getAdapter();
                if (adapter2 != null) {
                    adapter2.notifyItemChanged(position);
                }
            }
        } else if (type == 9) { //X态度
            if (FootprintManager.INSTANCE.put(1009, entity.getId())) {
                RecyclerView.Adapter adapter2 = mRv.getAdapter();
                if (adapter2 != null) {
                    adapter2.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * mode picks the action, and objs carries mode-specific extras. In mode 3, objs[0] is an
     * ArticleSeries. In modes 5 and 8 it is a String, and mode 9 adds an image URL list at
     * objs[1]. Mode 16 casts v to PostHeaderLayout and entity to PostEntity, and mode 2 uses
     * position as the new page value. Unhandled modes fall through to default and only record the
     * user action event.
     */
    @Override
    public void onItemInnerClick(int mode, @Nullable View v, @Nullable Integer position, @Nullable BaseFeedEntity entity, @Nullable Object... objs) {
        if (!userActionTracked) {
            TrackCommonUtilsKt.trackEvent("Exposure", "trueUserAction");
            userActionTracked = true;
        }
        switch (mode) {
            case 1: //焦点图点击
                FeedTrackUtilKt.trackFeedClick(v, 1, position, true, entity);
                onFocusItemClick(v, entity, position);
                break;
            case 2:
                updatePage(position);
                break;
            case 3:
                FeedTrackUtilKt.trackFeedClick(v, 7, position, false, entity);
                openCarAtlas((ArticleSeries) objs[0], entity, position);
                break;
            case 4:
                onFeedClick(entity, position);
                break;
            case 5:
                handleSchemeUrl((String) objs[0]);
                break;
            case 7:
                if (entity instanceof XbbEntity) {
                    onXbbItemClick(v, entity, position);
                }
                break;
            case 8:
                if (entity instanceof PostEntity) {
                    FeedTrackUtilKt.trackFeedClick(v, 7, position, false, entity.isRecommend(), entity.isTop(), entity.isAd(), entity.getId(), entity.getType(), entity.getNicheType());
                    openAuthorImagesById((PostEntity) entity, entity.getUid(), (String) objs[0], entity.getId());
                }
                break;
            case 9:
                if (entity instanceof PostEntity) {
                    FeedTrackUtilKt.trackFeedClick(v, 7, position, false, entity.isRecommend(), entity.isTop(), entity.isAd(), entity.getId(), entity.getType(), entity.getNicheType());
                    openAuthorImages(v, (PostEntity) entity, (List<String>) objs[1], (String) objs[0]);
                }
                break;
            case 11:
                onLocationRefreshClick(v);
                break;
            case 12:
                FeedTrackUtilKt.trackFeedClick(v, 1, position, false, entity.isRecommend(), entity.isTop(), entity.isAd(), entity.getId(), entity.getType(), entity.getNicheType());
                openFeedDetail(entity);
                break;
            case 13:
                onBannerAdClose(entity, position);
                break;
            case 16:
                FeedTrackUtilKt.trackFeedClick(v, 2, position, false, entity.isRecommend(), entity.isTop(), entity.isAd(), entity.getId(), entity.getType(), entity.getNicheType());
                PostHeaderLayout headerLayout = (PostHeaderLayout) v;
                PostEntity postEntity = (PostEntity) entity;
                if (headerLayout != null && postEntity != null) {
                    onFollowClick(headerLayout, postEntity);
                }
                break;
            case 18:
                FeedTrackUtilKt.trackFeedClick(v, 3, position, false, entity.isRecommend(), entity.isTop(), entity.isAd(), entity.getId(), entity.getType(), entity.getNicheType());
                HomePageFragment.open(this, String.valueOf(entity.getUid()), entity.getUserName());
                break;
            // Mode 27 opens a video list screen chosen by the entity type. It then records a
            // footprint and redraws the row when put returns true.
            case 27:
                if (entity.getType() == 4) {
                    XTVInfoVideoListFragment.open(this, entity.getId());
                } else if (entity.getType() == 2) {
                    XbbVideoListFragment.open(this, entity.getId());
                } else {
                    SelfMediaPathsKt.toSelfMediaVideo(getContext(), entity.getId());
                }
                if (FootprintManager.INSTANCE.put(entity.getType(), entity.getId()) && adapter != null) {
                    adapter.notifyItemChanged(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The task checks the network, stores the follow target and, if logged in, shows the loading
     * indicator before asking the presenter. When checkOrLogin starts a login instead, the task is
     * posted and checks checkLogin again when it runs, so it does nothing if the login did not
     * complete.
     */
    private void onFollowClick(final PostHeaderLayout headerLayout, final PostEntity entity) {
        UIRunnableImpl impl = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
                    return;
                }
                followHeader = headerLayout;
                followEntity = entity;
                if (LoginUtil.getInstance().checkLogin()) {
                    headerLayout.showFocusLoading();
                    // Unfollowing asks for confirmation first and sends 2. Following sends 1
                    // directly. The loading indicator is shown before the dialog, and the negative
                    // button or a cancel (back, outside tap) hides it again.
                    if (entity.isFollow()) {
                        followDialog = new AlertDialog.Builder(getContext()).setMessage(getString(R.string.basicui_text_cancel_follow_confirm)).setPositiveButton(getContext().getString(R.string.basicui_text_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPresenter().onFollow(2, entity.getUid());
                            }
                        }).setNegativeButton(getContext().getString(R.string.basicui_text_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followHeader.hideFocusLoading();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                followHeader.hideFocusLoading();
                            }
                        }).create();
                        followDialog.show();
                    } else {
                        getPresenter().onFollow(1, entity.getUid());
                    }
                }
            }
        };
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            impl.run();
        } else {
            post(impl);
        }
    }


    /**
     * Recolors the empty and failure views from the current theme attributes, refreshes the toast
     * and popup, and redraws every list row so the item views pick up the new theme.
     */
    @Override
    public void onThemeChanged() {
        int id = getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal);
        if (mMsv != null) {
            View emptyView = mMsv.getEmptyView();
            if (emptyView != null) {
                emptyView.setBackgroundColor(id);
                ((ImageView) emptyView.findViewById(com.dorrorel.bbs.R.id.iv)).setImageResource(getResourcesId(getActivity(), R.attr.ic_empty, R.drawable.ic_empty));
                ((TextView) emptyView.findViewById(com.dorrorel.bbs.R.id.tv)).setTextColor(getColor(getActivity(), R.attr.color_text_secondary, R.color.color_text_secondary));
            }
            View failureView = mMsv.getFailureView();
            if (failureView != null) {
                failureView.setBackgroundColor(id);
                ((ImageView) failureView.findViewById(com.dorrorel.bbs.R.id.iv)).setImageResource(getResourcesId(getActivity(), R.attr.ic_failure, R.drawable.ic_failure));
                ((TextView) failureView.findViewById(com.dorrorel.bbs.R.id.tv)).setTextColor(getColor(getActivity(), R.attr.color_text_secondary, R.color.color_text_secondary));
            }
        }
        if (mToast != null) {
            mToast.updateTheme();
        }
        RecyclerView.Adapter itemAdapter = mRv.getAdapter();
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        if (mFav != null) {
            mFav.dayOrNight();
        }
    }

    /**
     * Registers the network receiver, then schedules the delayed idle-scroll check.
     */
    public void startVideo() {
        registerNetReceiver();
        triggerScrollCheck();
    }

    /**
     * Unregisters the network receiver and releases every player held by the video library.
     */
    public void stopVideo() {
        unregisterNetReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    private void registerNetReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        netStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver() {
        if (netStateReceiver != null) {
            netStateReceiver.unregister(getContext());
        }
    }

    /**
     * The focus carousel is the view at adapter position 0. Auto-scroll resumes only when there is
     * top-focus data and that row is currently laid out; otherwise the call returns without
     * effect. stopAutoPlay follows the same checks.
     */
    public void startAutoPlay() {
        if (adapter == null || adapter.getTopFocus() == null || adapter.getTopFocus().isEmpty() || mRv == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(0);
        if (view == null) {
            return;
        }
        View viewLast = view.findViewById(com.dorrorel.bbs.R.id.lvp);
        if (viewLast instanceof LoopViewPager) {
            ((LoopViewPager) viewLast).onResume();
        }
    }

    public void stopAutoPlay() {
        if (adapter == null || adapter.getTopFocus() == null || adapter.getTopFocus().isEmpty() || mRv == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(0);
        if (view == null) {
            return;
        }
        View viewLast = view.findViewById(com.dorrorel.bbs.R.id.lvp);
        if (viewLast instanceof LoopViewPager) {
            ((LoopViewPager) viewLast).onPaused();
        }
    }

    /**
     * The player volume is set to 0, then after 2000 ms the scroll listener gets a synthetic
     * SCROLL_STATE_IDLE. Its idle handling then runs on the current layout without the user having
     * to scroll.
     */
    private void triggerScrollCheck() {
        NorraRelPlayerUtil.setVolume(0);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null && mRv != null && mRv.getAdapter() != null) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 2000);
    }

    /**
     * The Bundle holds the adapter lists from saveAdapter plus the presenter page, the cache and
     * init flags and the MultiStateLayout state. It is stored in the parent under the same tag
     * that onCreateView reads.
     */
    private void saveTabState() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parentFragment;
            Bundle bundle = new Bundle();
            saveAdapter(bundle);
            bundle.putInt("current_page", getPresenter().getPage());
            bundle.putBoolean("cache_init", getPresenter().isCacheSuccess());
            bundle.putBoolean("init", isInitialized());
            if (mMsv != null) {
                bundle.putInt("state", mMsv.getState());
            }
            restoreHelper.onISaveInstanceState("ArticleRecommendFragment_tag", bundle);
        }
    }

    /**
     * Each adapter list is copied into a new ArrayList for the Bundle, and only the first banner
     * ad is kept. The offset key is written only if the first visible view is found; otherwise
     * getInt returns 0 on restore.
     */
    protected void saveAdapter(Bundle bundle) {
        if (mRv != null) {
            RecyclerView.Adapter adapter = mRv.getAdapter();
            if (adapter != null && adapter instanceof ArticleRecommendAdapter) {
                ArticleRecommendAdapter recommendAdapter = (ArticleRecommendAdapter) adapter;
                bundle.putParcelableArrayList(KEY_TOP_AD, new ArrayList<BaseFeedEntity>(recommendAdapter.getTopAd()));
                if (recommendAdapter.getBannerAds() != null && recommendAdapter.getBannerAds().size() > 0) {
                    bundle.putParcelable("headline_ad", (Parcelable) recommendAdapter.getBannerAds().get(0));
                }
                bundle.putParcelableArrayList(KEY_TOP_FOCUS, new ArrayList<BaseFeedEntity>(recommendAdapter.getTopFocus()));
                bundle.putParcelableArrayList(KEY_TOP_LIST, new ArrayList<BaseFeedEntity>(recommendAdapter.getTopList()));
                bundle.putParcelableArrayList(KEY_ARTICLES, new ArrayList<BaseFeedEntity>(recommendAdapter.getArticles()));
                bundle.putParcelableArrayList(KEY_AD_LIST, new ArrayList<BaseFeedEntity>(recommendAdapter.getAdLists()));
                bundle.putParcelableArrayList(KEY_OPERATE_INFO_LIST, new ArrayList<BaseFeedEntity>(recommendAdapter.getOperateInfoList()));
                bundle.putParcelableArrayList(KEY_RESOURCE_LIST, new ArrayList<BaseFeedEntity>(recommendAdapter.getResourceList()));
                bundle.putParcelableArrayList(KEY_PUSH_USERS, new ArrayList<XbbPushUserInfo>(recommendAdapter.getPushUsers()));
                bundle.putInt(KEY_IMAGE_PAGE, page);
                LinearLayoutManager lm = (LinearLayoutManager) mRv.getLayoutManager();
                int position = lm.findFirstVisibleItemPosition();
                bundle.putInt(KEY_SCROLLED_POSITION, position);
                View view = lm.findViewByPosition(position);
                if (view != null) {
                    bundle.putInt(KEY_SCROLLED_POSITION_OFFSET, view.getTop());
                }
                bundle.putBoolean("final", loadMoreFinal);
                bundle.putBoolean("is_load_more_failed", loadMoreFailed);
            }
        }
    }

    /**
     * Adapter data is restored first. The presenter page defaults to 1 when the key is missing,
     * and the init and cache flags are restored before the saved MultiStateLayout state is
     * applied.
     */
    private void restoreState(@NonNull Bundle bundle) {
        restoreAdapterState(bundle);
        int currentPage = bundle.getInt("current_page", 1);
        getPresenter().setPage(currentPage);
        if (bundle.getBoolean("init")) {
            setInitialized();
        }
        getPresenter().setCacheSuccess(bundle.getBoolean("cache_init"));
        mMsv.setState(bundle.getInt("state"), false);
    }

    /**
     * onMoreFinal runs first so the load-more setting matches the saved final flag. Data and
     * scroll position are restored only if one of topAd, topFocus, topList, articles, pushUsers or
     * resourceList is non-null, so a Bundle that has only ad lists, operating info or a banner ad
     * is ignored.
     */
    private void restoreAdapterState(@NonNull Bundle bundle) {
        ArrayList<BaseFeedEntity> topAd = bundle.getParcelableArrayList(KEY_TOP_AD);
        ArrayList<BaseFeedEntity> topFocus = bundle.getParcelableArrayList(KEY_TOP_FOCUS);
        ArrayList<BaseFeedEntity> topList = bundle.getParcelableArrayList(KEY_TOP_LIST);
        ArrayList<BaseFeedEntity> articles = bundle.getParcelableArrayList(KEY_ARTICLES);
        ArrayList<BaseFeedEntity> adLists = bundle.getParcelableArrayList(KEY_AD_LIST);
        ArrayList<BaseFeedEntity> resourceList = bundle.getParcelableArrayList(KEY_RESOURCE_LIST);
        ArrayList<BaseFeedEntity> operateInfoList = bundle.getParcelableArrayList(KEY_OPERATE_INFO_LIST);
        ArrayList<XbbPushUserInfo> pushUsers = bundle.getParcelableArrayList(KEY_PUSH_USERS);
        BaseFeedEntity bannerAd = bundle.getParcelable("headline_ad");
        onMoreFinal(bundle.getBoolean("final"));
        if (bundle.getBoolean("is_load_more_failed")) {
            mRv.setFailure();
        }
        if (topAd != null || topFocus != null || topList != null || articles != null || pushUsers != null || resourceList != null) {
            int position = bundle.getInt(KEY_SCROLLED_POSITION);
            int offset = bundle.getInt(KEY_SCROLLED_POSITION_OFFSET);
            ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(position, offset);
            setAdapterData(topAd, topFocus, topList, articles, operateInfoList, adLists, resourceList, pushUsers, bundle.getInt(KEY_IMAGE_PAGE), bannerAd);
        }
    }

    private void setRecommendData(List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> topList, List<BaseFeedEntity> articles, List<BaseFeedEntity> operateInfoList,
                                  List<BaseFeedEntity> adLists, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, BaseFeedEntity bannerAd) {
        if (adapter != null) {
            adapter.recommend(topAd, topFocus, topList, articles, operateInfoList, adLists, resourceList, pushUsers, bannerAd);
        }
        scrollListToTop();
    }

    /**
     * The adapter is created only once and attached to the list; later calls update that same
     * instance. The empty state is chosen when topAd, topFocus, topList, articles, adLists and
     * pushUsers are all null or empty. For example, data whose only content is a non-empty
     * resourceList still shows STATE_EMPTY.
     */
    private void setAdapterData(List<BaseFeedEntity> topAd, List<BaseFeedEntity> topFocus, List<BaseFeedEntity> topList, List<BaseFeedEntity> articles,
                                List<BaseFeedEntity> operateInfoList, List<BaseFeedEntity> adLists, List<BaseFeedEntity> resourceList, List<XbbPushUserInfo> pushUsers, int page, BaseFeedEntity bannerAd) {
        if (adapter == null) {
            adapter = new ArticleRecommendAdapter(getChildFragmentManager(), this, topAd, topFocus, topList, articles, operateInfoList, adLists, resourceList, pushUsers, page, bannerAd);
            adapter.setCommonListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(this, topAd, topFocus, topList, articles, operateInfoList, adLists, resourceList, pushUsers, page, bannerAd);
        }
        adapter.setFragment(this);
        if ((topAd == null || topAd.isEmpty()) && (topFocus == null || topFocus.isEmpty()) && (topList == null || topList.isEmpty()) && (articles == null || articles.isEmpty()) &&
                (adLists == null || adLists.isEmpty()) && (pushUsers == null || pushUsers.isEmpty())) {
            if (mMsv != null) {
                mMsv.setState(MultiStateLayout.STATE_EMPTY);
            }
        } else {
            if (mMsv != null) {
                mMsv.setState(MultiStateLayout.STATE_CONTENT);
            }
        }
    }

    /**
     * Precondition: the adapter already exists, which holds after the first page has been shown.
     */
    private void appendArticles(List<BaseFeedEntity> articleList) {
        adapter.add(articleList);
    }

    /**
     * The scroll is posted rather than run directly so it happens after the adapter changes are
     * laid out. Any earlier pending scroll is removed first so only the newest one runs.
     */
    private void scrollListToTop() {
        if (scrollToTopRunnable != null) {
            removeUIRunnable(scrollToTopRunnable);
        }
        scrollToTopRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mRv != null) {
                    ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        };
        scrollToTopRunnable.setExpired(false);
        post(scrollToTopRunnable);
    }

    /**
     * Endless loading starts disabled and is turned on only by onMoreFinal(false). The scroll
     * listener records the one-time user action event on the first scroll after data is
     * initialized. The refresh layout gets extra height equal to the two-level header height, and
     * the second level stays off until updateDropDownAd finds an ad.
     */
    private void initViews(View view) {
        allowBack(false);
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mFav.setReportListener(this);
        mFav.setFavoriteListener(this);
        mFav.setShareActionListener(this);
        mFav.setFavoriteEnable(true);
        mFav.setDisplayListener(new FurtherActionView.DisplayListener() {
            @Override
            public void onShow() {
                NavigationActivity.showBottomNav(false);
            }

            @Override
            public void onClose() {

            }
        });
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isInitialized() && !userActionTracked) {
                    TrackCommonUtilsKt.trackEvent("Exposure", "recommendPage_userOperation");
                    userActionTracked = true;
                }
            }
        };
        scrollListener.setActivity(getActivity());
        mRv.addOnScrollListener(scrollListener);
        scrollListener.setTopPadding(97);
        netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        mPrl.setExtraViewHeight(getTwoLevelHeaderHeight());
        mHeader.setEnableTwoLevel(false);
        // A pull-to-refresh cancels a load-more request still running and resets the footer before
        // calling load, so a late next-page result cannot be appended to the new first page.
        mPrl.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_recommend), "2");
                if (mPrl != null) {
                    getPresenter().nextPage();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mToast.setVisibility(View.VISIBLE);
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_recommend), "1");
                getPresenter().load();
            }

            // mFloor follows the header: its translation is the header offset minus its own
            // height, capped at the layout height minus its height. For example, with an image
            // height of 300 and an offset of 100, the translation is -200; with a layout height of
            // 1000 it never goes past 700.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (mFloor != null) {
                    mFloor.setTranslationY(Math.min(offset - mFloor.getHeight(), mPrl.getLayout().getHeight() - mFloor.getHeight()));
                }
            }
        });
        // Returning true lets SmartRefreshLayout expand the second level. The label is shown, the
        // toast hidden and a hide-UI event posted, and 2000 ms later sliding is switched on and
        // the drop-down ad opens.
        mHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshlayout) {
                setTwoLevelLabelVisible(true);
                mToast.setVisibility(View.GONE);
                UIVisibleEvent.post(false);
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrl.isSlide(true);
                        openDropDownAdDetail();
                    }
                }, 2000);
                return true;
            }
        });
        // The list's own end-of-list trigger cancels any running refresh request and its animation
        // before asking for the next page, the reverse of what onRefresh does.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                TrackUtilKt.refreshOrLoadTrack(getString(R.string.text_main_recommend), "2");
                if (mPrl != null) {
                    getPresenter().cancelRequest();
                    mPrl.finishRefresh();
                    mRv.setIdle();
                    getPresenter().nextPage();
                }
            }
        });
    }

    private void setTwoLevelLabelVisible(boolean visible) {
        if (visible) {
            tvTwoLevelHeaderLabel.setVisibility(View.VISIBLE);
        } else {
            tvTwoLevelHeaderLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The ad opens only when the host activity is a ContextHelper and the tab is still visible
     * when the delayed task runs.
     */
    private void openDropDownAdDetail() {
        BaseFeedEntity entity = getPresenter().getDropDownAd();
        if (getActivity() instanceof ContextHelper && visible) {
            FeedExtensionKt.toFeedDetail(this, entity);
        }
    }

    /**
     * After 2000 ms the second level closes, its label hides and a show-UI event is posted.
     */
    private void hideTwoLevelDelayed() {
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mHeader.finishTwoLevel();
                setTwoLevelLabelVisible(false);
                UIVisibleEvent.post(true);
            }
        }, 2000);
    }

    /**
     * The sum of 48 dp and 98 dp (146 dp) converted to pixels for the current density; at a
     * density of 2 that is about 292 px.
     */
    private int getTwoLevelHeaderHeight() {
        return UIUtils.dip2px(getActivity(), 48) + UIUtils.dip2px(getActivity(), 98);
    }

    /**
     * clickBusy is checked before the null test here, the reverse of onItemClick. A type-4 ad with
     * a link opens the web view; other type-4 items open the video list with the id cast to int. A
     * type-2 PostEntity whose special value is 9 opens the short-video list. Any type without its
     * own branch also opens the short-video list, so clickBusy is never cleared in this method.
     */
    private void onFeedClick(BaseFeedEntity entity, int position) {
        if (clickBusy) {
            return;
        }
        if (entity == null) {
            return;
        }
        clickBusy = true;
        if (entity.getType() == 4) {
            if (entity.isAd() && !TextUtils.isEmpty(entity.getLink())) {
                WebViewFragment.open(this, entity.getLink());
            } else {
                XTVInfoVideoListFragment.open(this, (int) entity.getId());
            }
        } else if (entity.getType() == 1) {
            ArticlePathsKt.toArticleDetail(getContext(), entity.getId());
        } else if (entity.getType() == 2) {
            if (entity instanceof PostEntity && ((PostEntity) entity).getSpecial() == 9) {
                XbbVideoListFragment.open(this, entity.getId());
            } else {
                PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
            }
        } else if (entity.getType() == 19) {
            SelfMediaPathsKt.toSelfMediaVideo(getContext(), entity.getId());
        } else {
            XbbVideoListFragment.open(this, entity.getId());
        }
        if (FootprintManager.INSTANCE.put(entity.getType(), entity.getId()) && adapter != null) {
            adapter.notifyItemChanged(position);
        }
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
    }

    /**
     * Tracks the refresh item's view exposure before reloading.
     */
    private void onLocationRefreshClick(View view) {
        trackViewExposure("locationRefresh", view);
        lazyLoad();
    }

    /**
     * An entity id of 0 stops here before the view click and the image screen.
     * openAuthorImagesById follows the same rule.
     */
    private void openAuthorImages(View view, PostEntity entity, List<String> imageUrls, String uri) {
        if (entity.getId() == 0) {
            return;
        }
        click(view);
        AuthorImagesFragment.open(this, imageUrls, uri);
    }

    private void openAuthorImagesById(PostEntity entity, long uid, String uri, long postId) {
        if (entity.getId() == 0) {
            return;
        }
        AuthorImagesFragment.open(this, postId, uid, uri, 10);
    }

    /**
     * The target screen is chosen by substring match on the scheme host. Its parameters come from
     * the "params" query value, parsed as a JSON object. A JSONException clears clickBusy because
     * nothing opened, and a busy click returns without changes. The xbbdetail scheme only clears
     * the flag, and an unmatched URL changes nothing.
     */
    private void handleSchemeUrl(String urlStr) {
        if (!TextExtensionKt.isEmpty(urlStr)) {
            if (urlStr.contains("appscheme://theme.app.example")) {
                if (clickBusy) {
                    return;
                }
                clickBusy = true;
                String url = Uri.parse(urlStr).normalizeScheme().getQueryParameter("params");
                try {
                    JSONObject object = new JSONObject(url);
                    String thid = object.getString("thid");
                    TopicHomeFragment.open(this, thid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickBusy = false;
                }
            } else if (urlStr.contains("appscheme://xtv.app.example")) {
                if (clickBusy) {
                    return;
                }
                clickBusy = true;
                String url = Uri.parse(urlStr).normalizeScheme().getQueryParameter("params");
                try {
                    JSONObject object = new JSONObject(url);
                    long id = object.getLong("id");
                    XTVInfoVideoListFragment.open(this, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickBusy = false;
                }
            } else if (urlStr.contains("appscheme://xbbdetail.app.example")) {
                clickBusy = false;
            } else if (urlStr.contains("appscheme://news.app.example")) {
                if (clickBusy) {
                    return;
                }
                clickBusy = true;
                String url = Uri.parse(urlStr).normalizeScheme().getQueryParameter("params");
                try {
                    JSONObject object = new JSONObject(url);
                    long id = object.getLong("id");
                    ArticlePathsKt.toArticleDetail(getContext(), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickBusy = false;
                }
            } else if (urlStr.contains("appscheme://post.app.example")) {
                if (clickBusy) {
                    return;
                }
                clickBusy = true;
                String url = Uri.parse(urlStr).normalizeScheme().getQueryParameter("params");
                try {
                    JSONObject object = new JSONObject(url);
                    long id = object.getLong("id");
                    PostDetailPathsKt.toPostDetail(getContext(), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickBusy = false;
                }
            } else if (urlStr.contains("appscheme://webLink.app.example")) {
                if (clickBusy) {
                    return;
                }
                clickBusy = true;
                String url = Uri.parse(urlStr).normalizeScheme().getQueryParameter("params");
                try {
                    JSONObject object = new JSONObject(url);
                    String link = object.getString("url");
                    if (!TextExtensionKt.isEmpty(link)) {
                        WebViewFragment.open(this, link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickBusy = false;
                }
            }
        }
    }

    /**
     * The guards and routing follow onItemClick, but without footprints or vote tracking. Types
     * 11, 14, 12, 17, 18 and 19 open screens, while type 20 and unknown types clear clickBusy. Ads
     * and operating items go through toFeedDetail, and click exposure URLs are sent at the end in
     * every case that got past the guards.
     */
    private void onFocusItemClick(View view, BaseFeedEntity entity, int position) {
        if (entity == null) {
            return;
        }
        if (entity.getType() == 8) {
            return;
        }
        if (clickBusy) {
            return;
        }
        clickBusy = true;
        int type = entity.getType();
        Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("source_url", getString(R.string.text_main_focus_click, position + 1));
        trackProperties.put("clickId", entity.getId());
        trackProperties.put("$screen_name", getClass().getName());
        if (!entity.isAd() && !entity.isOperating()) {
            if (type == 1) {
                trackProperties.put("content_type", "news");
                ArticlePathsKt.toArticleDetail(getContext(), entity.getId());
            } else if (type == 3) { //长文
                trackProperties.put("content_type", "picture");
                CommentImagesFragment.open(this, entity.getId(), null, 1, true);
            } else if (type == 2) { //帖子
                trackProperties.put("content_type", "bbs_post");
                PostDetailPathsKt.toPostDetail(getContext(), entity.getId());
            } else if (type == 6) { //活动
                if (entity.isAd()) {
                    trackProperties.put("content_type", "advertisement");
                }
                WebViewFragment.open(this, entity.getLink(), entity.getTitle(), entity.getShareImage(), entity.getShareLink());
            } else if (type == 4) { //视频
                trackProperties.put("content_type", "video");
                VideoDetailPathsKt.toVideoDetail(getContext(), entity.getId(), entity.getType(), false);
            } else if (type == 9) { //X态度
                refreshVoteOnResume = true;
                trackProperties.put("content_type", "X_position");
                ArticleXAttitudeDetailFragment.openForResult(this, entity.getId());
            } else if (type == 10) { //特别栏目
                trackProperties.put("content_type", "colum");
                WebViewFragment.open(this, entity.getLink(), entity.getTitle(), entity.getShareImage(), entity.getShareLink());
            } else if (type == 11) { //话题
                TopicHomeFragment.open(this, String.valueOf(entity.getId()));
            } else if (type == 14) {
                LivePathsKt.toLiveDetail(getContext(), (int) entity.getId());
            } else if (type == 12) {
                ImagePathsKt.toCarSeriesInfo(getContext(), entity.getId(), entity.getTitle());
            } else if (type == 17) {   // 自媒体文章
                SelfMediaPathsKt.toSelfMediaDetail(getContext(), entity.getId());
            } else if (type == 18) { // 自媒体图集
                CommentImagesFragment.open(this, entity.getId(), null, 15, true);
            } else if (entity.getType() == 19) {
                SelfMediaPathsKt.toSelfMediaVideo(getContext(), entity.getId());
            } else if (type == 20) {
                clickBusy = false;
            } else {
                clickBusy = false;
            }
        } else {
            if (!FeedExtensionKt.toFeedDetail(this, entity)) {
                clickBusy = false;
            }
        }
        ExposeExtension.INSTANCE.exposeClickUrls(entity.getClickExposureUrl());
    }

    private void updatePage(int page) {
        this.page = page;
    }

    /**
     * Share results show a success or failure snack bar with the message from the share flow.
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

    /**
     * The popup state is refreshed and the popup closed before the share call.
     */
    @Override
    public void onShareCalled(@ShareType int shareType) {
        mFav.invalidateState();
        mFav.close();
        shareXBB(shareType);
    }

    @Override
    @Deprecated
    public void onFavoriteClicked(View v) {
        LoginUtil.getInstance();
    }

    @Override
    @Deprecated
    public boolean isFavorite() {
        return favorited;
    }

    /**
     * Report reasons come from the post_report_items string array resource.
     */
    @Override public String[] provideItems() {
        return getResources().getStringArray(R.array.post_report_items);
    }

    /**
     * On failure, the collection flag is set to the opposite of hasFavorite, so the entity returns
     * to its state before the tap; the popup then redraws from it.
     */
    public void onCollectOperateFail(Article entity, String message, boolean hasFavorite) {
        entity.setIsCollection(!hasFavorite);
        UIUtils.showFailSnackBar(mCl, message);
        if (mFav != null) {
            mFav.invalidateState();
        }
    }

    /**
     * On success the entity's collection flag becomes hasFavorite and the popup redraws.
     */
    public void onCollectOperateSuccess(Article entity, String message, boolean hasFavorite) {
        entity.setIsCollection(hasFavorite);
        UIUtils.showSuccessSnackBar(mCl, message);
        if (mFav != null) {
            mFav.invalidateState();
        }
    }

    @Override @Deprecated
    public boolean isReported(View view) {
        return xbbEntity.isReport();
    }

    /**
     * A logged-in user goes straight to the report action. Otherwise checkOrLogin starts the login
     * flow and a posted task closes the popup. If the login then succeeded, reporting one's own
     * item shows a message and any other uid switches to the report action.
     */
    @Override @Deprecated
    public void onReportClicked(View v) {
        final LoginUtil loginUtil = LoginUtil.getInstance();
        if (loginUtil.checkOrLogin(this)) {
            mFav.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
        } else {
            click(v);
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mFav.close();
                    if (loginUtil.checkLogin()) {
                        if (loginUtil.getUidLong() == xbbEntity.getUid()) {
                            UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_cannot_report_yourself));
                        } else {
                            mFav.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                        }
                    }
                }
            });
        }
    }

    @Deprecated
    @Override
    public void onReportCalled(String item) {
    }

    @SuppressLint("WrongConstant")
    public void shareXBB(@ShareType int shareType) {
    }

    /**
     * The report flag on the entity follows the server result, true here and false in
     * onReportFail, and the popup redraws from it.
     */
    public void onReportSuccess(Article entity, String message) {
        entity.setReport(true);
        UIUtils.showSuccessSnackBar(mCl, message);
        if (mFav != null) {
            mFav.invalidateState();
        }
    }

    public void onReportFail(Article entity, String message) {
        entity.setReport(false);
        UIUtils.showFailSnackBar(mCl, message);
        if (mFav != null) {
            mFav.invalidateState();
        }
    }

    /**
     * Views that are null are skipped, so no view exposure is tracked for them.
     */
    private void trackViewExposure(String elementClick, View view) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("screen_name", getClass().getName());
        properties.put("source_url", elementClick);
        if (view != null) {
            Tracker.INSTANCE.trackView(view, properties);
        }
    }

    /**
     * The recommend title is put in first and the superclass properties are merged after it, so a
     * "title" from super replaces it.
     */
    @Nullable @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("title", context.getString(R.string.text_main_recommend));
        Map<String, ?> temp = super.getTrackProperties(context);
        if (temp != null) {
            properties.putAll(temp);
        }
        return properties;
    }

    /**
     * Only a ContextHelper activity can open the detail. With any other activity nothing opens,
     * and clickBusy stays set until the next onResume.
     */
    private void openFeedDetail(BaseFeedEntity entity) {
        if (clickBusy) {
            return;
        }
        clickBusy = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof ContextHelper) {
            if (!FeedExtensionKt.toFeedDetail((ContextHelper) activity, entity)) {
                clickBusy = false;
            }
        }
    }

    /**
     * The banner is removed from both the presenter data and the adapter, and the close time and
     * current uid are stored under SHOW_HEADLINE_AD_TIME and SHOW_HEADLINE_AD_UID.
     */
    private void onBannerAdClose(BaseFeedEntity entity, int position) {
        if (adapter != null) {
            getPresenter().remove(entity);
            adapter.remove(entity, position); //缓存显示时间
            SharePreferenceUtil.setValue(getContext(), SHOW_HEADLINE_AD_TIME, System.currentTimeMillis()); //缓存关闭uid
            SharePreferenceUtil.setValue(getContext(), SHOW_HEADLINE_AD_UID, LoginUtil.getInstance().getUid());
            TrackUtilKt.trackAppClick("bannerAdvertisementClose");
        }
    }

    /**
     * Opens the gallery with the atlas image, car, color and category ids, then records a
     * footprint and redraws the row when put returns true.
     */
    private void openCarAtlas(ArticleSeries atlas, BaseFeedEntity entity, int position) {
        if (clickBusy) {
            return;
        }
        clickBusy = true;
        TrackUtilKt.trackAppClick("carsAtlas");
        CarImageGalleryFragment.open(this, entity.getId(), atlas.getImgId(), atlas.getCarId(), atlas.getCarColor(), atlas.getCategoryId());
        if (FootprintManager.INSTANCE.put(entity.getType(), entity.getId()) && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        return super.getTrackName(context);
    }

    // Short-video items have no click action in this list
    private void onXbbItemClick(View view, BaseFeedEntity entity, int position) {
    }

    /**
     * Event posted on EventBus's default bus: false when the second level opens, true when the
     * fragment becomes visible or the second level is closed after a pause.
     */
    public static class UIVisibleEvent {
        public boolean showUI;

        public static void post(boolean showUI) {
            UIVisibleEvent event = new UIVisibleEvent();
            event.showUI = showUI;
            EventBus.getDefault().post(event);
        }
    }
}
