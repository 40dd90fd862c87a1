/*
 * Fills a HeaderHolder's image and count fields from its row view and sets them back to null on
 * unbind.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Header views are resolved from com.dorrorel.bbs.R, matching the ids HeaderHolder declares. A missing
 * view throws here.
 */
public class MessageListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.HeaderHolder target;

  @UiThread
  public MessageListAdapter$HeaderHolder_ViewBinding(MessageListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind fail the null check above,
    // and the fields are cleared only once.
    this.target = null;

    target.mSdv = null;
    target.mTvCount = null;
  }
}
