/*
 * Binds the view fields of an XcarNotifyMsgHolder and routes taps on the delete button to its
 * deleteMsg method, then undoes both on unbind. The delete button is looked up once and serves as
 * both the mBtnDelete field and the click target, with its type checked as Button.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class XcarNotifyMsgHolder_ViewBinding implements Unbinder {
    private XcarNotifyMsgHolder target;

    /**
     * Kept so that unbind can detach the click listener after the holder's fields are cleared.
     */
    private View deleteView;

    @UiThread
    public XcarNotifyMsgHolder_ViewBinding(final XcarNotifyMsgHolder target, View view) {
        this.target = target;

        target.sdv = Utils.findRequiredViewAsType(view, R.id.sdv_user, "field 'sdv'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.tv_msg, "field 'tvMsg'", TextView.class);
        View view1 = Utils.findRequiredView(view, R.id.btn_delete, "field 'mBtnDelete' and method 'deleteMsg'");
        target.mBtnDelete = Utils.castView(view1, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        deleteView = view1;
        // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the
        // main thread, so a quick double tap calls deleteMsg only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteMsg(view);
            }
        });
        target.mRlUser = Utils.findRequiredViewAsType(view, com.dorrorel.activity.R.id.rl_user, "field 'mRlUser'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XcarNotifyMsgHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdv = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.tvMsg = null;
        target.mBtnDelete = null;
        target.mRlUser = null;

        // Removing the listener stops later taps from reaching the unbound holder.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
