package com.dorrorel.activity.ui.base;

import android.view.View;

import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.core.AbsFragment;

import io.reactivex.disposables.Disposable;

import nucleus5.presenter.Presenter;

/**
 * Base of the app's screens: an {@link AbsFragment} that also keeps the subscriptions its views
 * make and drops them with its views.
 */
@SuppressWarnings("unused")
public class BaseFragment<PresenterType extends Presenter<?>> extends AbsFragment<PresenterType> implements ActivityHelper {

    private DisposableCompat disposables;

    public void addDisposable(Disposable... ds) {
        // The container is created on the first add, so disposeAll before any add does nothing.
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
    public void onDestroyView() {
        // The subscriptions belong to views that go away here.
        disposeAll();
        super.onDestroyView();
    }

    /** Focuses the view and shows the soft keyboard for it. */
    protected void showSoftInput(View view) {
        ViewExtensionKt.showSoftInput(view);
    }
}
