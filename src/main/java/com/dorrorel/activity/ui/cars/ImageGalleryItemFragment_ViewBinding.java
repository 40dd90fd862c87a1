/*
 * Binds the gallery fragment's HackyViewPager by id when constructed and nulls it on unbind. A
 * missing or wrongly typed view throws. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

public class ImageGalleryItemFragment_ViewBinding implements Unbinder {
  private ImageGalleryItemFragment target;

  @UiThread
  public ImageGalleryItemFragment_ViewBinding(ImageGalleryItemFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
