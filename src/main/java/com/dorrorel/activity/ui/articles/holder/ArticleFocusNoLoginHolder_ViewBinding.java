/*
 * Looks up four views of an ArticleFocusNoLoginHolder in a given view tree, assigns them to its
 * fields, and clears those fields again on unbind. The constructor fills the fields. unbind can
 * succeed only once per instance.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticleFocusNoLoginHolder_ViewBinding implements Unbinder {
    private ArticleFocusNoLoginHolder target;

    @UiThread
    public ArticleFocusNoLoginHolder_ViewBinding(ArticleFocusNoLoginHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view found there has another
        // type, and the quoted field name goes into that error message.
        target.mRlNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'mRlNoLogin'", RelativeLayout.class);
        target.mImvNoLogin = Utils.findRequiredViewAsType(source, R.id.imv_no_login, "field 'mImvNoLogin'", SimpleDraweeView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        target.mTvFocusPeople = Utils.findRequiredViewAsType(source, R.id.tv_focus_people, "field 'mTvFocusPeople'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFocusNoLoginHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlNoLogin = null;
        target.mImvNoLogin = null;
        target.mTvLogin = null;
        target.mTvFocusPeople = null;
    }
}
