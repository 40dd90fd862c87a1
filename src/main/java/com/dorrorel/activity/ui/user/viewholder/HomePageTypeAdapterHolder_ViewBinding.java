/*
 * Binds the single name view of HomePageTypeAdapterHolder and clears it in unbind.
 * findRequiredViewAsType throws when tv_name is missing or is not a TextView, and a second unbind
 * throws because target is already null.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class HomePageTypeAdapterHolder_ViewBinding implements Unbinder {
    private HomePageTypeAdapterHolder target;

    @UiThread
    public HomePageTypeAdapterHolder_ViewBinding(HomePageTypeAdapterHolder target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageTypeAdapterHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field, so any later call finds null and fails.
        this.target = null;

        target.mTvName = null;
    }
}
