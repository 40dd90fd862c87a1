/*
 * Binds the section row's name TextView into the holder and sets it back to null on unbind. The
 * lookup throws when the id is missing or belongs to a view of another type, and unbinding a
 * second time throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchMoreSectionHolder_ViewBinding implements Unbinder {
  private SearchMoreSectionHolder holder;

  @UiThread
  public SearchMoreSectionHolder_ViewBinding(SearchMoreSectionHolder holder, View source) {
    this.holder = holder;

    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMoreSectionHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvName = null;
  }
}
