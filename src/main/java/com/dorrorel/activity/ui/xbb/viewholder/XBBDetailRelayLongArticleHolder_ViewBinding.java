/*
 * Holds the view lookups for the relay long-article row. The constructor finds seven views in the
 * inflated item view and writes them into the holder's fields, and unbind writes null back into
 * the same seven fields. The stored target is the only state, so unbind works once per binding and
 * a second call throws.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Fills the holder's view fields from the inflated item view. Ids come from both com.dorrorel.bbs.R
 * and com.dorrorel.activity.R, and all of them must be present in the same source view.
 */
public class XBBDetailRelayLongArticleHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and unbind uses it as its cleared-or-not
   * flag.
   */
  private XBBDetailRelayLongArticleHolder target;

  @UiThread
  public XBBDetailRelayLongArticleHolder_ViewBinding(XBBDetailRelayLongArticleHolder target,
      View source) {
    this.target = target;

    // A missing id makes each lookup throw IllegalStateException naming the field, and the AsType
    // variants also throw if the view has another class. A layout without any one of these views
    // therefore fails here, not later when the holder touches a null field.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinksClickableTextView.class);
    target.mRelayDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.relay_divider, "field 'mRelayDivider'");
    target.mRelayOriginContent = Utils.findRequiredViewAsType(source, R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
    target.mIvLong = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_long, "field 'mIvLong'", SimpleDraweeView.class);
    target.mTvDiscription = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_description, "field 'mTvDiscription'", LinksClickableTextView.class);
    target.mFrameContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    target.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailRelayLongArticleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mRelayDivider = null;
    target.mRelayOriginContent = null;
    target.mIvLong = null;
    target.mTvDiscription = null;
    target.mFrameContent = null;
    target.mLinearRelayOrigin = null;
  }
}
