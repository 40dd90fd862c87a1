/*
 * Assigns the tv_login view from the source to XbbLoginHolder's mTvLogin, throwing if the id is
 * absent, and nulls the field again on unbind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class XbbLoginHolder_ViewBinding implements Unbinder {
    private XbbLoginHolder target;

    @UiThread
    public XbbLoginHolder_ViewBinding(XbbLoginHolder target, View source) {
        this.target = target;

        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbLoginHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind throw rather than repeat.
        this.target = null;

        target.mTvLogin = null;
    }
}
