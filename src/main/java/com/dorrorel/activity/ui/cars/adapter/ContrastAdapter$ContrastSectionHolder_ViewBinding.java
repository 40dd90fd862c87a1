/*
 * Binds the three tab views that ContrastSectionHolder.bindData selects and wires to the section
 * callbacks. It runs from the holder's ButterKnife.bind call, and unbind, which may run only once,
 * clears the fields.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

/**
 * Binds the three section tabs. tv_favorite comes from com.dorrorel.bbs.R and the others from
 * com.dorrorel.activity.R, as in the holder's annotations.
 */
public class ContrastAdapter$ContrastSectionHolder_ViewBinding implements Unbinder {
  private ContrastAdapter.ContrastSectionHolder target;

  @UiThread
  public ContrastAdapter$ContrastSectionHolder_ViewBinding(ContrastAdapter.ContrastSectionHolder target,
      View source) {
    this.target = target;

    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    // Written fully qualified because the imported R here is com.dorrorel.activity.R, through
    // which the other two ids resolve.
    target.mTvFavorite = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_favorite, "field 'mTvFavorite'", TextView.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastAdapter.ContrastSectionHolder target = this.target;
    // Throws on a second call, since target becomes null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRecommend = null;
    target.mTvFavorite = null;
    target.mTvHistory = null;
  }
}
