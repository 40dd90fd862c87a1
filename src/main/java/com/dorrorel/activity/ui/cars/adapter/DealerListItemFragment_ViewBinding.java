/*
 * Binds and releases the RecyclerView field of a DealerListItemFragment: the constructor looks up
 * the required view by id and stores it in mRv, and unbind clears both that field and the held
 * target.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerListItemFragment_ViewBinding implements Unbinder {
    private DealerListItemFragment target;

    @UiThread
    public DealerListItemFragment_ViewBinding(DealerListItemFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealerListItemFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
