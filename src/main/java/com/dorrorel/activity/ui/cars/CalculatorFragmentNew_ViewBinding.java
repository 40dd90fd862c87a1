/*
 * ButterKnife binding that wires the layout_failure view's debounced clicks to
 * CalculatorFragmentNew.retry and assigns no fields on the target. unbind removes that listener
 * and may be called only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public final class CalculatorFragmentNew_ViewBinding implements Unbinder {
    private CalculatorFragmentNew target;

    private View retryView;

    @UiThread
    public CalculatorFragmentNew_ViewBinding(final CalculatorFragmentNew target, View source) {
        this.target = target;

        View view;
        // Binding throws if layout_failure is absent from source.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because the first call sets target to null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
