/*
 * ButterKnife binding for CalculatorLoanFragmentNew that first lets the parent binding wire the
 * shared calculator views, then adds a debounced click on tv_loan that calls loanWebViewClick. Its
 * own target field is separate from the parent's private one. unbind clears the loan listener
 * first and then hands off to the parent's unbind.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public final class CalculatorLoanFragmentNew_ViewBinding extends CalculatorSimpleFragmentNew_ViewBinding {
    private CalculatorLoanFragmentNew target;

    private View loanView;

    @UiThread
    public CalculatorLoanFragmentNew_ViewBinding(final CalculatorLoanFragmentNew target, View source) {
        // The parent's listeners are set before the loan listener, because the super call must
        // come first.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_loan, "method 'loanWebViewClick'");
        loanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.loanWebViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        loanView.setOnClickListener(null);
        loanView = null;

        // The parent's unbind is marked CallSuper and clears its own views and listeners; a
        // repeated call throws before reaching this line.
        super.unbind();
    }
}
