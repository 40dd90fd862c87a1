/*
 * Hosts the app's main screen. The base bottom-tab activity asks it for five tab items, a page
 * fragment for each index and the tab views, and calls it back when a tab is chosen or touched
 * again. The page constants therefore also serve as indexes into the item list, the fragments'
 * position argument and bottomViews. The static methods let other code set badges, the bottom bar
 * and the seven-day icon through a weak reference to the live screen, and they keep the last
 * message counts so a screen made later can show them. Jumps arrive as intent extras, as a sticky
 * web-start event, or as a page name in NavigationUtil.page that each resume consumes.
 */
package com.dorrorel.activity.ui.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.ArticlesFragment;
import com.dorrorel.activity.ui.cars.FindCarIndexFragment;
import com.dorrorel.activity.ui.navigation.Event.NavigationJumpEvent;
import com.dorrorel.activity.ui.navigation.listener.ActionListener;
import com.dorrorel.activity.ui.navigation.util.SdkSwitchUtil;
import com.dorrorel.activity.ui.navigation.util.StartupWebUtil;
import com.dorrorel.activity.ui.navigation.view.AbsNavigationBottomView;
import com.dorrorel.activity.ui.navigation.view.NavigationArticlesBottomView;
import com.dorrorel.activity.ui.navigation.view.NavigationCommunityBottomView;
import com.dorrorel.activity.ui.navigation.view.NavigationFindCarBottomView;
import com.dorrorel.activity.ui.navigation.view.NavigationPersonalBottomView;
import com.dorrorel.activity.ui.navigation.view.NavigationUseCarBottomView;
import com.dorrorel.activity.ui.user.PersonalCenterFragment;
import com.dorrorel.activity.ui.user.util.AutoSignUtil;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.xbb.CommunityIndexFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoProtocolDialogKt;
import com.dorrorel.activity.ui.xbb.inter.XBBIndexListener;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;
import com.dorrorel.activity.util.AppCrashCapture;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.core.AbsActivity;
import com.dorrorel.core.listener.XcarDialogDisposableListener;
import com.dorrorel.core.navigate.BaseUIBottomActivity;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.navigate.UIBottomItem;
import com.dorrorel.data.entity.PersonalCenterMsgNumber;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nucleus5.presenter.Presenter;

/**
 * The main screen: the five tab pages (news, community, find car, use car, me) over the bottom
 * navigation, with its badges, the community tab's publish menu and the seven-day action icon.
 * The statics let the pages reach the live screen's bottom navigation.
 */
