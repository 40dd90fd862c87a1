/*
 * Fills the four view fields of a SearchNewsResultHolder from its inflated row by id, and clears
 * them again on unbind; there are no click listeners to attach or remove.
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

public class SearchNewsResultHolder_ViewBinding implements Unbinder {
    private SearchNewsResultHolder target;

    @UiThread
    public SearchNewsResultHolder_ViewBinding(SearchNewsResultHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNewsResultHolder target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSdv = null;
            target.mTvTitle = null;
            target.mTvInfo = null;
            target.mTvDate = null;
        }
    }
}
