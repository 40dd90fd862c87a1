/*
 * Looks up the TopPostHolder title, tag and divider views by id and assigns them to the holder;
 * unbind clears them and can be called only once.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class TopPostHolder_ViewBinding implements Unbinder {
    private TopPostHolder target;

    @UiThread
    public TopPostHolder_ViewBinding(TopPostHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        // The divider is bound as a plain View, so any view type is accepted for v_line.
        target.line = Utils.findRequiredView(source, com.dorrorel.activity.R.id.v_line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TopPostHolder target = this.target;
        // Throws on a second unbind because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTag = null;
        target.line = null;
    }
}
