/*
 * Base activity that routes navigation, activity results, theming, toolbar setup, swipe-back,
 * click tracking and UI runnables through one class for subclasses. onCreate applies the current
 * theme, restores pending fragment result requests from saved state and registers fragment
 * lifecycle callbacks. Those callbacks hold weak fragment references, which feed both result
 * routing in onActivityResult and theme dispatch in onThemeApply. Each start method stores its
 * animation code in the intent under KEY_ACTIVITY_ANIM; the started activity reads it in onCreate
 * and reuses it in finish to choose the exit transition. setContentView must run before the
 * toolbar, title views and action bar fields are filled, and until then the title and back helpers
 * change nothing.
 */
package com.dorrorel.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.foolchen.lib.tracker.lifecycle.ITrackerHelper;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.monitors.tracker.ITrackerHelperExt;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.DefaultPendingActivityLauncher;
import com.dorrorel.comp.navigator.IPendingActivityLauncher;
import com.dorrorel.comp.navigator.IPendingActivityLauncherKt;
import com.dorrorel.comp.navigator.NavigatorKt;
import com.dorrorel.comp.theme.ITheme;
import com.dorrorel.comp.theme.IThemeListener;
import com.dorrorel.comp.theme.ThemeEvent;
import com.dorrorel.comp.theme.ThemeReceiver;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.app.AbsSupportActivity;
import com.dorrorel.core.app.EdgeLevelKt;
import com.dorrorel.core.internal.ClickableHelper;
import com.dorrorel.core.internal.ISwipeBackSupport;
import com.dorrorel.core.listener.XcarDialogListener;
import com.dorrorel.core.utils.ClickableUtil;
import com.dorrorel.core.utils.FragmentUtils;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;
import com.dorrorel.lib.images.UtilsKt;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.presenter.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * The base activity that provides a common behavior of navigate and things
 *
 */
