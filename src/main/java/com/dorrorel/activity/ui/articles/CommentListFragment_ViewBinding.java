/*
 * Binds CommentListFragment's views from its inflated layout and sends clicks on the reply and
 * failure views to reply and retry. The constructor finds each view by id through
 * findRequiredView, which fails when an id is missing, and keeps the two clickable views so unbind
 * can remove their listeners. unbind clears the fragment's fields, and a second call throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class CommentListFragment_ViewBinding implements Unbinder {
    private CommentListFragment target;

    private View replyView;
    private View retryView;

    @UiThread
    public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
        this.target = target;

        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        // These ids come from com.dorrorel.activity.R while the others come from com.dorrorel.bbs.R. Each
        // must resolve in the inflated layout.
        View view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.fl_reply, "field 'mBtnReply' and method 'reply'");
        target.mBtnReply = view;
        replyView = view;
        // The debouncing listener ignores repeated clicks until it re-enables itself, so a double
        // tap calls reply only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.reply(clicked);
            }
        });
        target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", FrameLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mPtv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ptv, "field 'mPtv'", ParticipateView.class);
        // The failure view has no field on the fragment; only retryView keeps it, so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retry(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListFragment target = this.target;
        // A second unbind is an error, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrl = null;
        target.mMsv = null;
        target.mRv = null;
        target.mBtnReply = null;
        target.mViewBottom = null;
        target.mCl = null;
        target.mPtv = null;


        // Removing the listeners stops these views from keeping a reference to the fragment.
        replyView.setOnClickListener(null);
        replyView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
