/*
 * Finds the recommendation strip's RecyclerView and its container layout by id and assigns them to
 * PostRecommendUserHolder. Construction fails if either view is missing or of another type. unbind
 * sets both fields and the target to null, and a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class PostRecommendUserHolder_ViewBinding implements Unbinder {
    private PostRecommendUserHolder target;

    @UiThread
    public PostRecommendUserHolder_ViewBinding(PostRecommendUserHolder target, View source) {
        this.target = target;

        target.mRvIrUser = Utils.findRequiredViewAsType(source, R.id.rv_ir, "field 'mRvIrUser'", RecyclerView.class);
        target.mRlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRlList'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostRecommendUserHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail at the check above.
        this.target = null;

        target.mRvIrUser = null;
        target.mRlList = null;
    }
}
