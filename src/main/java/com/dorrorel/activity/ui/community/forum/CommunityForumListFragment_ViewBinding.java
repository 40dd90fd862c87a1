/*
 * Connects a CommunityForumListFragment to its layout by filling its MultiStateLayout and
 * EndlessRecyclerView fields. It also makes taps on the failure layout call retry. unbind clears
 * those fields and the listener, and it throws if called twice.
 */
package com.dorrorel.activity.ui.community.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class CommunityForumListFragment_ViewBinding implements Unbinder {
    private CommunityForumListFragment target;

    /**
     * Holds the layout_failure view, so that unbind can remove its click listener.
     */
    private View backView;

    @UiThread
    public CommunityForumListFragment_ViewBinding(final CommunityForumListFragment target, View source) {
        this.target = target;

        View view;
        // The ids come from com.dorrorel.bbs.R. Both views must exist in the layout with exactly
        // these types, or binding fails.
        target.mMsl = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMsl'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        backView = view;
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
        CommunityForumListFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsl = null;
        target.mRv = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
