/*
 * Looks up the holder's section and address text views and its radio image in the row view at
 * construction, assigning them straight to its fields, and clears those fields again in unbind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class XbbSearchSelectLocationHolder_ViewBinding implements Unbinder {
  private XbbSearchSelectLocationHolder target;

  @UiThread
  public XbbSearchSelectLocationHolder_ViewBinding(XbbSearchSelectLocationHolder target, View source) {
    this.target = target;

    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
    // The address id comes from the activity module's R, the other two from the bbs one.
    target.mTvAddress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mImvRadio = Utils.findRequiredViewAsType(source, R.id.image_radio, "field 'mImvRadio'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XbbSearchSelectLocationHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSection = null;
    target.mTvAddress = null;
    target.mImvRadio = null;
  }
}
