/*
 * Connects a CommonAdapter.Holder to its name text view and frame layout, and detaches them again
 * on unbind, which may run only once.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CommonAdapter$Holder_ViewBinding implements Unbinder {
  private CommonAdapter.Holder target;

  @UiThread
  public CommonAdapter$Holder_ViewBinding(CommonAdapter.Holder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The layout id comes from a different R class than the name id. Both views must exist in the
    // inflated row with these types, or the lookup throws.
    target.layout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.layout = null;
  }
}
