/*
 * Looks up the three views of an AssociativeHolder by id inside the item view and stores them in
 * its fields, then clears those fields again on unbind.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class XbbSearchLocationAutoCompleteAdapter$AssociativeHolder_ViewBinding implements Unbinder {
    private XbbSearchLocationAutoCompleteAdapter.AssociativeHolder target;

    @UiThread
    public XbbSearchLocationAutoCompleteAdapter$AssociativeHolder_ViewBinding(XbbSearchLocationAutoCompleteAdapter.AssociativeHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mImvRadio = Utils.findRequiredViewAsType(source, R.id.image_radio, "field 'mImvRadio'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbSearchLocationAutoCompleteAdapter.AssociativeHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSection = null;
        target.mTvAddress = null;
        target.mImvRadio = null;
    }
}
