/*
 * Binds the fragment's three view fields by id in the constructor and clears them in unbind. Each
 * lookup is required, so a missing id or a view of the wrong type fails at bind time rather than
 * later.
 */
package com.dorrorel.activity.ui.discovery.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class ForumDetailsFragment_ViewBinding implements Unbinder {
  private ForumDetailsFragment target;

  @UiThread
  public ForumDetailsFragment_ViewBinding(ForumDetailsFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // This id comes from com.dorrorel.activity.R, while the other two come from com.dorrorel.bbs.R.
    target.mClSnackLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cl_snack_layout, "field 'mClSnackLayout'", CoordinatorLayout.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsl'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumDetailsFragment target = this.target;
    // unbind works only once: the target reference is dropped first, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after its view is gone.
    target.mRv = null;
    target.mClSnackLayout = null;
    target.mMsl = null;
  }
}
