/*
 * Assigns the seven child views that TopicItemNormalLayout's bind call needs, each looked up by id
 * and type. It can later null them all in a single unbind. A missing id or a view of the wrong
 * class fails during construction with ButterKnife's exception.
 */
package com.dorrorel.activity.ui.topic.view;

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

public class TopicItemNormalLayout_ViewBinding implements Unbinder {
  private TopicItemNormalLayout target;

  @UiThread
  public TopicItemNormalLayout_ViewBinding(TopicItemNormalLayout target) {
    // Binds against the layout's own child views, with the layout acting as both owner and search
    // root.
    this(target, target);
  }

  @UiThread
  public TopicItemNormalLayout_ViewBinding(TopicItemNormalLayout target, View source) {
    this.target = target;

    // Each field is assigned as soon as its lookup succeeds. If a later lookup fails, the fields
    // already set stay set.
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
    TopicItemNormalLayout target = this.target;
    // Unbinding twice throws, because the first call leaves the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the lookups in the constructor one for one, so each bound view is
    // released.
    target.mSdv = null;
    target.mTitle = null;
    target.mRlTitle = null;
    target.mIvLocal = null;
    target.mIvPlay = null;
    target.mTvTypeView = null;
    target.mFlImage = null;
  }
}
