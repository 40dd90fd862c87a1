/*
 * Binds only the failure layout of a CarUseResultListFragment and routes its debounced clicks to
 * onRetryLoad; no view is stored on the fragment. unbind detaches that listener and may run once;
 * a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public final class CarUseResultListFragment_ViewBinding implements Unbinder {
    private CarUseResultListFragment target;

    private View failureView;

    @UiThread
    public CarUseResultListFragment_ViewBinding(final CarUseResultListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryLoad(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is null only after a previous unbind, which is what makes this check reject a
        // second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        failureView.setOnClickListener(null);
        failureView = null;
    }
}
