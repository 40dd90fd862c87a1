/*
 * Looks up each of the holder's five views by id inside the inflated row and stores them in the
 * holder's fields. unbind sets those fields back to null. The lookups are the required kind, so a
 * missing id or a view of the wrong type fails here at construction instead of leaving a null
 * field behind.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

import me.grantland.widget.AutofitTextView;

public class SearchBrandsHolder_ViewBinding implements Unbinder {
  private SearchBrandsHolder holder;

  @UiThread
  public SearchBrandsHolder_ViewBinding(SearchBrandsHolder holder, View source) {
    this.holder = holder;

    holder.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    holder.mTvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'mTvSeriesName'", AutofitTextView.class);
    holder.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    holder.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    holder.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and the field is cleared before the views. A second call to
    // unbind then finds null and throws instead of running again.
    SearchBrandsHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mSdv = null;
    holder.mTvSeriesName = null;
    holder.mTvLevel = null;
    holder.mTvPrice = null;
    holder.mDivider = null;
  }
}
