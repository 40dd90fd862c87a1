/*
 * Binds the one text view of PCenterNoFriendsUpdatesHolder by id and releases it again; construct
 * it on the UI thread and call unbind at most once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class PCenterNoFriendsUpdatesHolder_ViewBinding implements Unbinder {
    private PCenterNoFriendsUpdatesHolder target;

    @UiThread
    public PCenterNoFriendsUpdatesHolder_ViewBinding(PCenterNoFriendsUpdatesHolder target, View source) {
        this.target = target;

        // Throws if no view with this id exists under source or it is not a TextView; the string
        // names the field in that error.
        target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PCenterNoFriendsUpdatesHolder target = this.target;
        // A second unbind fails instead of silently doing nothing, because target was cleared by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTv = null;
    }
}
