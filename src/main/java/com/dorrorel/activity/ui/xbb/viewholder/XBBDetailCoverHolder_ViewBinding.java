/*
 * Binds the cover image and title views of an XBBDetailCoverHolder from its item view, and clears
 * them again on unbind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailCoverHolder_ViewBinding implements Unbinder {
  private XBBDetailCoverHolder target;

  @UiThread
  public XBBDetailCoverHolder_ViewBinding(XBBDetailCoverHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from source or the view is not of the requested
    // class.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_title, "field 'mTextTitle'", LinksClickableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDetailCoverHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTextTitle = null;
  }
}
