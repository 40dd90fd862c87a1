/*
 * Connects a SearchPostResultFragment to the views in its inflated layout and wires up its click
 * handlers. The constructor looks up each required view by id and assigns it to the fragment's
 * fields. For the three filter rows and the failure layout, it attaches a
 * DebouncingOnClickListener that forwards to the matching fragment method. The clickable views are
 * also kept in this object so unbind() can detach their listeners. unbind() may run only once, and
 * after it the fragment's view fields are null.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class SearchPostResultFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment that receives the views. unbind() sets it to null, which lets a second
     * unbind() be detected.
     */
    private SearchPostResultFragment target;

    /**
     * These are the views that got click listeners. They are held only so unbind() can remove
     * those listeners again.
     */
    private View postLayout;
    private View timeLayout;
    private View sortLayout;
    private View retryView;

    @UiThread
    public SearchPostResultFragment_ViewBinding(final SearchPostResultFragment fragment, View source) {
        this.target = fragment;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from source. A layout that drops one of these ids therefore fails at bind time
        // rather than later with a NullPointerException.
        fragment.mMsv = Utils.findRequiredViewAsType(source, R.id.msv_post, "field 'mMsv'", MultiStateLayout.class);
        fragment.mRv = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'mRv'", EndlessRecyclerView.class);
        fragment.mCl = Utils.findRequiredViewAsType(source, R.id.cl_post, "field 'mCl'", CoordinatorLayout.class);
        // These three ids, the divider and the failure layout are read from com.dorrorel.bbs.R,
        // while the others come from com.dorrorel.activity.R.
        fragment.mTvPost = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_post, "field 'mTvPost'", TextView.class);
        fragment.mTvTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'mTvTime'", TextView.class);
        fragment.mTvSort = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_sort, "field 'mTvSort'", TextView.class);
        // One lookup serves both the field and the click handler. The view is found untyped, cast
        // for the field, then kept in postLayout for unbind().
        View view = Utils.findRequiredView(source, R.id.rl_post, "field 'mRlPost' and method 'onPostClick'");
        fragment.mRlPost = Utils.castView(view, R.id.rl_post, "field 'mRlPost'", RelativeLayout.class);
        postLayout = view;
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap reaches onPostClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onPostClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "field 'mRlTime' and method 'onTimeClick'");
        fragment.mRlTime = Utils.castView(view, R.id.rl_time, "field 'mRlTime'", RelativeLayout.class);
        timeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onTimeClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sort, "field 'mRlSort' and method 'onSortClick'");
        fragment.mRlSort = Utils.castView(view, R.id.rl_sort, "field 'mRlSort'", RelativeLayout.class);
        sortLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onSortClick(p0);
            }
        });
        fragment.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mDivider'");
        fragment.mLlCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'mLlCondition'", LinearLayout.class);
        // The failure layout has no field on the fragment. It is looked up only to attach the
        // retry handler, and its onRetryClick call passes no view.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRetryClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onRetryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPostResultFragment fragment = target;
        // A second unbind() throws here, before any field is touched.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mMsv = null;
        fragment.mRv = null;
        fragment.mCl = null;
        fragment.mTvPost = null;
        fragment.mTvTime = null;
        fragment.mTvSort = null;
        fragment.mRlPost = null;
        fragment.mRlTime = null;
        fragment.mRlSort = null;
        fragment.mDivider = null;
        fragment.mLlCondition = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // anonymous listeners that capture the fragment.
        postLayout.setOnClickListener(null);
        postLayout = null;
        timeLayout.setOnClickListener(null);
        timeLayout = null;
        sortLayout.setOnClickListener(null);
        sortLayout = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
