/*
 * Looks up the section holder's four views in a given view tree, assigns them to the holder's
 * fields, and clears those fields on unbind. Two of the lookups also check that the view is an
 * ImageView or RelativeLayout, and a TextView lookup does the same.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ArticleFocusNoLoginSectionHolder_ViewBinding implements Unbinder {
    private ArticleFocusNoLoginSectionHolder target;

    @UiThread
    public ArticleFocusNoLoginSectionHolder_ViewBinding(ArticleFocusNoLoginSectionHolder target, View source) {
        this.target = target;

        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        // rl_section comes from com.dorrorel.activity.R while the other ids come from com.dorrorel.bbs.R.
        // Both must resolve in the same inflated layout.
        target.mRlSection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_section, "field 'mRlSection'", RelativeLayout.class);
        // view_bottom is bound as a plain View, so it only has to exist, with no type check.
        target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFocusNoLoginSectionHolder target = this.target;
        // A null target means unbind has already run, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIv = null;
        target.mTvSection = null;
        target.mRlSection = null;
        target.mViewBottom = null;
    }
}
