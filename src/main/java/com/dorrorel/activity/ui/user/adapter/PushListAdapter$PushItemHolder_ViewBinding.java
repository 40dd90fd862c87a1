/*
 * Connects a PushItemHolder to its views: the constructor looks up the image, mask and title views
 * by id, requiring each to exist with the expected type, and unbind clears those fields and the
 * target so the holder stops referring to the views. A second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class PushListAdapter$PushItemHolder_ViewBinding implements Unbinder {
  private PushListAdapter.PushItemHolder target;

  @UiThread
  public PushListAdapter$PushItemHolder_ViewBinding(PushListAdapter.PushItemHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    // The mask id comes from the activity module's R class, while the image and title ids come
    // from the bbs R class.
    target.mSdvMask = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sdv_mask, "field 'mSdvMask'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushListAdapter.PushItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mSdvMask = null;
    target.mTvTitle = null;
  }
}
