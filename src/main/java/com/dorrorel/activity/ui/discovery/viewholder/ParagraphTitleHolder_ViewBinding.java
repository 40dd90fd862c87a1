/*
 * Looks up the title holder's edit text and cover in the inflated item view and stores them in its
 * fields; unbind clears both once and throws if called again.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class ParagraphTitleHolder_ViewBinding implements Unbinder {
    private ParagraphTitleHolder target;

    @UiThread
    public ParagraphTitleHolder_ViewBinding(ParagraphTitleHolder target, View source) {
        this.target = target;

        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", ExpressionEditText.class);
        // Only the cover's presence is checked, not its class.
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ParagraphTitleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtTitle = null;
        target.mCover = null;
    }
}
