/*
 * Drives the home feed screen: a ViewPager of channel pages under a SmartTabLayout, a header with
 * search, subscribe, camera and combo entries, and a floating publish button that only some pages
 * reveal. Channel lists arrive through updateChannels, from onSubscriptionsLoaded, the subscribe
 * screen's activity result or restored state; it filters and renames them and then builds or
 * updates the adapter. Requests go to the presenter (update check, hot search, message and news
 * refreshes), and public methods such as onCheckUpdateSuccess, refreshHotSearch and
 * getOrderNumSuccess apply results to the views. EventBus delivery is held only between onStart
 * and onStop. Page selection, FAB visibility, combo badge state and the forced-update flag are
 * shared across these paths.
 */
package com.dorrorel.activity.ui.articles;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.EmptyPermissionListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.articles.adapter.ArticlesAdapter;
import com.dorrorel.activity.ui.articles.combo.ComboFragment;
import com.dorrorel.activity.ui.articles.event.PersonalMallAvailableEvent;
import com.dorrorel.activity.ui.articles.presenter.ArticlesPresenter;
import com.dorrorel.activity.ui.base.DisposableCompat;
import com.dorrorel.activity.ui.discovery.PublishFragment;
import com.dorrorel.activity.ui.motorcycle.TabBgEvent;
import com.dorrorel.activity.ui.navigation.Event.NavigationJumpEvent;
import com.dorrorel.activity.ui.navigation.MatePushPermissionDialogKt;
import com.dorrorel.activity.ui.navigation.NavigationActivity;
import com.dorrorel.activity.ui.pub.SearchFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.Event.HomePageEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.event.NeedRefreshXbbTopicNews;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.BackgroundInfo;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.navigate.BaseUIBottomItemFragment;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CheckVersion;
import com.dorrorel.data.entity.HotSearch;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Nucleus creates an ArticlesPresenter for this fragment, which getPresenter() returns throughout.
 */
@RequiresPresenter(ArticlesPresenter.class)
public class ArticlesFragment extends BaseUIBottomItemFragment<ArticlesFragment, ArticlesPresenter> implements ArticlePostListFragment.ParentUiListener, SnackBarProxy, TabsRestoreHelper {
    /**
     * Shared-preferences key under which onCheckUpdateSuccess stores the mall URL, also when that
     * URL is empty.
     */
    public static final String MALL_URL = "mall_url";
    public static final int TAB_HEIGHT = 97;

    @BindView(R.id.cl)
    CoordinatorLayout          mCl;
    @BindView(R.id.stl)
    SmartTabLayout             mStl;
    @BindView(R.id.vp)
    ViewPager                  mVp;
    @BindView(R.id.iv_search)
    ImageView                  mIvSearch;
    @BindView(R.id.fac)
    FloatingActionButton       mFac;
    @BindView(R.id.fav)
    FurtherActionView          mFav;
    /**
     * Combo entry row, shown only when the "show_aggregation" preference is true.
     */
    @BindView(com.dorrorel.activity.R.id.rl_combo)
    RelativeLayout             mRlCombo;
    @BindView(com.dorrorel.activity.R.id.subscribe)
    ImageView                  mSubscribe;
    @BindView(com.dorrorel.activity.R.id.tv_combo)
    TextView                   mTvCombo;
    @BindView(com.dorrorel.activity.R.id.iv_photograph)
    ImageView                  mIvPhotograph;
    /**
     * Tip dot on the combo entry; it stays visible until the entry has been clicked with a usable
     * URL.
     */
    @BindView(com.dorrorel.activity.R.id.view_combo_tip)
    View                       mComboTip;
    /**
     * Header whose background comes from the database or the theme colour, and which UI visibility
     * events can hide.
     */
    @BindView(com.dorrorel.activity.R.id.rl_header)
    RelativeLayout             mRlHeader;
    @BindView(com.dorrorel.activity.R.id.tv_search)
    TextView                   mTvSearch;
    @BindView(com.dorrorel.activity.R.id.search)
    View                       mSearch;
    /**
     * Preferences file named after the combo channel, created in addComboPage; it holds the
     * "showTip" badge flag, and it is null until a combo page name arrives, so every reader checks
     * for null.
     */
    private SharedPreferences comboPrefs;
    private CityMemory        cityMemory;
    /**
     * Null until the first channel list reaches updateChannels, so most callers guard against null
     * before touching pages.
     */
    private ArticlesAdapter articlesAdapter;

