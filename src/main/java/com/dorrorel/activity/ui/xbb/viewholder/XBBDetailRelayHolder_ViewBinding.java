/*
 * Assigns the four views of XBBDetailRelayHolder from the source view. The two text views and the
 * container are looked up with their types checked, and the divider is looked up as a plain View.
 * Each lookup is required, so a missing id fails during construction. Ids come from both the
 * activity and bbs R classes. unbind nulls every field and the stored holder, and throws if the
 * bindings were already cleared.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailRelayHolder_ViewBinding implements Unbinder {
    private XBBDetailRelayHolder holder;

    @UiThread
    public XBBDetailRelayHolder_ViewBinding(XBBDetailRelayHolder holder, View source) {
        this.holder = holder;
        holder.mRelayContent = Utils.findRequiredViewAsType(source, R.id.relay_content, "field 'mRelayContent'", LinksClickableTextView.class);
        // The divider field is declared as View, so no type check is needed.
        holder.mRelayDivider = Utils.findRequiredView(source, R.id.relay_divider, "field 'mRelayDivider'");
        holder.mRelayOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
        holder.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBDetailRelayHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.mRelayContent = null;
        holder.mRelayDivider = null;
        holder.mRelayOriginContent = null;
        holder.mLinearRelayOrigin = null;
    }
}
