/*
 * Looks up the four views the favorites base fragment needs by id in a source view, checks each
 * one's type, and stores them in the fragment's fields. unbind clears them again and may run only
 * once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class FavoriteBaseFragment_ViewBinding implements Unbinder {
    private FavoriteBaseFragment target;

    @UiThread
    public FavoriteBaseFragment_ViewBinding(FavoriteBaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // so a layout missing any of these views fails at bind time.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavoriteBaseFragment target = this.target;
        // The first unbind cleared target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mMsv = null;
        target.mRv = null;
        target.mCl = null;
    }
}
