/*
 * Binds LoveCarFragment's six view fields from the inflated layout and routes clicks on the
 * failure layout to retry; unbind reverses this. Every lookup is required, so a layout missing any
 * of these ids fails in the constructor, with the quoted field name in the error.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;

public class LoveCarFragment_ViewBinding implements Unbinder {
    private LoveCarFragment target;
    /**
     * The failure layout, kept only so unbind can remove its listener.
     */
    private View view;

    @UiThread
    public LoveCarFragment_ViewBinding(final LoveCarFragment target, View source) {
        this.target = target;

        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // Looked up in com.dorrorel.activity.R and required even in embedded mode, where the fragment
        // only hides it.
        target.mToolBarLayout = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tool_bar_layout, "field 'mToolBarLayout'");
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
        target.mIndexer = Utils.findRequiredViewAsType(source, R.id.fi_indexer, "field 'mIndexer'", FancyIndexer.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        this.view = view;
        // Debounced so that a quick burst of taps calls retry, and so starts a load, only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveCarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first makes a repeated unbind throw above rather than clear the fields a
        // second time.
        this.target = null;

        target.mCl = null;
        target.mMsv = null;
        target.mRv = null;
        target.mToolBarLayout = null;
        target.mContent = null;
        target.mIndexer = null;

        // Removing the listener stops a late tap from calling retry on a fragment whose fields are
        // now null.
        view.setOnClickListener(null);
        view = null;
    }
}
