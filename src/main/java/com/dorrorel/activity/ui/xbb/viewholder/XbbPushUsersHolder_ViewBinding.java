/*
 * Links XbbPushUsersHolder's rvPushUsers to the view with id rv_push_users inside the source view.
 * The lookup fails if that view is missing or of another type. unbind clears the field again.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class XbbPushUsersHolder_ViewBinding implements Unbinder {
    private XbbPushUsersHolder target;

    @UiThread
    public XbbPushUsersHolder_ViewBinding(XbbPushUsersHolder target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message if the lookup fails.
        target.rvPushUsers = Utils.findRequiredViewAsType(source, R.id.rv_push_users, "field 'rvPushUsers'", EndlessRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbPushUsersHolder target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPushUsers = null;
    }
}
