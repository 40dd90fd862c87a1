/*
 * Finds the area fragment's RecyclerView by id and assigns it to mRv, and unbind clears it. A
 * second unbind throws.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountSelectAreaFragment_ViewBinding implements Unbinder {
    private AccountSelectAreaFragment fragment;

    @UiThread
    public AccountSelectAreaFragment_ViewBinding(AccountSelectAreaFragment target, View source) {
        this.fragment = target;


        // Throws at bind time if the layout has no view with this id or if that view is not a
        // RecyclerView.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSelectAreaFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mRv = null;

    }
}
