/*
 * Looks up the footer holder's progress bar, text and container by id in the given view and
 * assigns them to the holder. unbind clears those fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MessageCenterAdapter$FooterHolder_ViewBinding implements Unbinder {
  private MessageCenterAdapter.FooterHolder target;

  @UiThread
  public MessageCenterAdapter$FooterHolder_ViewBinding(MessageCenterAdapter.FooterHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the message names
    // the field.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
    target.mFoot = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvFooter = null;
    target.mFoot = null;
  }
}
