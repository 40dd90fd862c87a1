/*
 * Finds the two separator lines and the label of MessageCenterHistorySepHolder and nulls them in
 * unbind. The lines are looked up as plain View, matching their field types, while the label is
 * cast to TextView. A second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MessageCenterHistorySepHolder_ViewBinding implements Unbinder {
    private MessageCenterHistorySepHolder target;

    @UiThread
    public MessageCenterHistorySepHolder_ViewBinding(MessageCenterHistorySepHolder target, View source) {
        this.target = target;

        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterHistorySepHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.line1 = null;
        target.tvLogin = null;
        target.line2 = null;
    }
}
