/*
 * Connects ArticlesFragment to its layout by setting its fourteen view fields from the source
 * view, and unbind sets all fourteen back to null. No click listeners are installed here, so
 * unbind has only fields to clear.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;

public class ArticlesFragment_ViewBinding implements Unbinder {
  private ArticlesFragment target;

  @UiThread
  public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when the id is missing from the layout or the
    // view has a different type, so a layout change shows up at bind time.
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    // Ids come from both com.dorrorel.bbs.R and com.dorrorel.activity.R. Each id must exist in the R class
    // that is used for it here.
    target.mSubscribe = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.subscribe, "field 'mSubscribe'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mIvPhotograph = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_photograph, "field 'mIvPhotograph'", ImageView.class);
    // mSearch and mComboTip are looked up without a type check, so any view type is accepted for
    // them.
    target.mSearch = Utils.findRequiredView(source, com.dorrorel.activity.R.id.search, "field 'mSearch'");
    target.mFac = Utils.findRequiredViewAsType(source, R.id.fac, "field 'mFac'", FloatingActionButton.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mRlCombo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_combo, "field 'mRlCombo'", RelativeLayout.class);
    target.mTvCombo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_combo, "field 'mTvCombo'", TextView.class);
    target.mComboTip = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_combo_tip, "field 'mComboTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen references are cleared, so the fragment no longer holds the views after
    // unbinding.
    target.mStl = null;
    target.mVp = null;
    target.mSubscribe = null;
    target.mIvSearch = null;
    target.mTvSearch = null;
    target.mIvPhotograph = null;
    target.mSearch = null;
    target.mFac = null;
    target.mFav = null;
    target.mCl = null;
    target.mRlHeader = null;
    target.mRlCombo = null;
    target.mTvCombo = null;
    target.mComboTip = null;
  }
}
