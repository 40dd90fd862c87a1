/*
 * Looks up the container, the multi-item text view and the play icon in a row view by id and
 * stores them in a CompareResultHolder's fields, and unbind later clears the same fields. The
 * description string passed with each lookup names the field in the error raised when that id is
 * missing from the layout.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.foolchen.lib.multiitemtextview.MultiItemTextView;
import com.dorrorel.activity.R;

public class CompareResultAdapter$CompareResultHolder_ViewBinding implements Unbinder {
    private CompareResultAdapter.CompareResultHolder target;

    @UiThread
    public CompareResultAdapter$CompareResultHolder_ViewBinding(CompareResultAdapter.CompareResultHolder target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mMitv = Utils.findRequiredViewAsType(source, R.id.mitv, "field 'mMitv'", MultiItemTextView.class);
        target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompareResultAdapter.CompareResultHolder target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mMitv = null;
        target.mIvPlay = null;
    }
}
