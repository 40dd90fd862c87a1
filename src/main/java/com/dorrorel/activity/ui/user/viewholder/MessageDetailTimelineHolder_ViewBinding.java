/*
 * ButterKnife binder that fills the timeline holder's text field from the row view and clears it
 * on unbind.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class MessageDetailTimelineHolder_ViewBinding implements Unbinder {
  private MessageDetailTimelineHolder target;

  @UiThread
  public MessageDetailTimelineHolder_ViewBinding(MessageDetailTimelineHolder target, View source) {
    this.target = target;

    // Required lookup: a layout without the text id throws here.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailTimelineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw.
    this.target = null;

    target.mText = null;
  }
}
