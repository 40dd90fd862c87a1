/*
 * A base activity that adds a push-notification helper, analytics session tracking, debug menu
 * items and request cancellation to the AbsActivity lifecycle. onCreate builds the push helper
 * that getPendingActivityLauncher later returns, and onResume and onPause report to MobclickAgent.
 * onDestroy cancels requests tagged "CacheUtil". Rx disposables passed to addDisposable are kept
 * in a lazily created DisposableCompat until a caller invokes disposeAll.
 */
package com.dorrorel.activity.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;

import com.umeng.analytics.MobclickAgent;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.XcarJPushReceiver;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.comp.navigator.IPendingActivityLauncher;
import com.dorrorel.core.AbsActivity;

import io.reactivex.disposables.Disposable;

import nucleus5.factory.PresenterFactory;
import nucleus5.presenter.Presenter;

@SuppressWarnings("unused")
public class BaseActivity<PresenterType extends Presenter<?>> extends AbsActivity<PresenterType> implements ActivityHelper {
    private DisposableCompat disposables;

    private XcarJPushReceiver.PushActivityHelperImpl pushActivityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created after super.onCreate; until then getPendingActivityLauncher
        // returns null, which its @Nullable allows.
        pushActivityHelper = new XcarJPushReceiver.PushActivityHelperImpl(this);
    }

    /**
     * The factory present when this runs is captured and wrapped in one that only delegates to it,
     * so this must be called after that factory has been set.
     */
    protected void injectPresenter() {
        final PresenterFactory<PresenterType> presenterFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<PresenterType>() {
            @Override
            public PresenterType createPresenter() {
                return presenterFactory.createPresenter();
            }
        });
    }

    public void addDisposable(Disposable... ds) {
        // The container is created on the first add, so calling disposeAll before any add does
        // nothing.
        if (disposables == null) {
            disposables = new DisposableCompat();
        }
        disposables.addDisposable(ds);
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.disposeAll();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Debug entries are added before the superclass handles the menu.
        DebugUtil.addDebugItems(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void allowTitle(boolean showHome) {
        allowTitle(showHome, R.string.app_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests under the "CacheUtil" tag are cancelled here; requests under other tags
        // keep running.
        RequestManager.cancelAll("CacheUtil");
    }

    @Override
    public int getDayTheme() {
        // When swipe-back is supported, the non-translucent variant is used; getNightTheme chooses
        // between the same two styles.
        if (isSwipeBackEnableSupport()) {
            return R.style.DayThemeBase_Common_Day_NoTranslucent;
        } else {
            return R.style.DayThemeBase_Common_Day;
        }
    }

    @Override
    public int getNightTheme() {
        if (isSwipeBackEnableSupport()) {
            return R.style.DayThemeBase_Common_Day_NoTranslucent;
        } else {
            return R.style.DayThemeBase_Common_Day;
        }
    }

    @Override
    @Nullable
    protected IPendingActivityLauncher getPendingActivityLauncher() {
        return pushActivityHelper;
    }
}
