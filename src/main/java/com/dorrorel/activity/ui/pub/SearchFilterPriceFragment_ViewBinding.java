/*
 * Fills SearchFilterPriceFragment's mRv with the RecyclerView whose id is rv under source, and
 * clears it on unbind.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchFilterPriceFragment_ViewBinding implements Unbinder {
    private SearchFilterPriceFragment target;

    @UiThread
    public SearchFilterPriceFragment_ViewBinding(SearchFilterPriceFragment target, View source) {
        this.target = target;

        // This fails with an exception that names mRv if rv is missing or is not a RecyclerView,
        // rather than assigning null.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFilterPriceFragment target = this.target;
        // Since target is cleared first, a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
