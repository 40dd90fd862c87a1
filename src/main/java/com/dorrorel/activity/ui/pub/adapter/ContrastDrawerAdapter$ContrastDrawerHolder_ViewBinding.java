package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Binds tv_name from com.dorrorel.bbs.R into ContrastDrawerHolder. A missing view, or one that is not
 * a TextView, throws with the field name.
 */
public class ContrastDrawerAdapter$ContrastDrawerHolder_ViewBinding implements Unbinder {
  private ContrastDrawerAdapter.ContrastDrawerHolder target;

  @UiThread
  public ContrastDrawerAdapter$ContrastDrawerHolder_ViewBinding(ContrastDrawerAdapter.ContrastDrawerHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastDrawerAdapter.ContrastDrawerHolder target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