    /**
     * In-memory page states for TabsRestoreHelper, keyed by name; they are not written to the
     * outgoing Bundle, so they do not survive process death.
     */
    private final Map<String, Bundle> savedStates       = new HashMap<>();
    /**
     * FAB visibility recorded when the fragment becomes invisible; onSupportVisible restores only
     * when the current visibility differs from this value.
     */
    private       int                 savedFacVisibility = View.INVISIBLE;
    /**
     * Index of the selected page, kept by the page-change listener and read in onSupportVisible.
     */
    private       int                 currentPageIndex   = 0;
    /**
     * File "update_cancel_time": each key is a version code as text and each value counts how
     * often the optional update dialog for that version was answered.
     */
    private SharedPreferences updatePrefs;
    /**
     * Holds the header click subscriptions so onDestroyView can dispose them together.
     */
    private DisposableCompat disposables       = new DisposableCompat();
    /**
     * True only between onResume and onPause; login refresh events are ignored outside that
     * window.
     */
    private boolean          resumed;
    /**
     * Set for forced updates, so onResume repeats the update check until the user updates.
     */
    private boolean          needUpdateCheck;//is needUpdate app
    private Dialog updateDialog;
    private AlertDialog permissionDialog;
    /**
     * Badge view inside the combo tab, captured when that tab view is created; null while no combo
     * tab exists.
     */
    private View comboTipLightView;
    /**
     * Set when search is opened, so the next onStart reloads the cached hot search terms once.
     */
    private boolean             needRefreshHotSearch = false;
    /**
     * Session on the writable database opened when the fragment is constructed;
     * updateHeaderBackground reads BackgroundInfo rows through it.
     */
    private DaoSession daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining is off, so channel data comes back through onSaveInstanceState and
        // onViewStateRestored instead of kept fields.
        setHasOptionsMenu(false);
        setRetainInstance(false);
    }

    @NotNull
    @Override
    public Object onContentViewBind(ViewGroup parent, Bundle savedInstanceState) {
        return com.dorrorel.activity.R.layout.fragment_articles;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews uses the bound views, so it must run after setContentView has produced the
        // content view.
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_articles, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order count is fetched only for a logged-in user; its result goes to
        // getOrderNumSuccess.
        if (LoginUtil.getInstance().checkLogin()) {
            getPresenter().getGoGoOrderNum();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with the unregister calls in onStop, so login, jump,
        // background and UI events reach this fragment only while it is started.
        EventBus.getDefault().register(this);
        NeedRefreshXbbTopicNews.register(EventBus.getDefault(), this);
        // The flag is cleared before loading, so returning from search triggers exactly one reload
        // of the cached hot search.
        if (needRefreshHotSearch) {
            needRefreshHotSearch = false;
            getPresenter().loadCacheHotSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Only forced updates keep this flag true, so an optional update is not re-checked on
        // every resume.
        if (needUpdateCheck) {
            getPresenter().checkUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        NeedRefreshXbbTopicNews.unregister(EventBus.getDefault(), this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Consumes any pending navigation label first, so a deep link selects its channel when the
        // feed appears.
        jumpToNavigationChannel();
        // The FAB is recomputed only if its visibility changed while hidden; it becomes visible
        // only when the current page is an ArticlePostFragment that reports its FAB as visible.
        if (getFac() != null && getFac().getVisibility() != savedFacVisibility && articlesAdapter != null) {
            Fragment page = articlesAdapter.getPage(currentPageIndex);
            if (page instanceof ArticlePostFragment && ((ArticlePostFragment) page).isFacVisible()) {
                if (getFac() != null) getFac().setVisibility(View.VISIBLE);
            } else {
                if (getFac() != null) getFac().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Records the FAB visibility before hiding it, so onSupportVisible can tell whether it
        // changed in between.
        savedFacVisibility = getFac().getVisibility();
        getFac().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (articlesAdapter != null) {
            // Channels are saved as a parcelable list under "data"; onViewStateRestored reads that
            // key back and feeds it to updateChannels.
            outState.putParcelableArrayList("data", new ArrayList<>(articlesAdapter.getChannels()));
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            List<Channel> data = savedInstanceState.getParcelableArrayList("data");
            // Restored channels go through the same filtering and adapter path as freshly loaded
            // ones.
            updateChannels(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results from the subscribe screen are handled; a null subscription list leaves the
        // current channels unchanged.
        if (SubscribeFragment.isOK(requestCode)) {
            List<Channel> subscribes = SubscribeFragment.getSubscribed(data);
            if (null != subscribes)
                updateChannels(subscribes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(NavigationActivity.NeedRefreshMsgNumEvent needRefreshMsgNumEvent) {
        // The refresh is skipped while paused; inside the posted runnable the login state is
        // checked again before asking for message counts.
        if (resumed) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (LoginUtil.getInstance().checkLogin()) {
                        getPresenter().refreshMsgNumber();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerRefreshXbbTopicNews(NeedRefreshXbbTopicNews needRefreshXbbTopicNews) {
        // Unlike the login event, this refresh runs whether or not the fragment is resumed.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getPresenter().refreshXbbNews();
            }
        });
    }

    @Override
    public void onISaveInstanceState(String name, Bundle args) {
        // Later calls with the same name replace the earlier Bundle.
        savedStates.put(name, args);
    }

    @Override
    public Bundle onIViewStateRestored(String name) {
        // Returns null for a name that was never saved.
        return savedStates.get(name);
    }

    @Override
    public boolean ignoreExposure() {
        return true;
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onUIBottomClick(int position) {
        if (articlesAdapter != null) {
            Fragment page = articlesAdapter.getPage(mVp.getCurrentItem());
            if (page instanceof DoubleClickListener) {
                ((DoubleClickListener) page).onDoubleClick();
            }
        }
    }

    public void onSubscriptionsLoaded(List<Channel> subscriptions) {
        updateChannels(subscriptions);
    }

    @Override
    public void onDestroyView() {
        // Click streams are disposed with the view, and both dialogs are dismissed and cleared so
        // none stays attached once the view is gone.
        disposables.disposeAll();
        super.onDestroyView();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }

    public void onCheckUpdateSuccess(final CheckVersion checkVersion) {
        // A null result leaves all configuration and views unchanged.
        if (checkVersion == null) {
            return;
        }
        // The socket URL is stored only when present and a context exists, so an empty value never
        // overwrites a stored one.
        if (getContext() != null && !TextUtils.isEmpty(checkVersion.getSokcetUrl())) {
            SharePreferenceUtil.setValue(getContext(), "key_socket_url", checkVersion.getSokcetUrl());
        }
        // Server flags are written both into the app configuration and into ResourceUtil static
        // fields read elsewhere.
        XcarKt.sWithConfiguration("is_xbb_enable", checkVersion.isShowNewsXbb());
        XcarKt.sWithConfiguration("is_live_share_enable", checkVersion.isShowLiveShare());

        // 小微博,视频,态度的配置
        ResourceUtil.XBB_NEWS = checkVersion.isShowNewsXbb();
        ResourceUtil.XBB_XTV = checkVersion.isShowXtvXbb();
        ResourceUtil.XBB_ATTITUDE = checkVersion.isShowAttitudeXbb();
        ResourceUtil.CAMERA_IMG_URL = checkVersion.isShowImgUrl();
        ResourceUtil.GO_MALL = checkVersion.getShopMallUrl();

        SharePreferenceUtil.setValue(getContext(), MALL_URL, checkVersion.getShopMallUrl());
        // Posts whether the mall is available, true only for a non-empty mall URL.
        EventBus.getDefault().post(new PersonalMallAvailableEvent(!TextExtensionKt.isEmpty(checkVersion.getShopMallUrl())));

        // The camera icon is shown or hidden purely by the server flag.
        if (mIvPhotograph != null) {
            if (checkVersion.isShowImgCar()) {
                mIvPhotograph.setVisibility(View.VISIBLE);
            } else {
                mIvPhotograph.setVisibility(View.GONE);
            }
        }

        // The version code as text is the key into updatePrefs, so dismissal counts are kept per
        // version, for example key "240" for code 240.
        final String versionKey = String.valueOf(checkVersion.getVersionCode());
        // A dialog is considered only when the server version code exceeds 238; a code of 239
        // shows it, 238 does not.
        if (238 < checkVersion.getVersionCode()) {
            // Dismisses an earlier dialog so repeated checks, such as the one on each resume for
            // forced updates, do not stack dialogs.
            if (updateDialog != null && updateDialog.isShowing())
                updateDialog.dismiss();

            if (getContext() == null) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(checkVersion.getUpdateContent());
            // Confirm first tries the store URI; if no activity resolves it, the intent is
            // switched to a browsable view of checkVersion.getUrl().
            builder.setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (NavigationUtil.resolveActivity(getContext(), intent) == null) {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(checkVersion.getUrl()));
                    }
                    startActivity(intent);
                    // For an optional update, confirming also counts toward the per-version limit;
                    // a forced update keeps the flag set so the next resume checks again.
                    if (!checkVersion.isUpdate()) {
                        needUpdateCheck = false;
                        int updateCancelTimes = updatePrefs.getInt(versionKey, 0);
                        updatePrefs.edit().putInt(versionKey, ++updateCancelTimes).apply();
                    } else {
                        needUpdateCheck = true;
                    }
                    updateDialog = null;
                }
            });
            // A forced update shows a dialog that cannot be cancelled and has no negative button.
            if (checkVersion.isUpdate()) {
                needUpdateCheck = true;
                updateDialog = builder.setCancelable(false).show();
            } else {
                needUpdateCheck = false;
                int updateCancelTimes = updatePrefs.getInt(versionKey, 0);
                // An optional update is offered only while its count is below 3: counts 0, 1 and 2
                // show the dialog, and after the third answer the count is 3 and it stops
                // appearing for that version.
                if (updateCancelTimes < 3) {
                    updateDialog = builder.setNegativeButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int updateCancelTimes = updatePrefs.getInt(versionKey, 0);
                            updatePrefs.edit().putInt(versionKey, ++updateCancelTimes).apply();
                            updateDialog = null;
                        }
                    }).show();
                }
            }
        }
        // The combo page is added whenever a name is present, independent of the version branch
        // above.
        if (!TextUtils.isEmpty(checkVersion.getComboPageName())) {
            addComboPage(checkVersion.getComboPageName());
        }
    }

    private void initViews() {
        // Runs once per view creation; order matters because the tab provider and click bindings
        // below use views and fields prepared here.
        allowBack(false);
        initFacButton();
        updateHeaderBackground();
        getPresenter().checkUpdate();
        if (LoginUtil.getInstance().checkLogin()) {
            getPresenter().refreshMsgNumber();
        }
        getPresenter().refreshXbbNews();
        // The push permission dialog appears only on HUAWEI brand devices from Android M, while
        // "mate_start_manage" is true (default true), the model contains one of the listed codes,
        // and isEmuiSuitable returns true.
        if (Build.BRAND.toUpperCase().contains("HUAWEI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean showMatePushPermissionDialog = SharePreferenceUtil.getBooleanValue(getContext(), "mate_start_manage", true);
            if (showMatePushPermissionDialog && ((Build.MODEL.contains("NXT")
                    || Build.MODEL.contains("MHA")
                    || Build.MODEL.contains("LON")
                    || Build.MODEL.contains("ALP")
                    || Build.MODEL.contains("BLA")
                    || Build.MODEL.contains("HMA")
                    || Build.MODEL.contains("LYA")
                    || Build.MODEL.contains("EVR"))
                    && isEmuiSuitable())) {
                MatePushPermissionDialogKt.showMatePushPermissionDialog(getFragmentManager());
            }
        }
        if (getActivity() != null) {
            // updatePrefs stays null when there is no activity at this point.
            updatePrefs = getActivity().getSharedPreferences("update_cancel_time", Context.MODE_PRIVATE);
        }

        // "aggregation_data" holds a label and a URL joined by "&split&": a value "A&split&B"
        // shows A and opens B; without the separator the array has one element, so the click does
        // nothing.
        if (SharePreferenceUtil.getBooleanValue(getContext(), "show_aggregation", false)) {
            mRlCombo.setVisibility(View.VISIBLE);
            final String[] aggregationParts = SharePreferenceUtil.getStringValue(getContext(), "aggregation_data", "").split("&split&");
            // The tip dot defaults to visible and is turned off for good after the first click
            // that opens a URL.
            mComboTip.setVisibility(SharePreferenceUtil.getBooleanValue(getContext(), "show_combo_tip", true) ? View.VISIBLE : View.INVISIBLE);
            mTvCombo.setText(aggregationParts[0]);
            mTvCombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aggregationParts.length > 1 && aggregationParts[1] != null) {
                        TrackCommonUtilsKt.trackAppClick("homepage_combo_click", mTvCombo, aggregationParts[1]);
                        WebViewFragment.open(ArticlesFragment.this, aggregationParts[1]);
                        mComboTip.setVisibility(View.INVISIBLE);
                        SharePreferenceUtil.setValue(getContext(), "show_combo_tip", false);
                    }
                }
            });
        } else {
            mRlCombo.setVisibility(View.GONE);
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every tab view is built here; combo channels (type 13) get a layout with a badge, all
        // others a plain TextView.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                CharSequence tabText = adapter.getPageTitle(position);
                if (articlesAdapter.getPageItem(position).getType() == 13) {
                    View v = inflater.inflate(com.dorrorel.activity.R.layout.layout_articles_tab_with_badge, container, false);
                    TextView tv = (TextView)v.findViewById(R.id.tv);
                    comboTipLightView = v.findViewById(com.dorrorel.activity.R.id.tv_light_reminder);
                    tv.setTextColor(ContextCompat.getColorStateList(XcarKt.sGetApplicationContext(), com.dorrorel.activity.R.color.color_tab_article_navigation_selector));
                    tv.setText(tabText);
                    ViewExtensionKt.measureSelf(v);
                    // The tab width is the measured width plus 10 pixels; a label measuring 60
                    // gets a width of 70.
                    int width = v.getMeasuredWidth() + 10;
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.width = width;
                    v.setLayoutParams(layoutParams);
                    // The badge shows only when a combo preferences file exists and its "showTip"
                    // flag is true, which is the default.
                    if (comboPrefs != null && comboPrefs.getBoolean("showTip", true)) {
                        comboTipLightView.setVisibility(View.VISIBLE);
                    } else {
                        comboTipLightView.setVisibility(View.GONE);
                    }
                    return v;
                } else {
                    TextView tv = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_articles_tab, container, false);
                    tv.setTextColor(ContextCompat.getColorStateList(XcarKt.sGetApplicationContext(), com.dorrorel.activity.R.color.color_tab_article_navigation_selector));
                    tv.setText(tabText);
                    ViewExtensionKt.measureSelf(tv);
                    int width = tv.getMeasuredWidth() + 10;
                    ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                    layoutParams.width = width;
                    tv.setLayoutParams(layoutParams);
                    return tv;
                }
            }
        });
        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping a combo tab hides its visible badge and stores "showTip" false, so the
                // badge stays hidden when tabs are rebuilt.
                if (articlesAdapter.getPageItem(position).getType() == 13 && comboTipLightView != null && comboTipLightView.getVisibility() == View.VISIBLE) {
                    comboTipLightView.setVisibility(View.GONE);
                    if (comboPrefs != null) {
                        comboPrefs.edit().putBoolean("showTip", false).apply();
                    }
                }
            }
        });
        cityMemory = new CityMemory();
        bindHeaderClicks();
        // Hot search terms arrive later through refreshHotSearch.
        getPresenter().loadHotSearch();
    }

    /**
     * Reads the EMUI version from the system properties and checks that its major version is at least 5.
     */
    public static boolean isEmuiSuitable() {
        // Calls the hidden SystemProperties.get by reflection; a value such as "EmotionUI_5.0"
        // splits on "_" to "5.0" and then on "." to "5", and 5 >= 5 gives true. A value without
        // "_" gives false, and any exception, including a non-numeric major part, also gives
        // false.
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getAndroidVersion = classType.getDeclaredMethod("get", String.class);
            String emuiVersion = (String) getAndroidVersion.invoke(classType, "ro.build.version.emui");
            if (emuiVersion == null) return false;

            String[] split = emuiVersion.split("_");
            if (split.length > 1) {
                String[] version = split[1].split("\\.");
                return (Integer.parseInt(version[0])) >= 5;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addComboPage(String comboChannelName) {
        // The preferences file is named after the combo channel, so each combo name keeps its own
        // badge flag; this is set even when no adapter exists yet, in which case no page is
        // inserted.
        comboPrefs = getActivity().getSharedPreferences(comboChannelName, Context.MODE_PRIVATE);
        if (articlesAdapter != null) {
            articlesAdapter.insertComboChannel(comboChannelName);
            // Re-attaching the ViewPager rebuilds the tabs so the inserted combo tab is drawn by
            // the custom provider.
            mStl.setViewPager(mVp);
        }
    }

    private void updateChannels(List<Channel> newChannels) {
        // The subscribe button becomes visible as soon as any channel list is applied.
        if (mSubscribe != null && mSubscribe.getVisibility() != View.VISIBLE) {
            mSubscribe.setVisibility(View.VISIBLE);
        }

        if (newChannels != null) {
            // An explicit iterator allows removing entries during the loop; the caller's list
            // itself is changed.
            Iterator<Channel> newChannelsIterator = newChannels.iterator();
            while (newChannelsIterator.hasNext()) {
                Channel next = newChannelsIterator.next();
                if (next != null) {
                    //首页tab名称由新闻替换为文章
                    if (next.getType() == 5 && next.getChannelId() == 1L) {
                        String articleChannelName = next.getName();
                        if (!TextExtensionKt.isEmpty(articleChannelName) && articleChannelName.equals(getString(com.dorrorel.activity.R.string.text_articles_news))) {
                            next.setName(getString(com.dorrorel.activity.R.string.text_articles_article));
                        }
                    }

                    //直播tab仅在配置开启时保留
                    boolean isLiveOpen = false;
                    if (getContext() != null) {
                        isLiveOpen = SharePreferenceUtil.getBooleanValue(getContext(), "xlive_config_isshow", false);
                    }
                    // Channels of type 11 are dropped unless "xlive_config_isshow" is true; with
                    // no context the flag counts as off.
                    if (next.getType() == 11 && !isLiveOpen) {
                        newChannelsIterator.remove();
                    }
                }
            }
        }

        if (articlesAdapter == null) {
            // First list: the adapter is created, and selecting page 0 is posted for later, done
            // only when there is more than one page.
            articlesAdapter = new ArticlesAdapter(getChildFragmentManager(), newChannels);
            mVp.setAdapter(articlesAdapter);
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (mVp != null && articlesAdapter != null && articlesAdapter.getCount() > 1) {
                        mVp.setCurrentItem(0, false);
                    }
                }
            });
        } else {
            // Later lists keep the selected channel: it is looked up by indexOf, which relies on
            // Channel equality, after the update; if it sat at index 3 and is now at 2, page 2 is
            // selected, and if it was removed, page 0 is.
            int newSelectedPosition = 0;
            Channel selectedPage = null;
            // Looking up the current page may fail, for example on an index outside the list; the
            // selection then falls back to page 0.
            try {
                selectedPage = articlesAdapter.getPageItem(mVp.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
            articlesAdapter.update(newChannels);
            if (selectedPage != null) {
                int position = newChannels.indexOf(selectedPage);
                if (position != -1) {
                    newSelectedPosition = position;
                }
            }
            mVp.setCurrentItem(newSelectedPosition, false);
        }
        // The tabs are rebuilt and the page listener is set again on every update, since
        // setViewPager recreates the tab strip.
        mStl.setViewPager(mVp);
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPageIndex in step with the visible page for onSupportVisible.
                currentPageIndex = position;
                if (articlesAdapter != null) {
                    BloodJarUtil.open(getActivity(), false);
                    Fragment currentFragment = articlesAdapter.getPage(position);
                    // Same FAB rule as onSupportVisible: visible only for an ArticlePostFragment
                    // that reports its FAB as visible.
                    if (currentFragment instanceof ArticlePostFragment && ((ArticlePostFragment) currentFragment).isFacVisible()) {
                        getFac().setVisibility(View.VISIBLE);
                    } else {
                        getFac().setVisibility(View.INVISIBLE);
                    }
                    // NavigationActivity static flags track whether the recommend page is shown;
                    // its message flag is shown only if tips are pending and cleared on any other
                    // page.
                    if (currentFragment instanceof ArticleRecommendFragment) {
                        NavigationActivity.isRecommendPage = true;

                        if (NavigationActivity.isShowTips) {
                            NavigationActivity.showOrDismissRecommendMsgFlag(true);
                        }
                    } else {
                        NavigationActivity.isRecommendPage = false;

                        NavigationActivity.showOrDismissRecommendMsgFlag(false);
                    }
                    // Reaching the combo page by swiping clears the badge the same way a tab tap
                    // does.
                    if (currentFragment instanceof ComboFragment && comboTipLightView != null && comboTipLightView.getVisibility() == View.VISIBLE) {
                        comboTipLightView.setVisibility(View.GONE);
                        if (comboPrefs != null) {
                            comboPrefs.edit().putBoolean("showTip", false).apply();
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void bindHeaderClicks() {

        // Three click streams, for subscribe, search and camera, are registered together so one
        // disposal in onDestroyView ends them all.
        disposables.addDisposable(AppUtil.clicks(findViewById(com.dorrorel.activity.R.id.subscribe), new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                TrackUtilKt.trackAppClick("NaviAddClick");
                SubscribeFragment.open(ArticlesFragment.this);
            }
        }), AppUtil.clicks(findViewById(com.dorrorel.activity.R.id.search), new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Search waits for the current city: its id, or 0 when there is none, is passed to
                // the search screen, and needRefreshHotSearch makes onStart reload the hint
                // afterwards.
                if (cityMemory == null) {
                    cityMemory = new CityMemory();
                }
                cityMemory.get(new CityMemory.Listener() {
                    @Override
                    public void onSuccess(CurrentCity currentCity) {
                        TrackerConstants.TYPE_SEARCH_SOURCE_URL = 1;
                        TrackCommonUtilsKt.trackAppClick("home_search", findViewById(com.dorrorel.activity.R.id.search));
                        SearchFragment.openWithNotAnim(ArticlesFragment.this, currentCity == null ? 0L : currentCity.getCityId().longValue(), 0);
                        needRefreshHotSearch = true;
                    }
                });
            }
        }), AppUtil.clicks(findViewById(com.dorrorel.activity.R.id.iv_photograph), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // From Android M the camera permission is requested through Dexter, and a tap is
                // ignored while a request is in progress; below M the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Dexter.isRequestOngoing()) {
                        Dexter.checkPermission(new EmptyPermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                TrackCommonUtilsKt.trackAppClick("home_camera", findViewById(com.dorrorel.activity.R.id.iv_photograph));
                                ArticleCameraFragment.open(ArticlesFragment.this);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                super.onPermissionDenied(response);
                                // A denial shows a hint dialog instead of opening the camera.
                                showCameraPermissionHint();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // The rationale step continues the request at once, without
                                // showing an explanation first.
                                token.continuePermissionRequest();
                            }
                        }, Manifest.permission.CAMERA);
                    }
                } else {
                    ArticleCameraFragment.open(ArticlesFragment.this);
                }
            }
        }));
    }

    private void initFacButton() {
        // The FAB starts hidden; pages reveal it through showUI or through the page listener.
        mFac.setVisibility(View.INVISIBLE);
        mFac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(v);
            }
        });
    }

    @Override
    public void onSuccessSnack(String message) {
        // Snackbars are shown only while the coordinator layout is bound.
        if (null != mCl)
            UIUtils.showSuccessSnackBar(mCl, message);
    }

    @Override
    public void onFailureSnack(String message) {
        if (null != mCl)
            UIUtils.showFailSnackBar(mCl, message);
    }

    public CoordinatorLayout getCl() {
        return mCl;
    }

    public FloatingActionButton getFac() {
        return mFac;
    }

    @Override
    public void showUI(Fragment childFragment) {
        // Only the page currently shown may show the FAB; calls from other pages are ignored.
        if (articlesAdapter.getPage(mVp.getCurrentItem()) == childFragment)
            getFac().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUI(Fragment childFragment) {
        // Only the page currently shown may hide the FAB.
        if (articlesAdapter.getPage(mVp.getCurrentItem()) == childFragment)
            getFac().setVisibility(View.INVISIBLE);
    }

    public void publish(View v) {
        // Publishing works only from an ArticlePostFragment; the draft carries that page's channel
        // name and id.
        int currentIndex = mVp.getCurrentItem();
        final Fragment page = articlesAdapter.getPage(currentIndex);
        if (page instanceof ArticlePostFragment) {
            click(v);

            final Channel pageChannel = articlesAdapter.getPageItem(currentIndex);
            final LoginUtil loginUtil = LoginUtil.getInstance();
            final UIRunnable runnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    // Login is checked again when the runnable runs, so a posted attempt publishes
                    // only if login has completed by then.
                    if (loginUtil.checkLogin()) {
                        PublishFragment.open((ContextHelper) page, new Draft(pageChannel.getName(), pageChannel.getChannelId(), "", 0L));
                    }
                }
            };

            // When already logged in, the publish screen opens at once; otherwise the attempt is
            // posted for a later check.
            if (loginUtil.checkOrLogin(this)) {
                runnable.run();
            } else {
                post(runnable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void articlesEventListener(NavigationJumpEvent.ArticlesJumpEvent event) {
        String name = event.getName();
        // "home" selects page 1; "homeDigest" selects the channel found by
        // getSubscribeChannelIndex(7), or page 1 when it returns a negative index; other names are
        // ignored.
        if ("home".equals(name)) {
            mVp.setCurrentItem(1, true);
        } else if ("homeDigest".equals(name) && articlesAdapter != null) {
            int subscribeChannelIndex = articlesAdapter.getSubscribeChannelIndex(7);
            if (subscribeChannelIndex < 0) {
                mVp.setCurrentItem(1, true);
            } else {
                mVp.setCurrentItem(subscribeChannelIndex, true);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBgReceived(TabBgEvent event) {
        // A change event reloads the header background from the database; a null event or a reset
        // restores the theme colour.
        if (event != null && event.isChange) {
            updateHeaderBackground();
        } else {
            resetHeaderBackground();
        }
    }

    private void updateHeaderBackground() {
        // Only the first row with layout type 1 is applied: a picture URL takes precedence,
        // otherwise a gradient needs both colours.
        if (null == daoSession) {
            return;
        }
        List<BackgroundInfo> results = daoSession.getBackgroundInfoDao().queryBuilder().list();
        if (null != results) {
            if (results.size() > 0) {
                for (int i = 0, len = results.size(); i < len; i++) {
                    BackgroundInfo info = results.get(i);
                    if (info != null && info.getLayoutType() == 1) {
                        String pictureUrl = info.getPictureUrl();
                        if (!TextExtensionKt.isEmpty(pictureUrl)) {
                            // 单图
                            Drawable drawable = TextExtensionKt.stringToDrawable(pictureUrl, getContext());
                            if (drawable != null && mRlHeader != null) {
                                mRlHeader.setBackground(drawable);
                            }
                        } else {
                            // 渐变色
                            String startColor = info.getStartColor();
                            String endColor = info.getEndColor();
                            if (!TextExtensionKt.isEmpty(startColor) && !TextExtensionKt.isEmpty(endColor)) {
                                Drawable drawable = ThemeUtil.getGradientDrawable(startColor, endColor);
                                if (drawable != null && mRlHeader != null) {
                                    mRlHeader.setBackground(drawable);
                                }
                            }
                        }
                        // Stops after the first matching row; when rows exist but none has type 1,
                        // the header keeps its current background.
                        break;
                    }
                }
            } else {
                // With no rows at all, the header falls back to the theme colour.
                resetHeaderBackground();
            }
        } else {
            resetHeaderBackground();
        }
    }

    private void resetHeaderBackground() {
        // A context is needed to resolve the theme colour; without one the background is left as
        // is.
        if (mRlHeader != null && getContext() != null) {
            mRlHeader.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.color.color_navigation_header_bg));
        }
    }

    private void showCameraPermissionHint() {
        if (getActivity() == null) return;

        // The dialog is built once and reused on later denials; its button only closes it.
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(com.dorrorel.activity.R.string.text_camera_jurisdiction_hint));
            builder.setPositiveButton(getString(com.dorrorel.activity.R.string.car_condition_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            permissionDialog = builder.create();
        }

        permissionDialog.show();
    }

    public void getOrderNumSuccess(int num) {
        // Posts the count only when it is positive, so zero orders produce no event.
        if (num > 0) {
            EventBus.getDefault().post(new HomePageEvent.GoGoOrderNumReceiveEvent(num));
        }
    }

    public void refreshHotSearch(HotSearch hotSearch) {
        // At least three terms are needed; the first three are joined with "、", and with fewer the
        // previous hint text stays.
        if (hotSearch != null && hotSearch.getHotSearch() != null && hotSearch.getHotSearch().size() > 0) {
            List<String> hotSearchs = hotSearch.getHotSearch();
            if (hotSearchs.size() >= 3) {
                String hotSearchStr = hotSearchs.get(0) + "、" + hotSearchs.get(1) + "、" + hotSearchs.get(2);
                mTvSearch.setText(hotSearchStr);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(ArticleRecommendFragment.UIVisibleEvent event) {
        // The header follows the visibility signal from the recommend page.
        mRlHeader.setVisibility(event.showUI ? View.VISIBLE : View.GONE);
    }

    private void jumpToNavigationChannel() {
        // The navigation label is read once and then cleared, so a deep link selects a channel
        // only on the first visible pass.
        if (articlesAdapter == null) return;
        String label = NavigationUtil.label;
        if (!TextUtils.isEmpty(label)) {
            NavigationUtil.label = "";
            int targetTypeId = 1;
            // Labels map to channel type ids, for example "video" to 4; unknown labels keep the
            // default of 1, the same as "recommend".
            switch (label) {
                case "x":
                    targetTypeId = 9;
                    break;
                case "hot":
                    targetTypeId = 3;
                    break;
                case "original":
                    targetTypeId = 5;
                    break;
                case "video":
                    targetTypeId = 4;
                    break;
                case "filtered":
                    targetTypeId = 7;
                    break;
                case "live":
                    targetTypeId = 11;
                    break;
                case "recommend":
                    targetTypeId = 1;
                    break;
                case "new_energy":
                    targetTypeId = 12;
                    break;
                case "culture":
                    targetTypeId = 15;
                    break;
                case "hybrid":
                    targetTypeId = 14;
                    break;
            }
            List<Channel> channels = articlesAdapter.getChannels();
            int targetPosition = -1;
            // The loop does not stop early, so when several channels share the type, the last one
            // wins.
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel.getType() == targetTypeId) {
                    targetPosition = i;
                }
            }
            // Without a matching channel the page stays as it is; otherwise the move is delayed by
            // 300 ms.
            if (targetPosition >= 0) {
                final int targetPosition1 = targetPosition;
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mVp.setCurrentItem(targetPosition1);
                    }
                }, 300L);

            }
        }
    }
}
