/*
 * Assigns SearchSeriesCarHolder's name and price views from the item view in the constructor and
 * nulls them in unbind, which throws IllegalStateException when called a second time.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchSeriesCarHolder_ViewBinding implements Unbinder {
  private SearchSeriesCarHolder target;

  @UiThread
  public SearchSeriesCarHolder_ViewBinding(SearchSeriesCarHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSeriesCarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind stop at the null check instead of touching the
    // holder again.
    this.target = null;

    target.mTvName = null;
    target.mTvPrice = null;
  }
}
