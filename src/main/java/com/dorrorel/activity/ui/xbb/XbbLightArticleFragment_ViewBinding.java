/*
 * Looks up the light-article fragment's content text, list, editor, expression toolbar, keyboard,
 * scroll view, progress frame and coordinator layout, and makes the content text clickable through
 * onContentClick. The constructor and unbind form a pair: after unbind the eight fields are null
 * and the content view has no listener, and a second unbind throws. The unqualified R here is the
 * bbs module's, so IDs from the activity module are written out in full.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.ui.articles.xbb.view.XBBToolLayout;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

public class XbbLightArticleFragment_ViewBinding implements Unbinder {
    private XbbLightArticleFragment target;

    private View viewTvContent;

    @UiThread
    public XbbLightArticleFragment_ViewBinding(final XbbLightArticleFragment target, View source) {
        this.target = target;

        View view;
        // One findRequiredView call serves both the field and the click target. castView then
        // throws if the view is not an ExpressionTextView.
        view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'onContentClick'");
        target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", ExpressionTextView.class);
        viewTvContent = view;
        // Debounced, so a rapid second tap on the content does not call onContentClick again
        // straight away.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClick(p0);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mEdit = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.edit, "field 'mEdit'", ExpressionEditText.class);
        target.mXbbToolbar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.xbb_toolbar, "field 'mXbbToolbar'", XBBToolLayout.class);
        target.mEk = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ek, "field 'mEk'", ExpressionKeyboard.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mFlProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_verify_progress, "field 'mFlProgress'", FrameLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbLightArticleFragment target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
        target.mRv = null;
        target.mEdit = null;
        target.mXbbToolbar = null;
        target.mEk = null;
        target.mScrollView = null;
        target.mFlProgress = null;
        target.mCl = null;

        // The cached view is used because mTvContent was nulled above. Removing the listener
        // releases its hold on the fragment.
        viewTvContent.setOnClickListener(null);
        viewTvContent = null;
    }
}
