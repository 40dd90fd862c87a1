/*
 * Looks up the holder's image view and name TextView by id on construction, throwing if either is
 * missing or of the wrong type, and clears both fields on unbind.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class LoveCarAdapter$LoveCarHolder_ViewBinding implements Unbinder {
  private LoveCarAdapter.LoveCarHolder target;

  @UiThread
  public LoveCarAdapter$LoveCarHolder_ViewBinding(LoveCarAdapter.LoveCarHolder target,
                                                  View source) {
    this.target = target;

    // LoveCarHolder later feeds this image view the brand's image URI.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveCarAdapter.LoveCarHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
  }
}
