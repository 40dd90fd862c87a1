/*
 * Looks up the holder's seven views in the inflated row by id and assigns them to its fields, then
 * nulls them again in unbind. Each lookup is required, so a layout missing any id fails at bind
 * time and not later during onBindView.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

/**
 * Fills the holder's view fields from the inflated item view. ll_big_image comes from
 * com.dorrorel.activity.R and the rest from com.dorrorel.bbs.R, matching the holder's annotations.
 */
public class CommunityBigImageHolder_ViewBinding implements Unbinder {
  private CommunityBigImageHolder target;

  @UiThread
  public CommunityBigImageHolder_ViewBinding(CommunityBigImageHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.mLlBigImage = Utils.findRequiredViewAsType(source, R.id.ll_big_image, "field 'mLlBigImage'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_label, "field 'mTvForumName'", TextView.class);
    target.mTvReplyCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_count, "field 'mTvReplyCount'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'mTvType'", TextView.class);
    // mDivider is a plain View, so the untyped lookup is enough and no class check happens.
    target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityBigImageHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBigImage = null;
    target.mTvTitle = null;
    target.mSdv = null;
    target.mTvForumName = null;
    target.mTvReplyCount = null;
    target.mTvType = null;
    target.mDivider = null;
  }
}
