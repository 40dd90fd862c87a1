/*
 * Fills ContrastRecommendHolder's image, name, price, compare-button and container fields from its
 * item view during the holder's ButterKnife.bind call. bindData then writes content and click
 * handlers into these fields, and unbind, which may run only once, nulls them all.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Binds the five views of ContrastRecommendHolder. rl_container comes from com.dorrorel.activity.R and
 * the other ids from com.dorrorel.bbs.R, the same split as the holder's annotations.
 */
public class ContrastAdapter$ContrastRecommendHolder_ViewBinding implements Unbinder {
  private ContrastAdapter.ContrastRecommendHolder target;

  @UiThread
  public ContrastAdapter$ContrastRecommendHolder_ViewBinding(ContrastAdapter.ContrastRecommendHolder target,
      View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view throws, so creating the
    // holder fails on a wrong layout.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPk = Utils.findRequiredViewAsType(source, R.id.tv_pk, "field 'mTvPk'", TextView.class);
    // The qualified name is needed because the imported R here is the bbs one, while rl_container
    // is resolved from com.dorrorel.activity.R.
    target.mRlContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastAdapter.ContrastRecommendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvPk = null;
    target.mRlContainer = null;
  }
}
