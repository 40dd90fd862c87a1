/*
 * Extends the tiny-video binding to also bind the notes and forbidden text views. The parent
 * constructor binds the player first. unbind clears this class's two fields and its own target,
 * then lets the parent clear the player.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class XBBDetailVideoLongArticleHolder_ViewBinding extends XBBDetailVideoTinyVideoHolder_ViewBinding {
    /**
     * Kept apart from the parent's private mTarget; both become null after a full unbind.
     */
    private XBBDetailVideoLongArticleHolder mTarget;

    @UiThread
    public XBBDetailVideoLongArticleHolder_ViewBinding(XBBDetailVideoLongArticleHolder target, View source) {
        super(target, source);

        mTarget = target;

        target.mTextNotes = Utils.findRequiredViewAsType(source, R.id.text_notes, "field 'mTextNotes'", TextView.class);
        target.mTextForbidden = Utils.findRequiredViewAsType(source, R.id.text_forbidden, "field 'mTextForbidden'", TextView.class);
    }

    @Override
    public void unbind() {
        XBBDetailVideoLongArticleHolder target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mTextNotes = null;
        target.mTextForbidden = null;
        // Required by the parent's @CallSuper. Calling it last means a repeated unbind has already
        // thrown above.
        super.unbind();
    }
}
