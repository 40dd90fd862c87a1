/*
 * Connects a CommonAdapter.LevelHolder to the image, name text and relative layout inside its row
 * view. unbind nulls all three and throws if the binding was already cleared.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CommonAdapter$LevelHolder_ViewBinding implements Unbinder {
  private CommonAdapter.LevelHolder target;

  @UiThread
  public CommonAdapter$LevelHolder_ViewBinding(CommonAdapter.LevelHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The name id is taken from another module's R class. Each required lookup throws, naming the
    // field, if the view is missing or has another type.
    target.name = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAdapter.LevelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.layout = null;
  }
}
