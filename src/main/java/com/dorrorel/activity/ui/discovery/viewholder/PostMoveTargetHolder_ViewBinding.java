/*
 * Assigns the name TextView and the divider view of PostMoveTargetHolder from a source view and
 * nulls both on unbind. The ids resolve against com.dorrorel.bbs.R.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class PostMoveTargetHolder_ViewBinding implements Unbinder {
    private PostMoveTargetHolder target;

    @UiThread
    public PostMoveTargetHolder_ViewBinding(PostMoveTargetHolder target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // The divider is looked up without a type check because its field is a plain View, while
        // the name must be a TextView.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PostMoveTargetHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mDivider = null;
    }
}
