/*
 * Butter Knife binding for BreakRulesAreaAdapter.AreaHolder: fills the holder's name and layout
 * fields from the item view and nulls them again on unbind.
 */
package com.dorrorel.activity.ui.usecar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class BreakRulesAreaAdapter$AreaHolder_ViewBinding implements Unbinder {
  private BreakRulesAreaAdapter.AreaHolder target;

  @UiThread
  public BreakRulesAreaAdapter$AreaHolder_ViewBinding(BreakRulesAreaAdapter.AreaHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if their id is missing from source, so the inflated item layout must
    // carry both ids from their respective R classes.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRulesAreaAdapter.AreaHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.layout = null;
  }
}
