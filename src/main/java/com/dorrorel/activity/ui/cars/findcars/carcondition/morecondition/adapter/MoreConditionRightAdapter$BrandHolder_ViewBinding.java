/*
 * Wires a BrandHolder to its item view. The constructor looks up the required title text view and
 * the brand button, and sends clicks on the button to onBrandClick. It keeps the button so that
 * unbind can remove the same listener later. unbind clears the holder's field and that listener,
 * and it may run only once.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoreConditionRightAdapter$BrandHolder_ViewBinding implements Unbinder {
  private MoreConditionRightAdapter.BrandHolder target;

  /**
   * Held only so that unbind can detach the click listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public MoreConditionRightAdapter$BrandHolder_ViewBinding(MoreConditionRightAdapter.BrandHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.bt_brand, "method 'onBrandClick'");
    clickView = view;
    // A debouncing listener drops rapid repeat clicks, so onBrandClick runs once per deliberate
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreConditionRightAdapter.BrandHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
