/*
 * Looks up the three views of a history-notification row into HistoryNotifyHolder's fields and
 * nulls them again in unbind. A lookup throws if an id is missing or the view has another type. A
 * second unbind throws IllegalStateException, because the first call clears target.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class HistoryNotifyHolder_ViewBinding implements Unbinder {
    private HistoryNotifyHolder target;

    @UiThread
    public HistoryNotifyHolder_ViewBinding(HistoryNotifyHolder target, View source) {
        this.target = target;

        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryNotifyHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSdv = null;
        target.mTvContent = null;
        target.mTvTime = null;
    }
}
