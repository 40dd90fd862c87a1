/*
 * Binds the views of a MessageCenterFragment and routes clicks on the system message row, the
 * login button and the failure layout to the fragment's handlers. The constructor sets fields and
 * listeners; unbind nulls the fields and detaches all three listeners, and may run only once. The
 * fragment must not read these fields before construction or after unbind.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.TopRecommendToast;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.ParticipateImageView;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class MessageCenterFragment_ViewBinding implements Unbinder {
    private MessageCenterFragment target;

    /**
     * These three views carry click listeners. They are kept so unbind can detach those listeners
     * after the fields are cleared.
     */
    private View systemMsgView;
    private View loginButtonView;
    private View failureView;

    @UiThread
    public MessageCenterFragment_ViewBinding(final MessageCenterFragment target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target, since such a view is
        // looked up once and then cast.
        View view;
        target.mPtv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPtv'", ParticipateView.class);
        target.mRlLogin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_login, "field 'mRlLogin'", RelativeLayout.class);
        // The view is found first without a type check, because it must also receive a click
        // listener. The description names both uses, and appears in the error if the id is
        // missing.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_sys_msg, "field 'mRlSysMsg' and method 'onSysMsgClick'");
        // castView fails with an error naming the field if the found view is not a RelativeLayout.
        target.mRlSysMsg = Utils.castView(view, com.dorrorel.activity.R.id.rl_sys_msg, "field 'mRlSysMsg'", RelativeLayout.class);
        systemMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Clicks are forwarded to the fragment held by the final parameter. This is why
                // target is declared final in the constructor.
                target.onSysMsgClick(p0);
            }
        });
        target.mIvLogin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_login, "field 'mIvLogin'", ImageView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_sys_number, "field 'mTvNum'", TextView.class);
        // Bound to the generic id tv. If the layout holds more than one view with that id, the
        // lookup returns the first one it finds.
        target.mTvSysMsg = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTvSysMsg'", TextView.class);
        // Bound as a plain View, so no type check is made.
        target.mViewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'mViewLine'");
        target.mToast = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.toast, "field 'mToast'", TopRecommendToast.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", EndlessRecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_login, "field 'mTvLogin' and method 'onLoginClick'");
        // The view under btn_login must be a TextView or a subclass of TextView.
        target.mTvLogin = Utils.castView(view, com.dorrorel.activity.R.id.btn_login, "field 'mTvLogin'", TextView.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick(p0);
            }
        });
        target.mParticipateImageView = Utils.findRequiredViewAsType(source, R.id.post_detail_ptv_reply, "field 'mParticipateImageView'", ParticipateImageView.class);
        // The failure layout has no field, only a click handler, so it is looked up without a
        // cast.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetry'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPtv = null;
        target.mRlLogin = null;
        target.mRlSysMsg = null;
        target.mIvLogin = null;
        target.mTvNum = null;
        target.mTvSysMsg = null;
        target.mViewLine = null;
        target.mToast = null;
        target.mRecyclerView = null;
        target.mMsv = null;
        target.mRefreshLayout = null;
        target.mCl = null;
        target.mTvLogin = null;
        target.mParticipateImageView = null;

        // Each listener is removed so the retained views no longer reach the fragment through the
        // anonymous listeners.
        systemMsgView.setOnClickListener(null);
        systemMsgView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
