/*
 * Fills PCenterFailHolder.mTv from the inflated row when bound and clears it on unbind. A second
 * unbind throws because the first one drops the holder reference.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class PCenterFailHolder_ViewBinding implements Unbinder {
    private PCenterFailHolder holder;

    @UiThread
    public PCenterFailHolder_ViewBinding(PCenterFailHolder holder, View source) {
        this.holder = holder;

        // Fails at construction if the layout has no tv_failure view or it is not a TextView.
        holder.mTv = Utils.findRequiredViewAsType(source, R.id.tv_failure, "field 'mTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PCenterFailHolder target = holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;

        target.mTv = null;
    }
}
