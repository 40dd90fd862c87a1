/*
 * Butter Knife binding for SubscribeFragment: the constructor looks up each required view in the
 * source view by id and stores it in the fragment's field, failing if a view is missing or has the
 * wrong type. unbind clears those fields, and a second unbind throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SubscribeFragment_ViewBinding implements Unbinder {
    private SubscribeFragment target;

    @UiThread
    public SubscribeFragment_ViewBinding(SubscribeFragment target, View source) {
        this.target = target;

        target.mRvSubscribe = Utils.findRequiredViewAsType(source, R.id.rv_subscribe, "field 'mRvSubscribe'", RecyclerView.class);
        target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv, "field 'mTv'", TextView.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mDividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'mDividerTop'");
        target.mDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'mDividerBottom'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SubscribeFragment target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSubscribe = null;
        target.mRv = null;
        target.mTv = null;
        target.mIvLogo = null;
        target.mDividerTop = null;
        target.mDividerBottom = null;
    }
}
