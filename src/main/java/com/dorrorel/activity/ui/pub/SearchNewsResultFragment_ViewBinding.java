/*
 * Binds the fragment's three view fields and its retry click by hand, and unbind undoes it. The
 * constructor looks up each id in source through ButterKnife's required-view helpers, which throw
 * when a view is missing or has the wrong type.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class SearchNewsResultFragment_ViewBinding implements Unbinder {
    private SearchNewsResultFragment target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View retryView;

    @UiThread
    public SearchNewsResultFragment_ViewBinding(final SearchNewsResultFragment target, View source) {
        this.target = target;

        View view;
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv_news, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRv'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_news, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        retryView = view;
        // The debouncing listener drops rapid repeat clicks before they call onRetryClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNewsResultFragment target = this.target;
        // Because target is cleared right after this check, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mRv = null;
        target.mCl = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
