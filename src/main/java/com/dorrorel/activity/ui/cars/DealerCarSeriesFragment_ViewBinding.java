/*
 * Binds the series list's RecyclerView into the fragment with ButterKnife and releases it on
 * unbind.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerCarSeriesFragment_ViewBinding implements Unbinder {
  private DealerCarSeriesFragment target;

  @UiThread
  public DealerCarSeriesFragment_ViewBinding(DealerCarSeriesFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarSeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind throws.
    this.target = null;

    target.mRv = null;
  }
}
