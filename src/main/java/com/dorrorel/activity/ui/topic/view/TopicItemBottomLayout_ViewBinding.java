/*
 * Connects the fields of TopicItemBottomLayout that carry @BindView to the views with those ids
 * under a source view, and clears them again on unbind. Each lookup passes a field description
 * that names the field in the error raised when a view is absent or has the wrong type. unbind may
 * run only once per binding.
 */
package com.dorrorel.activity.ui.topic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class TopicItemBottomLayout_ViewBinding implements Unbinder {
  private TopicItemBottomLayout target;

  @UiThread
  public TopicItemBottomLayout_ViewBinding(TopicItemBottomLayout target) {
    // Uses the layout itself as the search root, because the layout inflates its children into
    // itself.
    this(target, target);
  }

  @UiThread
  public TopicItemBottomLayout_ViewBinding(TopicItemBottomLayout target, View source) {
    this.target = target;

    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    // The divider and bottom line are kept as plain Views, so they are looked up without a type
    // cast.
    target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mDivider'");
    target.mViewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'mViewBottomLine'");
    target.mRlBottom = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemBottomLayout target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind fails here instead of
    // touching the layout again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the child views be freed even while this binding object is
    // still held.
    target.ivPraise = null;
    target.tvPraise = null;
    target.llPraise = null;
    target.ivComment = null;
    target.tvComment = null;
    target.llComment = null;
    target.mIvMore = null;
    target.mDivider = null;
    target.mViewBottomLine = null;
    target.mRlBottom = null;
  }
}
