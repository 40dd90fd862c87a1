/*
 * Looks up the name TextView of a DealerCarBrandAdapter header holder under the source view and
 * stores it in mTvName; unbind clears that field. The lookup throws if the layout lacks a TextView
 * with that id. A repeat unbind throws IllegalStateException because the first call nulls the
 * stored holder.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerCarBrandAdapter$ViewHeaderHolder_ViewBinding implements Unbinder {
  private DealerCarBrandAdapter.ViewHeaderHolder holder;

  @UiThread
  public DealerCarBrandAdapter$ViewHeaderHolder_ViewBinding(DealerCarBrandAdapter.ViewHeaderHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarBrandAdapter.ViewHeaderHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTvName = null;
  }
}
