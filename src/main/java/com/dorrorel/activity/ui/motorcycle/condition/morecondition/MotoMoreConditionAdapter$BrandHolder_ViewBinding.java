/*
 * Connects a BrandHolder to its item view by looking up the title text and the brand button, and
 * routes button clicks to the holder's onBrandClick. unbind reverses this and may run only once,
 * because a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MotoMoreConditionAdapter$BrandHolder_ViewBinding implements Unbinder {
  private MotoMoreConditionAdapter.BrandHolder target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View brandButton;

  @UiThread
  public MotoMoreConditionAdapter$BrandHolder_ViewBinding(final MotoMoreConditionAdapter.BrandHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.bt_brand, "method 'onBrandClick'");
    brandButton = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding one to the
    // holder.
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
    MotoMoreConditionAdapter.BrandHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    brandButton.setOnClickListener(null);
    brandButton = null;
  }
}