public abstract class AbsActivity<PresenterType extends Presenter<?>> extends AbsSupportActivity<PresenterType>
        implements ITrackerHelper, ITrackerIgnore, ContextHelper,
        ITheme, IThemeListener, FragmentsListener, ClickableHelper, ISwipeBackSupport,
        XcarDialogListener, FragmentUtils.ActivityForResultStarter, UIRunnableHelper {

    /**
     * 主页是否加载完成
     */
    public static boolean mainHomeLoadCompleted;

    /**
     * Intent extra key holding the animation code for the started activity; that activity later
     * uses the same code to pick its exit animation.
     */
    public static final String KEY_ACTIVITY_ANIM = "activity_anim";

    /**
     * Swipe-back flag kept by this class: lock and unlock change it, onCreate applies it to the
     * swipe layout only once the home page has loaded, and triggerSlide refuses to run while it is
     * false.
     */
    private boolean swipeBackEnabled = true;

    /**
     * Bundle key under which pendingRequests survives activity recreation, so results that arrive
     * after a restart can still reach the nested fragment.
     */
    private static final String KEY_SAVED_REQUESTS = "requests";

    /**
     * Registered in onStart and unregistered in onStop, so theme events reach this activity only
     * while it is started; disposed in onDestroy.
     */
    private ThemeReceiver themeReceiver;

    /**
     * Filled in setContentView from the tool_bar id; stays null if the layout has no such view, as
     * do the title and subtitle views below.
     */
    @Nullable
    private Toolbar toolBar;
    @Nullable
    private TextView titleView;
    @Nullable
    private TextView subTitleView;
    private ActionBar actionBar;
    /**
     * Requests made through startActivityForResultWhileSavingOrigin, keyed by request code; each
     * Bundle holds the code, the intent and the fragment index path, and an entry is removed once
     * its result is delivered.
     */
    private SparseArray<Bundle> pendingRequests;
    /**
     * Animation code read from the launching intent; set to -1 once a shared-element exit
     * transition has started.
     */
    private int activityAnim;
    private View contentView;
    /**
     * Theme value seen when the theme was last applied; onThemeApply compares it with
     * ThemeUtil.THEME to skip events that change nothing.
     */
    private int currentTheme;

    /**
     * Created lazily on first request and bound to the main looper, so anything posted to it runs
     * on the UI thread whichever thread asked.
     */
    private Handler mainThreadHandler;

    /**
     * Exposed through getRunnables and emptied in onDestroy after UIRunnableUtil.clear has run.
     */
    @NonNull
    private List<UIRunnable> runnables = new ArrayList<>();

    /**
     * Backs getFragmentRefs; onCreate replaces this instance with a fresh one before registering
     * it.
     */
    @NonNull
    private FragmentLifeCycle fragmentLifeCycle = new FragmentLifeCycle();

    /**
     * Receives the views, menu items and adapters passed to the click and touch methods; resumed
     * in onResume and released in onDestroy.
     */
    private ClickableUtil clickableUtil = new ClickableUtil();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated, and the applied value is cached for onThemeApply.
        currentTheme = ThemeUtil.THEME;
        ThemeUtil.setTheme(this, this);
        themeReceiver = new ThemeReceiver(this);

        super.onCreate(savedInstanceState);
        // Code 5 asks for a shared-element scene transition, so window transitions are enabled
        // here before any content is shown.
        activityAnim = NavigatorKt.getAnim(getIntent());
        if (activityAnim == 5) {
            enableActivityTransition(this);
        }
        // A fresh start gets an empty map; after recreation the saved map is restored so
        // outstanding results still find their fragment.
        if (savedInstanceState == null) {
            pendingRequests = new SparseArray<>();
        } else {
            pendingRequests = savedInstanceState.getSparseParcelableArray(KEY_SAVED_REQUESTS);
        }
        // Swipe-back stays off until the static flag reports that the home page has finished
        // loading.
        if (!mainHomeLoadCompleted) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(swipeBackEnabled);
        }
        getSwipeBackLayout().setEdgeLevel(EdgeLevelKt.getEdgeLevel(getContext(), 0.1F));

        fragmentLifeCycle = new FragmentLifeCycle();
        // Passing true registers the callbacks recursively, so fragments nested inside other
        // fragments also trigger them.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifeCycle, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        themeReceiver.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        clickableUtil.resume();
        // Posted UI runnables resume here and pause in onPause, tying their delivery to the
        // foreground state.
        UIRunnableUtil.resumePost(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UIRunnableUtil.pausePost(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        themeReceiver.unregister();
    }

    @Override
    public void onDestroy() {
        // Click tracking and pending UI runnables are dropped before super.onDestroy; the runnable
        // list, theme receiver and fragment callbacks are released after it, with the callbacks
        // unregistered before their holder is disposed.
        clickableUtil.release();
        contentView = null;
        UIRunnableUtil.clear(this);
        super.onDestroy();

        runnables.clear();
        themeReceiver.dispose();

        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifeCycle);
        fragmentLifeCycle.dispose();
    }

    @Override
    public void startActivity(Intent intent, int activityAnim) {
        // The code goes into the intent so the new activity can read it in onCreate, and the enter
        // animation is overridden right after startActivity, which overridePendingTransition
        // requires.
        intent.putExtra(KEY_ACTIVITY_ANIM, activityAnim);
        startActivity(intent);
        attachTranslateInAnimation(activityAnim);
    }

    @Override
    public void startActivity(Intent intent, View shareView, int activityAnim) {
        // Request code -1 starts the activity without expecting a result while still allowing the
        // shared-element path.
        startActivityForResult(intent, shareView, -1, activityAnim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int anim) {
        intent.putExtra(KEY_ACTIVITY_ANIM, anim);
        startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivityForResult(Intent intent, View shareView, int requestCode, int activityAnim) {
        intent.putExtra(KEY_ACTIVITY_ANIM, activityAnim);
        // If the scene transition does not apply, because the code is not 5 or the device is below
        // API 21, the activity starts normally with animation code 1 whatever code was requested.
        boolean isLTransition = tryAndroidLInTransition(intent, shareView, requestCode, activityAnim);
        if (!isLTransition) {
            startActivityForResult(intent, requestCode);
            attachTranslateInAnimation(1);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray(KEY_SAVED_REQUESTS, pendingRequests);
    }

    @Override
    public void startActivityForResultWhileSavingOrigin(int requestCode, Intent intent, int[] indices) {
        // The index path locates the requesting fragment; onActivityResult walks it from the last
        // entry to the first.
        Bundle bundle = new Bundle();
        bundle.putInt("code", requestCode);
        bundle.putParcelable("intent", intent);
        bundle.putIntArray("indices", indices);
        pendingRequests.put(requestCode, bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests recorded by startActivityForResultWhileSavingOrigin are routed here. The
        // indices are walked from last to first, each picking from the current reference list, and
        // a FragmentsListener found on the way supplies the next list. With indices {2, 0}, index
        // 0 picks fragment A from the activity's list, A's own list replaces it, then index 2
        // picks B from it and B gets the result. An out-of-range index keeps the previous pick; if
        // no fragment is found, super handles the result.
        Bundle bundle = pendingRequests.get(requestCode, null);
        if (null != bundle) {
            pendingRequests.remove(requestCode);
            int[] indices = bundle.getIntArray("indices");
            Fragment fragment = null;
            List<WeakReference<Fragment>> refs = getFragmentRefs();
            if (indices != null) {
                for (int i = indices.length - 1; i >= 0; i--) {
                    if (null != refs && refs.size() > 0) {
                        if (indices[i] >= 0 && indices[i] < refs.size()) {
                            WeakReference<Fragment> ref = refs.get(indices[i]);
                            if (null != ref) {
                                fragment = ref.get();
                            }
                            if (fragment instanceof FragmentsListener) {
                                refs = ((FragmentsListener) fragment).getFragmentRefs();
                            }
                        }
                    }
                }
            }

            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent hands all toolbar and binding setup to the View overload,
        // so both entry points behave the same.
        View rootView = inflater.inflate(layoutResID, null);
        setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding runs right after the view is attached; then the toolbar and title views are
        // looked up by fixed ids, and any of them may be absent and stay null.
        ButterKnife.bind(this);
        contentView = view;
        toolBar = (Toolbar) findViewById(com.dorrorel.basic.ui.R.id.tool_bar);
        titleView = (TextView) findViewById(com.dorrorel.basic.ui.R.id.tool_bar_title);
        subTitleView = (TextView) findViewById(com.dorrorel.basic.ui.R.id.tool_bar_sub_title);

        if (toolBar != null) {
            setupToolbar(toolBar);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar's own TextView shows the title, so the action bar's built-in title is
            // hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        contentView = view;
    }

    @Override
    public boolean isAutoSign() {
        return true;
    }

    @Override
    public void finish() {
        // Before the home page has loaded, closing one of the listed screens also opens the main
        // screen. The package part is cut off, so "detail.PostDetailActivity" becomes
        // "PostDetailActivity", and both the name and the list are wrapped in commas so only whole
        // entries match: ",PostDetailActivity," is found, while "PostDetail" is not.
        if (!mainHomeLoadCompleted) {
            String localClassName = getLocalClassName();
            if (!TextUtils.isEmpty(localClassName)) {
                if (localClassName.contains(".")) {
                    localClassName = localClassName.substring(localClassName.lastIndexOf(".") + 1, localClassName.length());
                }
            }
            if (("," + "ArticleDetailNewActivity,PostDetailActivity,HomePageActivity,CarSeriesActivity,WebViewActivity,XBBDetailActivity,XTVInfoVideoListActivity,TopicHomeActivity,ArticleXAttitudeDetailActivity,PostListActivity,LiveBradcastDetailActivity,SelfMediaDetailActivity,VideoDetailContainerActivity,XbbVideoListActivity" + ",")
                    .contains("," + localClassName + ",")) {
                NavigatorKt.navigateToMain(this);
            }
        }

        // The exit animation is the code this activity was started with.
        finish(activityAnim);
    }

    @Override
    public void finish(int activityAnim) {
        // A PendingIntent carried in this activity's intent is launched before finishing, using
        // the stored animation code rather than the argument.
        IPendingActivityLauncher initiator = getPendingActivityLauncher();
        if (null != initiator) {
            initiator.tryStartActivityWithFinish(getActivityAnim());
        }

        // On API 21 and above, code 5 runs the reverse scene transition and sets the stored code
        // to -1, so a later finish sees -1 and ends the activity without overriding the animation.
        // Otherwise the activity finishes and the matching exit animation is applied.
        boolean isLTransition = tryAndroidLOutTransition(activityAnim);
        if (!isLTransition) {
            super.finish();
            attachTranslateOutAnimation(activityAnim);
        }
        // A soft keyboard still open on the focused view is hidden as the screen closes.
        View v = getCurrentFocus();
        if (v != null && v.hasFocus()) {
            ViewExtensionKt.hideSoftInput(v);
        }
    }

    @NonNull
    protected View getContentView() {
        return contentView;
    }

    protected int getActivityAnim() {
        return activityAnim;
    }

    @Override
    public boolean isButterKnifeEnable() {
        return true;
    }

    private void setupToolbar(@NonNull Toolbar toolbar) {
        if (toolbar != null) {
            // A zero start inset beside the navigation icon stops the default inset from pushing
            // the toolbar content to the right.
            setSupportActionBar(toolbar);
            toolbar.setContentInsetStartWithNavigation(0);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Updates only the action bar title; the toolbar TextView changes only through the
        // CharSequence overload.
        super.setTitle(titleId);
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitleView != null) {
            // An empty or null subtitle hides the view so it takes no space.
            subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setSubTitle(@StringRes int titleId) {
        setSubTitle(getString(titleId));
    }

    @Nullable
    protected Toolbar getToolBar() {
        return toolBar;
    }

    /**
     * 设置是否显示返回键
     *
     * @param allow 是否允许显示
     */
    protected void allowBack(boolean allow) {
        // A null icon leaves the toolbar's current navigation icon unchanged.
        allowBackWithIcon(allow, null);
    }

    /**
     * 设置是否显示返回键,并设置返回键图标
     *
     * @param allow    是否允许显示
     * @param resIconR 图标资源id
     */
    protected void allowBack(boolean allow, int resIconR) {
        // Changes nothing while actionBar is null, that is before setContentView or when the theme
        // provides no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(allow);
            if (toolBar != null) {
                toolBar.setNavigationIcon(resIconR);
            }

        }
    }


    /**
     * 设置是否显示返回键,并设置返回键图标
     *
     * @param allow 是否允许显示
     */
    private void allowBackWithIcon(boolean allow, Drawable icon) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(allow);
            if (toolBar != null && icon != null) {
                toolBar.setNavigationIcon(icon);
            }

        }
    }

    protected void allowLogo(int iconResId) {
        if (actionBar != null) {
            // Title display is switched off again with the logo; the Drawable overload leaves it
            // as it is.
            actionBar.setLogo(iconResId);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void allowLogo(Drawable icon) {
        if (actionBar != null) {
            actionBar.setLogo(icon);
        }
    }

    protected void allowTitle(boolean isAllow, @StringRes int titleId) {
        // Visibility and text change only when the layout has a title view.
        if (null != titleView) {
            this.titleView.setVisibility(isAllow ? View.VISIBLE : View.GONE);
            setTitle(titleId);
        }
    }


    @Override
    public void lock() {
        // Lock and unlock change only the stored flag that isSwipeBackEnableSupport reports and
        // triggerSlide checks.
        setSwipeBackEnableSupport(false);
    }

    @Override
    public void unlock() {
        setSwipeBackEnableSupport(true);
    }


    @TargetApi(value = 21)
    public boolean tryAndroidLInTransition(Intent intent, View shareView, int requestCode, int anim) {
        boolean isLTransition = false;
        // Returns false without starting anything when the code is not 5 or the API level is below
        // 21, so the caller can fall back. The shared view's transition name pairs it with the
        // matching view in the started activity.
        if (anim == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, shareView, shareView.getTransitionName());
            ActivityCompat.startActivityForResult(this, intent, requestCode, activityOptions.toBundle());
            isLTransition = true;
        }
        return isLTransition;
    }

    @TargetApi(value = 21)
    public boolean tryAndroidLOutTransition(int activityAnim) {
        boolean isLTransition = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activityAnim == 5) {
                this.activityAnim = -1;
                finishAfterTransition();
                isLTransition = true;
            } else if (this.activityAnim == -1) {
                super.finish();
                isLTransition = true;
            }
        }
        return isLTransition;
    }

    public void attachTranslateInAnimation(int anim) {
        // Code 0 and any code without a case, including 5, keep the system default animation; code
        // 4 turns animation off by passing 0 for both.
        switch (anim) {
            case 0:
                break;
            case 1:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_in_translate_horizontal_anim
                        , com.dorrorel.basic.ui.R.anim.activity_enter_alpha_anim);
                break;
            case 2:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_in_translate_vertical_anim
                        , com.dorrorel.basic.ui.R.anim.activity_enter_alpha_anim);
                break;
            case 3:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_in_alpha_anim
                        , com.dorrorel.basic.ui.R.anim.activity_enter_alpha_anim);
                break;
            case 4:
                overridePendingTransition(0, 0);
                break;
            case 6:
                overridePendingTransition(com.dorrorel.basic.ui.R.anim.activity_in_translate_horizontal_anim, com.dorrorel.basic.ui.R.anim.activity_left_exit_translate_horizontal_anim);
                break;
        }
    }

    public void attachTranslateOutAnimation(int anim) {
        // Mirrors the enter mapping for finishing; codes without a case keep the default
        // transition.
        switch (anim) {
            case 0:
                break;
            case 1:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_exit_alpha_anim
                        , com.dorrorel.basic.ui.R.anim.activity_exit_translate_horizontal_anim);
                break;
            case 2:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_exit_alpha_anim
                        , com.dorrorel.basic.ui.R.anim.activity_exit_translate_vertical_anim);
                break;
            case 3:
                overridePendingTransition(
                        com.dorrorel.basic.ui.R.anim.activity_exit_alpha_anim
                        , com.dorrorel.basic.ui.R.anim.activity_out_alpha_anim);
                break;
            case 4:
                overridePendingTransition(0, 0);
                break;
            case 6:
                overridePendingTransition(com.dorrorel.basic.ui.R.anim.activity_exit_alpha_anim, com.dorrorel.basic.ui.R.anim.activity_exit_translate_horizontal_anim);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return true;
    }

    public void triggerSlide() {
        // Throws while swipe-back is disabled; otherwise behaves exactly like finish.
        if (!swipeBackEnabled) {
            throw new IllegalStateException("只有在右划返回可用时才可以调用该方法!");
        }
        finish();
    }


    @Override
    public void setSwipeBackEnableSupport(boolean enable) {
        this.swipeBackEnabled = enable;
    }

    @Override
    public boolean isSwipeBackEnableSupport() {
        return this.swipeBackEnabled;
    }

    /**
     * Hook for subclasses, called after the theme and toolbar colors are reapplied and before
     * fragments are notified.
     */
    protected void onThemeChanged() {

    }

    protected void onToolBarThemeChanged() {
        if (toolBar != null) {
            // Colors come from the theme attribute, with the resource color as fallback; title and
            // subtitle get the same background as the toolbar.
            int background = ThemeUtil.getColor(this, com.dorrorel.basic.ui.R.attr.color_blue_normal, com.dorrorel.basic.ui.R.color.color_blue_normal);
            toolBar.setBackgroundColor(background);
            if (null != titleView) {
                titleView.setBackgroundColor(background);
                titleView.setTextColor(ThemeUtil.getColor(this, com.dorrorel.basic.ui.R.attr.color_button_text, com.dorrorel.basic.ui.R.color.color_text_white));
            }

            if (null != subTitleView) {
                subTitleView.setBackgroundColor(background);
                subTitleView.setTextColor(ThemeUtil.getColor(this, com.dorrorel.basic.ui.R.attr.color_button_text, com.dorrorel.basic.ui.R.color.color_text_white));
            }
        }
    }

    @Override
    public void onThemeApply(ThemeEvent event) {
        // Runs only when the global theme differs from the one last applied, so repeated events
        // for the same theme are ignored.
        if (currentTheme != ThemeUtil.THEME) {
            this.currentTheme = ThemeUtil.THEME;
            ThemeUtil.setTheme(this, this);
            onToolBarThemeChanged();
            onThemeChanged();
            dispatchThemeApply(event);
        }
    }

    @Override
    public boolean isOnContentViewBindIgnored() {
        return true;
    }

    @Override
    @NotNull
    public Object onContentViewBind(ViewGroup contentViewGroup, Bundle savedInstanceState) {
        return null;
    }

    @Nullable
    protected IPendingActivityLauncher getPendingActivityLauncher() {
        // A launcher exists only when the intent carries a PendingIntent; otherwise finish starts
        // nothing extra.
        PendingIntent pendingIntent = IPendingActivityLauncherKt.getPendingIntent(getIntent());
        return null != pendingIntent ? new DefaultPendingActivityLauncher(pendingIntent) : null;
    }

    private void dispatchThemeApply(ThemeEvent event) {
        List<WeakReference<Fragment>> fragmentRefs = getFragmentRefs();
        // Only live fragments that implement IThemeListener are notified; cleared references are
        // skipped.
        if (!fragmentRefs.isEmpty()) {
            for (WeakReference<Fragment> ref : fragmentRefs) {
                Fragment f;
                if (null != (f = ref.get()) && f instanceof IThemeListener) {
                    ((IThemeListener) f).onThemeApply(event);
                }
            }
        }
    }

    protected void enableActivityTransition(Activity activity) {
        UtilsKt.enableActivityTransition(this);
    }

    @Override
    @NonNull
    public List<WeakReference<Fragment>> getFragmentRefs() {
        return fragmentLifeCycle.getFragmentRefs();
    }


    @Override
    public Handler getMainThreadHandler() {
        if (null == mainThreadHandler) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    @Override
    public void removeUIRunnable(UIRunnable runnable) {
        UIRunnableUtil.remove(this, runnable);
    }

    @Override
    public void post(UIRunnable... runnables) {
        UIRunnableUtil.post(this, runnables);
    }

    @Override
    public void post(List<UIRunnable> runnables) {
        UIRunnableUtil.post(this, runnables);
    }

    @Override
    public void forcePost(UIRunnable runnable) {
        // Null is ignored; the force flag is set on the runnable itself before it is posted.
        if (null != runnable) {
            runnable.setForce(true);
            UIRunnableUtil.post(this, runnable);
        }
    }

    @Override
    public void postDelay(UIRunnable runnable, long delayMills) {
        UIRunnableUtil.postDelay(this, runnable, delayMills);
    }

    @Override
    public List<UIRunnable> getRunnables() {
        return runnables;
    }

    @Override
    public void click(View view) {
        // Null views and menu items are skipped, while the adapter overload passes its argument
        // straight through.
        if (null != view) {
            clickableUtil.add(view);
        }
    }

    @Override
    public void click(MenuItem item) {
        if (null != item) {
            clickableUtil.add(item);
        }
    }

    @Override
    public void touch(View view) {
        if (null != view) {
            clickableUtil.touch(view);
        }
    }

    @Override
    public void click(@Nullable SmartRecyclerAdapter smartAdapter) {
        clickableUtil.add(smartAdapter);
    }

    @Nullable
    @Override
    public String getTrackName(@NotNull Context context) {
        // With no tracker extension installed, both tracking methods return null.
        ITrackerHelperExt helperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        return null != helperExt ? helperExt.getTrackName(context, this) : null;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(@NotNull Context context) {
        ITrackerHelperExt helperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        return null != helperExt ? helperExt.getTrackProperties(context, this) : null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
