/*
 * Looks up the two views of a FilterPriceAdapter.Holder in its item view, assigns them to the
 * holder's fields, and clears them again on unbind. findRequiredViewAsType fails at bind time if
 * either view is missing or has another type.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class FilterPriceAdapter$Holder_ViewBinding implements Unbinder {
  private FilterPriceAdapter.Holder target;

  @UiThread
  public FilterPriceAdapter$Holder_ViewBinding(FilterPriceAdapter.Holder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPriceAdapter.Holder target = this.target;
    // A second unbind throws, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.layout = null;
  }
}
