/*
 * Runs the community tab: a ViewPager of two or three feed pages under a custom SmartTabLayout
 * strip, a pop menu of publish buttons, a forward composer, and two action sheets for feed items.
 * Publish clicks go through the presenter's login and permission checks, which call back
 * onAuthorityGranted, onAuthorityDenied or onAuthorityCancelled. Item actions depend on shared
 * state. setData stores the list fragment's holder, setAction builds a sheet for it, and
 * actionView keeps that sheet so the presenter's report, collect and forward callbacks can refresh
 * it. Global EventBus registration follows the view lifecycle. The PublishService bus and the
 * network receiver follow visibility (onSupportVisible and onSupportInvisible).
 */
package com.dorrorel.activity.ui.xbb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.INorraRelPlayerViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.xbb.XBBArticleEditorFragment;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.DisposableCompat;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.base.PreFragment;
import com.dorrorel.activity.ui.bbs.focus.FocusFragment;
import com.dorrorel.activity.ui.bbs.forum.ForumFragment;
import com.dorrorel.activity.ui.bbs.square.SquareFragment;
import com.dorrorel.activity.ui.navigation.Event.NavigationJumpEvent;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.SearchFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.xbb.inter.XBBIndexListener;
import com.dorrorel.activity.ui.xbb.inter.XBBInteractor;
import com.dorrorel.activity.ui.xbb.inter.XBBShareCollectEvent;
import com.dorrorel.activity.ui.xbb.inter.XbbListNetStateChangeReceiver;
import com.dorrorel.activity.ui.xbb.presenter.XBBIndexPresenter;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.ui.xbb.view.XBBPopView;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherDeleteListener;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommEntity;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.data.entity.XBBEditorDetail;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter named in the annotation does the network work and answers through the public on*
 * methods below, such as onSendQuoteSuccess, onDeleteSuccess and onCollectOperateFail. Those
 * methods update the snackbars, the loading spinner and the current action sheet.
 */
