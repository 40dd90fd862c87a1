/*
 * Binds the six view fields of an XcarNotifyMsgHeaderHolder to children of the given view and
 * clears them on unbind. Each lookup requires the id to exist and the child to have the named
 * widget type. If either check fails, the error message names the field.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Most ids resolve from com.dorrorel.bbs.R, as in the holder's annotations. ll_link resolves from
 * com.dorrorel.activity.R. Both classes must define these ids for item_xcar_notify_header.
 */
public class XcarNotifyMsgHeaderHolder_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and unbind nulls it; a null value marks the bindings as already
     * cleared.
     */
    private XcarNotifyMsgHeaderHolder target;

    @UiThread
    public XcarNotifyMsgHeaderHolder_ViewBinding(XcarNotifyMsgHeaderHolder target, View view) {
        this.target = target;

        target.mSdvIcon = Utils.findRequiredViewAsType(view, R.id.sdv_user, "field 'mSdvIcon'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mSdv = Utils.findRequiredViewAsType(view, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mLink = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.ll_link, "field 'mLink'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XcarNotifyMsgHeaderHolder target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views once unbound.
        target.mSdvIcon = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mSdv = null;
        target.mLink = null;
    }
}
