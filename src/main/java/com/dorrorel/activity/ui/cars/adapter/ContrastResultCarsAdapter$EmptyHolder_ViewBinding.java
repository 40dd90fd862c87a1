/*
 * Assigns the add layout and empty-text view of an EmptyHolder from the source view and clears
 * both fields on unbind. A second unbind throws because the first call nulls the stored holder.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ContrastResultCarsAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private ContrastResultCarsAdapter.EmptyHolder holder;

  @UiThread
  public ContrastResultCarsAdapter$EmptyHolder_ViewBinding(ContrastResultCarsAdapter.EmptyHolder holder,
      View source) {
    this.holder = holder;

    // Both views must exist in the inflated layout with these types, or the required lookup throws
    // while the holder is being built.
    holder.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
    holder.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastResultCarsAdapter.EmptyHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mLlAdd = null;
    holder.mTvEmpty = null;
  }
}
