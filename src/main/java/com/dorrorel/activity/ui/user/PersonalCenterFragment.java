/*
 * Runs the personal center screen for both logged-in and logged-out users. It shows a list built
 * by PersonalCenterAdapter, asks PersonalCenterPresenter for data, and gets the results back
 * through the public on… callback methods. Login, logout, account switch, sign-in, coin and
 * message-count changes arrive as EventBus events or push-receiver callbacks, and each one updates
 * the adapter or re-runs refreshLoginState. Entry clicks go through openEntryByType or
 * onItemClick. These build a UIRunnable and run it either directly or only after
 * checkOrLoginPrompt succeeds. Third-party logins open a progress dialog, continue through
 * presenter callbacks and onActivityResult, and end when onDismissLoginProgress clears the dialog.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.XcarJPushReceiver;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.event.PersonalMallAvailableEvent;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.discovery.PostDraftsFragment;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.navigation.listener.ActionListener;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.usecar.UseCarMineListFragment;
import com.dorrorel.activity.ui.user.Event.ChangeNameEvent;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.Event.HomePageEvent;
import com.dorrorel.activity.ui.user.adapter.PersonalCenterAdapter;
import com.dorrorel.activity.ui.user.dynamic.DynamicListFragment;
import com.dorrorel.activity.ui.user.presenter.PersonalCenterPresenter;
import com.dorrorel.activity.ui.user.signin.SignInNewFragment;
import com.dorrorel.activity.ui.user.util.AutoSignUtil;
import com.dorrorel.activity.ui.user.viewholder.PersonalSysNavigationHolder;
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel;
import com.dorrorel.activity.ui.user.wallet.wallethome.WalletHomePageFragmentKt;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.activity.util.GuideViewManager;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.ToolsUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountBindFragment;
import com.dorrorel.comp.account.BindPhoneActivity;
import com.dorrorel.comp.account.LoginRegisterFragment;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.ThirdImproveInfoFragment;
import com.dorrorel.comp.account.event.AccountMessageEvent;
import com.dorrorel.comp.account.utils.AccountTrackerKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.PersonalPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.lifecycle.ActivityLifecycleCallbacksImplKt;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Friend;
import com.dorrorel.data.entity.Friends;
import com.dorrorel.data.entity.LoginEntity;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.PromotionRecommendEntities;
import com.dorrorel.data.entity.PromotionRecommendEntity;
import com.dorrorel.data.entity.QQLogin;
import com.dorrorel.data.entity.ThirdLoginEntity;
import com.dorrorel.data.entity.WalletResp;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description Fragment 个人中心
 */
