/*
 * Connects each view field of TopicSearchAutoCompleteAdapter.AssociativeHolder to its view inside
 * the row layout, and clears those fields again in unbind. The constructor needs a row view that
 * holds every listed ID, and unbind can succeed only once.
 */
package com.dorrorel.activity.ui.topic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class TopicSearchAutoCompleteAdapter$AssociativeHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null so that a second unbind is detected.
   */
  private TopicSearchAutoCompleteAdapter.AssociativeHolder target;

  @UiThread
  public TopicSearchAutoCompleteAdapter$AssociativeHolder_ViewBinding(
      TopicSearchAutoCompleteAdapter.AssociativeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when an ID is missing
    // or the view has another type; the IDs come from two resource classes, matching the holder's
    // annotations.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRlPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_price, "field 'mRlPrice'", LinearLayout.class);
    // findRequiredView checks only that the view is present, since these fields are typed View.
    target.mViewLeft = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_left, "field 'mViewLeft'");
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSearchAutoCompleteAdapter.AssociativeHolder target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the holder no longer keeps the row's views reachable.
    target.mTvTitle = null;
    target.mTvNum = null;
    target.mTvError = null;
    target.mTvContent = null;
    target.mRlPrice = null;
    target.mViewLeft = null;
    target.mViewDivider = null;
  }
}
