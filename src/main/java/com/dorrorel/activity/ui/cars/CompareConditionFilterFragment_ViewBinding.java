/*
 * Binds a CompareConditionFilterFragment to its layout. The RecyclerView is looked up with a type
 * check. The confirm button is found once, cast into mBtnConfirm and given a debounced listener
 * that calls onConfirmClick. unbind clears both fields and the listener, and it throws if the
 * binding was already released.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CompareConditionFilterFragment_ViewBinding implements Unbinder {
    private CompareConditionFilterFragment target;

    private View confirmView;

    @UiThread
    public CompareConditionFilterFragment_ViewBinding(final CompareConditionFilterFragment target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        // One lookup serves both the field and the click, so the view must exist and be a Button.
        // Otherwise construction fails with a message naming both the field and the method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target has been nulled to mark the
        // binding released.
        CompareConditionFilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mBtnConfirm = null;

        // The listener captured the fragment, so it is removed from the same view it was set on.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