@NBSInstrumented
@RequiresPresenter(PersonalCenterPresenter.class)
public class PersonalCenterFragment extends BaseUIBottomItemFragment<PersonalCenterFragment, PersonalCenterPresenter>
        implements
        XcarJPushReceiver.PushListener,
        Cache<Friends>,
        More<Friends>,
        Refresh<Friends>,
        PersonalCenterAdapter.OnItemClickListener<Object>,
        PullRefreshLayout.OnRefreshListener {

    /**
     * Passed as the "from" argument to ThirdImproveInfoFragment.openForResult when a new
     * third-party account has to complete its information.
     */
    public static final int FROM_IMPROVE = 1;
    /**
     * Passed as the "from" argument by the phone-binding path (bindThirdUnPhone) and by
     * onQQLoginImproveInformation.
     */
    public static final int FROM_BIND = 2;

    /**
     * Empty marker event. Receiving it makes onUpdateWelFareEvent ask the adapter to update its
     * welfare item.
     */
    public static class UpdateWelFareEvent {

    }

    /**
     * Empty marker event. Receiving it restarts the pull-refresh, but only for a logged-in user.
     */
    public static class ActionWebViewCloseEvent {

    }

    /**
     * Created in onCreateView. Callbacks that may run before that check it for null; the click and
     * refresh handlers assume it exists.
     */
    private PersonalCenterAdapter adapter;

    @BindView(com.dorrorel.bbs.R.id.pull_refresh_layout) PullRefreshLayout mRefreshLayout;
    @BindView(com.dorrorel.bbs.R.id.rv) EndlessRecyclerView mRv;
    @BindView(R.id.title_mine) TextView mTitleMine;
    /**
     * Anchor view for the snackbars this fragment shows.
     */
    @BindView(R.id.cl_snack_layout) CoordinatorLayout mCl;
    @BindView(R.id.root_layout) RelativeLayout mRootLayout;
    /**
     * Created fresh by onLoginProgress and set back to null by onDismissLoginProgress, so it is
     * non-null only while a login request is running.
     */
    private ProgressDialog progressDialog;
    private LoginUtil loginUtil;
    /**
     * Holds the guide built by showGuide. It is cleaned up and set to null when the fragment
     * becomes visible for a user who does not qualify for the guide, and again in onDestroyView.
     */
    private GuideViewManager guideViewManager;
    /**
     * Kept from onOpenWallet so that when the phone-binding page returns with request code 16, the
     * same response can be marked as phone-bound and the wallet opened again.
     */
    private WalletResp walletResp;


    /**
     * Draft counts reported by the presenter through onPostDraftCount and onXbbDraftCount, then
     * handed to PostDraftsFragment when the drafts entry opens.
     */
    private int postDraftCount, xbbDraftCount;
    /**
     * msgNumberPending and draftNumberPending become true once a count result arrives, so the next
     * onSupportVisible asks for fresh counts. weixinLoginPending lets a back press close the
     * WeiXin login dialog. orderNumLoaded limits GoGoOrderNumReceiveEvent to the first result.
     * entryEnabled blocks repeated openEntryByType calls until onResume.
     */
    private boolean msgNumberPending = false, draftNumberPending = false,
            weixinLoginPending = false, orderNumLoaded, entryEnabled = true;
    /**
     * Taken from the last ShowMessageCountEvent. They decide the message badge and are passed as
     * flags to MessageIndexFragment.
     */
    private int msgListCount = 0, privateMsgCount = 0;
    private boolean hasSysMsg = false;

    /**
     * Set when a promotion result has no data list and no operate infos. While it is set, each
     * login-state rebuild and account switch removes the promotion row again. Nothing in this
     * class sets it back to false.
     */
    private boolean promotionEmpty = false;
    /**
     * Set by OpenRecommendPageEvent and consumed in onResume. The recommendation page therefore
     * opens after the login screen returns, not while the event is being handled.
     */
    private boolean openRecommendPending = false;


    /**
     * Null until a non-empty promotion result arrives. Both lists are passed as they are to
     * PromotionRecommendFragment.
     */
    private List<PromotionRecommendEntity> promotionList;
    private List<BaseFeedEntity> operateFeeds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be injected before any getPresenter call below.
        injectorPresenter();
        // Both pending flags start cleared, so the first onSupportVisible does not request counts
        // that no earlier result has marked pending.
        msgNumberPending = false;
        draftNumberPending = false;
        // Without a context, no DaoSession is given to the presenter.
        if (getContext() != null) {
            //创建数据库以及Session对象
            DaoMaster daoMaster = new DaoMaster(
                    AppSQLiteOpenHelper.getHelper(getContext().getApplicationContext()).getWritableDatabase());
            // Opens a new session on the writable database held by the app-wide helper, for the
            // presenter's local storage.
            getPresenter().setDaoSession(daoMaster.newSession());
        }

        loginUtil = LoginUtil.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_personal_center,
                LayoutInflater.from(getContext()), container);
        adapter = new PersonalCenterAdapter();
        adapter.setOnItemClick(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more starts off. onMoreFinal turns it on or off once paging results report whether
        // the last page was reached.
        mRv.setLoadMoreEnable(false);
        // When the list asks for more items, this listener only stops the refresh spinner; it
        // requests no page itself.
        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                mRefreshLayout.stopRefresh();
            }
        });
        // Subscribes every @Subscribe method of this fragment. The matching unregister is in
        // onDestroyView, so the handlers run only while the view exists.
        EventBus.getDefault().register(this);
        // This call checks isRegistered first, so after the register call just before it, it
        // leaves the subscription unchanged.
        XcarCoinUpdateEvent.register(EventBus.getDefault(), this);

        // Push callbacks (updateMessageCount and the rest) reach this fragment from here until
        // onDestroyView removes the listener.
        XcarJPushReceiver.registerListener(this);
        // A logged-in user sees the mission reminder dot until the mission entry is opened.
        // Opening it stores false under key_mission_is_first.
        if (loginUtil.checkLogin() && getContext() != null) {
            boolean mIsFirst = SharePreferenceUtil.getBooleanValue(getContext(),
                    "key_mission_is_first",
                    true);
            if (mIsFirst) {
                adapter.updateMissionIsShowReminderStatus(true);
            }
        }
        //加载订单数量 和推广数据
        getPresenter().getGoGoOrderNum();
        getPresenter().getPromotionData();
        return contentView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When logged out, the title is left empty. Login and logout events set it again later.
        mTitleMine.setText(LoginUtil.getInstance().checkLogin() ? getString(R.string.text_personal_mine) : "");
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Builds the list for the current login state the first time the fragment is lazily
        // initialised.
        refreshLoginState();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        replaceActionBar(getToolBar());
        // Counts are requested again only if an earlier result marked them pending and the user is
        // still logged in.
        refreshMsgIfPending();
        refreshDraftIfPending();
        // The guide is shown only to a logged-in user whose loaded PersonalInfo reports isFeng.
        // Otherwise any leftover guide is disposed of so it cannot stay over the screen.
        if (LoginUtil.getInstance().checkLogin() && adapter != null && adapter.getPersonalInfo() != null &&
                adapter.getPersonalInfo().isFeng())
            showGuide();
        else if (guideViewManager != null) {
            guideViewManager.cleanUp();
            guideViewManager = null;
        }
        // Hides the personal-center icons of the live activities while this fragment is visible.
        // onSupportInvisible shows them again.
        setActionIconsVisible(false);

        if (adapter != null) {
            // The seven-day icon switch is read again on every visit, so a change made elsewhere
            // appears on return.
            adapter.isShowSevenIcon(AutoSignUtil.INSTANCE.getSevenActionSwitch());
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        setActionIconsVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicking any entry through openEntryByType sets entryEnabled to false. Resuming turns it
        // back on, so a second tap is ignored until this fragment resumes.
        if (!entryEnabled)
            entryEnabled = true;

        // The flag is cleared first so the page opens at most once per event. It opens only if the
        // login actually completed.
        if (openRecommendPending) {
            openRecommendPending = false;
            if (LoginUtil.getInstance().checkLogin()) {
                RecommendUserFragmentKt.recommendUserOpen(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the three registrations made in onCreateView before the view is torn down, so no
        // event or push callback touches the destroyed views.
        EventBus.getDefault().unregister(this);
        XcarCoinUpdateEvent.unregister(EventBus.getDefault(), this);
        XcarJPushReceiver.unRegisterListener(this);
        if (guideViewManager != null) {
            guideViewManager.cleanUp();
            guideViewManager = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onUIBottomClick(int i) {
        // Acts only when the list exists and a uid is present. It scrolls to the top, then starts
        // a refresh through the refresh layout.
        if (mRv != null && !TextUtils.isEmpty(LoginUtil.getInstance().getUid())) {
            @SuppressWarnings("ConstantConditions") RecyclerView.LayoutManager layoutManager = mRv.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            mRefreshLayout.autoRefresh();

        }
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefresh() {
        // Hides the failure row first, reloads the profile from the network (flag false) and
        // re-requests the order count. The outcome arrives in onRefreshPersonalInfoSuccess or
        // onRefreshPersonalInfoFail.
        adapter.hideFriendsUpdatesFail();
        getPresenter().loadPersonalInfoFromNet(LoginUtil.getInstance(getContext()).getUid(), false);
        getPresenter().getGoGoOrderNum();

    }

    /**
     * Shows cached data without stopping the refresh, because the network reload started by
     * refreshLoginState is still running.
     */
    public void onPersonalInfoCacheSuccess(PersonalInfo personalInfo) {
        showPersonalInfo(personalInfo);
    }

    /**
     * Stores the agent flag only for a logged-in user, then shows the data, stops the spinner and
     * updates the navigation message tip.
     */
    public void onRefreshPersonalInfoSuccess(PersonalInfo personalInfo, boolean isFriendsRefresh) {
        if (LoginUtil.getInstance().checkLogin()) {
            LoginUtil.getInstance().setIsAgent(personalInfo.getIsAgent());
        }
        showPersonalInfo(personalInfo);
        mRefreshLayout.stopRefresh();
        NavigationActivity.showPersonalMessageTip();
        //疯车刷新完毕弹出引导图
        if (personalInfo.isFeng())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 300);
        // Passes the fresh profile to the presenter for the self-media update after it has been
        // displayed.
        getPresenter().updateSelfMediaInfo(personalInfo);
    }

    /**
     * Needs both the mission row view (as the anchor) and a hosting activity; if either is
     * missing, no guide is created. The guide receives the uid, the anchor, two drawables and 30.
     */
    private void showGuide() {
        View sign = findViewById(R.id.layout_my_mission);
        if (sign != null && getActivity() != null) {
            int[] resources = new int[2];
            resources[0] = R.drawable.img_guide_fengshun_first;
            resources[1] = R.drawable.img_guide_fengshun_second;
            String uid = LoginUtil.getInstance(getContext()).getUid();
            guideViewManager = new GuideViewManager(getActivity());
            guideViewManager.show(GuideViewManager.GuideType.FH_USER, uid, sign, resources, 30);
        }
    }

    /**
     * Stops the spinner, replaces the friends section with its failure state and shows the message
     * in a snackbar.
     */
    public void onRefreshPersonalInfoFail(String message) {
        mRefreshLayout.stopRefresh();
        adapter.refreshFriendsUpdatesFail();
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * A refreshed friends list takes the same path as a cached one and then stops the spinner.
     */
    @Override
    public void onRefreshSuccess(Friends friends) {
        onCacheSuccess(friends);
        mRefreshLayout.stopRefresh();
    }

    @Override
    public void onRefreshFailure(String s) {
        adapter.refreshFriendsUpdatesFail();
        UIUtils.showFailSnackBar(mCl, s);
        mRefreshLayout.stopRefresh();
    }

    //刷新好友动态
    @Override
    public void onCacheSuccess(Friends friends) {
        // A null result keeps whatever list is already shown.
        if (friends == null) {
            return;
        }
        // The adapter may not be attached yet when the first data arrives, so this attaches it if
        // needed.
        setupRecyclerAdapter();
        adapter.refreshFriendsUpdates(friends.getFriends());
    }

    @Override
    public void onMoreSuccess(Friends friends) {
        if (friends == null) {
            return;
        }
        // Appends the page and returns the list to idle so it can ask for the next page.
        adapter.addMoreFriendsUpdates(friends.getFriends());
        mRv.setIdle();
    }

    @Override
    public void onMoreFailure(String message) {

        UIUtils.showFailSnackBar(mCl, message);
        // Puts the list's footer into its failure state after showing the error.
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // Load-more stays enabled only while the presenter reports more pages. For example,
        // isFinal true turns it off.
        mRv.setLoadMoreEnable(!isFinal);
    }


    /**
     * Applies the reply and message counts to the adapter and the navigation tab. The pending flag
     * is set even when the adapter is null.
     */
    public void onShowRefreshMsgNumber(PersonalCenterMsgNumber personalCenterMsgNumber) {
        if (adapter != null) {
            int replyCount = personalCenterMsgNumber.getReplyCount();
            int msgCount = personalCenterMsgNumber.getMessageCount();
            NavigationActivity.showMessageCount(personalCenterMsgNumber);
            adapter.setReplyCount(replyCount);
            adapter.setMsgCount(msgCount);
            adapter.notifyDataSetChanged();
        }
        msgNumberPending = true;
    }

    /**
     * Unlike most callbacks, this one assumes the adapter exists. It then marks the draft count
     * for re-request on the next onSupportVisible.
     */
    public void onNumberUpdate(int number) {
        adapter.onNumberUpdate(number);
        draftNumberPending = true;
    }


    /**
     * Stored only; it is read when the drafts page opens.
     */
    public void onPostDraftCount(int number){
        postDraftCount = number;
    }

    public void onXbbDraftCount(int number){
        xbbDraftCount = number;
    }

    /**
     * No-op before onCreateView has created the adapter.
     */
    public void updateWelFare() {
        if (adapter != null) {
            adapter.updateWelFare();
        }
    }

    @OnClick(R.id.iv_personal_setting)
    public void onSettingClick(View v) {
        click(v);
        SettingFragment.open(this);
    }

    /**
     * Logged in: shows the logged-in rows, scrolls to the top, fills the profile from cache and
     * starts a network refresh. Logged out: shows the logged-out rows.
     */
    private void refreshLoginState() {
        if (LoginUtil.getInstance(getContext()).checkLogin()) {
            showLoginView();
            // The layout manager is used without a null check. This relies on showLoginView having
            // run setupRecyclerAdapter, which installs a LinearLayoutManager the first time.
            mRv.getLayoutManager().scrollToPosition(0);
            getPresenter().loadPersonalInfoFromCache(LoginUtil.getInstance(getContext()).getUid());
            mRefreshLayout.autoRefresh();
        } else {
            showNoLoginView();
        }

        // After the rows are rebuilt, an empty promotion result means the promotion row is removed
        // again.
        if (adapter != null && promotionEmpty) {
            adapter.removePromotion();
        }
        if (adapter != null) {
            // The message badge is cleared here and comes back with the next
            // ShowMessageCountEvent.
            adapter.updateMessageBadgeShowStatus(false);
        }

    }

    /**
     * Turns off pull-to-refresh and load-more, because a logged-out user has no data to load.
     */
    public void showNoLoginView() {
        adapter.showLoginOutView();
        mRefreshLayout.disEnableRefresh(false);
        setupRecyclerAdapter();
        mRv.setLoadMoreEnable(false);
    }

    /**
     * refreshPersonalData(null) clears the previous profile before the cached or network data
     * fills it in.
     */
    public void showLoginView() {
        adapter.showLoginView();
        mRv.setLoadMoreEnable(false);
        adapter.refreshPersonalData(null);
        mRefreshLayout.enableRefresh();
        setupRecyclerAdapter();
    }


    /**
     * The order count is re-requested, and orderNumLoaded reset, only when NAVIGATION_CURRENT is
     * not 2. The reset lets getOrderNumSuccess post its event again for this login.
     */
    private void onLoginRefresh() {
        if (NavigationActivity.NAVIGATION_CURRENT != 2) {
            orderNumLoaded = false;
            getPresenter().getGoGoOrderNum();
        }
        if (getContext() != null) {
            // Reads the stored mission reminder state for the newly logged-in user. The default is
            // true when nothing has been stored yet.
            adapter.updateMissionIsShowReminderStatus(SharePreferenceUtil.getBooleanValue(getContext(),
                    "key_mission_is_first",
                    true));
        }
        mTitleMine.setText(getString(R.string.text_personal_mine));
        refreshLoginState();
    }

    private void onLogoutRefresh() {
        refreshLoginState();
    }



    /**
     * Sends an empty count object to the navigation tab, resets paging and cancels running
     * presenter tasks before loading the new account. Results for the previous account therefore
     * do not land on the new one.
     */
    private void onSwitchAccountRefresh() {
        NavigationActivity.showMessageCount(new PersonalCenterMsgNumber());
        mRv.setLoadMoreEnable(false);
        getPresenter().resetOffset();
        getPresenter().cancelAllTask();
        if (mRv != null && mRv.getLayoutManager() != null) {
            mRv.getLayoutManager().scrollToPosition(0);
        }
        // The adapter drops the previous account's rows before the cache load and refresh below
        // fill them in again.
        adapter.switchAccount();
        getPresenter().loadPersonalInfoFromCache(LoginUtil.getInstance(getContext()).getUid());
        mRefreshLayout.autoRefresh();

        if (promotionEmpty && adapter != null) {
            adapter.removePromotion();
        }
        if (adapter != null) {
            adapter.updateMessageBadgeShowStatus(false);
        }
    }

    /**
     * Every cached or network profile also triggers new message-count and draft-count requests.
     */
    private void showPersonalInfo(PersonalInfo personalInfo) {
        // 个人中心没有列表数据，判断是否需要初始化 RecyclerView 的 Adapter
        setupRecyclerAdapter();
        // 更新列表数据
        adapter.refreshPersonalData(personalInfo);
        refreshMsgNumberIfLogin();
        refreshDraftNumber2();
    }

    /**
     * Runs its body only the first time. Later calls find the adapter set and change nothing, so
     * calling it on every data update is harmless.
     */
    private void setupRecyclerAdapter() {
        if (mRv.getAdapter() == null) {
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mRv.setAdapter(adapter);
        }
    }

    /**
     * The pending flag is cleared even when no request is sent because the user is logged out.
     */
    private void refreshMsgNumberIfLogin() {
        if (LoginUtil.getInstance(getContext()).checkLogin()) {
            getPresenter().refreshMsgNumber();
        }
        msgNumberPending = false;
    }

    /**
     * Called from onSupportVisible. It does nothing unless a count result has arrived since the
     * last request.
     */
    private void refreshMsgIfPending() {
        if (msgNumberPending) {
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                refreshMsgNumberIfLogin();
            }
        }
    }

    private void refreshDraftIfPending() {
        if (draftNumberPending) {
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                refreshDraftNumber2();
            }
        }
    }

    /**
     * Has no login check of its own, unlike refreshDraftIfPending, which checks login before
     * calling it.
     */
    private void refreshDraftNumber2() {
        getPresenter().refreshDraftNumber();
        draftNumberPending = false;
    }

    /**
     * Passes the credits and the sign state to the adapter's sign row.
     */
    private void updateSignState(int credits, boolean signIn) {
        adapter.markHasSign(credits, signIn);
    }

    private void refreshXcarCoin(int coin) {
        adapter.updateXcarCoin(coin);
    }

    /**
     * Although EventBus already delivers this on the main thread, the work goes through post as a
     * UIRunnable. It records the login event, rebuilds the screen and sends the location to the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent loginInEvent) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                TrackCommonUtilsKt.trackEvent("login");
                onLoginRefresh();
                LocationUtil.updateLocationToServer();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchAccount(LoginUtil.SwitchAccountEvent switchAccountEvent) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                onSwitchAccountRefresh();
            }
        });
    }

    /**
     * The order count is zeroed and the reminder and title cleared inside the posted runnable. The
     * navigation new-message flag is dismissed right away, outside it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOut(LoginUtil.LoginOutEvent loginOutEvent) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (adapter != null) {
                    adapter.updateOrderNum(0);
                    adapter.updateMissionIsShowReminderStatus(false);
                }
                mTitleMine.setText("");
                TrackCommonUtilsKt.trackEvent("loginOut");
                onLogoutRefresh();
            }
        });
        NavigationActivity.showOrDismissNewMsgFlag(false);
    }

    /**
     * The mall record row is removed only when the event reports the mall URL as unavailable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerMallAvailable(final PersonalMallAvailableEvent event) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (adapter != null && !event.getMallUrlAvailable()) {
                    adapter.removeMallRecord();
                }
            }
        });
        NavigationActivity.showOrDismissNewMsgFlag(false);
    }

    /**
     * The event's auto-sign flag is what is passed as the signIn argument of updateSignState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSign(final SignInFragment.SignInEvent signInEvent) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                updateSignState(signInEvent.credits, signInEvent.isAutoSign());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateXcarCoin(final XcarCoinUpdateEvent xcarCoinUpdateEvent) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                refreshXcarCoin(xcarCoinUpdateEvent.xcarCoin);
            }
        });
    }

    /**
     * A name change forces a network reload of the profile with the flag set to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameSuccessEvent(ChangeNameEvent.onChangeSuccess onChangeSuccess) {
        getPresenter().loadPersonalInfoFromNet(LoginUtil.getInstance(getContext()).getUid(), true);
    }

    /**
     * Only records the request. onResume opens the page once the login screen has returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openRecommendEvent(LoginRegisterFragment.OpenRecommendPageEvent openRecommendPageEvent) {
        openRecommendPending = true;
    }

    /**
     * A follow change reruns the whole refresh, including the profile and order count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChangedEvent(FollowEvent.FollowChangedEvent followChangedEvent) {
        onRefresh();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCountReceived(NavigationActivity.ShowMessageCountEvent showMessageCountEvent) {
        // The counts are stored even when the adapter is null, so a later message-entry click
        // still gets them. For example, messages 0, private 2 and no system notice still show the
        // badge.
        msgListCount = showMessageCountEvent.personalCenterMsgNumber.getMessageCount();
        privateMsgCount = showMessageCountEvent.personalCenterMsgNumber.getPersonalMessage();
        hasSysMsg = showMessageCountEvent.personalCenterMsgNumber.getSystemNotification();
        if (adapter != null) {
            Logger.t("PersonalCenterFragment").d("updateMessageBadgeShowStatus.mMsgListCount>>>" + msgListCount + ",mPrivateCount>>>" + privateMsgCount + ",mHasSysMsg>>>" + hasSysMsg);
            adapter.updateMessageBadgeShowStatus(msgListCount > 0 || privateMsgCount > 0 || hasSysMsg);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWelFareEvent(UpdateWelFareEvent updateWelFareEvent) {
        updateWelFare();
    }

    /**
     * Shares its name with the handler above. EventBus tells them apart by parameter type, so this
     * one receives only ActionWebViewCloseEvent.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWelFareEvent(ActionWebViewCloseEvent updateWelFareEvent) {
        if (LoginUtil.getInstance().checkLogin()) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * click() gates the action; when it returns false, nothing opens.
     */
    @Override
    public void onLoginWithXcar() {
        if (!click()) return;
        LoginRegisterSelectActivity.open(this);
    }

    @Override
    public void onLoginWithWeiXin(View view) {
        AccountSensorUtilKt.trackLogin("wechat", "personal");
        AccountTrackerKt.loginTracker("2", "wechat", "sign");
        click(view);
        // Set before the availability check. A back press can then close the dialog if the WeiXin
        // login does not finish.
        weixinLoginPending = true;
        // Shows the dialog and starts presenter login type 2 only when ShareUtil.isValid(1) holds.
        // Otherwise a text_share_no_weixin snackbar is shown and no request is sent.
        if (ShareUtil.isValid(1)) {
            onLoginProgress();
            getPresenter().loginWinXin(2);
        } else {
            UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_share_no_weixin));
        }
    }

    @Override
    public void onLoginWithQQ(View view) {
        AccountSensorUtilKt.trackLogin("qq", "personal");
        AccountTrackerKt.loginTracker("2", "qq", "sign");
        click(view);
        // Same pattern with isValid(3) and presenter login type 3, but without a pending flag, so
        // a back press does not close this dialog.
        if (ShareUtil.isValid(3)) {
            onLoginProgress();
            getPresenter().loginQQ(3);
        } else {
            UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_share_no_qq));
        }
    }

    @Override
    public void onLoginWithWeiBo(View view) {
        AccountSensorUtilKt.trackLogin("webo", "personal");
        AccountTrackerKt.loginTracker("2", "webo", "sign");
        click(view);
        // This login has no availability check. It always shows the dialog and starts presenter
        // login type 1.
        onLoginProgress();
        getPresenter().loginWeibo(1);
    }

    @Override
    public void onOpenPersonalInfo() {
        if (!click()) return;
        AppUtil.clickEvent("7wode", "查看个人资料");
        // Nothing opens until a profile has been loaded into the adapter.
        PersonalInfo personalInfo = adapter.getPersonalInfo();
        if (personalInfo != null) {
            HomePageFragment.open(this, LoginUtil.getInstance(getContext()).getUid(),
                    personalInfo.getUserName());
        }
    }

    @Override
    public void onOpenFans() {
        if (!click()) return;
        AppUtil.clickEvent("7wode", "粉丝");
        // The uid is parsed as an int, so it must be a numeric string or parseInt throws. The last
        // argument is 1 here for fans and 2 in onOpenFollows.
        MyFriendFragmentKt.myFriendFragmentOpen(
                this,
                Integer.parseInt(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid()),
                1);
    }

    @Override
    public void onOpenFollows() {
        if (!click()) return;
        AppUtil.clickEvent("7wode", "关注");
        MyFriendFragmentKt.myFriendFragmentOpen(
                this,
                Integer.parseInt(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid()),
                2);
    }

    @Override
    public void onOpenXcarCoin(View v) {
        click(v);
        AppUtil.clickEvent("7wode", "爱卡币");
        XcarCoinDetailFragment.open(this);
    }

    /**
     * A wallet with isPhone 1 opens its home page. Otherwise AccountBindFragment opens for result
     * with request code 16, and onActivityResult reopens the wallet on RESULT_OK.
     */
    @Override
    public void onOpenWallet(WalletResp walletResp) {
        if (!click()) return;
        this.walletResp = walletResp;
        WalletModel.INSTANCE.setWallet(walletResp);
        if (walletResp.isPhone() == 1) {
            WalletHomePageFragmentKt.openWalletHomePageFragment(this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type_verify_code", "1");
            AccountBindFragment.openForResult(this, bundle, 16);
        }
    }

    @Override
    public void onOpenMyFavorite() {
        // Each onOpen… entry below maps to a fixed code. openEntryByType turns that code into a
        // target page and decides whether login is required.
        openEntryByType(1);
    }

    @Override
    public void onOpenMyCar() {
        openEntryByType(9);
    }

    @Override
    public void onOpenOrder() {
        openEntryByType(2);
    }

    @Override
    public void onOpenMyDrafts() {
        openEntryByType(3);
    }

    @Override
    public void onOpenTools() {
        openEntryByType(8);
    }

    @Override
    public void onOpenFocusList() {
        openEntryByType(10);
    }

    @Override
    public void onOpenSign() {
        openEntryByType(4);
    }

    @Override
    public void onOpenMyMission() {
        openEntryByType(5);
    }

    @Override
    public void onOpenRecord() {
        openEntryByType(6);
    }

    @Override
    public void onOpenPromotion() {
        openEntryByType(7);
    }

    @Override
    public void onOpenHistory() {
        openEntryByType(11);
    }

    @Override
    public void onOpenMessage() {
        openEntryByType(12);
    }

    @Override
    public void onPersonalClick(View itemView, Friend friend) {
        click(itemView);
        // Opens the friend's home page with the friend's numeric uid converted to a string.
        HomePageFragment.open(this, String.valueOf(friend.getUid()), friend.getName());
    }

    @Override
    public void onRefreshData() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * The clicked data is either a row builder, matched by its text resource id, or a Friend from
     * the friends feed. Any other type does nothing after the click gate.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, final int position, Object data) {
        if (!click()) return;
        String label = "";
        UIRunnable uiRunnable = null;
        boolean needLogin = true;
        if (data instanceof PersonalSysNavigationHolder.HolderBuilder) {
            int textId = ((PersonalSysNavigationHolder.HolderBuilder) data).textResId();
            // Both sign texts open the sign-in page, and both are tracked under the default sign
            // label.
            if (textId == R.string.text_personal_default_sign || textId == R.string.text_personal_no_sign) {
                label = getString(R.string.text_personal_default_sign);
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // Returns silently if the user is not logged in when this runs.
                        if (!isLoggedIn()) return;
                        SignInNewFragment.open(PersonalCenterFragment.this);
                    }
                };

            } else if (textId == R.string.text_personal_item_my_collection) {
                label = getString(R.string.text_personal_item_my_collection);
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        MyFavoriteActivity.open(PersonalCenterFragment.this);
                    }
                };

            } else if (textId == R.string.text_personal_item_my_draft) {
                label = getString(R.string.text_personal_item_my_draft);
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        PostDraftsFragment.open(PersonalCenterFragment.this, postDraftCount, xbbDraftCount);
                    }
                };

            } else if (textId == R.string.text_personal_item_my_mission) {
                label = getString(R.string.text_personal_item_my_mission);
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // 删除 我的任务 右上角的小红点
                        if (getContext() != null) {
                            // The reminder dot is cleared and false stored before the page opens,
                            // so it stays hidden after restarts. This branch has no login check
                            // inside the runnable.
                            PersonalCenterFragment.this.adapter.updateMissionIsShowReminderStatus(false);
                            SharePreferenceUtil.setValue(getContext(),
                                    "key_mission_is_first",
                                    false);
                        }
                        MissionCenterFragment.open(PersonalCenterFragment.this);
                    }
                };
            } else if (textId == R.string.text_personal_item_shop) {
                label = getString(R.string.text_personal_item_shop);
                // The shop and settings rows are the only rows here that skip the login prompt.
                needLogin = false;
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        XcarCoinShopFragment.open(PersonalCenterFragment.this);
                    }
                };

            } else if (textId == R.string.text_go_mall_record) {
                label = getString(R.string.text_go_mall_record);
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // Uses ResourceUtil.GO_MALL as it stands; the stored-URL fallback is
                        // applied only in openEntryByType. Request code 12 makes onActivityResult
                        // rebuild the login state on return.
                        WebViewFragment.open(PersonalCenterFragment.this, ResourceUtil.GO_MALL,
                                getString(R.string.text_gogo_shop_title), 12);
                    }
                };

            } else if (textId == R.string.text_personal_tools) {
                // The tools and promotion rows navigate directly and leave uiRunnable null, so
                // they return below without click tracking.
                PersonalPathsKt.toTools(getContext());
            } else if (textId == R.string.text_personal_item_set) {
                label = getString(R.string.text_personal_item_set);
                needLogin = false;
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        AppUtil.clickEvent("7wode", "设置");
                        SettingFragment.open(PersonalCenterFragment.this);
                    }
                };

            } else if (textId == R.string.text_personal_item_promotion) {
                PromotionRecommendFragment.open(this, promotionList, operateFeeds);
            } else if (textId == R.string.text_personal_order) {
                // This row sets no label, so it runs without click tracking.
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        WebViewFragment.open(PersonalCenterFragment.this, ToolsUtil.SHOP_ORDER_URL,
                                getString(R.string.text_gogo_shop_title), false);
                    }
                };
            }
            // Rows with no runnable stop here, which skips both the login check and the tracking.
            if (uiRunnable == null) return;
            if (needLogin) {
                // The runnable runs only if checkOrLoginPrompt reports the user logged in.
                if (checkOrLoginPrompt()) {
                    uiRunnable.run();
                }
            } else {
                uiRunnable.run();
            }
            if (!TextExtensionKt.isEmpty(label)) {
                AppUtil.clickEvent("7wode", label);
            }
        } else if (data instanceof Friend) {
            AppUtil.clickEvent("7wode", "好友动态");
            Friend friend = (Friend) data;
            // Type 1 opens an article and type 2 a forum post with a post click event. Other types
            // are only tracked.
            if (friend.getType() == 1) {
                AppUtil.clickEvent("7jinzixunxiangqingye", "好友动态资讯");
                ArticlePathsKt.toArticleDetail(this, friend.getId());
            } else if (friend.getType() == 2) {
                PostSensorUtil.bbsPostAppClickTrack(getContext(),
                        itemView,
                        String.valueOf(friend.getId()));
                PostDetailPathsKt.toPostDetail(getContext(), friend.getId());
            }
        }

    }

    @Override
    public void updateMessageCount(XcarJPushReceiver receiver, int count) {
        // The receiver's counter is cleared after being added, so the same pushes are not counted
        // twice.
        adapter.addMsgCount(count);
        receiver.clearMessageCount();
        // The server is asked for fresh counts only when the is_inBackGround value exists, is
        // false, and the user is logged in. If the value is null, the counts stay local.
        if (XcarKt.sGetConfiguration("is_inBackGround") != null && !(Boolean) XcarKt.sGetConfiguration("is_inBackGround") && LoginUtil.getInstance(getContext()).checkLogin()) {
            // 收到推送更新消息列表,顶部消息列表刷新回复列表
            NavigationActivity.needPrivateMsgRefresh();
            getPresenter().refreshMsgNumber();
        }
    }

    @Override
    public void updateXcarNotifyCount(XcarJPushReceiver receiver, int count) {
        // Same flow as updateMessageCount, but for notify pushes and without refreshing the
        // private-message list.
        adapter.addMsgCount(count);
        receiver.clearXcarNotifyCount();
        if (XcarKt.sGetConfiguration("is_inBackGround") != null && !(Boolean) XcarKt.sGetConfiguration("is_inBackGround") && LoginUtil.getInstance(getContext()).checkLogin()) {
            getPresenter().refreshMsgNumber();
        }
    }

    @Override
    public void updateReplyMessageCount(XcarJPushReceiver receiver, int count) {
        // Reply pushes increase the reply count instead of the message count, then follow the same
        // foreground-and-login check.
        adapter.addReplyCount(count);
        receiver.clearReplyCount();
        if (XcarKt.sGetConfiguration("is_inBackGround") != null && !(Boolean) XcarKt.sGetConfiguration("is_inBackGround") && LoginUtil.getInstance(getContext()).checkLogin()) {
            getPresenter().refreshMsgNumber();
        }
    }

    //开启登录进度条
    public void onLoginProgress() {
        // A new dialog is built on each call. It ignores outside touches, and cancel is off, so it
        // closes only through onDismissLoginProgress.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.text_login_progress));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Can be called more than once. A later call finds null and just keeps the field null.
     */
    public void onDismissLoginProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is checked first, whatever the result code, and rebuilds the login
        // state.
        if (requestCode == 12) {
            refreshLoginState();
        } else if (resultCode == 1014) {
            String resultObj = data.getStringExtra("qqLoginInfo");
            if (resultObj != null) {
                QQLogin qqLogin;
                try {
                    // If the JSON does not parse, the raw string is recorded with the agent crash
                    // message and the result is dropped.
                    qqLogin = new GsonBuilder()
                            .create()
                            .fromJson(resultObj, QQLogin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    //存一下crash时的JSON
                    NBSAppAgent.setUserCrashMessage("QQ登录失败,字符串非法", resultObj);
                    return;
                }
                // Status 1 with a bound account logs in directly, with vip and insider set to 0.
                // An unbound account goes to completing its information if it has a qqId, or to
                // phone binding if not.
                if (qqLogin.getStatus() == 1) {
                    if (qqLogin.isBound()) {
                        getPresenter().thirdLogin(buildLoginEntity(qqLogin.getUid(), qqLogin.getUname(), qqLogin.getIcon(),
                                qqLogin.getCookieId(), qqLogin.getBbs_auth(), qqLogin.getTelephone(), 0, 0));
                        ExposeUtil.collectLoginInfo();
                    } else {
                        AccountSensorUtilKt.trackRegister("qq", "sign");
                        AccountTrackerKt.registerTracker("qq");

                        if (!TextExtensionKt.isEmpty(qqLogin.getQqId())) {
                            // Five arguments select the posted overload, so the qqId goes in as
                            // openId and the uid in the avatar position.
                            onThirdLoginImproveInformation(3, qqLogin.getQqId(),
                                    "", "", qqLogin.getUid());
                        } else {
                            // Passes the uname and uid in the accessToken and avatar positions
                            // with request code 3. bindThirdUnPhone forwards them in the same
                            // order.
                            bindThirdUnPhone(
                                    this,
                                    3,
                                    "",
                                    "",
                                    qqLogin.getUname(),
                                    qqLogin.getUid(),
                                    PersonalCenterFragment.FROM_BIND,
                                    3);
                        }
                        ExposeUtil.collectLoginInfo();
                    }
                } else if (qqLogin.getStatus() == 2) {
                    AccountSensorUtilKt.trackRegister("qq", "sign");
                    AccountTrackerKt.registerTracker("qq");

                    onThirdLoginImproveInformation(3, qqLogin.getQqId(),
                            "", "", qqLogin.getUid());
                    ExposeUtil.collectLoginInfo();
                } else {
                    UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_third_login_failed));
                }
            }
        } else if ((requestCode == Constants.HOME_INFORMATION_REQUESTCODE || requestCode == 11) && resultCode == Activity.RESULT_OK) {
            getPresenter().loadPersonalInfoFromNet(LoginUtil.getInstance(getContext()).getUid(), true);
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // Marks the remembered wallet as phone-bound so the re-entry below takes the wallet
            // home branch.
            walletResp.setPhone(1);
            onOpenWallet(walletResp);
        }
    }

    /**
     * Authorization may finish off the main thread, so the presenter request is posted as a
     * UIRunnable.
     */
    public void onQQLoginAuthorizationSuccess(final int loginType, final String accessToken, final String openId) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().qqLoginRequest(loginType, accessToken, openId);
            }
        });
    }

    public void onThirdLoginAuthorizationSuccess(final int loginType, final String openId, final String accessToken) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().thirdLoginRequest(loginType, openId, accessToken);
            }
        });
    }

    /**
     * The types match the login buttons: 1 from onLoginWithWeiBo, 2 from WeiXin, 3 from QQ. For
     * example, type 2 prefixes the failure text with text_third_weixin.
     */
    public void onThirdLoginAuthorizationFailed(int loginType) {
        onDismissLoginProgress();
        switch (loginType) {
            case 1:
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_weibo) + getString(R.string.account_text_login_failure));
                break;
            case 2:
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_third_weixin) + getString(R.string.account_text_login_failure));
                break;
            case 3:
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_third_qq) + getString(R.string.account_text_login_failure));
                break;
            default:
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.account_text_login_failure));
                break;
        }
    }

    /**
     * Closes the dialog and opens phone binding with FROM_BIND and request code 3. The four values
     * are forwarded in the order bindThirdUnPhone lists its parameters.
     */
    public void onThirdLoginUnbindindTel(final int loginType, final String openId, final String accessToken,
                                         final String nickname, final String avatar) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                onDismissLoginProgress();
                //三方账号未绑定, 先去绑定手机号
                bindThirdUnPhone(
                        PersonalCenterFragment.this,
                        loginType,
                        openId,
                        accessToken,
                        nickname,
                        avatar,
                        PersonalCenterFragment.FROM_BIND,
                        3);
            }
        });
    }

    /**
     * Not posted, so it runs on the caller's thread. It records registration only for types 2 and
     * 1; the QQ path records its own before calling the five-argument overload.
     */
    public void onThirdLoginImproveInformation(int loginType, String openId, String accessToken, String userName) {
        if (loginType == 2) {
            AccountSensorUtilKt.trackRegister("wechat", "personal");
            AccountTrackerKt.registerTracker("wechat");
        } else if (loginType == 1) {
            AccountSensorUtilKt.trackRegister("webo", "personal");
            AccountTrackerKt.registerTracker("webo");
        }

        onDismissLoginProgress();
        ThirdImproveInfoFragment.openForResult(
                this,
                loginType,
                openId,
                accessToken,
                userName,
                "",
                PersonalCenterFragment.FROM_IMPROVE);
    }

    /**
     * Opens information completion with an empty openId, then the uid and qqId in the next two
     * positions, and FROM_BIND instead of FROM_IMPROVE.
     */
    public void onQQLoginImproveInformation(final int loginType, final String uid, final String qqId) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                onDismissLoginProgress();
                ThirdImproveInfoFragment.openForResult(
                        PersonalCenterFragment.this,
                        loginType,
                        "",
                        uid,
                        qqId,
                        "",
                        FROM_BIND);
            }
        });
    }

    /**
     * The posted variant has no tracking of its own. It opens information completion with
     * FROM_IMPROVE and the avatar included.
     */
    public void onThirdLoginImproveInformation(final int loginType, final String openId, final String accessToken,
                                               final String nickname, final String avatar) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                onDismissLoginProgress();
                ThirdImproveInfoFragment.openForResult(
                        PersonalCenterFragment.this,
                        loginType,
                        openId,
                        accessToken,
                        nickname,
                        avatar,
                        PersonalCenterFragment.FROM_IMPROVE);
            }
        });
    }

    /**
     * Unlike the QQ path in onActivityResult, this keeps the entity's vip and insider status.
     */
    public void onThirdLoginToLogin(final ThirdLoginEntity loginEntity) {
        getPresenter().thirdLogin(buildLoginEntity(loginEntity.getUid(), loginEntity.getUname(), loginEntity.getIcon(),
                loginEntity.getCookieId(), loginEntity.getBbs_auth(),
                loginEntity.getTelephone(), loginEntity.getVipStatus(), loginEntity.getInsiderStatus()));
    }

    public void onThirdLoginFailed(String message) {
        onDismissLoginProgress();
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    public void onThirdLoginSuccess() {
        onDismissLoginProgress();
    }


    /**
     * The first call sets entryEnabled to false; later calls are ignored until onResume. Codes: 1
     * favorite, 2 order, 3 drafts, 4 sign, 5 mission, 6 mall record, 7 promotion, 8 tools, 9 my
     * car, 10 focus list, 11 history, 12 messages.
     */
    private void openEntryByType(int type) {
        if (entryEnabled) {
            entryEnabled = false;
            UIRunnable uiRunnable = null;
            boolean needLogin = true;
            if (type == 1) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        MyFavoriteActivity.open(PersonalCenterFragment.this);
                    }

                };
            } else if (type == 2) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        WebViewFragment.open(PersonalCenterFragment.this, ToolsUtil.SHOP_ORDER_URL,
                                getString(R.string.text_gogo_shop_title), false);
                    }

                };
            } else if (type == 3) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        PostDraftsFragment.open(PersonalCenterFragment.this, postDraftCount, xbbDraftCount);
                    }

                };
            } else if (type == 4) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (!isLoggedIn()) return;
                        SignInNewFragment.open(PersonalCenterFragment.this);
                    }

                };
            } else if (type == 5) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // 删除 我的任务 右上角的小红点
                        if (getContext() != null) {
                            // The mission reminder is cleared and false persisted before the page
                            // opens, the same as the row click in onItemClick.
                            adapter.updateMissionIsShowReminderStatus(false);
                            SharePreferenceUtil.setValue(getContext(),
                                    "key_mission_is_first",
                                    false);
                        }
                        MissionCenterFragment.open(PersonalCenterFragment.this);
                    }

                };
            } else if (type == 6) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // An empty GO_MALL is filled from the stored mall_url value, or its
                        // default. It is written back to the static field, so later opens reuse it
                        // without reading preferences.
                        if (TextUtils.isEmpty(ResourceUtil.GO_MALL)) {
                            ResourceUtil.GO_MALL = SharePreferenceUtil.getStringValue(getContext(),
                                    "mall_url",
                                    "http://mall.example/duihuan/");
                        }
                        WebViewFragment.open(PersonalCenterFragment.this, ResourceUtil.GO_MALL,
                                getString(R.string.text_gogo_shop_title), 12);
                    }

                };
            } else if (type == 7) {
                // Promotion, tools (8) and history (11) are the only codes here that skip the
                // login prompt.
                needLogin = false;
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PromotionRecommendFragment.open(PersonalCenterFragment.this, promotionList,
                                operateFeeds);
                    }

                };
            } else if (type == 8) {
                needLogin = false;
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PersonalPathsKt.toTools(getContext());
                    }

                };
            } else if (type == 9) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        UseCarMineListFragment.open(PersonalCenterFragment.this);
                    }

                };
            } else if (type == 10) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        TrackUtilKt.trackAppClick("personalPage_newPost");
                        DynamicListFragment.open(PersonalCenterFragment.this);
                    }

                };
            } else if (type == 11) {
                needLogin = false;
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        HistoryIndexFragmentKt.historyOpen(PersonalCenterFragment.this, false);
                    }

                };
            } else if (type == 12) {
                uiRunnable = new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // Counts become flags. For example, msgListCount 3 with privateMsgCount 0
                        // opens the page with flags true, hasSysMsg, false.
                        MessageIndexFragment.open(PersonalCenterFragment.this,
                                msgListCount > 0, hasSysMsg, privateMsgCount > 0);
                        TrackUtilKt.trackAppClick("personal_msg");
                    }
                };
            }

            // An unknown code returns here with entryEnabled already false, so entries stay
            // blocked until onResume.
            if (uiRunnable == null) return;
            if (needLogin) {
                if (checkOrLoginPrompt()) {
                    uiRunnable.run();
                }
            } else {
                uiRunnable.run();
            }
        }
    }

    private LoginEntity buildLoginEntity(String uid, String uname, String icon, String cookieId, String bbsAuth,
                                         String telphone, int isVip, int isInsider) {
        // Fills in status 1 and the success message itself, so third-party results reach
        // presenter.thirdLogin in the same form as a successful login.
        LoginEntity entity = new LoginEntity();
        entity.setLoginStatus(1);
        entity.setLoginMsg(getString(R.string.text_third_login_success));
        entity.setUid(uid);
        entity.setUname(uname);
        entity.setIcon(icon);
        entity.setCookie(cookieId);
        entity.setAuth(bbsAuth);
        entity.setTelephone(telphone);
        entity.setIsVip(isVip);
        entity.setIsInsider(isInsider);
        return entity;
    }

    private boolean checkOrLoginPrompt() {
        // Passes this fragment to checkOrLogin, which decides whether the user is logged in. The
        // returned boolean decides whether the entry runs.
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin();
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open guide takes the back press first and ends the handling when it returns true.
        if (guideViewManager != null && guideViewManager.onBackPressed())
            return true;

        // Closes the login dialog only for a WeiXin login in progress, then clears the flag.
        // Returning false lets the default back handling continue.
        if (weixinLoginPending) {
            if (progressDialog != null && progressDialog.isShowing()) {
                onDismissLoginProgress();
            }
            weixinLoginPending = false;
        }
        return false;
    }

    /**
     * Binds the third-party account with a phone.
     *
     * @param helper   The context helper that opens the page.
     * @param source   Source.
     * @param openId   The open id.
     * @param nickname Nickname.
     * @param accessToken Access token.
     * @param avatar   Avatar.
     * @param from     From.
     * @param code     The request code.
     */
    protected final void bindThirdUnPhone(ContextHelper helper, int source, String openId, String nickname,
                                          String accessToken, String avatar, int from, int code) {
        // Arguments go through in the same order as this method's parameters.
        BindPhoneActivity.openForResult(helper, source, openId, nickname, accessToken, avatar, from, code);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTipsMessage(AccountMessageEvent eventMsg) {
        // Empty messages are ignored, so only account events with text show a snackbar.
        onMessage(eventMsg.getMsg());
    }

    public void onMessage(String msg) {
        if (!TextExtensionKt.isEmpty(msg)) {
            UIUtils.showFailSnackBar(mCl, msg);
        }
    }

    public void getOrderNumSuccess(int count) {
        // The event is posted only for a positive count, before any result has been seen, and when
        // NAVIGATION_CURRENT is not 2. For example, a first result of 0 sets orderNumLoaded, so a
        // later 5 posts nothing until onLoginRefresh clears the flag.
        if (count > 0 && !orderNumLoaded && NavigationActivity.NAVIGATION_CURRENT != 2) {
            EventBus.getDefault().post(new HomePageEvent.GoGoOrderNumReceiveEvent(count));
        }
        orderNumLoaded = true;
        if (adapter != null) {
            adapter.updateOrderNum(count);
        }
    }

    public void getPromotionDataSuccess(PromotionRecommendEntities entities) {
        // Data counts as present if either list has items. For example, an empty data list with
        // one operate info keeps both lists. An empty or null result sets promotionEmpty and
        // removes the row.
        if (entities != null && ((entities.getDataList() != null && !entities.getDataList().isEmpty()) ||
                (entities.getOperateInfos() != null && !entities.getOperateInfos().isEmpty()))) {
            promotionList = entities.getDataList();
            operateFeeds = entities.getOperateInfos();
        } else {
            promotionEmpty = true;
            if (adapter != null) {
                adapter.removePromotion();
            }
        }
    }

    /**
     * Shows or hides the personal center icons of the live activities that implement {@link ActionListener}.
     *
     * @param show whether show or hide
     */
    private void setActionIconsVisible(boolean show) {
        // Activities are held by weak references. Cleared references are skipped, and only
        // activities implementing ActionListener receive the call.
        ArrayList<WeakReference<Activity>> activities = ActivityLifecycleCallbacksImplKt.getRefs();
        if (!activities.isEmpty()) {
            for (WeakReference<Activity> reference : activities) {
                if (reference != null && reference.get() != null) {
                    Activity activity = reference.get();
                    if (activity instanceof ActionListener) {
                        ((ActionListener) activity).personalCenterShowIcon(show);
                    }
                }
            }
        }
    }

    /**
     * The constructor is private, so instances come only from post(). register and unregister
     * check isRegistered first, so repeated calls do not register or unregister twice.
     */
    public static class XcarCoinUpdateEvent {
        final int xcarCoin;

        private XcarCoinUpdateEvent(int xcarCoin) {
            this.xcarCoin = xcarCoin;
        }

        public static void post(@NonNull EventBus eventBus, int coin) {
            eventBus.post(new XcarCoinUpdateEvent(coin));
        }

        public static void register(@NonNull EventBus eventBus, @NonNull Object object) {
            if (!eventBus.isRegistered(object)) {
                eventBus.register(object);
            }
        }

        public static void unregister(@NonNull EventBus eventBus, @NonNull Object object) {
            if (eventBus.isRegistered(object)) {
                eventBus.unregister(object);
            }
        }
    }
}
