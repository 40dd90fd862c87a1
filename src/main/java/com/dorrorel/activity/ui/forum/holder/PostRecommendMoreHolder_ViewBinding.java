/*
 * Looks up the "more" cell's text and icon views by id for PostRecommendMoreHolder, and fails at
 * construction if either one is missing or of another type. unbind sets both fields and the target
 * to null; calling it twice throws IllegalStateException.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class PostRecommendMoreHolder_ViewBinding implements Unbinder {
    private PostRecommendMoreHolder target;

    @UiThread
    public PostRecommendMoreHolder_ViewBinding(PostRecommendMoreHolder target, View source) {
        this.target = target;

        target.mTvUserMore = Utils.findRequiredViewAsType(source, R.id.tv_user_more, "field 'mTvUserMore'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostRecommendMoreHolder target = this.target;
        // A cleared target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUserMore = null;
        target.mIvMore = null;
    }
}
