/*
 * Fills the header row holder's name text and indicator view by looking up their ids inside the
 * given root view, failing if either is absent, and clears both fields on unbind.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerCarSeriesAdapter$ViewHeaderHolder_ViewBinding implements Unbinder {
  private DealerCarSeriesAdapter.ViewHeaderHolder target;

  @UiThread
  public DealerCarSeriesAdapter$ViewHeaderHolder_ViewBinding(DealerCarSeriesAdapter.ViewHeaderHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // This id comes from the activity module's R, while tv_name comes from com.dorrorel.bbs.R.
    target.mViewIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mViewIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarSeriesAdapter.ViewHeaderHolder target = this.target;
    // Once cleared, target stays null, so a second unbind throws instead of silently doing
    // nothing; each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mViewIndicator = null;
  }
}
