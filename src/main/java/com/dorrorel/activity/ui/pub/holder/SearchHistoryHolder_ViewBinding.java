/*
 * Assigns the history row's single text view to the holder and clears it on unbind. The lookup
 * throws if the id is missing or is not a TextView. A second unbind throws because the holder
 * reference is already null.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchHistoryHolder_ViewBinding implements Unbinder {
  private SearchHistoryHolder holder;

  @UiThread
  public SearchHistoryHolder_ViewBinding(SearchHistoryHolder holder, View source) {
    this.holder = holder;

    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvName = null;
  }
}
