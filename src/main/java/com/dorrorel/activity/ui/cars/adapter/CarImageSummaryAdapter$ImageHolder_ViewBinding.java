/*
 * Binds the image holder's mSdv field to the SimpleDraweeView with id sdv_image at construction
 * and clears it in unbind. unbind nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarImageSummaryAdapter$ImageHolder_ViewBinding implements Unbinder {
  private CarImageSummaryAdapter.ImageHolder target;

  @UiThread
  public CarImageSummaryAdapter$ImageHolder_ViewBinding(CarImageSummaryAdapter.ImageHolder target,
      View source) {
    this.target = target;

    // The lookup fails if sdv_image is absent from the source view or is not a SimpleDraweeView,
    // and the message names mSdv.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageSummaryAdapter.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
  }
}
