/*
 * Shows a paged feed of culture entries in a pull-to-refresh list, driven by a presenter that
 * calls back through the interactor methods with cached, refreshed or next-page data. Cached data
 * appears first from initViews, a pull or auto refresh replaces it, and scrolling to the end
 * fetches the next page; refresh and load-more each cancel the other's running request. A shared
 * clickEnabled flag blocks repeat taps until onResume, and the list is saved to and restored from
 * a parent TabsRestoreHelper under SAVE_TAG. Video autoplay and a network receiver run only while
 * the fragment is visible.
 */
package com.dorrorel.activity.ui.articles;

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
import com.dorrorel.activity.ui.articles.adapter.ArticleCultureAdapter;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener;
import com.dorrorel.activity.ui.articles.interactor.ArticleMotoListInteractor;
import com.dorrorel.activity.ui.articles.presenter.ArticleMotoListPresenter;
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
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.core.utils.ExposureTools;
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
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;

import nucleus5.factory.RequiresPresenter;

/**
 * The presenter comes from the annotation and is injected in onCreate; the fragment serves both as
 * the presenter's callback target and as the adapter's click listener.
 */
@RequiresPresenter(ArticleMotoListPresenter.class)
public class ArticleMotoListFragment extends BaseFragment<ArticleMotoListPresenter> implements
        ITrackerIgnore,ArticleCultureListener,ArticleMotoListInteractor,
        BaseFeedListener<BaseFeedEntity>,DoubleClickListener {

    @BindView(R.id.prl)
    PullRefreshLayout mPrl;
    @BindView(R.id.msv)
    MultiStateLayout mMsl;
    @BindView(R.id.rv)
    EndlessRecyclerView mRv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    private AlertDialog followDialog;
    /**
     * Set just before a follow request is sent, so onFeedFollowSuccess and onFollowFailure update
     * the post and header that started it; they hold only the latest request's targets.
     */
    private PostEntity focusPost;
    private PostHeaderLayout headerLayout;//关注头部

    private ArticleCultureAdapter adapter;

    //是否有更多
    private boolean hasMore = false;

    //点击
    private boolean clickEnabled = true;
    /**
     * False between onPause and onResume; saveState runs only while true, so a save that arrives
     * after pause leaves the parent's stored bundle as it was.
     */
    private boolean resumed = true;

    //视频播放滚动监听
    private XbbVideoListScrollListener scrollListener;
    //监听网络变化
    private XbbVideoNetStateChangeReceiver netStateReceiver;

    /**
     * The arguments bundle is empty; it only makes getArguments non-null.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        final ArticleMotoListFragment fragment = new ArticleMotoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initParam is called on it.
        injectorPresenter();
        getPresenter().initParam(2, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_culture_subpage_list, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        Fragment parent = getParentFragment();
        // Restores only when the parent tab container still holds a bundle under SAVE_TAG; on a
        // first show nothing is stored and the list comes from cache and refresh.
        if (parent instanceof TabsRestoreHelper) {
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parent;
            if (null != restoreHelper.onIViewStateRestored(SAVE_TAG))
                restoreState(restoreHelper.onIViewStateRestored(SAVE_TAG));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Re-enables taps that a click blocked before it opened another screen.
        clickEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (resumed) {
            saveState();
        }
    }

    /**
     * Reads in onViewCreated and writes in saveState must use this same key in the parent helper.
     */
    private static final String SAVE_TAG = "CultureListFragment_SAVE_TAG";

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Auto refresh runs only until the presenter reports init; restoreState sets init from the
        // bundle, so a restored list is not reloaded when it becomes visible.
        if (!getPresenter().isInit()) {
            mPrl.autoRefresh();
        }
        resumeVideo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        stopVideo();
    }

    @Override
    public void onRefreshStart() {
        // An empty page stays during refresh; any other state switches to content so the list
        // shows under the refresh indicator.
        if (mMsl.getState() != MultiStateLayout.STATE_EMPTY) {
            mMsl.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();
        // The failure page replaces the list only when nothing has loaded yet; with data already
        // on screen only a snack bar appears.
        if (!getPresenter().isInit()) {
            mMsl.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, msg);
    }


    @Override
    public void onCacheSuccess(Cultures data) {
        showCultures(data);
        mRv.setLoadMoreEnable(data.isHasMore());
    }


    @Override
    public void onMoreSuccess(Cultures data) {
        // Appends the page, returns the footer to idle and lets the page's hasMore decide whether
        // the next scroll to the end loads again.
        adapter.addMore(data.getFeed());
        mRv.setIdle();
        mRv.setLoadMoreEnable(data.isHasMore());
    }


    @Override
    public void onMoreFailure(String msg) {
        // Puts the load-more footer into its failure state while the snack bar shows the message.
        mRv.setFailure();
        UIUtils.showFailSnackBar(mCl, msg);
    }


    @Override
    public void onMoreFinal(boolean hasMore) {
        // Only this callback sets the hasMore field, which saveState writes to the bundle.
        this.hasMore = hasMore;
        mRv.setLoadMoreEnable(hasMore);
    }


    @Override
    public void onRefreshSuccess(Cultures data) {
        // Stops the indicator only if it still shows, since a load-more start may already have
        // stopped it.
        if (mPrl.isRefresh()) {
            mPrl.stopRefresh();
        }
        ExposureTools.getInstance().setRefresh();
        showCultures(data);
        mRv.setLoadMoreEnable(data.isHasMore());
    }


    @Override
    public void onNotifySuccess(int pos, boolean set) {
        if (set)
            UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_live_notify_on));
        else
            UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_xbb_live_notify_off));
        // Redraws the row so its notify state matches the result.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onNotifyFailed(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onLabelClick(CultureLabelEntityCulture lableEntity, View v, int position) {

    }

    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View v) {
        // Retry from the failure page goes through the same refresh path as a pull.
        mPrl.autoRefresh();
    }

    @Override
    public void onImageClick(View v, BaseFeedEntity data, int pos) {
        // Every listed type opens a screen and types 6 and 10 both open the link in a web view; an
        // unlisted type opens nothing, yet clicks stay blocked until the next onResume, and each
        // call is tracked. For type 4 or 14 the id is cast to int.
        if (!clickEnabled) return;
        clickEnabled = false;

        int type = data.getType();
        if (type == 1) {
            ArticlePathsKt.toArticleDetail(getContext(), data.getId());
        } else if (type == 3) {
            CommentImagesFragment.open(this, data.getId(),
                    null, 1, true);
        } else if (type == 2) {
            PostDetailPathsKt.toPostDetail(getContext(), data.getId());
        } else if (type == 6) {
            WebViewFragment.open(this,
                    data.getLink(), data.getTitle(), "", "");
        } else if (type == 4) {
            XTVInfoVideoListFragment.open(this, (int) data.getId());
        } else if (type == 8) {
            XBBPathsKt.toXBBDetail(getContext(), data.getId(), 0L);
        } else if (type == 9) {
            ArticleXAttitudeDetailFragment.openForResult(this, data.getId());
        } else if (type == 10) {
            WebViewFragment.open(this, data.getLink(), data.getTitle(), "", "");
        } else if (type == 11) {
            TopicHomeFragment.open(this, String.valueOf(data.getId()));
        } else if (type == 14) {//直播
            LivePathsKt.toLiveDetail(getContext(), (int) data.getId());
        }
        FeedTrackUtilKt.trackFeedClick(v, 1, pos, true, data);
    }


    /**
     * Cancel only dismisses; the settings button opens system settings when notifications are off,
     * otherwise the in-app message settings.
     */
    private void showNotifySettingDialog() {
        new android.app.AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(com.dorrorel.activity.R.string.text_xbb_live_cant_push_msg))
                .setMessage(getResources().getString(com.dorrorel.activity.R.string.text_xbb_live_open_right))
                .setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(com.dorrorel.activity.R.string.text_alertdialog_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!NotificationUtil.isNotificationEnabled(getActivity())) {
                    Intent intent = new Intent("android.settings.SETTINGS");

                    startActivity(intent);
                } else {
                    MessageSettingActivity.open(ArticleMotoListFragment.this);

                }
            }
        }).create().show();

    }

    /**
     * A null or empty feed shows the empty page and leaves any adapter as it was; otherwise the
     * first call creates the adapter and later calls update it in place.
     */
    private void showCultures(Cultures data) {
        mMsl.setState(MultiStateLayout.STATE_CONTENT);
        // Content is set first so a non-empty result also clears an earlier empty or failure page.
        if (data.getFeed() == null || data.getFeed().size() == 0) {
            mMsl.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            if (adapter == null) {
                adapter = new ArticleCultureAdapter(this, getChildFragmentManager(), data, 1);
                adapter.setCommonListener(this);
                mRv.setAdapter(adapter);
            } else
                adapter.update(data);

        }
    }

    /**
     * Wires refresh and load-more so only one request runs: a pull refresh cancels a running
     * load-more and resets its footer, and a load-more cancels a running refresh and hides its
     * indicator.
     */
    private void initViews() {
        getPresenter().loadCache();
        mRv.setLoadMoreEnable(true);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Needs the layout manager set on the line above, since it is passed in here.
        scrollListener = new XbbVideoListScrollListener(mRv.getLayoutManager(), this);
        mRv.addOnScrollListener(scrollListener);
        scrollListener.setTopPadding(97);
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getPresenter().isLoadMore()) {
                    getPresenter().cancelRequest();
                    mRv.setIdle();
                }
                getPresenter().load();
            }
        });

        mPrl.registerViewForScroll(mMsl.getEmptyView());
        mPrl.registerViewForScroll(mMsl.getFailureView());

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // The null check guards a load callback that arrives after the views were unbound.
                if (mPrl != null) {
                    if (mPrl.isRefresh()) {
                        getPresenter().cancelRequest();
                        mPrl.stopRefresh();
                    }

                    getPresenter().next();
                }
            }
        });

        getPresenter().loadCache();
    }

    /**
     * Paired with stopVideo through onSupportVisible and onSupportInvisible, so the receiver is
     * registered only while visible.
     */
    private void resumeVideo() {
        registerNetReceiver();
        autoPlayVisible();
    }

    private void stopVideo() {
        unregisterNetReceiver();
        INorraRelPlayerViewUtil.releaseAllVideos();
    }

    /**
     * 进来后自动播放视频
     */
    private void autoPlayVisible() {
        //静音，延迟1000ms后触发自动播放
        NorraRelPlayerUtil.setVolume(0);

        // After 1000 ms, a fake idle scroll event makes the scroll listener handle the visible
        // items as after a finished scroll; the null checks cover views or an adapter missing when
        // the delay ends.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (scrollListener != null && mRv != null && mRv.getAdapter() != null) {
                    scrollListener.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }, 1000);
    }

    /**
     * 监听网络变化
     */
    private void registerNetReceiver() {
        // Created once and reused; each time the fragment becomes visible it is only registered
        // again.
        if (netStateReceiver == null) {
            netStateReceiver = new XbbVideoNetStateChangeReceiver(getContext(), mRv.getLayoutManager(), mRv);
        }
        netStateReceiver.register(getContext());
    }

    private void unregisterNetReceiver() {
        if (netStateReceiver != null) netStateReceiver.unregister(getContext());
    }
    /**
     * Init comes from the bundle, so onSupportVisible skips auto refresh when the saved list had
     * already loaded.
     */
    private void restoreState(Bundle bundle) {
        restoreCultures(bundle);
        getPresenter().setInit(bundle.getBoolean(KEY_INIT));
    }

    /**
     * Keys shared by saveCultures, saveState and restoreCultures.
     */
    private static final String KEY_LABLES = "key_lable_data";
    private static final String KEY_DATAS = "key_all_data";
    private static final String KEY_HAS_MORE = "key_has_more";
    private static final String KEY_INIT = "key_init";


    private void restoreCultures(Bundle bundle) {
        ArrayList<CultureLabelEntityCulture> culture_labels = bundle.getParcelableArrayList(KEY_LABLES);
        ArrayList<BaseFeedEntity> datas = bundle.getParcelableArrayList(KEY_DATAS);

        // The bundle stores hasMore as a boolean but Cultures takes an int, so true becomes 1 and
        // false 0.
        int hasMore = bundle.getBoolean(KEY_HAS_MORE) ? 1 : 0;

        Cultures culturesEntity = new Cultures();
        culturesEntity.setHasMore(hasMore);
        culturesEntity.setLable(culture_labels);
        culturesEntity.setFeed(datas);
        showCultures(culturesEntity);
    }

    /**
     * Does nothing without a TabsRestoreHelper parent. hasMore comes from the last onMoreFinal, so
     * a list loaded only by refresh saves false.
     */
    private void saveState() {
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            Bundle bundle = new Bundle();
            saveCultures(bundle);
            bundle.putBoolean(KEY_INIT, getPresenter().isInit());
            bundle.putBoolean(KEY_HAS_MORE, hasMore);
            TabsRestoreHelper restoreHelper = (TabsRestoreHelper) parent;
            restoreHelper.onISaveInstanceState(SAVE_TAG, bundle);
        }
    }


    private void saveCultures(Bundle out) {
        // With no adapter the list keys are absent; restoreCultures then reads null lists, which
        // showCultures treats as an empty feed.
        if (adapter != null) {
            ArrayList<CultureLabelEntityCulture> culture_labels = new ArrayList<>(adapter.getLableList());
            out.putParcelableArrayList(KEY_LABLES, culture_labels);

            ArrayList<BaseFeedEntity> datas = new ArrayList<>(adapter.getDatas());
            out.putParcelableArrayList(KEY_DATAS, datas);
        }
    }

    @Override
    public void onItemClick(@Nullable RecyclerView.Adapter adapter, @Nullable View v, int pos, @Nullable BaseFeedEntity data) {
        // The instanceof check also returns early on null data.
        if (!(data instanceof BaseFeedEntity)) return;
        if (!clickEnabled) return;
        clickEnabled = false;

        int type = data.getType();
        // Type 4 goes straight to video detail; other types go through toFeedDetail, and when it
        // returns false no screen opened, so clicks are re-enabled at once.
        if (type != 4) {
            FeedTrackUtilKt.trackFeedClick(v, 1, pos, false, data);
            boolean flag = FeedExtensionKt.toFeedDetail(this, data);
            if (!flag) clickEnabled = true;
        } else {
            FeedTrackUtilKt.trackFeedClick(v, 6, pos, false, data);
            VideoDetailPathsKt.toVideoDetail(getContext(), (int) data.getId(), data.getType(), false);
        }

        // Ads are not recorded; the row is redrawn only when put returns true.
        if (!data.isAd() && FootprintManager.INSTANCE.put(data.getType(), data.getId()) && mRv.getAdapter() != null) {
            mRv.getAdapter().notifyItemChanged(pos);
        }

        //点击曝光
        ExposeExtension.INSTANCE.exposeClickUrls(data.getClickExposureUrl());
    }
    @Override
    public void onDoubleClick() {
        // Jumps to the top before refreshing so new data is seen from the first row.
        mRv.scrollToPosition(0);
        mPrl.autoRefresh();
    }


    @Override
    public void onItemInnerClick(int type, @Nullable View view, @Nullable Integer pos, @Nullable BaseFeedEntity data, @Nullable Object... extra) {
        if (!clickEnabled) return;
        clickEnabled = false;

        // Code 18 opens the author's home page, 8 and 9 open images with a URL in extra[0] and,
        // for 9, a list in extra[1], 27 picks a video screen by the item's own type, 4 opens the
        // video list, and 10 asks the presenter to change a live notification. Other codes open
        // nothing but still block clicks.
        switch (type) {//头像
            case 18:
                FeedTrackUtilKt.trackFeedClick(view, 3, pos, false, data);
                HomePageFragment.open(ArticleMotoListFragment.this, String.valueOf(data.getUid()), data.getUserName());
                break;

            case 8://图片
                if (data != null && extra.length > 0) {
                    FeedTrackUtilKt.trackFeedClick(view, 7, pos, false, data);
                    AuthorImagesFragment.open(this, data.getId(), data.getUid(), (String) extra[0], 10);
                }

                break;
            case 9://九宫图
                if (extra.length > 1) {
                    FeedTrackUtilKt.trackFeedClick(view, 7, pos, false, data);
                    AuthorImagesFragment.open(ArticleMotoListFragment.this, (ArrayList) extra[1], (String) extra[0]);
                }
                break;
            case 27://视频
                FeedTrackUtilKt.trackFeedClick(view, 6, pos, false, data);
                if (data.getType() == 4) {
                    XTVInfoVideoListFragment.open(this, data.getId());
                } else if (data.getType() == 2) {
                    XbbVideoListFragment.open(this, data.getId());
                } else {
                    SelfMediaPathsKt.toSelfMediaVideo(getContext(), data.getId());
                }
                break;
            case 4:
                FeedTrackUtilKt.trackFeedClick(view, 1, pos, false, data);
                XTVInfoVideoListFragment.open(this, data.getId());
                break;

            case 10:
                // The toggle opens no screen, so clicking is allowed again at once.
                clickEnabled = true;
                UIRunnableImpl run = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // When checkOrLogin returned false, this runs later through post, and
                        // checkLogin here skips the work if login was not completed.
                        if (LoginUtil.getInstance().checkLogin()) {
                            // Without system notification permission, or when isNewMsg is false,
                            // the settings dialog shows instead of the request.
                            if (!NotificationUtil.isNotificationEnabled(getActivity()))
                                showNotifySettingDialog();
                            else
                                if (ConfigUtil.getInstance().isNewMsg()) {
                                // Code 10 assumes the item is a LiveEntity; pos comes back in
                                // onNotifySuccess to redraw that row.
                                getPresenter().dealNotify((LiveEntity) data, pos);
                            } else
                                showNotifySettingDialog();
                        }
                    }
                };
                if (LoginUtil.getInstance().checkOrLogin(this)) {
                    run.run();
                } else
                    post(run);
                break;
        }

        // Records a footprint under type 4 whatever the click code, and redraws the row when put
        // returns true.
        boolean put = FootprintManager.INSTANCE.put(4, data.getId());
        if (put) {
            adapter.notifyItemChanged(pos);
        }

    }

    /**
     * Follow toggle from a post header: offline it shows an error, already following it asks for
     * confirmation first, otherwise it sends the request at once. Cancelling the dialog clears the
     * header's loading state.
     */
    public void onFocusClick(PostHeaderLayout header, final PostEntity data) {
        UIRunnable run = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_net_error));
                    clickEnabled = true;
                    return;
                }
                if (LoginUtil.getInstance().checkLogin()) {
                    clickEnabled = true;
                    if (data.isFollow()) {
                        followDialog = new AlertDialog.Builder(getContext())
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
                                        // Targets are stored only when the request is sent, so a
                                        // cancelled dialog leaves the previous ones.
                                        focusPost = data;
                                        headerLayout = header;
                                        getPresenter().follow(data.getUid(), data.isFollowed());
                                    }
                                }).setNegativeButton(getString(com.dorrorel.activity.R.string.basicui_text_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        header.hideFocusLoading();
                                    }
                                }).create();
                        followDialog.show();
                    } else {
                        focusPost = data;
                        headerLayout = header;
                        getPresenter().follow(data.getUid(), data.isFollowed());
                    }
                }
            }
        };
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            run.run();
        } else
            post(run);
    }

    @Override
    public void onFeedFollowSuccess(String msg, int result) {
        // Applies the result code to both the header view and the post entity so a redraw keeps
        // the new follow state.
        headerLayout.hideFocusLoading();
        headerLayout.setFollowData(result);
        focusPost.setFollowed(result);
        UIUtils.showSuccessSnackBar(mCl, msg);
    }

    @Override
    public void onFollowFailure(String msg) {
        // Clears the loading spinner on the header that sent the request.
        headerLayout.hideFocusLoading();
        UIUtils.showFailSnackBar(mCl, msg);
    }
    @Override
    public boolean isIgnored() {
        return false;
    }
}
