/*
 * ButterKnife creates this binding from ForumHolder's constructor and calls it with the holder and
 * its inflated item view. The constructor fills the holder's fields, and unbind nulls them so the
 * holder no longer holds the views.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Sets and clears ForumHolder's four view fields. tv_name comes from com.dorrorel.bbs.R and the others
 * from com.dorrorel.activity.R, matching the holder.
 */
public class ForumHolder_ViewBinding implements Unbinder {

    private ForumHolder target;

    /**
     * Each lookup throws if the id is absent from view or the found view is not of the given
     * class, naming the field in the error.
     */
    @UiThread
    public ForumHolder_ViewBinding(ForumHolder target, View view) {
        this.target = target;
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPrimaryPost = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.tv_primary_post, "field 'mTvPrimaryPost'", TextView.class);
        target.mTvSecondaryPost = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.tv_secondary_post, "field 'mTvSecondaryPost'", TextView.class);
        target.mRlLayout = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.root_layout, "field 'mRlLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a repeated unbind throws instead of nulling the fields
        // twice.
        ForumHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvPrimaryPost = null;
        target.mTvSecondaryPost = null;
        target.mRlLayout = null;

    }
}
