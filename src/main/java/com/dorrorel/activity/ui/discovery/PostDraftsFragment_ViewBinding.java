/*
 * ButterKnife Unbinder for PostDraftsFragment: the constructor finds rv, msv and cl in the source
 * view and assigns them to the fragment's fields, failing if any is missing or has the wrong type;
 * unbind nulls those fields.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class PostDraftsFragment_ViewBinding implements Unbinder {
    @UiThread
    public PostDraftsFragment_ViewBinding(PostDraftsFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PostDraftsFragment target = this.target;
        // unbind works only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRv = null;
        target.mMsv = null;
        target.mCl = null;
    }

    private PostDraftsFragment target;
}
