/*
 * Binds the image, caption and image frame views of an XBBDetailImageHolder from its item view,
 * and nulls them on unbind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class XBBDetailImageHolder_ViewBinding implements Unbinder {
  private XBBDetailImageHolder target;

  @UiThread
  public XBBDetailImageHolder_ViewBinding(XBBDetailImageHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class. The class checks match the holder's field types.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTextNotes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_notes, "field 'mTextNotes'", TextView.class);
    target.mLayoutSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout_sdv, "field 'mLayoutSdv'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailImageHolder target = this.target;
    // Unbinding twice throws, as the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTextNotes = null;
    target.mLayoutSdv = null;
  }
}
