/*
 * Wires the result header's content view and divider view into the holder and clears them on
 * unbind; the divider id comes from a separate resource class. The holder reference is cleared
 * first, so a second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class AskPriceResultAdapter$AskPriceResultHeaderHolder_ViewBinding implements Unbinder {
  private AskPriceResultAdapter.AskPriceResultHeaderHolder holder;

  @UiThread
  public AskPriceResultAdapter$AskPriceResultHeaderHolder_ViewBinding(AskPriceResultAdapter.AskPriceResultHeaderHolder holder,
      View source) {
    this.holder = holder;

    // These are plain View lookups with no type check, but the layout must still contain both ids
    // or binding fails.
    holder.mViewContent = Utils.findRequiredView(source, R.id.view_content, "field 'mViewContent'");
    holder.mViewDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceResultAdapter.AskPriceResultHeaderHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mViewContent = null;
    holder.mViewDivider = null;
  }
}
