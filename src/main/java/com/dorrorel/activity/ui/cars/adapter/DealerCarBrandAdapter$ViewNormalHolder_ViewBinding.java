/*
 * Assigns the SimpleDraweeView image and the name TextView of a DealerCarBrandAdapter brand holder
 * from the source view, and nulls both on unbind. Both lookups are required, so a layout missing
 * either id, or holding another view type under it, fails while the holder is constructed. A
 * second unbind throws because the holder reference is already cleared.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class DealerCarBrandAdapter$ViewNormalHolder_ViewBinding implements Unbinder {
  private DealerCarBrandAdapter.ViewNormalHolder holder;

  @UiThread
  public DealerCarBrandAdapter$ViewNormalHolder_ViewBinding(DealerCarBrandAdapter.ViewNormalHolder holder,
      View source) {
    this.holder = holder;

    holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarBrandAdapter.ViewNormalHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mSdv = null;
    holder.mTvName = null;
  }
}
