/*
 * Presenter-backed base fragment that binds its content view and adopts a toolbar from it as the
 * host AbsActivity's support action bar. It also layers click control, posted UI runnables,
 * exposure reporting, theme updates and tracking on the fragment lifecycle. setContentView must
 * run before the toolbar, title, close and back helpers or findViewById do anything, since they
 * read the views it looks up. Becoming visible resumes clickables and posted runnables and starts
 * exposure on the first RecyclerView found; becoming invisible pauses posting and ends exposure.
 * onDestroyView drops views, bindings and runnables, while the child fragment callbacks registered
 * in onCreate live until onDestroy.
 */
package com.dorrorel.core;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.foolchen.lib.tracker.Tracker;
import com.foolchen.lib.tracker.lifecycle.ITrackerHelper;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.ui.R;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.monitors.tracker.ITrackerHelperExt;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.IThemeListener;
import com.dorrorel.comp.theme.ThemeEvent;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.app.AbsSupportFragment;
import com.dorrorel.core.internal.ClickableHelper;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.ClickableUtil;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.FragmentUtils;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.factory.PresenterFactory;
import nucleus5.presenter.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * 项目中封装的一些基类，只需要继承集成这些Base类即可使用
 * <p>
 * <p>
 */

public abstract class AbsFragment<P extends Presenter<?>> extends AbsSupportFragment<P>
        implements ITrackerHelper, ITrackerIgnore, ContextHelper, IThemeListener, FragmentsListener, ClickableHelper, UIRunnableHelper {

    /**
     * Toolbar views are looked up by fixed ids in setContentView and stay null when the layout
     * lacks them, which is why every helper null-checks them.
     */
    private Toolbar toolBar;
    private TextView toolBarTitle;
    private TextView toolBarSubTitle;
    private ImageView closeButton;
    /**
     * True between onSupportVisible and onSupportInvisible.
     */
    protected boolean isVisible = false;
    private View contentView;
    /**
     * Cached by replaceActionBar; allowBack and allowLogo do nothing while it is null.
     */
    private ActionBar actionBar;
    /**
     * Collects views, menu items and adapters registered through click(). It is resumed on
     * visibility and released with the view.
     */
    protected ClickableUtil mClickableUtil = new ClickableUtil();
    /**
     * Created lazily by getMainThreadHandler.
     */
    private Handler mainThreadHandler;
    /**
     * Set only by the ButterKnife-binding setContentView variants; setContentViewKt leaves it
     * untouched.
     */
    private Unbinder unbinder;
    /**
     * Registered on the child fragment manager in onCreate and disposed in onDestroy; it supplies
     * getFragmentRefs.
     */
    private FragmentLifeCycle fragmentLifeCycle = new FragmentLifeCycle();
    /**
     * Returned as is by getRunnables for the UIRunnableHelper contract.
     */
    private List<UIRunnable> runnables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false flag limits the callbacks to direct child fragments, not their descendants.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifeCycle, false);
    }

    @Override
    public void onDestroyView() {
        // Clickables, ButterKnife bindings, the view reference and this fragment's runnables are
        // all dropped before super, so none of them outlive the destroyed view. findViewById and
        // findViewWithTag throw NullPointerException after this point.
        mClickableUtil.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        contentView = null;
        UIRunnableUtil.clear(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so callbacks stop before the
        // lifecycle helper is disposed.
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifeCycle);
        fragmentLifeCycle.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the first RecyclerView in depth-first, parent-before-children order. Example: a root
     * LinearLayout holding [FrameLayout[RecyclerView A], RecyclerView B] flattens to [FrameLayout,
     * A, B], so A is returned. The root itself is never tested, so a content view that is itself a
     * RecyclerView gives null, as does a null content view.
     */
    private RecyclerView findRecyclerView() {
        List<View> views = flattenChildViews(getContentView());
        for (View v : views) {
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
        }
        return null;
    }

    private List<View> flattenChildViews(View root) {
        ArrayList<View> views = new ArrayList<>();
        // Non-ViewGroup input, including null, yields an empty list. Each level builds a new list
        // and copies its children's lists into it.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                views.add(child);
                views.addAll(flattenChildViews(child));
            }
        }
        return views;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisible = true;
        mClickableUtil.resume();
        UIRunnableUtil.resumePost(this);
        // The RecyclerView passed here is null when the layout has none.
        if (!ignoreExposure()) {
            ExposureTools.getInstance().onVisible(findRecyclerView(), this);
        }
        // Logs only in development builds.
        if (XcarKt.sIsDevelop()) Log.d("AbsFragment", getClass().getSimpleName() + ":onSupportVisible:");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisible = false;
        // Posting is paused but clickables are not, unlike the visible path, which resumes both.
        UIRunnableUtil.pausePost(this);
        if (!ignoreExposure()) {
            ExposureTools.getInstance().endExposure();
        }
        if (XcarKt.sIsDevelop())
            Log.d("AbsFragment", getClass().getSimpleName() + "onSupportInvisible:");
    }

    public static int getResourcesId(Context context, int resAttr, int defaultId) {
        return ThemeUtil.getResourcesId(context, resAttr, defaultId);
    }

    public static int getColor(Context context, int resAttr, int defaultId) {
        return ThemeUtil.getColor(context, resAttr, defaultId);
    }

    /**
     * Context.getColor exists from API 23 (M); older devices use the deprecated
     * Resources.getColor.
     */
    public static int getColor(Context context, int defaultId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(defaultId);
        } else {
            return context.getResources().getColor(defaultId);
        }
    }

    /**
     * Same API 23 split as getColor, using Context.getDrawable or else Resources.getDrawable.
     */
    public static Drawable getItDrawable(Context context, int defaultId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getDrawable(defaultId);
        } else {
            return context.getResources().getDrawable(defaultId);
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ThemeUtil.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ThemeUtil.getDrawable(context, resId);
    }

    @Override
    public void startActivity(Intent intent, int anim) {
        // Writes the animation code for the started activity, then applies the override after the
        // start, because overridePendingTransition affects only the transition just requested.
        intent.putExtra("activity_anim", anim);
        startActivity(intent);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivity(Intent intent, View view, int anim) {
        // -1 asks for no result. Code 5 may use the scene transition; any other code falls back to
        // 1.
        startActivityForResult(intent, view, -1, anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int anim) {
        intent.putExtra("activity_anim", anim);
        startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivityForResult(Intent intent, View view, int requestCode, int anim) {
        intent.putExtra("activity_anim", anim);
        // When the scene transition is not used, code 1 replaces the requested one; for example,
        // anim 3 with a view still slides horizontally.
        if (!tryAndroidLInTransition(intent, view, requestCode, anim)) {
            intent.putExtra("activity_anim", 1);
            startActivityForResult(intent, requestCode, 1);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every two-argument startActivityForResult call, including those made by the anim
        // overloads above, goes through FragmentUtils with a null options bundle instead of the
        // default Fragment path.
        FragmentUtils.startActivityForResultWhileSavingOrigin(this, requestCode, intent, null);
    }

    protected View setContentView(int layoutId, LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the caller returns this view from onCreateView, and the
        // framework attaches it.
        return setContentView(inflater.inflate(layoutId, container, false));
    }

    public View setContentView(View contentView) {
        // Binding comes first so annotated fields are set before the subclass uses them. The
        // toolbar lookups below may return null. replaceActionBar runs even without a toolbar and
        // casts getActivity() to AbsActivity, so the host must be one.
        unbinder = ButterKnife.bind(this, contentView);
        this.contentView = contentView;
        toolBar = (Toolbar) contentView.findViewById(R.id.tool_bar);
        toolBarTitle = (TextView) contentView.findViewById(R.id.tool_bar_title);
        toolBarSubTitle = (TextView) contentView.findViewById(R.id.tool_bar_sub_title);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        replaceActionBar(toolBar);
        return contentView;
    }

    protected View setContentViewKt(int layoutId, LayoutInflater inflater, ViewGroup container) {
        return setContentViewKt(inflater.inflate(layoutId, container, false));
    }

    public View setContentViewKt(View contentView) {
        // No ButterKnife binding and no close-button lookup, so allowClose does nothing here
        // unless an earlier setContentView set closeButton.
        this.contentView = contentView;
        toolBar = (Toolbar) contentView.findViewById(R.id.tool_bar);
        toolBarTitle = (TextView) contentView.findViewById(R.id.tool_bar_title);
        toolBarSubTitle = (TextView) contentView.findViewById(R.id.tool_bar_sub_title);
        replaceActionBar(toolBar);
        return contentView;
    }

    /**
     * Does not look up toolbar views. With withActionbar true, it reinstalls whatever toolBar an
     * earlier setContentView found; with none, it just refreshes the cached action bar.
     */
    public void setContentView(View contentView, boolean withActionbar) {
        unbinder = ButterKnife.bind(this, contentView);
        this.contentView = contentView;
        if (withActionbar)
            replaceActionBar(toolBar);
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Callback for the close button configured by allowClose.
     */
    public interface OnCloseClickListener {
        void onClose();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this fragment becomes the visible one, its toolbar is set again as the activity's
        // action bar. The support action bar belongs to the activity, so the last fragment to set
        // it wins.
        if (isVisibleToUser && toolBar != null) {
            replaceActionBar(toolBar);
        }
        // Visibility changes are forwarded to Tracker whether or not a toolbar exists.
        Tracker.INSTANCE.setUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Tracker.INSTANCE.onHiddenChanged(this, hidden);
    }

    @Override
    public void finish() {
        final FragmentActivity activity = getActivity();
        // When the host is a ContextHelper and the arguments report transitions,
        // finishAfterTransition lets the reverse shared-element transition play. Other hosts
        // simply finish, and a detached fragment does nothing.
        if (activity instanceof ContextHelper) {
            Bundle arguments = getArguments();
            if (arguments != null && ActivityUtils.hasTransitions(arguments)) {
                ActivityCompat.finishAfterTransition(activity);
            } else {
                activity.finish();
            }
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void finish(int resultCode) {
        final FragmentActivity activity = getActivity();
        // Only ContextHelper hosts are finished here; any other host, or none, is left open. In
        // the transition branch the result code is not used.
        if (activity instanceof ContextHelper) {
            Bundle arguments = getArguments();
            if (arguments != null && ActivityUtils.hasTransitions(arguments)) {
                ActivityCompat.finishAfterTransition(activity);
            } else {
                ((ContextHelper) activity).finish(resultCode);
            }
        }
    }

    public void injectorPresenter() {
        // Captures the factory present at call time; if it was null, the wrapper throws
        // NullPointerException when createPresenter runs.
        final PresenterFactory<P> factory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<P>() {
            @Override
            public P createPresenter() {
                return factory.createPresenter();
            }
        });
    }

    @Nullable
    public View getCurrentFocus() {
        FragmentActivity activity = getActivity();
        // Null while the fragment is detached from an activity.
        if (activity != null)
            return activity.getCurrentFocus();
        return null;
    }

    protected View findViewById(int id) {
        // contentView is null before setContentView and after onDestroyView, so calls then throw
        // NullPointerException.
        return contentView.findViewById(id);
    }

    /** The typed form, findViewById<T>(id) in Kotlin; the untyped form above stays the one an untyped call picks. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id, T... typed) {
        // The cast is unchecked after erasure, so a wrong view type surfaces as ClassCastException
        // at the caller's assignment.
        return (T) findViewById(id);
    }

    /** Hides the soft keyboard of the view that has the focus, if any. */
    protected void hideSoftInput() {
        ViewExtensionKt.hideSoftInput(getCurrentFocus());
    }

    protected View findViewWithTag(Object tag) {
        return contentView.findViewWithTag(tag);
    }

    public void setTitle(@StringRes int resId) {
        // getString needs the fragment to be attached to a context.
        setTitle(getString(resId));
    }

    public void setTitle(CharSequence title) {
        if (toolBarTitle != null)
            toolBarTitle.setText(title);
    }

    protected void setTitleVisible(boolean visible) {
        if (toolBarTitle != null)
            toolBarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected ActionBar getActionBar() {
        // Throws ClassCastException if the host activity is not an AbsActivity.
        return ((AbsActivity) getActivity()).getSupportActionBar();
    }

    protected void replaceActionBar(Toolbar toolBar) {
        if (toolBar != null) {
            ((AbsActivity) getActivity()).setSupportActionBar(toolBar);
            // Removes the extra inset between the navigation icon and the content, so the custom
            // title sits next to the back arrow.
            toolBar.setContentInsetStartWithNavigation(0);
        }
        actionBar = getActionBar();
        // The built-in title is always hidden because the title is shown in the layout's own
        // TextView.
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
    }

    protected Toolbar getToolBar() {
        return toolBar;
    }

    protected TextView getToolBarTitle() {
        return toolBarTitle;
    }

    protected TextView getToolBarSubTitle() {
        return toolBarSubTitle;
    }

    protected void allowClose(boolean enable) {
        allowClose(enable, null, null);
    }

    protected void allowClose(boolean enable, final OnCloseClickListener closeListener) {
        allowClose(enable, null, closeListener);
    }

    protected void allowClose(boolean enable, Drawable drawable, final OnCloseClickListener closeListener) {
        if (closeButton != null) {
            // The click listener is replaced on every call, even when hiding. With a null
            // listener, a click does nothing.
            closeButton.setVisibility(enable ? View.VISIBLE : View.GONE);
            if (drawable != null)
                closeButton.setImageDrawable(drawable);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (closeListener != null)
                        closeListener.onClose();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void allowBack(boolean enable) {
        // The null literal selects the Drawable overload, which then keeps the current navigation
        // icon.
        allowBack(enable, null);
    }

    protected void allowBack(boolean enable, int drawableResId) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
            if (toolBar != null)
                toolBar.setNavigationIcon(drawableResId);
        }
    }

    protected void allowBack(boolean enable, Drawable drawable) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
            if (toolBar != null && drawable != null)
                toolBar.setNavigationIcon(drawable);
        }
    }

    protected void allowLogo(int resId) {
        if (actionBar != null) {
            // The resource form also hides the built-in title; the Drawable form below does not.
            actionBar.setLogo(resId);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void allowLogo(Drawable drawable) {
        if (actionBar != null) {
            actionBar.setLogo(drawable);
        }
    }

    protected void allowTitle(boolean enable) {
        if (toolBarTitle != null)
            toolBarTitle.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setSubTitle(CharSequence subTitle) {
        if (toolBarSubTitle != null) {
            // A null or empty subtitle hides the view; the text is still set.
            toolBarSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            toolBarSubTitle.setText(subTitle);
        }
    }

    public void setSubTitle(@StringRes int resId) {
        setSubTitle(getString(resId));
    }

    public void attachTranslateInAnimation(int anim) {
        switch (anim) {
            case 0:
                break;
            case 1:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_horizontal_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 2:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_vertical_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 3:
                getActivity().overridePendingTransition(R.anim.activity_in_alpha_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 4:
                getActivity().overridePendingTransition(0, 0);
                break;
            case 5:
                break;
            case 6:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_horizontal_anim, R.anim.activity_left_exit_translate_horizontal_anim);
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean tryAndroidLInTransition(Intent intent, View view, int requestCode, int anim) {
        if (anim == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, view.getTransitionName());
            startActivityForResult(intent, requestCode, options.toBundle());
            return true;
        }
        return false;
    }

    @Override
    public void onThemeApply(ThemeEvent event) {
        // Toolbar colors are applied before the subclass hook, so onThemeChanged sees the themed
        // toolbar.
        onToolBarThemeChanged();
        onThemeChanged();
    }

    protected void onToolBarThemeChanged() {
        if (toolBar != null) {
            // The themed color attribute is resolved with a fallback color resource. Title and
            // subtitle take the same background so they blend with the toolbar.
            int color = ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal);
            toolBar.setBackgroundColor(color);
            if (toolBarTitle != null) {
                toolBarTitle.setBackgroundColor(color);
                toolBarTitle.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_button_text, R.color.color_text_white));
            }
            if (toolBarSubTitle != null) {
                toolBarSubTitle.setBackgroundColor(color);
                toolBarSubTitle.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_button_text, R.color.color_text_white));
            }
        }
    }

    /**
     * Empty hook for subclasses to restyle their own views.
     */
    protected void onThemeChanged() {
    }

    @Override
    public List<WeakReference<Fragment>> getFragmentRefs() {
        return fragmentLifeCycle.getFragmentRefs();
    }

    @Override
    public void removeUIRunnable(UIRunnable runnable) {
        UIRunnableUtil.remove(this, runnable);
    }

    @Override
    public Handler getMainThreadHandler() {
        // Lazy and unsynchronized; the handler always targets the main looper, whichever thread
        // first asks.
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mainThreadHandler;
    }

    @Override
    public void post(Runnable runnable) {
        if (null == runnable) return;
        if (runnable instanceof UIRunnable) {
            // An explicit array is needed. Passing the UIRunnable alone would pick post(Runnable)
            // again, since fixed-arity overloads win over varargs, and recurse forever.
            post(new UIRunnable[]{(UIRunnable) runnable});
        } else {
            // Plain runnables go to the superclass post instead of UIRunnableUtil.
            super.post(runnable);
        }
    }

    @Override
    public void post(UIRunnable... runnable) {
        UIRunnableUtil.post(this, runnable);
    }

    @Override
    public void post(List<UIRunnable> runnables) {
        UIRunnableUtil.post(this, runnables);

    }

    @Override
    public void forcePost(UIRunnable runnable) {
        if (null == runnable) return;
        // The force flag is set on the caller's runnable itself before posting.
        runnable.setForce(true);
        UIRunnableUtil.post(this, runnable);
    }

    @Override
    public void postDelay(UIRunnable runnable, long delayMillis) {
        UIRunnableUtil.postDelay(this, runnable, delayMillis);
    }

    @Override
    public List<UIRunnable> getRunnables() {
        return runnables;
    }

    @Override
    public void click(View clickableView) {
        // Null views and menu items are ignored; the adapter overload below passes null through.
        if (clickableView != null) {
            mClickableUtil.add(clickableView);
        }
    }

    @Override
    public void click(MenuItem item) {
        if (item != null) {
            mClickableUtil.add(item);
        }
    }

    @Override
    public void touch(@NonNull View view) {
        mClickableUtil.touch(view);
    }

    @Override
    @Deprecated
    public void click(@Nullable SmartRecyclerAdapter adapter) {
        mClickableUtil.add(adapter);
    }

    protected boolean click() {
        return ClickUtilsKt.click();
    }

    protected void clickReset() {
        ClickUtilsKt.resetClickTime();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public String getTrackName(Context context) {
        // Returns null when TrackerUtil holds no extension; otherwise the extension decides the
        // name, and properties are resolved the same way below.
        ITrackerHelperExt trackerHelperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        if (trackerHelperExt != null) {
            return trackerHelperExt.getTrackName(context, this);
        }
        return null;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        ITrackerHelperExt trackerHelperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        if (trackerHelperExt != null) {
            return trackerHelperExt.getTrackProperties(context, this);
        }
        return null;
    }

    /**
     * Subclasses return true to skip the ExposureTools calls on visibility changes.
     */
    public boolean ignoreExposure() {
        return false;
    }

    @Override
    public boolean isButterKnifeEnable() {
        return true;
    }

    @Override
    public boolean isIgnored() {
        // Every instance reports false here, unlike AbsDialogFragment.
        return false;
    }

    @Override
    public boolean isOnContentViewBindIgnored() {
        return true;
    }

    @NotNull
    @Override
    public Object onContentViewBind(ViewGroup container, Bundle savedInstanceState) {
        // This default builds no view and returns null; isOnContentViewBindIgnored returns true
        // alongside it.
        return null;
    }
}
