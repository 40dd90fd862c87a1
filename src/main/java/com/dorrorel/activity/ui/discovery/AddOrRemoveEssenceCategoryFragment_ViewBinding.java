/*
 * Binds and clears the fragment's RecyclerView field in ButterKnife's pattern. The constructor
 * looks up R.id.rv in the given view and assigns it to target.mRv. unbind nulls the stored target
 * before clearing mRv, so a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class AddOrRemoveEssenceCategoryFragment_ViewBinding implements Unbinder {
    private AddOrRemoveEssenceCategoryFragment target;

    @UiThread
    public AddOrRemoveEssenceCategoryFragment_ViewBinding(AddOrRemoveEssenceCategoryFragment target, View view) {
        this.target = target;
        target.mRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddOrRemoveEssenceCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
