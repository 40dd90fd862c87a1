/*
 * Shows a topic's home screen: a collapsible header with title, background image and expandable
 * description, a two-tab pager of topic post lists, a publish menu, a forward/quote input and a
 * share sheet. Header data comes either through the presenter's Cache/Refresh callbacks or through
 * UpdateHeaderDataEvent on the default EventBus, and both paths end in onCacheSuccess, which
 * stores topicHomeItem and sets hasLoadedData so the share menu item can be enabled.
 * Pull-to-refresh and the retry button post a TopicListRefreshEvent instead of calling the
 * presenter. Publishing goes through PublishPopView and onAuthorityGranted into editor screens
 * whose results return via onActivityResult. Bus registrations made in onCreateView are undone in
 * onDestroyView.
 */
package com.dorrorel.activity.ui.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.xbb.XBBArticleEditorFragment;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.event.TopicListRefreshEvent;
import com.dorrorel.activity.ui.topic.homelist.TopicHomeListNewFragment;
import com.dorrorel.activity.ui.topic.homelist.entity.ThemeInfo;
import com.dorrorel.activity.ui.topic.presenter.TopicHomePresenter;
import com.dorrorel.activity.ui.xbb.CommunityIndexFragment;
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoProtocolDialogKt;
import com.dorrorel.activity.ui.xbb.inter.XBBIndexListener;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareParamListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.data.entity.TopicHomeItem;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XbbItemDetail;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美行topic首页
 */
