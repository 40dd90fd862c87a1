/*
 * Connects an ArticleCultureFragment to its inflated layout. The constructor looks up the refresh
 * layout, multi-state layout and list by id into the fragment's fields, and sends debounced clicks
 * on the failure layout to onFailureClick. unbind undoes all of this. The constructor must run
 * first, and unbind may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class ArticleCultureFragment_ViewBinding implements Unbinder {
    private ArticleCultureFragment target;
    private View failureView;

    @UiThread
    public ArticleCultureFragment_ViewBinding(final ArticleCultureFragment target, View source) {
        this.target = target;
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mMsl = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsl'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        // Kept in a field only so that unbind can detach the click listener again.
        failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureClick'");
        failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFailureClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleCultureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind fails at the guard above.
        this.target = null;
        target.mPrl = null;
        target.mMsl = null;
        target.mRv = null;
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
