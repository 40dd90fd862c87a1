/*
 * View binding for AskPriceResultFragment. The constructor finds the list and coordinator views in
 * the inflated layout, assigns them to the fragment's fields and wires the continue-browse button
 * to continueBrowse; unbind undoes each step.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class AskPriceResultFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can clear the fragment's fields and detect a second call.
     */
    private AskPriceResultFragment target;

    private View continueBrowseView;

    @UiThread
    public AskPriceResultFragment_ViewBinding(final AskPriceResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, naming the field
        // in the message.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        continueBrowseView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_continue_browse, "method 'continueBrowse'");
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession before
        // forwarding to continueBrowse.
        continueBrowseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.continueBrowse(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskPriceResultFragment target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mCl = null;

        // Removing the listener releases the anonymous class's reference to the fragment.
        continueBrowseView.setOnClickListener(null);
        continueBrowseView = null;
    }
}
