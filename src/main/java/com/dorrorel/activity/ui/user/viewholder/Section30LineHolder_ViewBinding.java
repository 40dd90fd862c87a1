/*
 * Binds the two divider views and the title view of a Section30LineHolder, then nulls them in
 * unbind.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class Section30LineHolder_ViewBinding implements Unbinder {
    private Section30LineHolder target;

    @UiThread
    public Section30LineHolder_ViewBinding(Section30LineHolder target, View source) {
        this.target = target;

        target.topLine = Utils.findRequiredView(source, R.id.view_line1, "field 'topLine'");
        target.bomLine = Utils.findRequiredView(source, R.id.view_line2, "field 'bomLine'");
        target.tvSection = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_section,
                "field 'tvSection'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Section30LineHolder target = this.target;
        // Throws on a second unbind, since target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLine = null;
        target.bomLine = null;
        target.tvSection = null;
    }
}