public class NavigationActivity extends BaseUIBottomActivity<Presenter<NavigationActivity>>
        implements ActionListener, XcarDialogDisposableListener, PublishPopView.PublishPopViewListener, XBBIndexListener {

    /**
     * Tab indexes in bar order. They must match the order of onCreateBottomItems and
     * onCreateBottomView, because bottomViews.get(PAGE_...) and the casts in onXBBExpand and the
     * methods after it rely on that order.
     */
    public static final int PAGE_ARTICLES = 0;
    public static final int PAGE_COMMUNITY = 1;
    public static final int PAGE_FIND_CAR = 2;
    public static final int PAGE_USE_CAR = 3;
    public static final int PAGE_PERSONAL = 4;

    /**
     * The index of the tab page shown; NAVIGATION_CURRENT keeps the same.
     */
    public static int mCurrentPage = PAGE_ARTICLES;
    public static int NAVIGATION_CURRENT = PAGE_ARTICLES;

    /**
     * Whether the news tab shows its recommend channel, and whether that channel has new content
     * to flag.
     */
    public static boolean isRecommendPage;
    public static boolean isShowTips;

    /**
     * Whether the community tab flags new topic news.
     */
    public static boolean mShowXbbNews;

    /**
     * Set by needPrivateMsgRefresh. It is process-wide, like every static here, so it outlives any
     * one screen.
     */
    private static boolean privateMsgRefreshNeeded;
    /**
     * A process-wide value shared through the getter and setter at the end of the class, so any
     * screen can read what another one stored.
     */
    private static String uploadImageTackerType = "";
    /**
     * The last counts given to showMessageCount. They are kept so that onCreate and
     * showPersonalMessageTip can apply them again to a screen that did not exist or was not live
     * when they came.
     */
    private static PersonalCenterMsgNumber lastMsgNumber;
    /**
     * The live main screen. It is weak so the statics never keep a destroyed screen in memory, and
     * each static caller skips its work when get() returns null.
     */
    private static WeakReference<NavigationActivity> current = new WeakReference<>(null);

    RelativeLayout mRootView;
    /**
     * Shown or hidden as a whole by showBottomNav.
     */
    FrameLayout mAppBottomNavigation;
    /**
     * Holds the five tab views that onCreateBottomView adds.
     */
    LinearLayout mAppBottomNavigationContainer;
    FrameLayout mAppBottomContent;
    ImageView mIvSevenAction;
    TextView mTvPublish;
    PublishPopView mPublishView;

    /**
     * Filled in onCreateBottomView. Index i holds the view for page i, so PAGE_COMMUNITY always
     * reaches the community view.
     */
    private final List<AbsNavigationBottomView> bottomViews = new ArrayList<>();

    /**
     * Posted by showMessageCount to every page registered on the EventBus, whether or not a main
     * screen is live.
     */
    public static class ShowMessageCountEvent {
        public final PersonalCenterMsgNumber personalCenterMsgNumber;

        ShowMessageCountEvent(PersonalCenterMsgNumber personalCenterMsgNumber) {
            this.personalCenterMsgNumber = personalCenterMsgNumber;
        }
    }

    /**
     * Posted by showXbbTopicNews with the same flag that it stores in mShowXbbNews.
     */
    public static class ShowXbbNewsEvent {
        public final boolean show;

        ShowXbbNewsEvent(boolean show) {
            this.show = show;
        }
    }

    /**
     * Asks the pages to load the message counts again.
     */
    public static class NeedRefreshMsgNumEvent {
    }

    /**
     * The order matters. Setting current and mainHomeLoadCompleted first makes a later web link
     * take EntryFromWebActivity's direct path. Registering on the EventBus delivers a
     * StartUpFromWebEvent that is already stuck there, and handleJump runs last, once the views
     * and listeners are ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        AbsActivity.mainHomeLoadCompleted = true;
        // init runs only when the default handler is not yet an AppCrashCapture, so a screen made
        // again in the same process does not run it a second time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashCapture)) {
            new AppCrashCapture().init();
        }
        EventBus.getDefault().register(this);

        mTvPublish.setOnClickListener(v -> mPublishView.showOrHide());
        mIvSevenAction.setOnClickListener(v -> {
            // Shows the seven-day action again.
            AutoSignUtil.INSTANCE.testFunc();
            AutoSignUtil.INSTANCE.sign(this);
        });
        mPublishView.setPublishViewListener(this, this);
        // Counts that came while no screen was live, or before this one was made, are shown at
        // once.
        if (lastMsgNumber != null) {
            applyMessageCount(lastMsgNumber);
        }

        SdkSwitchUtil.getInstance().initSdkSwitch();
        LocationUtil.get().openSwitchCityDialogIfNeed(this, new NavigationSwitchCityListener(this));
        handleJump(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent() return this intent rather than the one that first
        // started the screen.
        setIntent(intent);
        handleJump(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes to the front it checks for a page that a web link asked for.
        showWebStartupPage();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        SdkSwitchUtil.getInstance().dispos();
        // The slot and the flag are cleared only when this screen still owns them. A newer
        // instance whose onCreate already replaced current keeps both, and web links keep taking
        // the direct path.
        if (current.get() == this) {
            current = new WeakReference<>(null);
            AbsActivity.mainHomeLoadCompleted = false;
        }
        super.onDestroy();
    }

    @Override
    public Object onContentViewBind(ViewGroup contentViewGroup, Bundle savedInstanceState) {
        return R.layout.activity_navigation;
    }

    /**
     * The main screen has no swipe-back: the common day style (there is no night style).
     */
    @Override
    public int getDayTheme() {
        return R.style.DayThemeBase_Common_Day;
    }

    @Override
    public int getNightTheme() {
        return getDayTheme();
    }

    @Override
    public int getRootLayoutResId() {
        return R.id.app_bottom_content;
    }

    @Override
    public int getInitIndex() {
        // The first tab is news, which matches the starting value of mCurrentPage.
        return PAGE_ARTICLES;
    }

    @Override
    public List<UIBottomItem> onCreateBottomItems() {
        List<UIBottomItem> items = new ArrayList<>();
        items.add(new UIBottomItem(PAGE_ARTICLES, getString(R.string.app_text_nav_index), 0));
        items.add(new UIBottomItem(PAGE_COMMUNITY, getString(R.string.text_community), 0));
        items.add(new UIBottomItem(PAGE_FIND_CAR, getString(R.string.text_find_car), 0));
        items.add(new UIBottomItem(PAGE_USE_CAR, getString(R.string.text_use_car), 0));
        items.add(new UIBottomItem(PAGE_PERSONAL, getString(R.string.text_personal), 0));
        return items;
    }

    @Override
    public BaseUIBottomItemFragment<?, ?> onCreateBottomItemDelegate(int index, UIBottomItem item) {
        // The default branch covers PAGE_ARTICLES and any other index, so an unknown index still
        // gets a news page.
        BaseUIBottomItemFragment<?, ?> fragment;
        switch (index) {
            case PAGE_COMMUNITY:
                fragment = CommunityIndexFragment.newInstance();
                break;
            case PAGE_FIND_CAR:
                fragment = new FindCarIndexFragment();
                break;
            case PAGE_USE_CAR:
                fragment = new UseCarHomeFragment();
                break;
            case PAGE_PERSONAL:
                fragment = new PersonalCenterFragment();
                break;
            default:
                fragment = new ArticlesFragment();
                break;
        }
        // Every page gets its tab index and tab title as arguments.
        Bundle args = new Bundle();
        args.putInt(NavigationFragment.KEY_POSITION, index);
        args.putString(NavigationFragment.KEY_TITLE, item.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateBottomView(List<UIBottomItem> items) {
        bottomViews.add(new NavigationArticlesBottomView(this));
        bottomViews.add(new NavigationCommunityBottomView(this));
        bottomViews.add(new NavigationFindCarBottomView(this));
        bottomViews.add(new NavigationUseCarBottomView(this));
        bottomViews.add(new NavigationPersonalBottomView(this));
        // index is a final copy of i for the lambda. Each view gets layout weight 1 with zero
        // width, so the five tabs share the bar's width equally.
        for (int i = 0; i < bottomViews.size(); i++) {
            final int index = i;
            AbsNavigationBottomView view = bottomViews.get(i);
            view.setOnClickListener(v -> show(index));
            mAppBottomNavigationContainer.addView(view,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onBottomInit(int index) {
        // -1 stands for the missing previous tab on the first selection.
        selectBottomView(index, -1);
    }

    @Override
    public void onBottomItemDelegateChanged(int newIndex, int oldIndex) {
        selectBottomView(newIndex, oldIndex);
    }

    /**
     * A touch on the tab already shown: the community tab opens the publish menu, the others
     * pass it to their page.
     */
    @Override
    public void onBottomItemDelegateClicked(int index, UIBottomItem item, BaseUIBottomItemFragment<?, ?> delegate) {
        // Touching the community tab while it is already shown toggles the publish menu, as the
        // publish button does.
        if (index == PAGE_COMMUNITY) {
            mPublishView.showOrHide();
        } else {
            delegate.onUIBottomClick(index);
        }
    }

    private void selectBottomView(int newIndex, int oldIndex) {
        // The two statics always hold the same value. Exactly one view is selected for an index
        // from 0 to 4, and none for any other index.
        mCurrentPage = newIndex;
        NAVIGATION_CURRENT = newIndex;
        for (int i = 0; i < bottomViews.size(); i++) {
            bottomViews.get(i).setSelected(i == newIndex);
        }
    }

    /**
     * The community page's publish menu: its tab icon plays the menu's frames as the menu opens,
     * back as it closes, and shows the tab's own again when the page is left.
     */
    @Override
    public void onXBBExpand() {
        ((NavigationCommunityBottomView) bottomViews.get(PAGE_COMMUNITY)).expand();
    }

    /**
     * These calls depend on bottomViews index 1 being a NavigationCommunityBottomView. Changing
     * the tab order would make the cast throw.
     */
    @Override
    public void onXBBCollapse() {
        ((NavigationCommunityBottomView) bottomViews.get(PAGE_COMMUNITY)).collapse();
    }

    @Override
    public void onXBBReset() {
        ((NavigationCommunityBottomView) bottomViews.get(PAGE_COMMUNITY)).reset();
    }

    /**
     * A jump asked by the intent's type and name: a news or a community page.
     */
    private void handleJump(Intent intent) {
        // A missing type reads as 0. Only HOME_TYPE and XBB_TYPE act, so any other type leaves the
        // screen as it is.
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra(Constants.NavigationJumpConstants.KEY_TYPE, 0);
        String name = intent.getStringExtra(Constants.NavigationJumpConstants.KEY_NAME);
        if (type == Constants.NavigationJumpConstants.HOME_TYPE) {
            show(PAGE_ARTICLES);
            // The event is sticky so that the page receives it even if it subscribes only after
            // show() creates it.
            EventBus.getDefault().postSticky(new NavigationJumpEvent.ArticlesJumpEvent(name));
        } else if (type == Constants.NavigationJumpConstants.XBB_TYPE) {
            show(PAGE_COMMUNITY);
            EventBus.getDefault().postSticky(new NavigationJumpEvent.XbbJumpEvent(name));
        }
    }

    /**
     * A web link that started the app hands its action on once the main screen is up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStartUpFromWeb(NavigationJumpEvent.StartUpFromWebEvent event) {
        // Removing the event first stops it from being delivered again to a screen made later,
        // such as after recreation.
        EventBus.getDefault().removeStickyEvent(event);
        StartupWebUtil.startUp(this, event.getParams());
        // If startUp left a page name in NavigationUtil.page, it is shown now instead of at the
        // next resume.
        showWebStartupPage();
    }

    /**
     * Shows the tab page that a web link's "navigation" action asked for.
     */
    private void showWebStartupPage() {
        // The name is used once. It is cleared before the switch, so a later resume does not jump
        // again, and an unknown name is dropped without effect. A null or empty name returns
        // early.
        String page = NavigationUtil.page;
        if (TextUtils.isEmpty(page)) {
            return;
        }
        NavigationUtil.page = "";
        switch (page) {
            case NavigationUtil.WEB_STARTUP_NAV_ARTICLES:
                show(PAGE_ARTICLES);
                break;
            case NavigationUtil.WEB_STARTUP_NAV_COMMUNITY:
                show(PAGE_COMMUNITY);
                break;
            case NavigationUtil.WEB_STARTUP_NAV_CAR:
                show(PAGE_FIND_CAR);
                break;
            case NavigationUtil.WEB_STARTUP_NAV_USECAR:
                show(PAGE_USE_CAR);
                break;
            case NavigationUtil.WEB_STARTUP_NAV_PERSONAL:
                show(PAGE_PERSONAL);
                break;
            default:
                break;
        }
    }

    private void applyMessageCount(PersonalCenterMsgNumber number) {
        AbsNavigationBottomView personal = bottomViews.get(PAGE_PERSONAL);
        // Example: with a bottom message and a count of 3, the count shows 3 and the dot is not
        // touched. With no bottom message and a system notification, the count is hidden and the
        // dot shows.
        personal.setBadgeCount(number.getMessageBottomCount());
        personal.setBadgeVisible(number.getHasBottomMessage());
        if (!number.getHasBottomMessage()) {
            personal.setPersonalBadgeVisible(number.getSystemNotification());
        }
    }

    @Override
    public void showIcon() {
        // The icon shows only when the seven-day switch is on.
        mIvSevenAction.setVisibility(AutoSignUtil.INSTANCE.getSevenActionSwitch() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void personalCenterShowIcon(boolean show) {
        // Both the caller's flag and the switch must be true.
        mIvSevenAction.setVisibility(show && AutoSignUtil.INSTANCE.getSevenActionSwitch() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHideAuthorityLoading() {
    }

    @Override
    public void onShowAuthorityDialog(String content) {
        // As the publish menu's other hosts do: once agreed, the agreement is told to the backend and the
        // short video editor opens.
        XbbShortVideoProtocolDialogKt.showProtocolDialog(getFragmentManager(), null, content, new CommunityIndexFragment.OnProtocolListener() {
            @Override
            public void onAgree() {
                // The agreement is sent with the value 1 before the editor opens with a new draft.
                mPublishView.getVideoAuthorized(NavigationActivity.this, 1);
                XbbShortVideoFragment.open(NavigationActivity.this, mPublishView.createDraft());
            }

            @Override
            public void onOpenUrl(String url) {
                try {
                    // Example: a link whose params query is {"url":"u"} opens u in a web page. A
                    // missing params query or a missing url field is caught and only logged.
                    WebViewFragment.open(NavigationActivity.this, new JSONObject(Uri.parse(url).normalizeScheme().getQueryParameter("params")).getString("url"));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    @Override
    public void onShowAuthorityLoading() {
    }

    @Override
    public void onShowMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message counts on the me tab and hands them to the pages.
     */
    public static void showMessageCount(PersonalCenterMsgNumber number) {
        // A null count is ignored and does not clear the cached one. Otherwise it is cached,
        // applied to the live screen if there is one, and posted to the pages in every case.
        if (number == null) {
            return;
        }
        lastMsgNumber = number;
        NavigationActivity activity = current.get();
        if (activity != null) {
            activity.applyMessageCount(number);
        }
        EventBus.getDefault().post(new ShowMessageCountEvent(number));
    }

    /**
     * Shows the message tip of the last counts on the me tab again.
     */
    public static void showPersonalMessageTip() {
        NavigationActivity activity = current.get();
        // Nothing happens until showMessageCount has cached a count and a screen is live.
        if (activity != null && lastMsgNumber != null) {
            activity.applyMessageCount(lastMsgNumber);
        }
    }

    public static void showBottomNav(boolean show) {
        NavigationActivity activity = current.get();
        if (activity != null) {
            // GONE removes the bar from layout, not just from sight.
            activity.mAppBottomNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The dot on the news tab that flags new recommended content.
     */
    public static void showOrDismissRecommendMsgFlag(boolean show) {
        NavigationActivity activity = current.get();
        if (activity != null) {
            activity.bottomViews.get(PAGE_ARTICLES).setPersonalBadgeVisible(show);
        }
    }

    /**
     * The dot on the me tab that flags new pushed messages.
     */
    public static void showOrDismissNewMsgFlag(boolean show) {
        NavigationActivity activity = current.get();
        if (activity != null) {
            activity.bottomViews.get(PAGE_PERSONAL).setPersonalBadgeVisible(show);
        }
    }

    /**
     * The community tab's flag of new topic news; insiders are told every time.
     */
    public static void showXbbTopicNews(int hasRed, int isInsider) {
        // Only 1 counts as on. Any other value, such as 0 or 2, clears the flag. The stored flag
        // is kept even when no screen is live.
        mShowXbbNews = hasRed == 1;
        NavigationActivity activity = current.get();
        if (activity != null) {
            activity.bottomViews.get(PAGE_COMMUNITY).setPersonalBadgeVisible(mShowXbbNews);
        }
        EventBus.getDefault().post(new ShowXbbNewsEvent(mShowXbbNews));
    }

    /**
     * Marks the private message list for a reload after a pushed message.
     */
    public static void needPrivateMsgRefresh() {
        privateMsgRefreshNeeded = true;
    }

    /**
     * Asks the pages to load the message counts again (each screen that resumes does).
     */
    public static void NeedRefreshMsgNumFlag() {
        // The post is not sticky, so only pages registered at this moment receive it.
        EventBus.getDefault().post(new NeedRefreshMsgNumEvent());
    }

    public static String getUploadImageTackerType() {
        return uploadImageTackerType;
    }

    public static void setUploadImageTackerType(String type) {
        uploadImageTackerType = type;
    }
}
