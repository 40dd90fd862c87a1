/*
 * Assigns the section TextView of PushListSectionHolder from a source view and clears it on
 * unbind, which may run only once per instance.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class PushListSectionHolder_ViewBinding implements Unbinder {
    private PushListSectionHolder target;

    @UiThread
    public PushListSectionHolder_ViewBinding(PushListSectionHolder target, View source) {
        this.target = target;

        // The lookup throws if tv_section is absent or is not a TextView, so binding never leaves
        // the field null.
        target.section = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'section'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PushListSectionHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.section = null;
    }
}
