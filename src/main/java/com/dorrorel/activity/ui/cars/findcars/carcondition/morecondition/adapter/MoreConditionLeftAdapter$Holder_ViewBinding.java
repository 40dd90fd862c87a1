/*
 * Connects a MoreConditionLeftAdapter.Holder to the layout, dot image and title text inside its
 * row view. unbind nulls all three, and a second unbind throws.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MoreConditionLeftAdapter$Holder_ViewBinding implements Unbinder {
  private MoreConditionLeftAdapter.Holder target;

  @UiThread
  public MoreConditionLeftAdapter$Holder_ViewBinding(MoreConditionLeftAdapter.Holder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
    // The title id comes from the butterknife R class, not the app's. Each required lookup throws,
    // naming the field, if the view is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreConditionLeftAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.dot = null;
    target.title = null;
  }
}
