/*
 * Looks up the value text view of a network-test row holder at bind time and sets it to null on
 * unbind; a second unbind throws because the target reference is already cleared.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class NetworkTestAdapter$NetworkHolder_ViewBinding implements Unbinder {
  private NetworkTestAdapter.NetworkHolder target;

  @UiThread
  public NetworkTestAdapter$NetworkHolder_ViewBinding(NetworkTestAdapter.NetworkHolder target,
      View source) {
    this.target = target;

    // The row must hold a TextView under R.id.tv_value.
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkTestAdapter.NetworkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvValue = null;
  }
}
