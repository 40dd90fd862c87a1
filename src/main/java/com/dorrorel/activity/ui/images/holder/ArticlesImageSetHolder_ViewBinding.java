/*
 * Generated ButterKnife binder. It finds the row's drawee view by id and stores it in the holder's
 * mSdv, and unbind clears that field again.
 */
package com.dorrorel.activity.ui.images.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticlesImageSetHolder_ViewBinding implements Unbinder {
  private ArticlesImageSetHolder target;

  @UiThread
  public ArticlesImageSetHolder_ViewBinding(ArticlesImageSetHolder target, View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_image_set, "field 'mSdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesImageSetHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
  }
}
