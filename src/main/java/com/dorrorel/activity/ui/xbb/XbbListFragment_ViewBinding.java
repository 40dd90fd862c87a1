/*
 * Adds the list fragment's toast, head label list and divider to the base pre-fragment binding.
 * The parent constructor runs first, so its bindings exist before these are added. unbind clears
 * these three fields and then hands off to the parent's unbind.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreFragment_ViewBinding;
import com.dorrorel.activity.view.TopRecommendToast;

public class XbbListFragment_ViewBinding extends PreFragment_ViewBinding {
    private XbbListFragment target;

    @UiThread
    public XbbListFragment_ViewBinding(XbbListFragment target, View source) {
        super(target, source);
        // Kept separately from the parent's target so this class can null its own fields and
        // detect a repeated unbind.
        this.target = target;

        target.mToast = Utils.findRequiredViewAsType(source, R.id.toast, "field 'mToast'", TopRecommendToast.class);
        target.mHeadLabelRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.head_label, "field 'mHeadLabelRv'", RecyclerView.class);
        target.mHeadDivider = Utils.findRequiredView(source, R.id.head_divider, "field 'mHeadDivider'");
    }

    @Override
    public void unbind() {
        XbbListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToast = null;
        target.mHeadLabelRv = null;
        target.mHeadDivider = null;

        // Called last, so the parent tears down its own bindings after this subclass's fields are
        // cleared.
        super.unbind();
    }
}
