/*
 * Connects the seven view fields of XbbNormalLayout to children of a source view and later
 * disconnects them. Each lookup uses findRequiredViewAsType, which throws if the id is missing or
 * the view has another class; the quoted field name goes into that error message.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class XbbNormalLayout_ViewBinding implements Unbinder {
  private XbbNormalLayout target;

  @UiThread
  public XbbNormalLayout_ViewBinding(XbbNormalLayout target) {
    // Uses the target as its own source, so the search covers the children inflated into the
    // layout itself.
    this(target, target);
  }

  @UiThread
  public XbbNormalLayout_ViewBinding(XbbNormalLayout target, View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvTypeView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label, "field 'mTvTypeView'", TextView.class);
    target.mFlImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'mFlImage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbNormalLayout target = this.target;
    // A second unbind throws instead of passing silently; target is cleared before the fields so
    // that this check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTitle = null;
    target.mRlTitle = null;
    target.mIvLocal = null;
    target.mIvPlay = null;
    target.mTvTypeView = null;
    target.mFlImage = null;
  }
}