@RequiresPresenter(TopicHomePresenter.class)
@NBSInstrumented
public class TopicHomeFragment extends BaseFragment<TopicHomePresenter>
        implements ITrackerIgnore,
        SnackLayoutSupplier,
        XBBIndexListener,
        ForwardView.Listener,
        ForwardView.StateChangeListener,
        ShareParamListener,
        FurtherActionViewSupplier,
        FurtherShareActionListener,
        Cache<TopicHomeItem>,
        Refresh<TopicHomeItem> {

    /**
     * Argument key for the topic id, stored as a string; onCreate keeps the raw value in threadId
     * and parses it into topicId.
     */
    public static final String KEY_THID = "thid";

    /**
     * Written only by the four-argument open; nothing in this class reads these keys back.
     */
    public static final String KEY_FROM = "sensor_from";
    public static final String KEY_TITLE = "sensor_title";

    /**
     * These values match what the pager passes to each list fragment: position 0 (hottest tab)
     * gets 2 and position 1 (newest tab) gets 1.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;

    /**
     * threadId is the raw argument used for tracking and the draft-origin static; topicId is its
     * numeric form, 0 when parsing fails, and is what the list fragments and refresh events
     * receive.
     */
    private String threadId;
    private int topicId;

    /**
     * Gates the share menu item in onPrepareOptionsMenu. It is set true after header data renders
     * and set false on refresh start, refresh failure, initViews and onDestroyView, each followed
     * by invalidateOptionsMenu where an activity exists.
     */
    private boolean hasLoadedData;
    /**
     * Latest header data, null until the first successful load. It supplies the share getters and
     * the "#title#" text placed into new drafts, and toTopicHomeItem updates it in place.
     */
    private TopicHomeItem topicHomeItem;
    @BindView(R.id.app_bar)
    AppBarLayout mAl;
    @BindView(R.id.topic)
    TextView mTvTopic;
    @BindView(com.dorrorel.bbs.R.id.prl)
    AppBarRefreshLayout mPrl;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.ccl)
    CompatCoordinatorLayout mCcl;
    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFavMenu;
    @BindView(com.dorrorel.bbs.R.id.content)
    ExpandableTextView mContent;
    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;
    @BindView(com.dorrorel.bbs.R.id.publish_view)
    PublishPopView mPublishView;
    @BindView(com.dorrorel.bbs.R.id.fac)
    FloatingActionButton mFac;

    /**
     * Kept as a field so the tab-click listener can find the list fragment for a tab.
     */
    private TopicPagerAdapter2 pagerAdapter;
    /**
     * Shared by two paths: onAuthorityGranted builds a CustomDialog and publishPopViewListener
     * builds an AlertDialog. Whichever runs first creates the instance and every later show or
     * dismiss reuses it.
     */
    private Dialog loadingDialog;

    @BindView(R.id.view_sep)
    View mViewSep;
    @BindView(R.id.tv_collapse)
    TextView mTvCollapse;
    @BindView(R.id.fav_share)
    FurtherActionView mFavShare;
    @BindView(R.id.list_count)
    TextView mTvCount;
    @BindView(R.id.fdv_xbb)
    ForwardView mFdvXbb;
    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;
    @BindView(R.id.topic_progress)
    ProgressBar mProgress;
    @BindView(com.dorrorel.bbs.R.id.loading)
    ProgressBar mLoading;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;

    @BindView(R.id.view_progress)
    LinearLayout mViewProgress;
    @BindView(R.id.image_status)
    ImageView mImageStatus;
    @BindView(R.id.text_duration)
    TextView mTextDuration;
    @BindView(R.id.image_type)
    ImageView mImageType;
    @BindView(R.id.sdv_type)
    SimpleDraweeView mSdvType;
    @BindView(R.id.image_right)
    ImageView mImageRight;
    @BindView(R.id.image_control)
    ImageView mImageControl;

    /**
     * The timer is static, so all instances share one slot. startDismissControlViewTimer always
     * cancels the previous one and creates a new Timer, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;


    /**
     * Opens the screen through TopicHomeActivity with only the topic id as argument.
     */
    public static void open(ContextHelper helper, String threadId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, threadId);
        TopicHomeActivity.open(helper, TopicHomeFragment.class.getName(), bundle, 1);
    }

    /**
     * Opens the screen inside the generic container activity and also passes the analytics source
     * and title.
     */
    public static void open(ContextHelper helper, String themeId, String title, String from) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, themeId);

        bundle.putString(KEY_FROM, from);
        bundle.putString(KEY_TITLE, title);
        FragmentContainerActivity.open(helper, TopicHomeFragment.class.getName(), bundle, 1);
    }

    /**
     * Same as the container open but with a request code, so the caller's onActivityResult gets
     * this screen's result.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String threadId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_THID, threadId);
        FragmentContainerActivity.openForResult(helper, requestCode, TopicHomeFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is injected before the arguments are read. A non-numeric or missing id,
        // such as "abc" or null, throws inside parseInt and leaves topicId at 0.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        threadId = getArguments().getString(KEY_THID);
        try {
            topicId = Integer.parseInt(threadId);
        } catch (Exception e) {
            topicId = 0;
        }
    }

    @Override
    public void onSend(CharSequence text, XbbItemInfo xbb, int sendPosition) {
        mLoading.setVisibility(View.VISIBLE);
        getPresenter().getUids(xbb, LoginUtil.getInstance(getContext()).getUid(), text.toString(), sendPosition);
    }

    @Override
    public void onTopic(View view) {
        cursorPosition = mFdvXbb.getSelectionEnd();
        TopicSearchFragment.open(this);
    }

    /**
     * After a successful forward, shows a reward popup only when the entity has a non-empty task
     * description and a reward above 0. The popup is created on first use and reused afterwards.
     */
    public void onSendQuoteSuccess(XbbItemInfo xbb, CommEntity entity, String content) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, content);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(xbb.getType()), String.valueOf(xbb.getXid()), true, "topicdetail");
        if (!TextExtensionKt.isEmpty(entity.getTaskDes()) && entity.getTaskReward() > 0) {
            if (missionCompleteWindow == null)
                missionCompleteWindow = new MissionCompleteWindow(getContext());
            missionCompleteWindow.show(getContentView(), entity.getTaskReward(), entity.getTaskDes());
        }
    }

    /**
     * Mirrors the success path: hides the spinner, shows the message and tracks the forward with a
     * false result.
     */
    public void onSendQuoteFail(XbbItemInfo xbb, String content) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, content);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(xbb.getType()), String.valueOf(xbb.getXid()), false, "topicdetail");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_topic_home, inflater, container);
        initViews();
        mFdvXbb.setListener(this);
        mFdvXbb.setStateChangeListener(this);
        mFdvXbb.setTextWatcher(textWatcher);
        mFdvXbb.close(false);
        // Registered without a check here and unregistered without a check in onDestroyView, so
        // these two calls must stay paired.
        PublishService.getBus().register(this);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreateView on this instance from crashing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onStart() {
        // The compat coordinator layout is started and stopped along with the fragment.
        super.onStart();
        mCcl.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        mCcl.onStop();
    }

    @Override
    public void onDestroyView() {
        PublishService.getBus().unregister(this);
        hasLoadedData = false;
        cancelDismissControlViewTimer();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_topic_home, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch calls the matching exit hook before returning, so every enter call is paired
        // with one exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            case R.id.menu_share:
                // The share item toggles the share sheet. When it is closed, the item does
                // something only once share info is loaded, and delete, download, favourite and
                // report are turned off so that only share actions are offered.
                if (mFavShare != null) {
                    if (mFavShare.isShowing()) {
                        mFavShare.close();
                    } else if (topicHomeItem != null && topicHomeItem.getShareInfo() != null) {
                        mFavShare.setDeleteEnable(false);
                        mFavShare.setDownloadEnable(false);
                        mFavShare.setFavoriteEnable(false);
                        mFavShare.setReportEnable(false);
                        mFavShare.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
                    }
                }
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            default:
                boolean selected = super.onOptionsItemSelected(item);
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return selected;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        if (item == null) return;
        item.setEnabled(hasLoadedData && topicHomeItem != null && topicHomeItem.getShareInfo() != null);
    }

    /**
     * Builds the static parts of the screen: loading state, share listener, tabs, collapse
     * listener, refresh listener, tab and page listeners, and the publish-view listener. It is
     * called once per view creation from onCreateView.
     */
    private void initViews() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mMsv.setState(MultiStateLayout.STATE_LOADING, false);

        mFavShare.setShareActionListener(this);

        // Title order decides the tab order: hottest first, newest second, matching getItem's
        // mapping of position 0 to list type 2.
        String[] titles = {getString(R.string.text_topic_hottest), getString(R.string.text_topic_newest)};

        pagerAdapter = new TopicPagerAdapter2(getChildFragmentManager(), titles);
        mVp.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, both list fragments stay alive while the user switches
        // tabs.
        mVp.setOffscreenPageLimit(2);
        mStl.setViewPager(mVp);

        // The toolbar title shows only while the header is collapsed, when the large topic title
        // is scrolled out of view.
        mCcl.setCollapsingListener(new CompatCoordinatorLayout.CollapsingListener() {
            @Override
            public void onExpand() {
                allowTitle(false);
            }

            @Override
            public void onCollapse() {
                allowTitle(true);
            }
        });

        // Pull-to-refresh only posts the refresh event with topicId; mPrl is stopped again by
        // onUpdatePostTabEvent or the refresh callbacks.
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new TopicListRefreshEvent.TopicHomeRefreshComplete(topicId));
                hasLoadedData = false;
            }
        });
        hasLoadedData = false;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        // Tapping a tab retries that tab's list. getFragmentAt returns null for a position getItem
        // has not created yet, so the null check skips such tabs.
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (pagerAdapter != null && pagerAdapter.getFragmentCache() != null) {
                    TopicHomeListNewFragment fragment = (TopicHomeListNewFragment) pagerAdapter.getFragmentAt(position);
                    if (fragment != null)
                        fragment.retry();
                }
            }
        });

        // The page listener only records which tab was chosen: position 0 is tracked as hot and
        // any other position as new.
        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (position == 0) {
                    TrackUtilKt.trackAppClick("topicdetail_hot");
                } else {
                    TrackUtilKt.trackAppClick("topicdetail_new");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVp.setCurrentItem(0);

        // A high elevation makes the publish progress bar draw above the header and pager.
        ViewCompat.setElevation(mProgress, 100f);
        mPublishView.setPublishViewListener(this, publishPopViewListener);
    }

    @Override
    public void onResume() {
        // On each resume, child fragments of type TopicHomeListFragment whose uid differs from the
        // numeric topic id are told to retry.
        super.onResume();
        onResumeCheck();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof TopicHomeListFragment) {
                    TopicHomeListFragment f = (TopicHomeListFragment) fragment;
                    if (f.getUid() != Integer.parseInt(threadId))
                        f.retry();
                }
            }
        }
        // The forward view is told when the screen becomes visible and again, from onPause, when
        // it is hidden.
        mFdvXbb.onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The more menu and the share sheet both receive the pause so they can react while the
        // screen is hidden.
        mFavMenu.onPause();
        mFavShare.onPause();
        mFdvXbb.onInVisible();
    }

    @Override
    public void onCacheSuccess(TopicHomeItem data) {
        mFac.setVisibility(View.VISIBLE);
        mPrl.stopRefresh();
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        hasLoadedData = true;
        // The same string resource is placed on both sides of the topic title to form the toolbar
        // title.
        setTitle(getString(R.string.text_xbb_hot_topic) + data.getTitle() + getString(R.string.text_xbb_hot_topic));
        mPublishView.setTopicData((long) data.getThId(), data.getTitle());
        this.topicHomeItem = data;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();


        mTvTopic.setText(data.getTitle());
        mIvBg.setImageURI(data.getImage());
        // The description gets the screen width minus 24dp, the same width used for the line count
        // below, so the count matches what is drawn.
        mContent.setMetrics(ContextExtensionKt.getScreenWidth(getContext()) - DimenExtensionKt.dp2px(24));
        // With no description, the text, its separator and the expand toggle are all hidden.
        if (TextExtensionKt.isEmpty(data.getContent())) {
            mViewSep.setVisibility(View.GONE);
            mTvCollapse.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mViewSep.setVisibility(View.VISIBLE);
            mContent.setIText(data.getContent());

            // The toggle appears only when the description needs more than three lines at this
            // width and size 16. For example, a result of 5 shows it and a result of 3 hides it.
            int lines = TextExtensionKt.calculateLines(data.getContent(), ContextExtensionKt.getScreenWidth(getContext()) - DimenExtensionKt.dp2px(24), 16);
            if (lines > 3) {
                mTvCollapse.setVisibility(View.VISIBLE);
            } else {
                mTvCollapse.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every render and replaces the previous one. Each click flips
        // the expanded state and sets the label to the opposite action.
        mTvCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!mContent.isExpanded()) {
                    mTvCollapse.setText(getResources().getString(R.string.text_view_brief_content));
                    mContent.setExpand(true);
                } else {
                    mContent.setExpand(false);
                    mTvCollapse.setText(getResources().getString(R.string.text_view_all_content));
                }
                mContent.invalidate();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onRefreshSuccess(TopicHomeItem data) {
        mPrl.stopRefresh();
        onCacheSuccess(data);
        hasLoadedData = true;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onRefreshFailure(String msg) {
        mPrl.stopRefresh();
        EventBus.getDefault().post(new TopicListRefreshEvent.TopicHomeRefreshFailure());
        hasLoadedData = false;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        if (!getPresenter().isCacheSuccess()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
            UIUtils.showFailSnackBar(mCl, msg);
        }
    }

    @Override
    public void onRefreshStart() {
        if (mMsv.getState() == MultiStateLayout.STATE_FAILURE)
            mMsv.setState(MultiStateLayout.STATE_LOADING);
    }


    @OnClick(com.dorrorel.bbs.R.id.fab_retry)
    public void retry(View v) {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        EventBus.getDefault().post(new TopicListRefreshEvent.TopicHomeRefreshComplete(topicId));
    }

    @OnClick(com.dorrorel.bbs.R.id.fac)
    public void onFacClick() {
        mPublishView.showOrHide();
    }


    /**
     * Continues publishing after authority is granted. from 1 opens the light-article editor after
     * storage permissions, from 2 opens the long-article editor, and any other value goes to the
     * short-video path. Each new draft starts with the topic tag, for example "#Road trips#" for a
     * title "Road trips", or an empty string when there is no item or title.
     */
    public void onAuthorityGranted(final int from) {
        if (from == 1) {
            // No new permission check starts while another Dexter request is still running, so a
            // second tap in that window does nothing.
            if (!Dexter.isRequestOngoing()) {
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Draft draft = new Draft();
                            List<Paragraph> paragraphs = new ArrayList<>();
                            Paragraph paragraph = new Paragraph();
                            paragraph.setContent((topicHomeItem == null) ? "" :
                                    TextUtil.isEmpty(topicHomeItem.getTitle()) ? "" : "#" + topicHomeItem.getTitle() + "#");
                            paragraph.setType(2);
                            paragraphs.add(paragraph);
                            draft.setParagraphs(paragraphs);
                            XbbLightArticleFragment.editTopic(TopicHomeFragment.this, draft);
                        } else {
                            UIUtils.showFailSnackBar(mCl, getString(R.string.text_image_select_permission));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // When a rationale is due, the request continues without showing extra UI.
                        token.continuePermissionRequest();
                    }
                }, OSVersionUtilsKt.READ_EXTERNAL_STORAGE(), "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else if (from == 2) {
            XBBEditorDetail detail = new XBBEditorDetail();
            // The long-article title uses the same "#title#" rule as the drafts, with an empty
            // result when there is no item or its title is empty.
            detail.setTitle((topicHomeItem == null || TextExtensionKt.isEmpty(topicHomeItem.getTitle())) ? "" : TextExtensionKt.isEmpty(topicHomeItem.getTitle()) ? "" : "#" + topicHomeItem.getTitle() + "#");
            XBBArticleEditorFragment.editTopic(this, detail);
        } else {
            // Agreement to the short-video protocol is stored per uid. When the stored value
            // matches, the editor opens at once. Otherwise a non-cancellable dialog shows while
            // the presenter checks authorization, and the answer returns through
            // onXbbVideoAuthorizedSuccess or onXbbVideoAuthorizedFailed.
            if (SharePreferenceUtil.getStringValue(getContext(), "key_short_video_protocol_" + LoginUtil.getInstance().getUid(), "").equals("argee")) {
                openXbbVideoShortVideoFragment();
            } else {
                if (loadingDialog == null) {
                    loadingDialog = new CustomDialog(getContext());
                    loadingDialog.setContentView(R.layout.layout_recommend_view);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                getPresenter().getXbbAuthorized(false);
            }
        }
        // Runs on all three paths: it records this topic as the origin of the new post on the
        // community index statics and re-enables the three publish buttons.
        CommunityIndexFragment.mFromXBBList = false;
        CommunityIndexFragment.mFromTopicID = threadId;
        findViewById(R.id.light_article).setEnabled(true);
        findViewById(R.id.short_media).setEnabled(true);
        findViewById(R.id.long_article).setEnabled(true);
    }

    /**
     * Builds a one-paragraph draft of type 2 whose content is the topic tag, then opens the
     * short-video editor with it.
     */
    public void openXbbVideoShortVideoFragment() {
        Draft draft = new Draft();
        List<Paragraph> paragraphs = new ArrayList<>();
        Paragraph paragraph = new Paragraph();
        paragraph.setContent((topicHomeItem == null) ? "" : TextExtensionKt.isEmpty(topicHomeItem.getTitle()) ? "" : "#" + topicHomeItem.getTitle() + "#");
        paragraph.setType(2);
        paragraphs.add(paragraph);
        draft.setParagraphs(paragraphs);
        XbbShortVideoFragment.editTopic(this, draft);
    }

    public void onXbbVideoAuthorizedFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * With no stored agreement and flag 1, the agreement is stored under the uid-specific key and
     * the editor opens. With flag 0, the protocol dialog is shown. Any other combination only
     * dismisses the loading dialog.
     */
    public void onXbbVideoAuthorizedSuccess(int flag, String protocol) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (SharePreferenceUtil.getStringValue(getContext(), "key_short_video_protocol_" + LoginUtil.getInstance().getUid(), "").equals("") && flag == 1) {
            SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), "key_short_video_protocol_" + LoginUtil.getInstance().getUid(), "argee");
            openXbbVideoShortVideoFragment();
            return;
        }
        if (flag == 0) {
            XbbShortVideoProtocolDialogKt.showProtocolDialog(getActivity().getFragmentManager(), null, protocol, new CommunityIndexFragment.OnProtocolListener() {
                @Override
                public void onAgree() {
                    // On agreement, the presenter is called again with true and the editor opens
                    // straight away, without waiting for that call to return.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    getPresenter().getXbbAuthorized(true);
                    TrackUtilKt.trackAppClick("sendVideo_agree");
                    openXbbVideoShortVideoFragment();
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void onOpenUrl(String url) {
                    // The link's "params" query parameter holds JSON whose "url" field is opened
                    // in the web view. Parse errors are printed and the tap is ignored.
                    Uri mUri = Uri.parse(url);
                    Uri normalizeScheme = mUri.normalizeScheme();
                    String str = normalizeScheme.getQueryParameter("params");
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                        String url1 = jsonObject.getString("url");
                        WebViewFragment.open(TopicHomeFragment.this, url1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Used for failure messages that need no state change on the screen.
     */
    public void onFailureSnack(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    public void showExitDialog(String msg) {
        // The empty state replaces the loading or failure view only when no cached data was shown.
        // The dialog cannot be dismissed, and its single button closes the screen.
        if (!getPresenter().isCacheSuccess())
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false).create().show();
    }

    public void onAuthorityCancelled() {
        // Re-enables the publish buttons when authority is not granted, as the grant path does at
        // its end.
        findViewById(R.id.light_article).setEnabled(true);
        findViewById(R.id.short_media).setEnabled(true);
        findViewById(R.id.long_article).setEnabled(true);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mPublishView.isExpanded()) {
            mPublishView.showOrHide();
            return true;
        }
        if (mFdvXbb != null && mFdvXbb.isOpened()) {
            mFdvXbb.close();
            return true;
        }
        return mFavMenu.onBackPressed() || mFavShare.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results and request-code 1014 results are handled below; anything else
        // stops here once the superclass has seen it.
        if (resultCode != Activity.RESULT_OK && requestCode != 1014) return;
        // Each editor's checkResult decides whether this result belongs to it, so more than one
        // block can run for the same result.
        if (XBBArticleEditorFragment.checkResult(requestCode, resultCode)) {
            String msg1 = XBBArticleEditorFragment.getMessage(data);
            if (msg1 != null)
                UIUtils.showFailSnackBar(mCl, msg1);
        }

        if (XbbLightArticleFragment.checkResult(requestCode, resultCode)) {
            String msg2 = XbbLightArticleFragment.getMessage(data);
            if (!TextUtils.isEmpty(msg2))
                UIUtils.showSuccessSnackBar(mCl, msg2);
        }
        if (XbbShortVideoFragment.checkResult(requestCode, resultCode)) {
            String msg3 = XbbShortVideoFragment.getMessage(data);
            if (msg3 != null)
                UIUtils.showSuccessSnackBar(mCl, msg3);
        }

        // The chosen topic is spliced in at the saved caret. For example, text "hi there", caret 3
        // and message "#car#" give "hi #car#there" with the caret at 3+5=8. Focus and keyboard are
        // delayed 500 ms, and the return skips the 1014 handling.
        if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            String message = TopicSearchFragment.getMessage(data);
            if (message != null) {
                String allText = mFdvXbb.getText().toString();
                int length = cursorPosition + message.length();
                mFdvXbb.setText(String.valueOf(allText.substring(0, cursorPosition) + message + allText.substring(cursorPosition)));
                mFdvXbb.setSelection(length);

                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mFdvXbb.getFocus();
                        mFdvXbb.showKeyboard();
                    }
                }, 500);
                return;
            }
        }
        // Request 1014 carries the publish-authority answer: OK lets the publish view continue,
        // and any other result resets its button state.
        if (requestCode == 1014) {
            if (resultCode == Activity.RESULT_OK) {
                mPublishView.onAuthorityGranted(this);
            } else {
                mPublishView.resetClick();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FurtherActionView get() {
        return mFavMenu;
    }

    @Override
    public CoordinatorLayout getSnackLayout() {
        return mCl;
    }

    public void setItemCounts(int count) {
        // Fills the count format string with the number of posts reported by
        // UpdateHeaderDataEvent.
        mTvCount.setText(getResources().getString(R.string.text_topic_count_mask, count));
    }

    //#region list header fdv
    @Override
    public void onXBBReset() {

    }

    /**
     * This callback and its neighbours have empty bodies: reset, expand, collapse and quote-state
     * changes of the forward view need no reaction on this screen.
     */
    @Override
    public void onXBBExpand() {

    }

    @Override
    public void onXBBCollapse() {

    }

    @Override
    public void onStateChangedQuote(int state) {

    }

    /**
     * Insertion point for a topic returned by the search screen; set by onTopic and by the text
     * watcher just after a typed "#".
     */
    private int cursorPosition = 0;
    /**
     * Each text change appends the whole current text to this string, and the check in
     * onTextChanged compares against it.
     */
    private String accumulatedText = "";
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A single inserted "#" opens topic search with the caret just after it. While
            // accumulatedText is exactly "#", a "#" at position 0 does not open the search.
            if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                if (!TextUtils.equals(accumulatedText, "#")) {
                    cursorPosition = start + count;
                    TopicSearchFragment.open_edit(TopicHomeFragment.this);
                } else {
                    if (start != 0) {
                        cursorPosition = start + count;
                        TopicSearchFragment.open_edit(TopicHomeFragment.this);
                    }
                }
            }
            // Appended after the check, so the check only sees text from earlier changes.
            accumulatedText = accumulatedText + s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public boolean isIgnored() {
        return false;
    }

    /**
     * 美行话题的分享回调
     */

    @Override
    public void onShareCalled(@ShareType final int shareType) {
        final XbbItemInfo xbbItemInfo = new XbbItemInfo();
        xbbItemInfo.setType(XbbItemInfo.TYPE_SHARE_TOPIC);
        xbbItemInfo.setUsername("");
        XbbItemDetail itemDetail = new XbbItemDetail();
        itemDetail.setTitle(getTitle());
        xbbItemInfo.setInfo(itemDetail);
        xbbItemInfo.setContent(getContent());
        //美行取ShareINfo

        ShareInfo infoShare = new ShareInfo();
        infoShare.setTitle(getTitle());
        infoShare.setContent(getContent());
        infoShare.setImageUrl(getImageUrl());
        infoShare.setWebLink(getLinkUrl());

        xbbItemInfo.setShareInfo(infoShare);
        xbbItemInfo.setWebLink(getLinkUrl());

        ShareUtil.shareInfo(shareType, infoShare.getUserName(), infoShare.getTitle(), null, infoShare.getImageUrl(), infoShare.getWebLink(), new ShareActionListener() {
            @Override
            public void onResult(boolean success, String message) {
                // Tracks the result, shows a matching snackbar and posts a share event tagged with
                // the topic-detail title source.
                trackShareResult(success, false, shareType);
                if (success) UIUtils.showSuccessSnackBar(mCl, message);
                else UIUtils.showFailSnackBar(mCl, message);
                EventBus.getDefault().post(new XBBShareCollectEvent(xbbItemInfo.getXid(), xbbItemInfo.getType(), shareType, success, "topicdetail_title"));
            }

            @Override
            public void onCancel() {
                trackShareResult(false, false, shareType);
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
            }
        });
        mFavShare.close();
    }

    /**
     * Maps the share type to a platform label, which stays null for unlisted types. Status is "2"
     * for a forward, "1" for success and "0" otherwise; this class always passes forward as false,
     * so only "1" or "0" are sent. Both analytics calls receive the same arguments.
     */
    private void trackShareResult(boolean success, boolean forward, int shareType) {
        String platform = null;
        switch (shareType) {
            case ShareType.WECHAT:
                platform = "wechat";
                break;
            case ShareType.MOMENT:
                platform = "moments";
                break;
            case ShareType.QQ:
                platform = "qq";
                break;
            case ShareType.QQ_ZONE:
                platform = "qqzone";
                break;
            case ShareType.WEIBO:
                platform = "webo";
                break;

            case ShareType.LINK:
                platform = "copy";
                break;

            case ShareType.XBB:
                platform = "xbb";
                break;
        }
        AccountSensorUtilKt.trackShare("topicdetail_title", platform, "xbb_topic", threadId + "", forward ? "2" : success ? "1" : "0");
        TrackUtilKt.shareTrack("topicdetail_title", platform, "xbb_topic", threadId + "", forward ? "2" : success ? "1" : "0");
    }

    @Override
    public String getTitle() {
        // Falls back to the app name until share info is loaded, so a share never has a null
        // title.
        if (topicHomeItem == null || topicHomeItem.getShareInfo() == null) {
            return getString(R.string.app_name);
        }
        return topicHomeItem.getShareInfo().getTitle();
    }

    @Override
    public String getContent() {
        // Returns null until share info is loaded; the same rule applies to getLinkUrl.
        if (topicHomeItem == null || topicHomeItem.getShareInfo() == null) {
            return null;
        }
        return topicHomeItem.getShareInfo().getContent();
    }

    @Override
    public String getLinkUrl() {
        if (topicHomeItem == null || topicHomeItem.getShareInfo() == null) {
            return null;
        }
        return topicHomeItem.getShareInfo().getWebLink();
    }

    @Override
    public String getImageUrl() {
        if (topicHomeItem == null || topicHomeItem.getShareInfo() == null) {
            return null;
        }
        // An empty image URL is replaced by the shared logo resource, so a loaded share always has
        // an image.
        String imageUrl = topicHomeItem.getShareInfo().getImageUrl();
        if (TextExtensionKt.isEmpty(imageUrl)) {
            return XcarKt.sGetApplicationContext().getString(R.string.text_https_share_logo);
        } else {
            return topicHomeItem.getShareInfo().getImageUrl();
        }
    }
    //#endregion list header fdv

    //    ---------------------PublishService
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(PublishService.PublishProgress progress) {
        int result = progress.getResult();
        if (mProgress.getVisibility() != View.VISIBLE)
            mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(progress.getProgress());
        if ((1 == result) || (-1 == result))
            mProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Its onCreate runs on the first show, after the caller's setContentView, so the single
     * progress-bar layout is the one displayed.
     */
    public class CustomDialog extends Dialog {

        public CustomDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_single_progress_bar);
        }
    }

    /**
     * Hides the progress row 5000 ms after the last call. Each call cancels any earlier timer
     * first, so only the latest schedule fires.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    /**
     * Cancelling the Timer discards its pending tasks, and cancelling the task also stops it if it
     * is already queued.
     */
    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    /**
     * Runs on the timer thread, so it hands the view change to the UI thread through the host
     * activity. It returns early once the fragment has no context.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            if (getContext() == null) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewProgress.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Creates one list fragment per tab and records the latest instance for each position, so tab
     * clicks can retry the fragment currently shown.
     */
    class TopicPagerAdapter2 extends NavAdapter {

        private String[] titles;
        private SparseArray<Fragment> fragmentCache;

        TopicPagerAdapter2(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
            this.fragmentCache = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets list type 2 and position 1 gets type 1, matching the
            // hottest-then-newest titles. The parent reference lets the list call back into this
            // fragment.
            TopicHomeListNewFragment fragment = TopicHomeListNewFragment.newInstance(topicId, position == 0 ? 2 : 1);
            fragment.setParentFragment(TopicHomeFragment.this);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        public Fragment getFragmentAt(int position) {
            return fragmentCache.get(position);
        }

        private SparseArray<Fragment> getFragmentCache() {
            return fragmentCache;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private PublishPopView.PublishPopViewListener publishPopViewListener = new PublishPopView.PublishPopViewListener() {
        @Override
        public void onShowMsg(@NotNull String msg) {
            UIUtils.showFailSnackBar(mCl, msg);
        }

        @Override
        public void onShowAuthorityLoading() {
            // The dialog is created only when none exists and an activity is available. A dialog
            // built earlier by onAuthorityGranted is reused as is.
            if (loadingDialog == null && getActivity() != null) {
                loadingDialog = new AlertDialog.Builder(getActivity()).
                        setView(R.layout.layout_single_progress_bar).setCancelable(false).create();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onHideAuthorityLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onShowAuthorityDialog(String protocol) {
            XbbShortVideoProtocolDialogKt.showProtocolDialog(getActivity().getFragmentManager(),
                    null,
                    protocol,
                    new CommunityIndexFragment.OnProtocolListener() {
                        @Override
                        public void onAgree() {
                            // On agreement, authorization is requested with 1 and the short-video
                            // editor opens with a draft built by the publish view.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            mPublishView.getVideoAuthorized(TopicHomeFragment.this, 1);
                            TrackUtilKt.trackAppClick("sendVideo_agree");
                            XbbShortVideoFragment.open(TopicHomeFragment.this, mPublishView.createDraft());
                        }

                        @Override
                        public void onRefuse() {
                        }

                        @Override
                        public void onOpenUrl(String url) {
                            // Same link handling as the protocol dialog in
                            // onXbbVideoAuthorizedSuccess: the "url" field of the JSON "params"
                            // parameter is opened in the web view.
                            Uri mUri = Uri.parse(url);
                            Uri normalizeScheme = mUri.normalizeScheme();
                            String str = normalizeScheme.getQueryParameter("params");
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                                String url1 = jsonObject.getString("url");
                                WebViewFragment.open(TopicHomeFragment.this, url1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };

    /**
     * Header-data event; post fills all four fields and sends the event on the default bus, where
     * onUpdatePostTabEvent handles it on the main thread.
     */
    public static class UpdateHeaderDataEvent {
        public static void post(boolean loadSuc, boolean cacheSuc, ThemeInfo themeInfo, int numberCount) {
            UpdateHeaderDataEvent updateHeaderDataEvent = new UpdateHeaderDataEvent();
            updateHeaderDataEvent.themeInfo = themeInfo;
            updateHeaderDataEvent.count = numberCount;
            updateHeaderDataEvent.reqStatus = loadSuc;
            updateHeaderDataEvent.mCachesucceed = cacheSuc;
            EventBus.getDefault().post(updateHeaderDataEvent);
        }

        public ThemeInfo themeInfo;
        public int count;
        public boolean reqStatus;
        public boolean mCachesucceed;
    }

    /**
     * Reward popup, created on the first successful forward that reports a reward and reused
     * afterwards.
     */
    private MissionCompleteWindow missionCompleteWindow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePostTabEvent(UpdateHeaderDataEvent event) {
        mPrl.stopRefresh();
        if (!event.reqStatus) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.live_comment_text_net_error));
            if (event.mCachesucceed) {
                mMsv.setState(MultiStateLayout.STATE_CONTENT);
            } else {
                mMsv.setState(MultiStateLayout.STATE_FAILURE);
            }
        } else {
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
            onRefreshSuccess(toTopicHomeItem(event.themeInfo));
            setItemCounts(event.count);
        }
    }

    /**
     * Updates the existing item in place and returns it, so fields ThemeInfo does not carry keep
     * their earlier values. A null themeInfo returns the current item, or a blank new one.
     */
    private TopicHomeItem toTopicHomeItem(ThemeInfo themeInfo) {
        if (topicHomeItem == null) {
            topicHomeItem = new TopicHomeItem();
        }
        if (themeInfo != null) {
            topicHomeItem.setThId(themeInfo.getId());
            topicHomeItem.setTitle(themeInfo.getTitle());
            topicHomeItem.setContent(themeInfo.getMessage());
            topicHomeItem.setImage(themeInfo.getImage());
            topicHomeItem.setShareInfo(themeInfo.getShareInfo());
        }
        return topicHomeItem;
    }


    /**
     * Called at the start of onResume; its body is empty, so resume behaviour comes only from the
     * steps after it.
     */
    private void onResumeCheck() {
    }
}
