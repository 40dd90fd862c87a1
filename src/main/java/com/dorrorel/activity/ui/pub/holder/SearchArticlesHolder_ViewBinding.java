/*
 * ButterKnife creates this binding from SearchArticlesHolder's constructor. It fills all six view
 * fields from the item view, and unbind sets them back to null.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Sets and clears SearchArticlesHolder's view fields. All ids here come from com.dorrorel.bbs.R,
 * matching the holder's bindings.
 */
public class SearchArticlesHolder_ViewBinding implements Unbinder {

    private SearchArticlesHolder target;

    /**
     * A missing id or a view of the wrong class makes the lookup throw, with the quoted field name
     * in the error. mDivider is looked up as a plain View, so only its presence is checked.
     */
    @UiThread
    public SearchArticlesHolder_ViewBinding(SearchArticlesHolder target, View source) {
        this.target = target;
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before the fields turns a second unbind into an IllegalStateException.
        SearchArticlesHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSdv = null;
        target.mTvTitle = null;
        target.mTvTag = null;
        target.mTvCount = null;
        target.mTvTime = null;
        target.mDivider = null;
    }
}
