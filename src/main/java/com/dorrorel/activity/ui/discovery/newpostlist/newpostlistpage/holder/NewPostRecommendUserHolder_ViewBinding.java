/*
 * Connects NewPostRecommendUserHolder's two fields to views in its inflated row, and clears them
 * again in unbind; ButterKnife.bind in the holder's constructor is what uses it. Each lookup
 * throws at once, naming the field, if the id is missing or the view has another type.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class NewPostRecommendUserHolder_ViewBinding implements Unbinder {
    private NewPostRecommendUserHolder target;

    @UiThread
    public NewPostRecommendUserHolder_ViewBinding(NewPostRecommendUserHolder target, View source) {
        this.target = target;

        target.mRvIrUser = Utils.findRequiredViewAsType(source, R.id.rv_ir, "field 'mRvIrUser'", RecyclerView.class);
        target.mRlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRlList'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind can run only once: the target is cleared first, so a second call finds null and
        // throws IllegalStateException.
        NewPostRecommendUserHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvIrUser = null;
        target.mRlList = null;
    }
}
