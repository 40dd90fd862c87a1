/*
 * Shows a culture feed of banners, labels and feed items in a pull-to-refresh, endlessly loading
 * list, with a multi-state layout for empty and failure views. The presenter loads data and
 * reports back through the cache, refresh and load-more callbacks, and bindCultures turns each
 * result into adapter content. Repeated taps are blocked by the shared canClick flag. The list
 * state is saved into the parent fragment's TabsRestoreHelper and restored from it in place of a
 * cache load. Inline video playback starts and stops as the fragment becomes visible or hidden.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.dorrorel.activity.ui.articles.adapter.ArticleCultureAdapter;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureInteractor;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener;
import com.dorrorel.activity.ui.articles.presenter.ArticleCulturePresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.culturesubpage.CultureSubpageFragment;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener;
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.comp.navigator.groups.SelfMediaPathsKt;
import com.dorrorel.comp.navigator.groups.VideoDetailPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CultureLabelEntityCulture;
import com.dorrorel.data.entity.Cultures;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.holder.view.PostHeaderLayout;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;

import nucleus5.factory.RequiresPresenter;

import org.jetbrains.annotations.Nullable;

/**
 * The presenter type comes from the annotation, and every getPresenter() call relies on it.
 */
@RequiresPresenter(ArticleCulturePresenter.class)
public class ArticleCultureFragment extends
        BaseFragment<ArticleCulturePresenter> implements ArticleCultureInteractor, ArticleCultureListener, BaseFeedListener<BaseFeedEntity>, DoubleClickListener {
    /**
     * initViews, called from onViewCreated, is the first code here that touches these bound views.
     */
    @BindView(R.id.msv)
    MultiStateLayout mMsl;
    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    private ArticleCultureAdapter adapter;
    /**
     * Holds the last value given by onMoreFinal and is written by saveState; restoreCultures puts
     * the saved flag into the Cultures object, not back into this field.
     */
    private boolean hasMore = false;
    /**
     * Tap gate: every click handler returns early while this is false and sets it false before
     * navigating. It becomes true again in onResume, on branches that open nothing, or, in
     * onFocusClick, on the offline and logged-in paths.
     */
    private boolean canClick = true;
    /**
     * Starts true and is toggled by onResume and onPause, so onSaveInstanceState only saves the
     * list while the fragment is resumed.
     */
    private boolean isResumed = true;
    /**
     * Set only when the parent fragment implements SnackBarProxy and cleared in onDetach, so every
     * use checks it for null first.
     */
    private SnackBarProxy snackBarProxy;
    private AlertDialog alertDialog;
    /**
     * headerLayout and postEntity keep the header and post from the most recent follow tap (inner
     * id 16), so the follow callbacks can update the same row.
     */
    private PostHeaderLayout headerLayout;
    private PostEntity postEntity;
    /**
     * The scroll listener is created once in initViews; the receiver is created on the first
     * registerNetReceiver and reused afterwards.
     */
    private XbbVideoListScrollListener scrollListener;
    private XbbVideoNetStateChangeReceiver netStateReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent that implements SnackBarProxy is kept; any other parent leaves
        // snackBarProxy null and messages are dropped.
        Fragment fragment = getParentFragment();
        if (fragment instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.layout_article_culture, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first so that the layout manager and listeners exist before
        // restoreState binds an adapter.
        initViews();
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) fragment;
            // The tag has to match the one saveState writes. A saved bundle replaces the cache
            // load, which is why this branch returns early.
            if (restoreHelper.onIViewStateRestored("ArticleCultureFragment_SAVE_TAG") != null) {
                restoreState(restoreHelper.onIViewStateRestored("ArticleCultureFragment_SAVE_TAG"));
                return;
            }
        }

        // No saved state, so cached data is requested; the network refresh waits for
        // onSupportVisible.
        getPresenter().loadCache();
    }


    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Coming back from a screen that a click opened re-enables clicks.
        canClick = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    @OnClick(2131297387)
    public void onFailureClick(View v) {
        // Retry from the failure view goes through the same OnRefreshListener that a pull gesture
        // uses.
        mPrl.autoRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes into the parent's TabsRestoreHelper, not into outState, and only while
        // resumed.
        if (isResumed) {
            saveState();
        }
    }

    public void startAutoPlay() {
        // Pauses nothing and resumes nothing until an adapter is bound.
        if (null == adapter || null == mRv) return;
        LinearLayoutManager manager = (LinearLayoutManager) mRv.getLayoutManager();
        if (null != manager) {
            // Only the adapter item at position 0 is checked. If it is scrolled off screen,
            // findViewByPosition returns null and the pager is left alone.
            View view = manager.findViewByPosition(0);
            if (null != view) {
                View viewTemp = view.findViewById(R.id.lvp);
                if (viewTemp instanceof LoopViewPager) {
                    ((LoopViewPager) viewTemp).onResume();
                }
            }
        }
    }

    /**
     * Mirror of startAutoPlay: it pauses the LoopViewPager in the first item, if that item is laid
     * out.
     */
    public void stopAutoPlay() {
        if (null == adapter || null == mRv) return;
        LinearLayoutManager manager = (LinearLayoutManager) mRv.getLayoutManager();
        if (null != manager) {
            View view = manager.findViewByPosition(0);
            if (null != view) {
                View viewTemp = view.findViewById(R.id.lvp);
                if (viewTemp instanceof LoopViewPager) {
                    ((LoopViewPager) viewTemp).onPaused();
                }
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first visibility triggers a refresh. A restored tab gets its init flag from the
        // bundle, so when that flag was saved as true it skips this refresh.
        if (!getPresenter().isInit()) {
            mPrl.autoRefresh();
        }

        // Runs on every visibility, not only the first, because onSupportInvisible stops playback
        // each time.
        startVideo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopVideo();
    }

    @Override
    public void onCacheSuccess(Cultures culture) {
        // Cached data is bound without changing the multi-state layout or the refresh indicator.
        bindCultures(culture);
    }

    @Override
    public void onMoreSuccess(Cultures culture) {
        mRv.setIdle();
        // Appends the next page to the adapter's existing feed.
        adapter.addMore(culture.getFeed());
    }

    @Override
    public void onMoreFailure(String msg) {
        mRv.setFailure();
        if (null != snackBarProxy) snackBarProxy.onFailureSnack(msg);
    }

    @Override
    public void onMoreFinal(boolean hasMore) {
        this.hasMore = hasMore;
        mRv.setIdle();
        // Load-more starts disabled in initViews and is switched on here only when the presenter
        // reports more pages.
        mRv.setLoadMoreEnable(hasMore);
    }

    @Override
    public void onRefreshSuccess(Cultures culture) {
        // Stops the indicator only if one is running, for example when a refresh started without
        // the pull gesture.
        if (mPrl.isRefresh()) mPrl.stopRefresh();
        ExposureTools.getInstance().setRefresh();
        bindCultures(culture);
        // bindCultures has just ensured an adapter exists, so the state depends only on the size:
        // zero items show the empty view.
        if (adapter != null && adapter.getDataSize() == 0) {
            mMsl.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();
        if (null != snackBarProxy) snackBarProxy.onFailureSnack(msg);
        // A failed refresh keeps already loaded items visible and shows the failure view only when
        // nothing is loaded.
        if (adapter != null && adapter.getDataSize() > 0) {
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
        } else {
            mMsl.setState(MultiStateLayout.STATE_FAILURE);
        }

    }

    @Override
    public void onRefreshStart() {
        // An empty view stays in place while a refresh runs; any other state switches to content.
        if (mMsl.getState() != MultiStateLayout.STATE_EMPTY) {
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    public void startVideo() {
        // The receiver is registered before the delayed idle scroll, so network changes are
        // handled while playback is first chosen.
        registerNetReceiver();
        triggerInitialScroll();
    }

    public void stopVideo() {
        unregisterNetReceiver();
        // Releases all players, not only this list's, when the fragment is hidden.
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter adapter, @Nullable View view, int position, @Nullable BaseFeedEntity data) {
        // Routing by feed type: 18, 4 and 6 open their screens directly, and all other types go
        // through toFeedDetail. A false result from toFeedDetail means nothing opened, so clicks
        // are re-enabled.
        if (!canClick) return;
        canClick = false;
        int type = data.getType();
        if (type == 18) {
            CommentImagesFragment.open(this, data.getId(), null, 15, true);
        } else if (type == 4) {
            VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), data.getType(), false);
        } else if (type == 6) {
            WebViewFragment.open(this, data.getLink(), data.getTitle(), data.getShareImage(), data.getShareLink());
        } else {
            if (!FeedExtensionKt.toFeedDetail(this, data)) {
                canClick = true;
            }
        }

        // Tracked with source code 1 and image flag false; onImageClick uses the same code with
        // the flag set to true.
        FeedTrackUtilKt.trackFeedClick(view, 1, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
        // Ads leave no footprint. When put returns true, the row is redrawn so its visited look
        // updates.
        if (!data.isAd() && FootprintManager.INSTANCE.put(data.getType(), data.getId())) {
            this.adapter.notifyItemChanged(position);
        }
        // 点击曝光
        ExposeExtension.INSTANCE.exposeClickUrls(data.getClickExposureUrl());
    }

    @Override
    public void onItemInnerClick(int id, @Nullable View view, @Nullable Integer position, @Nullable BaseFeedEntity data, @Nullable Object... extras) {
        if (!canClick) return;
        canClick = false;
        if (id == 4) {
            FeedTrackUtilKt.trackFeedClick(view, 6, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
            XTVInfoVideoListFragment.open(this, data.getId());
        } else if (id == 27) {
            // A null item cannot be routed, so the gate is reopened before returning.
            if (data == null) {
                canClick = true;
                return;
            }
            FeedTrackUtilKt.trackFeedClick(view, 6, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
            // The item type chooses the video list: 4 and 2 each have their own list, and every
            // other type goes to the self-media video screen.
            if (data.getType() == 4) {
                XTVInfoVideoListFragment.open(this, data.getId());
            } else if (data.getType() == 2) {
                XbbVideoListFragment.open(this, data.getId());
            } else {
                SelfMediaPathsKt.toSelfMediaVideo(getContext(), data.getId());
            }
        } else if (id == 18) {
            FeedTrackUtilKt.trackFeedClick(view, 3, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
            HomePageFragment.open(this, String.valueOf(data.getUid()), data.getUserName());
        } else if (id == 16) {
            if (view instanceof PostHeaderLayout) {
                headerLayout = (PostHeaderLayout) view;
            } else {
                headerLayout = null;
            }
            if (data instanceof PostEntity) {
                postEntity = (PostEntity) data;
            } else {
                postEntity = null;
            }
            if (headerLayout != null && postEntity != null) {
                FeedTrackUtilKt.trackFeedClick(view, 2, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
                onFocusClick(headerLayout, postEntity);
            } else {
                canClick = true;
            }
        } else if (id == 9) {
            // Expects extras[0] to be a String and extras[1] a list; fewer than two extras opens
            // nothing.
            if (extras.length > 1) {
                FeedTrackUtilKt.trackFeedClick(view, 7, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
                AuthorImagesFragment.open(this, (ArrayList) extras[1], (String) extras[0]);
            } else {
                canClick = true;
            }
        } else if (id == 8) {
            // This variant needs the item and at least one extra, a String that is passed on with
            // page size 10.
            if (data != null && extras.length > 0) {
                FeedTrackUtilKt.trackFeedClick(view, 7, position, false, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
                AuthorImagesFragment.open(this, data.getId(), data.getUid(), (String) extras[0], 10);
            } else {
                canClick = true;
            }
        } else {
            canClick = true;
        }
        // Unlike onItemClick, no ad check is made before recording the footprint here.
        if (data == null) return;
        if (FootprintManager.INSTANCE.put(data.getType(), data.getId())) {
            adapter.notifyItemChanged(position);
        }
        // 点击曝光
        ExposeExtension.INSTANCE.exposeClickUrls(data.getClickExposureUrl());
    }


    /**
     * Wraps the follow logic in a UI runnable. It runs at once when checkOrLogin returns true;
     * otherwise it is queued with post.
     */
    public void onFocusClick(final PostHeaderLayout header, final PostEntity data) {
        UIRunnable command = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Offline taps end here: a snack message, the header's loading indicator hidden,
                // and clicks re-enabled.
                if (!NetworkUtils.isConnected()) {
                    if (null != snackBarProxy) snackBarProxy.onFailureSnack(getString(com.dorrorel.activity.R.string.text_net_error));
                    header.hideFocusLoading();
                    canClick = true;
                    return;
                }
                // canClick is reset offline and on the logged-in path.
                if (LoginUtil.getInstance().checkLogin()) {
                    canClick = true;

                    // When isFollow() is true, a confirmation dialog comes before the follow call.
                    // Cancelling the dialog or pressing its negative button only hides the
                    // header's loading indicator.
                    if (data.isFollow()) {
                        alertDialog = new AlertDialog.Builder(getContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        header.hideFocusLoading();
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
                                        // The result comes back through onFeedFollowSuccess or
                                        // onFollowFailure, which act on the stored headerLayout
                                        // and postEntity.
                                        getPresenter().follow(data.getUid(), data.isFollowed());
                                    }
                                })
                                .setNegativeButton(getString(com.dorrorel.activity.R.string.basicui_text_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        header.hideFocusLoading();
                                    }
                                })
                                .create();
                        alertDialog.show();
                    } else {
                        getPresenter().follow(data.getUid(), data.isFollowed());
                    }
                }
            }
        };

        if (LoginUtil.getInstance().checkOrLogin(this)) {
            command.run();
        } else {
            post(command);
        }
    }

    @Override
    public void onFeedFollowSuccess(String msg, int type) {
        // type is the new follow state. It is written to both the header view and the entity so
        // the row keeps it when rebound.
        headerLayout.hideFocusLoading();
        headerLayout.setFollowData(type);
        postEntity.setFollowed(type);
        if (null != snackBarProxy) snackBarProxy.onSuccessSnack(msg);
    }

    @Override
    public void onFollowFailure(String msg) {
        // Failure only stops the loading indicator; the follow state shown stays unchanged.
        headerLayout.hideFocusLoading();
        if (null != snackBarProxy) snackBarProxy.onFailureSnack(msg);
    }

    @Override
    public void onImageClick(View v, BaseFeedEntity data, int position) {
        if (!canClick) return;
        canClick = false;

        int type = data.getType();
        if ((!data.isAd()) && (!data.isOperating())) {
            if (type == 1) {
                ArticlePathsKt.toArticleDetail(getContext(), data.getId());
            } else if (type == 3) {
                CommentImagesFragment.open(this, data.getId(), null, 1, true);
            } else if (type == 2) {
                PostDetailPathsKt.toPostDetail(getContext(), data.getId());
            } else if (type == 6) {
                WebViewFragment.open(this, data.getLink(), data.getTitle(), "", "");
            } else if (type == 4) {
                XTVInfoVideoListFragment.open(this, (int) data.getId());
            } else if (type == 9) {
                ArticleXAttitudeDetailFragment.openForResult(this, data.getId());
            } else if (type == 10) {
                WebViewFragment.open(this, data.getLink(), data.getTitle(), "", "");
            } else if (type == 11) {//话题
                TopicHomeFragment.open(this, String.valueOf(data.getId()));
            } else if (type == 14) {
                LivePathsKt.toLiveDetail(getContext(), (int) data.getId());
            } else if (type == 12) {
                ImagePathsKt.toCarSeriesInfo(getContext(), data.getId(), data.getTitle());
            } else if (type == 17) {
                SelfMediaPathsKt.toSelfMediaDetail(getContext(), data.getId());
            } else if (type == 18) {
                CommentImagesFragment.open(this, data.getId(), null, 15, true);
            } else if (type == 20) {
                canClick = true;
            } else {
                canClick = true;
            }
        } else {
            if (!FeedExtensionKt.toFeedDetail(this, data)) {
                canClick = true;
            }
        }

        FeedTrackUtilKt.trackFeedClick(v, 1, position, true, data.isRecommend(), data.isTop(), data.isAd(), data.getId(), data.getType(), data.getNicheType());
        // 点击曝光
        ExposeExtension.INSTANCE.exposeClickUrls(data.getClickExposureUrl());
    }

    @Override
    public void onLabelClick(CultureLabelEntityCulture data, View v, int position) {
        if (!canClick) return;
        canClick = false;
        if (data.getType() == 1) {
            CultureSubpageFragment.open(this, data);
        } else if (data.getType() == 2) {
            WebViewFragment.open(this, data.getUrl(), data.getName(), 0);
        } else if (data.getType() == 4) {
            XTVInfoVideoListFragment.open(this, data.getChannelId());
        } else {
            WebViewFragment.open(this, data.getUrl(), getString(com.dorrorel.activity.R.string.text_gogo_shop_title), false);
        }
        // The tracking text is a fixed prefix followed by the label name.
        FeedTrackUtilKt.trackFeedClick(v, 10, position, data.getChannelId(), "文化首页金刚位-" + data.getName());
        //点击曝光
        ExposeExtension.INSTANCE.exposeClickUrls(data.getClickExposureUrl());
    }

    private void bindCultures(Cultures cultures) {
        // The adapter is created and attached once; later results, including refreshes and
        // restored state, replace its content through update.
        if (null == adapter) {
            adapter = new ArticleCultureAdapter(this, getChildFragmentManager(), cultures, 0);
            adapter.setCommonListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.update(cultures);
        }
    }

    private void initViews() {
        // Load-more stays off until onMoreFinal reports more pages. The scroll listener, offset by
        // a top padding of 97, looks at the list to pick inline videos.
        allowBack(false);
        mRv.setLoadMoreEnable(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mRv.addOnScrollListener(scrollListener);
        scrollListener.setTopPadding(97);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh cancels a running load-more and resets the footer first, so the
                // two requests never overlap through these listeners.
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load(ArticleCultureFragment.this);
            }
        });

        // Lets the pull gesture work while the empty or failure view is showing instead of the
        // list.
        mPrl.registerViewForScroll(mMsl.getEmptyView());
        mPrl.registerViewForScroll(mMsl.getFailureView());

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // The reverse case: reaching the end cancels a running refresh and stops its
                // indicator before asking for the next page.
                if (null != mPrl) {
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelRequest();
                        mPrl.stopRefresh();
                    }
                    getPresenter().more();
                }
            }
        });
    }

    private void triggerInitialScroll() {
        // Playback starts muted. One second later an idle scroll state is sent to the listener, so
        // it picks a video without the user scrolling. The adapter check skips this when no data
        // has been bound yet.
        NorraRelPlayerUtil.setVolume(0);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (null != scrollListener && mRv != null && null != mRv.getAdapter()) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 1000);
    }

    private void registerNetReceiver() {
        // Built once with the list's layout manager, then registered on each startVideo and paired
        // with unregister in stopVideo.
        if (null == netStateReceiver) {
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        netStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver() {
        if (null != netStateReceiver) {
            netStateReceiver.unregister(getContext());
        }
    }

    private void restoreState(Bundle outState) {
        restoreCultures(outState);
        // Restoring the init flag decides whether the next onSupportVisible refreshes.
        getPresenter().setInit(outState.getBoolean("key_init"));
    }

    private void restoreCultures(Bundle outState) {
        // If saveCultures ran with no adapter, these keys are absent and getParcelableArrayList
        // returns null.
        ArrayList bannerList = outState.getParcelableArrayList("key_banner_data");
        ArrayList lableList = outState.getParcelableArrayList("key_lable_data");
        ArrayList allData = outState.getParcelableArrayList("key_all_data");
        // Cultures stores hasMore as an int, so a saved true becomes 1 and false becomes 0.
        int hasMore = outState.getBoolean("key_has_more") ? 1 : 0;
        Cultures cultures = new Cultures();
        cultures.setHasMore(hasMore);
        cultures.setBanner(bannerList);
        cultures.setLable(lableList);
        cultures.setFeed(allData);
        bindCultures(cultures);
    }

    private void saveState() {
        Fragment fragment = getParentFragment();
        // Nothing is saved unless the parent is a TabsRestoreHelper; the tag and keys must match
        // the ones read in onViewCreated and restoreCultures.
        if (fragment instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) fragment;
            Bundle outState = new Bundle();
            saveCultures(outState);
            outState.putBoolean("key_init", getPresenter().isInit());
            outState.putBoolean("key_has_more", hasMore);
            restoreHelper.onISaveInstanceState("ArticleCultureFragment_SAVE_TAG", outState);
        }
    }

    private void saveCultures(Bundle outState) {
        // Copies the adapter's lists into new ArrayLists for the bundle. With no adapter the three
        // keys are left out.
        if (null != adapter) {
            ArrayList banner = new ArrayList<>(adapter.getBannerList());
            ArrayList label = new ArrayList<>(adapter.getLableList());
            ArrayList all = new ArrayList<>(adapter.getDatas());

            outState.putParcelableArrayList("key_banner_data", banner);
            outState.putParcelableArrayList("key_lable_data", label);
            outState.putParcelableArrayList("key_all_data", all);
        }
    }

    @Override
    public void onDoubleClick() {
        // A double tap stops any fling, jumps to the top and starts a refresh.
        if (null == mPrl || null == mRv) return;
        mRv.stopScroll();
        ((LinearLayoutManager) mRv.getLayoutManager()).scrollToPosition(0);
        mPrl.autoRefresh();
    }
}
