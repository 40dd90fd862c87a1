/*
 * Connects SelectAreaHolder to its layout. The constructor finds tv_area in the source view,
 * checks that it is a TextView and stores it in the holder; if the view is missing, the lookup
 * fails at once. unbind clears both the holder field and the stored target.
 */
package com.dorrorel.comp.account.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.comp.account.R;

public class SelectAreaHolder_ViewBinding implements Unbinder {
    private SelectAreaHolder target;

    @UiThread
    public SelectAreaHolder_ViewBinding(SelectAreaHolder target, View source) {
        this.target = target;

        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAreaHolder target = this.target;
        // Clearing target first means a second unbind call throws instead of silently touching a
        // released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArea = null;
    }
}
