/*
 * Looks up the TopPostOpenHolder text and divider views by id and assigns them to the holder;
 * unbind clears both and throws if called again.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class TopPostOpenHolder_ViewBinding implements Unbinder {
    private TopPostOpenHolder target;

    @UiThread
    public TopPostOpenHolder_ViewBinding(TopPostOpenHolder target, View source) {
        this.target = target;

        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv'", TextView.class);
        // The divider is bound as a plain View; only the text view must be a TextView, or its
        // lookup fails.
        target.mViewLine = Utils.findRequiredView(source, R.id.v_line, "field 'mViewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopPostOpenHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
        target.mViewLine = null;
    }
}
