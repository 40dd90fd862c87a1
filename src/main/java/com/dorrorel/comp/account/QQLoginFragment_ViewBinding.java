/*
 * Binds QQLoginFragment's multi-state layout, WebView container and progress bar from the source
 * view. There are no listeners, so unbind only nulls those three fields.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class QQLoginFragment_ViewBinding implements Unbinder {
    private QQLoginFragment target;

    @UiThread
    public QQLoginFragment_ViewBinding(QQLoginFragment target, View source) {
        this.target = target;

        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    }

    /**
     * target is cleared first, so a second call throws. The nulled mPb is why ProgressChromeClient
     * checks it before use.
     */
    @Override
    @CallSuper
    public void unbind() {
        QQLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMultiStateView = null;
        target.mFlContainer = null;
        target.mPb = null;
    }
}
