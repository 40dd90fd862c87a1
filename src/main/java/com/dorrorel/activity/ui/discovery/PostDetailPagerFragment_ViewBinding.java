/*
 * Connects a PostDetailPagerFragment to its web view, its state view and its progress bar, and
 * routes clicks on the failure layout to retry. unbind clears the fields and the listener, and can
 * run only once.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.webview.AnimatableWebView;

public class PostDetailPagerFragment_ViewBinding implements Unbinder {
    private PostDetailPagerFragment target;

    private View retryView;

    @UiThread
    public PostDetailPagerFragment_ViewBinding(final PostDetailPagerFragment target, View source) {
        this.target = target;

        // A missing or mistyped view throws, with the quoted field name in the message.
        target.mAwv = Utils.findRequiredViewAsType(source, R.id.awv, "field 'mAwv'", AnimatableWebView.class);
        // This id comes from com.dorrorel.bbs.R, while the others come from com.dorrorel.activity.R.
        target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The failure layout has no fragment field of its own. It is only stored in retryView so
        // unbind can detach its listener.
        View view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'retry'");
        retryView = view;
        // Debouncing drops taps that come too quickly after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PostDetailPagerFragment target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAwv = null;
        target.mMsv = null;
        target.mProgressBar = null;

        // Removing the listener stops the failure layout from holding the fragment after
        // unbinding.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
