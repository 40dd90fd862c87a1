/*
 * Looks up the holder's name TextView by id on construction and clears that field on unbind.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CommonForumsAdapter$ForumsHolder_ViewBinding implements Unbinder {
  private CommonForumsAdapter.ForumsHolder target;

  @UiThread
  public CommonForumsAdapter$ForumsHolder_ViewBinding(CommonForumsAdapter.ForumsHolder target,
                                                      View source) {
    this.target = target;

    // The lookup also checks that the view is a TextView, so a missing view or a view of another
    // type fails here at bind time.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonForumsAdapter.ForumsHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
