/*
 * Fills in the holder's view fields for ButterKnife: the constructor looks up each required view
 * in the inflated row by id and assigns it, and unbind nulls them again. Ids come from both
 * com.dorrorel.bbs.R and com.dorrorel.activity.R, matching the holder's @BindView annotations.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.articles.view.FloorsLayout;
import com.dorrorel.bbs.R;

public class XAttitudeDetailCommentHolder_ViewBinding implements Unbinder {
	private XAttitudeDetailCommentHolder target;

	@UiThread
	public XAttitudeDetailCommentHolder_ViewBinding(XAttitudeDetailCommentHolder target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException when the id is missing from the
		// layout or the view has the wrong type. The quoted field name is used in that message.
		target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_portrait, "field 'mSdvIcon'", SimpleDraweeView.class);
		target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_vip, "field 'mIvVip'", ImageView.class);
		target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
		target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
		target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
		target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
		target.mTvPraiseCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
		target.mIvReply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_reply, "field 'mIvReply'", ImageView.class);
		target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
		target.mSdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mSdvImage'", SimpleDraweeView.class);
		target.mFl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl, "field 'mFl'", FloorsLayout.class);
		target.mLlOperation = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_operation, "field 'mLlOperation'", LinearLayout.class);
		// Fields declared as plain View only need the view to exist, so no type cast is checked
		// here.
		target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
		target.mViewPraise = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_praise, "field 'mViewPraise'");
	}

	@Override
	@CallSuper
	public void unbind() {
		XAttitudeDetailCommentHolder target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields, so any later call fails at the null check above.
		this.target = null;

		target.mSdvIcon = null;
		target.mIvVip = null;
		target.mTvName = null;
		target.mTvLabel = null;
		target.mTvTime = null;
		target.mIvPraise = null;
		target.mTvPraiseCount = null;
		target.mIvReply = null;
		target.mTvContent = null;
		target.mSdvImage = null;
		target.mFl = null;
		target.mLlOperation = null;
		target.mDivider = null;
		target.mViewPraise = null;
	}
}
