/*
 * Binds the two views CalculatorSlideFragment uses, the tool bar title and the list, by id into
 * its fields, and clears those fields again on unbind.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CalculatorSlideFragment_ViewBinding implements Unbinder {
  private CalculatorSlideFragment target;

  @UiThread
  public CalculatorSlideFragment_ViewBinding(CalculatorSlideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, and names the
    // field in its message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'mTvTitle'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorSlideFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRv = null;
  }
}
