/*
 * Finds every view an XbbLiveHolder uses inside the given source view and assigns it to the
 * holder's matching field, then clears all of those fields on unbind. The lookups mix ids from
 * this package's R and from com.dorrorel.bbs.R, so the source view must contain both sets.
 * Otherwise construction stops at the first missing id with an exception naming the field. The
 * instance holds only the target reference, which lets unbind detect a repeated call.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.view.XbbPraiseAnimView;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbLiveHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; null after unbind.
     */
    private XbbLiveHolder target;

    /**
     * Runs on the UI thread and does all lookups eagerly. On return, every bound field of the
     * holder is non-null and of its declared type; mRelayDivider is kept as a plain View.
     */
    @UiThread
    public XbbLiveHolder_ViewBinding(XbbLiveHolder target, View source) {
        this.target = target;

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.headerb, "field 'mHeader'", XbbHeaderLayout.class);
        // mTvContent is cast to ExpandableTextView, so a view of another class under this id makes
        // the lookup throw.
        target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", ExpandableTextView.class);
        target.mTvWhole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'mTvWhole'", TextView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", XbbBottomLayout.class);
        target.mTvHasUpPic = Utils.findRequiredViewAsType(source, R.id.tv_update_pic, "field 'mTvHasUpPic'", TextView.class);
        target.mLinearHasUpPic = Utils.findRequiredViewAsType(source, R.id.linear_update_pic, "field 'mLinearHasUpPic'", LinearLayout.class);
        target.mBtnHasUpPic = Utils.findRequiredViewAsType(source, R.id.btn_update_pic, "field 'mBtnHasUpPic'", TextView.class);
        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
        target.mViewPraiseAnim = Utils.findRequiredViewAsType(source, R.id.view_praise_anim, "field 'mViewPraiseAnim'", XbbPraiseAnimView.class);
        target.mRelayOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
        target.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
        target.mRelayDivider = Utils.findRequiredView(source, R.id.relay_divider, "field 'mRelayDivider'");
        target.mTvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_delete, "field 'mTvDelete'", TextView.class);

        // The live card views are looked up after the shared feed views. mFrameLiveNotify comes
        // last even though the holder declares it earlier; the order does not matter, since each
        // lookup is independent.
        target.mTvLiveTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_live_title, "field 'mTvLiveTitle'", TextView.class);
        target.mFlLive = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.fl_live, "field 'mFlLive'", FrameLayout.class);
        target.mIvLive = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_live, "field 'mIvLive'", SimpleDraweeView.class);
        target.mTvLiveLeft = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_live_left, "field 'mTvLiveLeft'", TextView.class);
        target.mTvLiveRight = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_live_right, "field 'mTvLiveRight'", TextView.class);
        target.mTvLiveNotify = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_live_notify, "field 'mTvLiveNotify'", TextView.class);
        target.mIvLiveIcon = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_live_icon, "field 'mIvLiveIcon'", ImageView.class);
        target.mFrameLiveNotify = Utils.findRequiredViewAsType(source, R.id.frame_live_notify, "field 'mFrameLiveNotify'", FrameLayout.class);
    }

    /**
     * A call after the first throws IllegalStateException. Afterwards the holder keeps no
     * reference to any of the twenty-one views.
     */
    @Override
    @CallSuper
    public void unbind() {
        XbbLiveHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first is what turns a second unbind into the exception above.
        this.target = null;

        target.mHeader = null;
        target.mTvContent = null;
        target.mTvWhole = null;
        target.mBottom = null;
        target.mTvHasUpPic = null;
        target.mLinearHasUpPic = null;
        target.mBtnHasUpPic = null;
        target.mLlItem = null;
        target.mViewPraiseAnim = null;
        target.mRelayOriginContent = null;
        target.mLinearRelayOrigin = null;
        target.mRelayDivider = null;
        target.mTvDelete = null;
        target.mTvLiveTitle = null;
        target.mFlLive = null;
        target.mIvLive = null;
        target.mTvLiveLeft = null;
        target.mTvLiveRight = null;
        target.mTvLiveNotify = null;
        target.mIvLiveIcon = null;
        target.mFrameLiveNotify = null;
    }
}
