/*
 * Fills and later clears the three public view fields of the section holder. The image and label
 * are checked for their class, while the spacer is taken as a plain View.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class XBBDetailSectionHolder_ViewBinding implements Unbinder {
  private XBBDetailSectionHolder target;

  @UiThread
  public XBBDetailSectionHolder_ViewBinding(XBBDetailSectionHolder target, View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
    target.mViewSpace = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailSectionHolder target = this.target;
    // Reading the field into a local before nulling it lets the method give up its own reference
    // and still clear the holder's fields. A second call then finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTvSection = null;
    target.mViewSpace = null;
  }
}
