/*
 * Binds tv_title, tv_count and tv_content from a source view onto the fields of a
 * TopicSearchResultAdapter.SearchNormalHolder, looking each one up as a required TextView. unbind
 * reverses this by nulling the three fields. It can succeed only once, because it also drops the
 * stored target and any later call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class TopicSearchResultAdapter$SearchNormalHolder_ViewBinding implements Unbinder {
    private TopicSearchResultAdapter.SearchNormalHolder target;

    @UiThread
    public TopicSearchResultAdapter$SearchNormalHolder_ViewBinding(TopicSearchResultAdapter.SearchNormalHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchResultAdapter.SearchNormalHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this the check above fails, so the bindings are cleared at most once.
        this.target = null;

        target.mTvTitle = null;
        target.mTvCount = null;
        target.mTvContent = null;
    }
}
