/*
 * Wires a FooterHolder to the progress bar and footer text in its row view, and clears those
 * references on unbind.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MessageListAdapter$FooterHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.FooterHolder target;

  @UiThread
  public MessageListAdapter$FooterHolder_ViewBinding(MessageListAdapter.FooterHolder target,
      View source) {
    this.target = target;

    // A lookup fails at once if its id is missing from source or the view has another type, so the
    // footer layout must contain both ids.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mTvFooter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.FooterHolder target = this.target;
    // Only one unbind is allowed; nulling target below makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvFooter = null;
  }
}
