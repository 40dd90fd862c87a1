/*
 * Binds the thirteen views of a car-series row to their holder fields and clears them on unbind.
 * The row has a single-model layout and a multi-model list layout, and the holder switches between
 * them. Some ids come from the imported R class and others from the fully qualified
 * com.dorrorel.activity.R. Each lookup is required, so a missing id or wrong view type throws, and
 * the quoted field name appears in that error.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class CarBrandsSeriesAdapter$CarBrandSeriesHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, so it also records whether unbind has
   * already run.
   */
  private CarBrandsSeriesAdapter.CarBrandSeriesHolder target;

  @UiThread
  public CarBrandsSeriesAdapter$CarBrandSeriesHolder_ViewBinding(
      CarBrandsSeriesAdapter.CarBrandSeriesHolder target, View source) {
    this.target = target;

    // Fields from mSdv to mRlSeriesSingle belong to the single-model row, and the ones after it
    // belong to the expandable multi-model list.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvVR = Utils.findRequiredViewAsType(source, R.id.tv_vr, "field 'mTvVR'", TextView.class);
    // The ids that follow mix both R classes, so the layout must define each id in the package
    // named on that line.
    target.mTvWholeInfo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_whole_info, "field 'mTvWholeInfo'", TextView.class);
    target.mRlSeriesSingle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_series_single, "field 'mRlSeriesSingle'", RelativeLayout.class);
    target.mLlSeriesList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_series_list, "field 'mLlSeriesList'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mLlvSeries = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_series, "field 'mLlvSeries'", LimitedListView.class);
    target.mLlExpand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_expand, "field 'mLlExpand'", LinearLayout.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBrandsSeriesAdapter.CarBrandSeriesHolder target = this.target;
    // Calling unbind twice throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the two lists have to stay in step
    // when a view is added or removed.
    target.mSdv = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvVR = null;
    target.mTvWholeInfo = null;
    target.mRlSeriesSingle = null;
    target.mLlSeriesList = null;
    target.mTitle = null;
    target.mLlvSeries = null;
    target.mLlExpand = null;
    target.mIvExpand = null;
    target.mTvExpand = null;
    target.mLlRoot = null;
  }
}
