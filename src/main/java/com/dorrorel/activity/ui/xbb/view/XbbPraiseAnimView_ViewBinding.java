/*
 * Assigns the four child views of XbbPraiseAnimView from a source view and clears them on unbind;
 * a missing id or a view of another class makes findRequiredViewAsType throw, with the quoted
 * field name in its message.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class XbbPraiseAnimView_ViewBinding implements Unbinder {
  private XbbPraiseAnimView target;

  @UiThread
  public XbbPraiseAnimView_ViewBinding(XbbPraiseAnimView target) {
    // The view serves as its own source, so its inflated children are searched.
    this(target, target);
  }

  @UiThread
  public XbbPraiseAnimView_ViewBinding(XbbPraiseAnimView target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
    target.tvPrasie = Utils.findRequiredViewAsType(source, R.id.tv_prasie, "field 'tvPrasie'", TextView.class);
    target.flParent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'flParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbPraiseAnimView target = this.target;
    // Clearing target before the fields means a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivHeart = null;
    target.tvPrasie = null;
    target.flParent = null;
  }
}
