/*
 * Binds a SignContinuityHolder's four view fields to children of its item view and clears them
 * again on unbind. The constructor looks up each child by id and checks that three of them are
 * TextViews; the divider field accepts any View. unbind may run only once, because a second call
 * finds target already null and throws.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SignContinuityHolder_ViewBinding implements Unbinder {
    private SignContinuityHolder target;

    @UiThread
    public SignContinuityHolder_ViewBinding(SignContinuityHolder target, View view) {
        this.target = target;

        target.mTvDay = Utils.findRequiredViewAsType(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(view, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvReceive = Utils.findRequiredViewAsType(view, R.id.tv_receive, "field 'mTvReceive'", TextView.class);
        target.mViewdivider = Utils.findRequiredView(view, R.id.v_divider, "field 'mViewdivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SignContinuityHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDay = null;
        target.mTvCoin = null;
        target.mTvReceive = null;
        target.mViewdivider = null;
    }
}