@RequiresPresenter(XBBIndexPresenter.class)
public class CommunityIndexFragment
        extends BaseUIBottomItemFragment<CommunityIndexFragment, XBBIndexPresenter>
        implements XBBInteractor<XbbListFragment.InteractorHolder>, XbbListNetStateChangeReceiver.onNetChangeListener
        , ForwardView.Listener
        , ForwardView.StateChangeListener
        , ShareActionListener
        , FurtherAction, SnackBarProxy {

    public static CommunityIndexFragment newInstance() {
        return new CommunityIndexFragment();
    }

    /**
     * Forward composer state 1 hides the activity's bottom navigation and state 2 shows it again.
     * Any other state leaves the navigation as it is.
     */
    @Override
    public void onStateChangedQuote(int state) {
        if (state == 1) {
            NavigationActivity.showBottomNav(false);
        } else if (state == 2) {
            NavigationActivity.showBottomNav(true);
        }
    }

    @Override
    public void onSend(CharSequence content, XbbItemInfo info, int position) {
        mLoading.setVisibility(View.VISIBLE);
        getPresenter().getUids(info, LoginUtil.getInstance().getUid(), content.toString(), position);
    }

    @Override
    public void onTopic(View t) {
        // The composer's selection end is saved so that onActivityResult can splice the chosen
        // topic in at that exact offset when TopicSearchFragment returns.
        cursorPosition = mFdvXbb.getSelectionEnd();
        TopicSearchFragment.open(this);
    }

    /**
     * Hides the spinner, shows the server message and refreshes the open action sheet, then
     * records a successful forward. A mission popup appears only when the entity carries a
     * non-empty task description and a reward above zero. For example, reward 5 with a description
     * shows the window, and reward 0 does not.
     */
    public void onSendQuoteSuccess(XbbItemInfo info, CommEntity entity, String msg) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, msg);
        if (actionView != null) {
            actionView.invalidateState();
        }
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(info.getType()), info.getXid() + "", true, getTrackSource());
        if (!TextExtensionKt.isEmpty(entity.getTaskDes()) && entity.getTaskReward() > 0) {
            // The mission window is created on first need and then reused by this method and by
            // onPostReceiveEvent.
            if (missionWindow == null) {
                missionWindow = new MissionCompleteWindow(getContext());
            }
            missionWindow.show(mStl, entity.getTaskReward(), entity.getTaskDes());
        }
    }

    /**
     * Failure path of a forward. It mirrors the success path without the mission popup, and it
     * records the forward as unsuccessful.
     */
    public void onSendQuoteFail(XbbItemInfo info, String throwable) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, throwable);
        if (actionView != null) {
            actionView.invalidateState();
        }
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(info.getType()), info.getXid() + "", false, getTrackSource());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement XBBIndexListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (XBBIndexListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that pop-menu callbacks arriving after detach fall through the null checks
        // and do nothing.
        listener = null;
    }

    @NotNull
    @Override
    public Object onContentViewBind(ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Returns the same layout id that onCreateView inflates itself through setContentView.
        return com.dorrorel.activity.R.layout.fragment_xbb;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView has to run before initViews, because initViews and bindClickEvents look
        // up and use the bound views.
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_xbb, inflater, container);
        loginUtil = LoginUtil.getInstance();
        initViews();
        XBBTransferService.register(this);
        // EventBus throws if a subscriber registers twice, so registration is guarded.
        // onDestroyView undoes it the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Drops the throttled click subscriptions made in bindClickEvents. It also removes this
        // fragment from the transfer service and both buses, so no event reaches a destroyed view.
        disposables.disposeAll();
        XBBTransferService.unregister(this);
        if (PublishService.getBus().isRegistered(this)) {
            PublishService.getBus().unregister(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back presses are consumed in a fixed order: first the expanded pop menu, then the
        // own-item sheet, then the open forward composer. Each one that handles the press returns
        // true at once.
        if (mXBBView.isExpanded()) {
            mXBBView.collapse();
            return true;
        }
        if (mFavMe != null && mFavMe.onBackPressed()) {
            return true;
        }
        if (mFdvXbb != null && mFdvXbb.isOpened()) {
            mFdvXbb.close();
            return true;
        }
        return
                mFavOther != null && mFavOther.onBackPressed() && MissionCenterFragment.cancel(missionWindow);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Builds the pager only when the page is first shown. The tab count from getTabTitles
        // decides which fragments the adapter creates.
        super.onLazyInitView(savedInstanceState);

        final String[] titleArray = getTabTitles();
        discoveryRefresh = true;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        mIvIntroduce.setVisibility(View.GONE);
        // With at most three pages, an offscreen limit of 2 keeps every page alive once created.
        // getFragmentAt can then find any of them later.
        mVp.setOffscreenPageLimit(2);
        pagerAdapter = new CommunityPagerAdapter(getChildFragmentManager(), titleArray);
        mVp.setAdapter(pagerAdapter);
        // Each tab view is inflated from its own layout. The title color comes from a color state
        // list, so the selected tab is drawn differently from the others.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = inflater.inflate(com.dorrorel.activity.R.layout.layout_community_tab, container, false);
                TextView textView = tabView.findViewById(R.id.tv);
                TextView numberBadge = tabView.findViewById(com.dorrorel.activity.R.id.number_badge);
                textView.setText(pagerAdapter.getPageTitle(position));
                textView.setTextColor(ContextCompat.getColorStateList(XcarKt.sGetApplicationContext(), com.dorrorel.activity.R.color.color_tab_article_navigation_selector));
                return tabView;
            }
        });
        // The tab provider is set before setViewPager so that the tab strip is built with the
        // custom views.
        mStl.setViewPager(mVp);
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });
        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mIvIntroduce.setVisibility(View.GONE);
                BloodJarUtil.open(getActivity(), false);
                // currentPage still holds the page being left at this point, because it is only
                // updated after tracking. Its videos are released before the new page shows.
                if (isPageAvailable(currentPage)) {
                    INorraRelPlayerViewUtil.releaseAllVideos();
                }
                String tag = "";
                // Positions 0, 1 and 2 map to fixed tracking tags. Any other position sends an
                // empty tag.
                switch (position) {
                    case 0:
                        tag = "BBSFollow";
                        break;
                    case 1:
                        tag = "BBSHome";
                        break;
                    case 2:
                        tag = "BBSList";
                        break;
                    default:
                        break;
                }
                TrackUtilKt.trackAppClick(tag);
                currentPage = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Records the current uid so onSupportVisible can later tell whether the account changed.
        refreshLoginState();

        mFdvXbb.setListener(this);
        mFdvXbb.setStateChangeListener(this);
        mFdvXbb.setTextWatcher(textWatcher);
        mFdvXbb.close(false);

        // Selection is posted so the pager has its adapter before the current item changes. With
        // three titles (focus tab shown) index 1, the square tab, is selected. With two titles the
        // square tab is index 0.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (titleArray.length > 2)
                    mVp.setCurrentItem(1);
                else
                    mVp.setCurrentItem(0);
            }
        });
        lazyInitialized = true;
    }

    /**
     * The focus tab is added unless the preference "focus_isshow" is stored as false; the default
     * is true. The result therefore has three titles (focus, square, forum) or two (square,
     * forum). CommunityPagerAdapter.getItem uses that count to decide which fragment sits at each
     * index.
     */
    private String[] getTabTitles() {
        List<String> titles = new ArrayList<>();

        if (SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "focus_isshow", true)) {
            titles.add(getString(com.dorrorel.activity.R.string.text_bbs_focus));
        }
        titles.add(getString(com.dorrorel.activity.R.string.text_bbs_square));
        titles.add(getString(com.dorrorel.activity.R.string.text_bbs_forum));
        return titles.toArray(new String[titles.size()]);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns the visible page's list only when that page has been created and is a
        // PreFragment. Otherwise it returns null, and callers must handle that.
        if (isPageAvailable(currentPage) && pagerAdapter.getFragmentAt(currentPage) instanceof PreFragment) {
            return ((PreFragment) pagerAdapter.getFragmentAt(currentPage)).getRecyclerView();
        }
        return null;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        if (isPageAvailable(currentPage) && pagerAdapter.getFragmentAt(currentPage) instanceof PreFragment) {
            return (LinearLayoutManager) ((PreFragment) pagerAdapter.getFragmentAt(currentPage)).getLayoutManager();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK stops here, so each checkResult below only ever sees OK
        // results.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // The long-article editor's message is shown as a failure snack whenever it is non-null.
        // The light-article branch shows a success snack only for non-empty text.
        if (XBBArticleEditorFragment.checkResult(requestCode, resultCode)) {
            String result = XBBArticleEditorFragment.getMessage(data);
            if (result != null) {
                UIUtils.showFailSnackBar(mCl, result);
            }
        }
        if (XbbLightArticleFragment.checkResult(requestCode, resultCode)) {
            String result = XbbLightArticleFragment.getMessage(data);
            if (!TextUtils.isEmpty(result)) {
                UIUtils.showSuccessSnackBar(mCl, result);
            }
        }
        if (XbbShortVideoFragment.checkResult(requestCode, resultCode)) {
            String result = XbbShortVideoFragment.getMessage(data);
            if (result != null) {
                UIUtils.showSuccessSnackBar(mCl, result);
            }
        }
        // Inserts the picked topic at cursorPosition and moves the cursor past it. For example,
        // text "hello world", cursorPosition 5 and result "#a#" give "hello#a# world" with the
        // selection at 8. cursorPosition must not exceed the current text length, or substring
        // throws.
        if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            String result = TopicSearchFragment.getMessage(data);
            if (result != null) {
                String text = mFdvXbb.getText().toString();
                int newPosition = cursorPosition + result.length();
                String newText = text.substring(0, cursorPosition) + result + text.substring(cursorPosition);
                mFdvXbb.setText(String.valueOf(newText));
                mFdvXbb.setSelection(newPosition);
                // Focus and the soft keyboard are requested 500 ms later rather than at once.
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mFdvXbb.getFocus();
                        mFdvXbb.showKeyboard();
                    }
                }, 500);
            }
        }
    }

    @OnClick(com.dorrorel.activity.R.id.ic_xbb_introduce)
    void onIntroduceClick(View view) {
        click(view);
        // Opens the introduction page inside the app's web view fragment.
        WebViewFragment.open(this, "http://a.example/club/xbb/about/?fromType=app");
    }

    @OnClick(com.dorrorel.activity.R.id.ic_xbb_search)
    void onSearchClick(View view) {
        click(view);
        // The city helper is created on first search and reused afterwards. Search opens only from
        // the success callback, with the resolved city id. The context must also be a
        // ContextHelper for the cast to succeed.
        if (cityMemory == null) {
            cityMemory = new CityMemory();
        }
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(@NotNull CurrentCity currentCity) {
                SearchFragment.open((ContextHelper) getContext(), currentCity.getCityId().longValue(), 2, 0, "");
            }
        });
    }

    private LoginUtil loginUtil;
    /**
     * The uid recorded at the last login refresh. onSupportVisible compares it with the current
     * uid to detect a login or an account switch.
     */
    public String mLastLoginId = "";

    private CityMemory cityMemory;

    private MissionCompleteWindow missionWindow;

    /**
     * Sets the flag that refreshLoginState raises after an account change.
     */
    public void setDiscoveryRefresh(boolean discoveryRefresh) {
        this.discoveryRefresh = discoveryRefresh;
    }

    /**
     * Runs each time the tab becomes visible. It restores the action bar, switches the window to
     * adjust-resize so the composer stays above the keyboard, mutes the player and registers the
     * publish-progress bus. It also refreshes login state only when the uid differs from
     * mLastLoginId, and starts listening for network changes.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        replaceActionBar(getToolBar());

        Window window = getActivity().getWindow();
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        NorraRelPlayerUtil.setVolume(0);
        // onSupportInvisible unregisters this bus, so publish progress is delivered only while the
        // tab is visible.
        if (!PublishService.getBus().isRegistered(this)) {
            PublishService.getBus().register(this);
        }
        if (!loginUtil.getUid().equals(mLastLoginId)) {
            refreshLoginState();
        }
        netChangeReceiver.register(getContext());

        if (mFdvXbb != null) {
            mFdvXbb.onVisible();
        }
    }

    /**
     * Undoes onSupportVisible. It unregisters the publish bus and network receiver, stops the
     * current list page's loop pager and videos, and closes both action sheets after refreshing
     * their state.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        if (PublishService.getBus().isRegistered(this)) {
            PublishService.getBus().unregister(this);
        }

        INorraRelPlayerViewUtil.releaseAllVideos();
        netChangeReceiver.unregister(getContext());
        if (isPageAvailable(currentPage) && pagerAdapter.getFragmentAt(currentPage) instanceof XbbListFragment) {
            ((XbbListFragment) pagerAdapter.getFragmentAt(currentPage)).handleLoopViewPager(false);
            INorraRelPlayerViewUtil.releaseAllVideos();
        }
        // onPause sets paused before the base class reacts, so when the app goes to the background
        // the pop menu keeps its state. When the tab is left for another bottom tab, the menu
        // collapses at once and the host is told it was reset.
        if (!paused) {
            if (mXBBView != null) {
                mXBBView.collapseDirectly();
                if (listener != null) {
                    listener.onXBBReset();
                }
            }
        }

        if (mFavMe != null) {
            mFavMe.invalidateState();
            mFavMe.close();
        }

        if (mFavOther != null) {
            mFavOther.invalidateState();
            mFavOther.close();
        }

        if (mFdvXbb != null) {
            mFdvXbb.onInVisible();
        }
    }

    /**
     * The static flag keeps the last announced state across instances, even when no badge view
     * exists yet to show it.
     */
    private static boolean isNewsFlagShown;
    private TextView newsFlagView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXbbNewsFlagReceived(NavigationActivity.ShowXbbNewsEvent showXbbNewsEvent) {
        // The event value is stored before the null check, so it is not lost when the badge view
        // is absent.
        isNewsFlagShown = showXbbNewsEvent.show;
        if (newsFlagView == null)
            return;
        if (showXbbNewsEvent.show)
            newsFlagView.setVisibility(View.VISIBLE);
        else
            newsFlagView.setVisibility(View.INVISIBLE);
        newsFlagView.invalidate();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(PublishService.PublishProgress progress) {
        publishResult = progress.getResult();
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
        mProgress.setProgress(progress.getProgress());
        if (1 == publishResult || -1 == publishResult) {
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostReceiveEvent(final PublishService.PublishEvent event) {
        // On success, the snackbar action opens the new post by the event's id. A completed
        // mission shows the reward popup anchored to the content view, and the local video file
        // named by the event is deleted.
        if (event.isSuccess) {

            Snackbar.make(mCl, event.message, Snackbar.LENGTH_LONG).setAction(com.dorrorel.activity.R.string.text_click_to_view_post_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PostDetailPathsKt.toPostDetail(getContext(), event.id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).show();

            if (event.isMissionCompleted) {
                if (missionWindow == null) {
                    missionWindow = new MissionCompleteWindow(getContext());
                }
                missionWindow.show(getContentView(), event.award, event.description);
            }
            deleteVideoFile(event.videoPath);
        } else {
            UIUtils.showFailSnackBar(mCl, event.message);
        }
    }

    /**
     * The deletion runs on a new thread, because this is reached from a main-thread subscriber. A
     * null or empty path, or a file that no longer exists, leads to no action.
     */
    private void deleteVideoFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtil.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(PublishService.SaveDraftEvent event){
        // The draft message is shown only when isVisible is false. Otherwise the event is ignored.
        if(isVisible){return;}
        UIUtils.showFailSnackBar(mCl,event.getMsg());
    }

    @OnClick(com.dorrorel.activity.R.id.image_control)
    void onProgressClose(View view) {
        // The auto-hide timer is cancelled first so it cannot act on the view after a manual
        // close.
        cancelDismissControlViewTimer();
        mViewProgress.setVisibility(View.GONE);
    }

    @OnClick(com.dorrorel.activity.R.id.sdv_type)
    void onProgressType(View view) {
        // Result 1 opens the current user's home page and hides the progress strip. Result -1
        // restarts the transfer with editorDetail. Any other value does nothing.
        if (publishResult == 1) {
            HomePageFragment.open(this, String.valueOf(LoginUtil.getInstance().getUid()), LoginUtil.getInstance().getUname());
            mViewProgress.setVisibility(View.GONE);
        } else if (publishResult == -1) {
            XBBTransferService.start(XcarKt.sGetApplicationContext(), editorDetail);
        }
    }

    /**
     * SnackBarProxy callbacks that route messages from other components to this fragment's
     * coordinator layout.
     */
    @Override
    public void onSuccessSnack(String message) {
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    @Override
    public void onFailureSnack(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    private int publishResult;

    /**
     * Static, so all instances share one timer. startDismissControlViewTimer replaces it and
     * cancelDismissControlViewTimer cancels it.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    protected CommunityIndexFragment.DismissControlViewTimerTask mDismissControlViewTimerTask;
    private XBBEditorDetail editorDetail;

    /**
     * Per-user preference key prefix for short-video consent. The value below is what gets stored
     * once consent is recorded.
     */
    public static final String KEY_SHORT_VIDEO_PROTOCOL = "key_short_video_protocol";
    public static final String KEY_SHORT_VIDEO_PROTOCOL_AGREE = "argee";
    public static boolean isTopic;
    public static String mFromTopicID;
    public static boolean mFromXBBList;

    /**
     * Hides the news badge if it exists. The stored static flag is left unchanged.
     */
    public void setHasRead() {
        if (newsFlagView != null)
            newsFlagView.setVisibility(View.INVISIBLE);
    }

    /**
     * Schedules the progress strip to hide after 5000 ms. A new Timer is made on each call because
     * a cancelled java.util.Timer rejects further schedule calls with IllegalStateException.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new CommunityIndexFragment.DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    /**
     * Cancels both the timer, which ends its thread, and the pending task. Either may be null
     * before the first start, so each is checked.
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
     * Both branches store the current uid. A logged-in user who replaces an earlier non-empty id
     * raises the refresh flag. For example, a switch from uid A to uid B sets it, while the first
     * recording after a fresh start does not.
     */
    private void refreshLoginState() {
        if (loginUtil.checkLogin()) {
            //改变登录后翻新数据
            if (!mLastLoginId.equals("")) {
                setDiscoveryRefresh(true);
            }
            mLastLoginId = loginUtil.getUid();
        } else {
            mLastLoginId = loginUtil.getUid();
        }
    }

    /**
     * Back is disabled for this tab's root and the progress bar is lifted to elevation 100 so it
     * draws above its siblings. The composer starts closed.
     */
    private void initViews() {
        allowBack(false);

        //进度条
        ViewCompat.setElevation(mProgress, 100f);

        bindClickEvents();
        mFdvXbb.close(false);

    }

    /**
     * The host activity, set in onAttach and cleared in onDetach. It is told when the pop menu
     * expands, collapses or resets.
     */
    private XBBIndexListener listener;

    /**
     * The views below are bound from fragment_xbb. mCl hosts every snackbar, mFdvXbb is the
     * forward composer, mFavMe and mFavOther are the sheets for own and others' items, and
     * mViewProgress is the publish progress strip.
     */
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.stl)
    SmartTabLayout mStl;

    @BindView(R.id.vp)
    ViewPager mVp;

    @BindView(R.id.loading)
    ProgressBar mLoading;

    @BindView(com.dorrorel.activity.R.id.progress)
    ProgressBar mProgress;

    @BindView(com.dorrorel.activity.R.id.text_duration)
    TextView mTextDuration;

    @BindView(com.dorrorel.activity.R.id.image_status)
    ImageView mImageStatus;

    @BindView(com.dorrorel.activity.R.id.image_type)
    ImageView mImageType;

    @BindView(com.dorrorel.activity.R.id.xbb_view)
    XBBPopView mXBBView;

    @BindView(com.dorrorel.activity.R.id.fav_me)
    FurtherActionView mFavMe;

    @BindView(com.dorrorel.activity.R.id.fav_other)
    FurtherActionView mFavOther;

    @BindView(com.dorrorel.activity.R.id.fdv_xbb)
    ForwardView mFdvXbb;

    @BindView(com.dorrorel.activity.R.id.fl_bar)
    FrameLayout mTopBar;

    @BindView(com.dorrorel.activity.R.id.divider_top)
    View mDividerTop;

    @BindView(com.dorrorel.activity.R.id.divider_bottom)
    View mDividerBottom;

    @BindView(com.dorrorel.activity.R.id.image_right)
    ImageView mImageRight;

    @BindView(com.dorrorel.activity.R.id.ic_xbb_introduce)
    ImageView mIvIntroduce;

    @BindView(com.dorrorel.activity.R.id.ic_xbb_search)
    ImageView mIvSearch;

    @BindView(com.dorrorel.activity.R.id.sdv_type)
    SimpleDraweeView mSdvType;

    @BindView(com.dorrorel.activity.R.id.image_control)
    ImageView mImageControl;

    @BindView(com.dorrorel.activity.R.id.view_progress)
    LinearLayout mViewProgress;

    /**
     * Runs on the Timer's own thread, so the visibility change is handed to the UI thread through
     * the activity.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * paused is cleared before super.onResume so visibility handling triggered from there sees the
     * resumed state. The loop pager and the current video restart only when the activity shows
     * navigation page 1, this tab is visible and the current page is an XbbListFragment. Any
     * exception is printed and not rethrown.
     */
    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        if (NavigationActivity.mCurrentPage == 1 && isSupportVisible() && isPageAvailable(currentPage) &&
                pagerAdapter.getFragmentAt(currentPage) instanceof XbbListFragment) {

            try {
                ((XbbListFragment) pagerAdapter.getFragmentAt(currentPage)).handleLoopViewPager(true);
                ((XbbListFragment) pagerAdapter.getFragmentAt(currentPage)).startCurrentPageVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // Set before anything else so that the invisibility handling that follows treats this as a
        // pause and keeps the pop menu as it is.
        paused = true;
        if (isPageAvailable(currentPage) &&
                pagerAdapter.getFragmentAt(currentPage) instanceof XbbListFragment) {

            try {
                ((XbbListFragment) pagerAdapter.getFragmentAt(currentPage)).handleLoopViewPager(false);
                INorraRelPlayerViewUtil.releaseAllVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
        if (mFdvXbb != null) {
            mFdvXbb.onInVisible();
        }
    }

    /**
     * currentPage is the selected pager index, updated at the end of onPageSelected and 0 until
     * then. It drives tracking, video release and getTrackSource.
     */
    private CommunityPagerAdapter pagerAdapter;
    private int currentPage;

    /**
     * True only when the adapter exists and getItem has already created a fragment at that index.
     * The parameter shadows the field of the same name.
     */
    private boolean isPageAvailable(int currentPage) {
        return pagerAdapter != null && pagerAdapter.getFragments() != null && pagerAdapter.getFragmentAt(currentPage) != null;
    }

    /**
     * Creates each page's fragment on demand and records it in a SparseArray so this fragment can
     * reach the live page by index. With three titles index 0 is focus, 1 square and 2 forum. With
     * two titles index 0 is square and 1 forum.
     */
    class CommunityPagerAdapter extends NavAdapter {
        private String[] titles;
        private SparseArray<Fragment> fragments;

        CommunityPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
            fragments = new SparseArray<>();
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (titles.length > 2) {
                switch (position) {
                    case 0:
                        fragment = new FocusFragment();
                        break;
                    case 1:
                        fragment = new SquareFragment();
                        break;
                    case 2:
                        fragment = new ForumFragment();
                        break;
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        fragment = new SquareFragment();
                        break;
                    case 1:
                        fragment = new ForumFragment();
                        break;
                    default:
                        break;
                }
            }
            // Storing the new fragment replaces any earlier entry at that index. An out-of-range
            // position stores and returns null.
            fragments.put(position, fragment);
            return fragment;
        }

        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        private SparseArray<Fragment> getFragments() {
            return fragments;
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

    private DisposableCompat disposables = new DisposableCompat();

    private boolean lazyInitialized = false;

    /**
     * Same test as isPageAvailable without the fragments-array check. It guards the cast before a
     * reported item is removed from the list.
     */
    public boolean isCurrentPageAvaliable() {
        return pagerAdapter != null && pagerAdapter.getFragmentAt(currentPage) != null;
    }

    /**
     * Re-enables the three publish buttons that the click handlers disabled, then shows the
     * refusal message.
     */
    public void onAuthorityDenied(String message) {
        findViewById(com.dorrorel.activity.R.id.light_article).setEnabled(true);
        findViewById(com.dorrorel.activity.R.id.short_media).setEnabled(true);
        findViewById(com.dorrorel.activity.R.id.long_article).setEnabled(true);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    /**
     * Called when the short-video permission check fails. It only dismisses the waiting dialog, if
     * one exists.
     */
    public void onXbbVideoAuthorizedFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onXbbVideoAuthorizedSuccess(int needAuthorized, String protocols) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The consent key is stored per user as "key_short_video_protocol_<uid>". If
        // needAuthorized is 1, the consent is recorded and the recorder
        // opens. If needAuthorized is 0, the protocol dialog is shown. In any other case nothing
        // happens.
        if (needAuthorized == 1) {
            SharePreferenceUtil.setValue(XcarKt.sGetApplicationContext(), KEY_SHORT_VIDEO_PROTOCOL + "_" + LoginUtil.getInstance().getUid(), KEY_SHORT_VIDEO_PROTOCOL_AGREE);
            XbbShortVideoFragment.open(this, null);
        } else if (needAuthorized == 0) {
            XbbShortVideoProtocolDialogKt.showProtocolDialog(getActivity().getFragmentManager(), null, protocols, new OnProtocolListener() {
                @Override
                public void onAgree() {
                    // Agreeing dismisses any waiting dialog and reports consent to the presenter
                    // with true, then opens the recorder.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    getPresenter().getXbbAuthorized(true);
                    TrackUtilKt.trackAppClick("sendVideo_agree");
                    XbbShortVideoFragment.open(CommunityIndexFragment.this, null);
                }

                @Override
                public void onOpenUrl(String url) {
                    // The link carries a JSON string in its "params" query parameter, and that
                    // JSON's "url" field is opened in the web view. Malformed JSON is printed and
                    // ignored.
                    String value = Uri.parse(url).normalizeScheme().getQueryParameter("params");
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(value);
                        WebViewFragment.open(CommunityIndexFragment.this, jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefuse() {

                }
            });
        }
    }

    /**
     * The signed-in user's choice of the publish menu (the action checkLogin was given): 1 a short image post,
     * 2 a long article, 3 a short video, which asks whether its agreement is needed first.
     */
    public void onAuthorityGranted(int action) {
        // The publish buttons are re-enabled first. Any action value other than 1 or 2 takes the
        // video permission path, not only 3.
        onAuthorityCancelled();
        if (action == 1) {
            XbbLightArticleFragment.open(this, new Draft());
        } else if (action == 2) {
            XBBArticleEditorFragment.open(this);
        } else {
            getPresenter().getXbbAuthorized(false);
        }
    }

    /**
     * Re-enables the three publish buttons disabled while the presenter checks login. It runs for
     * a cancelled check and at the start of onAuthorityGranted.
     */
    public void onAuthorityCancelled() {
        findViewById(com.dorrorel.activity.R.id.light_article).setEnabled(true);
        findViewById(com.dorrorel.activity.R.id.short_media).setEnabled(true);
        findViewById(com.dorrorel.activity.R.id.long_article).setEnabled(true);
    }

    @Override
    public void onUIBottomClick(int target) {
    }


    private XbbListFragment.InteractorHolder interactorHolder;


    /**
     * The list fragment must call this before setAction, because bindFurtherView and
     * onDeleteSuccess read the item and adapter from this holder.
     */
    @Override
    public void setData(XbbListFragment.InteractorHolder holder) {
        this.interactorHolder = holder;
    }

    /**
     * Wires the three publish buttons and the pop menu. Each button collapses the menu and refuses
     * while any transfer is running. Otherwise it disables all three and asks the presenter to
     * check login, with action 1 for light article, 3 for short media and 2 for long article.
     */
    @SuppressLint("WrongViewCast")
    private void bindClickEvents() {

        // throttleFirst passes the first tap and drops further taps within 300 ms. Together with
        // disabling the buttons, this prevents duplicate login checks.
        disposables.addDisposable(RxView.clicks(findViewById(com.dorrorel.activity.R.id.light_article)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                mXBBView.collapseDirectly();
                if (getContext() != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size() > 0) {
                    UIUtils.showFailSnackBar(mCl, getContext().getString(com.dorrorel.activity.R.string.text_xbb_progress_wait));
                } else {
                    findViewById(com.dorrorel.activity.R.id.light_article).setEnabled(false);
                    findViewById(com.dorrorel.activity.R.id.short_media).setEnabled(false);
                    findViewById(com.dorrorel.activity.R.id.long_article).setEnabled(false);
                    getPresenter().checkLogin(CommunityIndexFragment.this, 1);
                }
            }
        }));
        // Short-media button, with the same guard and disabling as above. Action code 3 leads to
        // the video permission check in onAuthorityGranted.
        disposables.addDisposable(RxView.clicks(findViewById(com.dorrorel.activity.R.id.short_media)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                mXBBView.collapseDirectly();
                if (getContext() != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size() > 0) {
                    UIUtils.showFailSnackBar(mCl, getContext().getString(com.dorrorel.activity.R.string.text_xbb_progress_wait));
                } else {
                    findViewById(com.dorrorel.activity.R.id.light_article).setEnabled(false);
                    findViewById(com.dorrorel.activity.R.id.short_media).setEnabled(false);
                    findViewById(com.dorrorel.activity.R.id.long_article).setEnabled(false);
                    getPresenter().checkLogin(CommunityIndexFragment.this, 3);
                }
            }
        }));
        // Long-article button, with the same guard and disabling as above. Action code 2 opens the
        // long-article editor in onAuthorityGranted.
        disposables.addDisposable(RxView.clicks(findViewById(com.dorrorel.activity.R.id.long_article)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        mXBBView.collapseDirectly();
                        if (getContext() != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size() > 0) {
                            UIUtils.showFailSnackBar(mCl, getContext().getString(com.dorrorel.activity.R.string.text_xbb_progress_wait));
                        } else {
                            findViewById(com.dorrorel.activity.R.id.light_article).setEnabled(false);
                            findViewById(com.dorrorel.activity.R.id.short_media).setEnabled(false);
                            findViewById(com.dorrorel.activity.R.id.long_article).setEnabled(false);
                            getPresenter().checkLogin(CommunityIndexFragment.this, 2);
                        }
                    }
                }));

        // Both expanding and collapsing the pop menu notify the host activity and close any open
        // action sheet.
        mXBBView.setListener(new XBBPopView.Listener() {
            @Override
            public void onExpand() {
                if (listener != null)
                    listener.onXBBExpand();
                closeFurtherViews();
            }

            @Override
            public void onCollapse() {
                if (listener != null)
                    listener.onXBBCollapse();
                closeFurtherViews();
            }
        });
    }

    /**
     * Only sheets currently showing are refreshed and closed, so a hidden sheet is left untouched.
     */
    private void closeFurtherViews() {
        if (mFavMe.isShowing()) {
            mFavMe.invalidateState();
            mFavMe.close();
        }

        if (mFavOther.isShowing()) {
            mFavOther.invalidateState();
            mFavOther.close();
        }
    }

    /**
     * Set when a share starts and read by trackShareResult when ShareUtil reports the outcome
     * through onResult or onCancel.
     */
    private XbbItemInfo sharedInfo;
    private int shareType;

    private boolean discoveryRefresh = false;

    /**
     * Registered in onSupportVisible and unregistered in onSupportInvisible. It notifies this
     * fragment of network changes.
     */
    private final XbbListNetStateChangeReceiver netChangeReceiver = new XbbListNetStateChangeReceiver(getContext(), this);

    private String inputText = "";

    /**
     * Offset at which a chosen topic is inserted. It is set by onTopic and by the text watcher.
     */
    private int cursorPosition = 0;
    private boolean paused = false;
    /**
     * A single typed "#" opens topic search and stores the offset just after it. For example, "#"
     * typed at index 4 sets cursorPosition to 5. When the stored inputText is exactly "#", a "#"
     * at index 0 does not open the search.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                if (TextUtils.equals(inputText, "#")) {
                    if (start != 0) {
                        cursorPosition = start + count;
                        TopicSearchFragment.open_edit(CommunityIndexFragment.this);
                    }
                } else {
                    cursorPosition = start + count;
                    TopicSearchFragment.open_edit(CommunityIndexFragment.this);
                }
            }
            inputText = inputText + s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Delete failure only shows the message. The item stays in the list.
     */
    public void onDeleteFail(XbbItemInfo info, String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * The deleted item is removed from the adapter of the holder last given to setData, and the
     * deletion is tracked. interactorHolder must be set whenever info is non-null.
     */
    public void onDeleteSuccess(XbbItemInfo info) {
        String tag = "";
        if (info != null) {
            PreAdapter adapter = interactorHolder.adapter;
            if (adapter != null) {
                adapter.delete(info);
                tag = "xbb";
                TrackUtilKt.trackDeleteEvent(tag, info.getXid() +"", getTrackSource());
            }
        }
    }

    public void onPraiseSuccess(String message) {
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    /**
     * Confirms the flag set in onReportCalled, tracks the report and refreshes the sheet.
     */
    public void onReportSuccess(XbbItemInfo item, String message) {
        item.setIsReport(true);
        String type = TrackUtilKt.getType(item.getType());

        TrackUtilKt.trackReportEvent(type, item.getXid() +"");
        UIUtils.showSuccessSnackBar(mCl, message);
        if (actionView != null) {
            actionView.invalidateState();
        }
    }

    /**
     * Clears the report flag that onReportCalled set before the request, so the item can be
     * reported again.
     */
    public void onReportFail(XbbItemInfo info, String message) {
        info.setIsReport(false);
        UIUtils.showFailSnackBar(mCl, message);
        if (actionView != null) {
            actionView.invalidateState();
        }
    }

    /**
     * Stores the collection state that was requested. For example, collecting an uncollected item
     * arrives with newState true.
     */
    public void onCollectOperateSuccess(XbbItemInfo info, String message, boolean newState) {
        info.setIsCollection(newState);
        UIUtils.showSuccessSnackBar(mCl, message);
        if (actionView != null) {
            actionView.invalidateState();
        }
    }

    public void onCollectOperateFail(XbbItemInfo info, String message, boolean newState) {
        // Restores the state from before the request. A failed collect (newState true) leaves the
        // item uncollected.
        info.setIsCollection(!newState);
        UIUtils.showFailSnackBar(mCl, message);
        if (actionView != null) {
            actionView.invalidateState();
        }
    }
    /**
     * Rebuilds the sheet for the item in interactorHolder, then shows the requested action on it.
     */
    @Override
    public void setAction(int action) {
        bindFurtherView(interactorHolder, action);
    }
    /**
     * The sheet chosen by the last bindFurtherView call. Presenter callbacks refresh this sheet
     * after a report, collect or forward.
     */
    FurtherActionView actionView;
    /**
     * Own items use mFavMe with delete and without report. Other users' items use mFavOther with
     * report and without delete. Both allow favorite and disable download. Listeners are replaced
     * on every call, so each one works on the item just bound.
     */
    private void bindFurtherView(final XbbListFragment.InteractorHolder holder, int action) {

        final XbbItemInfo info = holder.info;

        if (isOwnItem(info)) {
            actionView = mFavMe;
            mFavMe.setDownloadEnable(false);
            mFavMe.setFavoriteEnable(true);
            mFavMe.setDeleteEnable(true);
            mFavMe.setReportEnable(false);

            // Delete closes the sheet before asking for confirmation. The presenter deletes only
            // after the user confirms.
            mFavMe.setDeleteListener(new FurtherDeleteListener() {
                @Override
                public void onDeleteClicked(View anchor) {
                    mFavMe.invalidateState();
                    mFavMe.close();
                    showDeleteDialog(info);
                }
            });
        } else {
            actionView = mFavOther;
            mFavOther.setDownloadEnable(false);
            mFavOther.setFavoriteEnable(true);
            mFavOther.setDeleteEnable(false);
            mFavOther.setReportEnable(true);
            mFavOther.setReportListener(new FurtherReportListener() {
                @Override
                public boolean isReported(View anchor) {
                    return info.isReport();
                }

                @Override
                public void onReportCalled(final String reason) {
                    // A second report of the same item is ignored. Otherwise the item is marked
                    // reported before the request, and it is removed from the current list page
                    // when that page is an XbbListFragment.
                    if (info.isReport()) {
                        return;
                    }
                    mFavOther.invalidateState();
                    mFavOther.close();
                    info.setIsReport(true);
                    if(isCurrentPageAvaliable() && pagerAdapter.getFragmentAt(currentPage) instanceof XbbListFragment){
                        XbbListFragment fragment = (XbbListFragment) pagerAdapter.getFragmentAt(currentPage);
                        fragment.deleteReportedData(info);
                    }
                    getPresenter().report(info, reason);
                }

                @Override
                public void onReportClicked(View anchor) {
                    final LoginUtil instance = LoginUtil.getInstance();
                    // When checkOrLogin returns true, the report panel opens directly. When it
                    // returns false, the sheet is closed on the next UI turn. If checkLogin then
                    // reports a user whose uid equals the item's, a cannot-report message is
                    // shown; any other logged-in user gets the report panel.
                    if (instance.checkOrLogin(CommunityIndexFragment.this)) {
                        mFavOther.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                    } else {
                        click(anchor);
                        post(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                mFavOther.close();
                                if (instance.checkLogin()) {
                                    if (instance.getUidLong() == info.getUid()) {
                                        UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_cannot_report_yourself));
                                    } else {
                                        mFavOther.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

        actionView.setFavoriteListener(new FurtherFavoriteListener() {
            // Snapshot of the collection state when the sheet was bound. isFavorite returns it,
            // and collect is sent with its inverse. Because setAction rebinds each time, the
            // snapshot follows later changes.
            boolean favorite = info.getIsCollection();

            @Override
            public void onFavoriteClicked(View anchor) {
                final UIRunnable runnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (isLoggedIn()) {
                            if (!favorite) {
                                TrackUtilKt.favoriteOrCancelTrack(true, TrackUtilKt.getType(info.getType()), info.getXid()+"", getTrackSource());
                            } else {
                                TrackUtilKt.favoriteOrCancelTrack(false, TrackUtilKt.getType(info.getType()), info.getXid()+"", getTrackSource());
                            }
                            actionView.invalidateState();
                            actionView.close();
                            getPresenter().collect(info, !favorite);
                        }
                    }
                };
                // When login is already confirmed the action runs now. Otherwise it runs after 100
                // ms, and the runnable re-checks isLoggedIn, so nothing is sent if the user is
                // still logged out.
                if (ensureLogin()) {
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

        // The bottom navigation is hidden while a sheet shows and restored when it closes.
        actionView.setDisplayListener(new FurtherActionView.DisplayListener() {
            @Override
            public void onShow() {
                NavigationActivity.showBottomNav(false);
            }

            @Override
            public void onClose() {
                NavigationActivity.showBottomNav(true);
            }
        });

        // Remembers the item and channel for trackShareResult, closes the sheet and passes the
        // item's share fields to ShareUtil. This fragment is the result listener, so onResult or
        // onCancel come back here.
        actionView.setShareActionListener(new FurtherShareActionListener() {
            @Override
            public void onShareCalled(@ShareType int shareType) {
                sharedInfo = info;
                CommunityIndexFragment.this.shareType = shareType;
                actionView.invalidateState();
                actionView.close();
                ShareUtil.shareInfo(shareType, info.getUserName(),
                        info.getShareInfo().getTitle(), info.getShareInfo().getContent(),
                        info.getShareInfo().getImageUrl(), info.getShareInfo().getWebLink(), CommunityIndexFragment.this);
            }
        });
        actionView.setAction(action);
    }

    /**
     * Only the positive button deletes, through the presenter. The negative button has no listener
     * and simply closes the dialog.
     */
    private void showDeleteDialog(final XbbItemInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_xbb_delete)
                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().deleteXbbById(info);
                    }
                })
                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null);
        builder.create();
        builder.show();
    }

    /**
     * Uses checkOrLogin, unlike isLoggedIn, which uses checkLogin.
     */
    final boolean ensureLogin() {
        return loginUtil.checkOrLogin(this);
    }

    final boolean isLoggedIn() {
        return loginUtil.checkLogin();
    }

    /**
     * False whenever logged out. Otherwise the uid string is compared with the item's numeric uid
     * in text form, so uid "42" matches an item uid of 42.
     */
    private boolean isOwnItem(XbbItemInfo info) {
        return isLoggedIn() && (loginUtil.getUid().equals(String.valueOf(info.getUid())));
    }

    /**
     * Share outcome from ShareUtil. It is tracked first, then a success or failure snack is shown.
     */
    @Override
    public void onResult(boolean isSuccess, String message) {
        trackShareResult(isSuccess, false);
        if (isSuccess) {
            UIUtils.showSuccessSnackBar(mCl, message);
        } else {
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    /**
     * Does nothing until a share has started. Channels not listed map to an empty place. The
     * status sent is "2" for cancel, "1" for success and "0" for failure. Only non-cancelled
     * results post an XBBShareCollectEvent, which xbbCollectShare receives on this fragment and
     * forwards to the presenter.
     */
    private void trackShareResult(boolean isSuccess, boolean cancel) {
        if (sharedInfo == null) {
            return;
        }

        String place = "";
        switch (shareType) {
            case ShareType.WECHAT:
                place = "wechat";
                break;
            case ShareType.MOMENT:
                place = "moments";
                break;
            case ShareType.QQ:
                place = "qq";
                break;
            case ShareType.QQ_ZONE:
                place = "qqzone";
                break;
            case ShareType.WEIBO:
                place = "webo";
                break;
            case ShareType.LINK:
                place = "copy";
                break;
            case ShareType.XBB:
                place = "xbb";
                break;
            default:
                break;
        }

        String type = TrackUtilKt.getType(sharedInfo.getType());
        TrackUtilKt.shareTrack(getTrackSource(), place, type, String.valueOf(sharedInfo.getXid()), cancel ? "2": isSuccess ?"1":"0");

        if (cancel) return;

        EventBus.getDefault().post(new XBBShareCollectEvent(sharedInfo.getXid(), sharedInfo.getType(), shareType, isSuccess, getTrackSource()));
    }

    /**
     * Returns "xbbhotlist" only while pager index 1 is selected. Every other page reports an empty
     * source.
     */
    final String getTrackSource() {
        return currentPage == 1 ? "xbbhotlist" : "";
    }

    /**
     * A cancelled share is tracked with status "2", posts no collect event and shows a failure
     * snack.
     */
    @Override
    public void onCancel() {
        trackShareResult(false, true);
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xbbIndexEventListener(NavigationJumpEvent.XbbJumpEvent xbbJumpEvent) {
        if(mVp.getAdapter()!=null&&mVp.getAdapter().getCount()==3){
            mVp.setCurrentItem(1);
        }else{
            mVp.setCurrentItem(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xbbCollectShare(XBBShareCollectEvent event) {
        getPresenter().collectXBBShare(event);
    }

    public void onHideDeleteProgress(XbbItemInfo info) {
    }

    public void onShowDeleteProgress(XbbItemInfo info) {
    }

    /**
     * Callbacks from the short-video protocol dialog: agreement, a link tapped inside the text,
     * and refusal.
     */
    public interface OnProtocolListener {
        void onAgree();

        void onOpenUrl(String url);

        void onRefuse();
    }

    /**
     * Dismissed by the video authorization callbacks and by onAgree, each time after a null check.
     */
    private CustomDialog progressDialog;

    /**
     * A plain dialog whose content is the single progress bar layout, set when the dialog is
     * created.
     */
    public class CustomDialog extends Dialog {
        public CustomDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(com.dorrorel.activity.R.layout.layout_single_progress_bar);
        }

    }
}
