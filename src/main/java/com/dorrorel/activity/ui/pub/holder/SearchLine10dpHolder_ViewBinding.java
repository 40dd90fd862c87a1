/*
 * Finds the spacer row's top and bottom line views by id and stores them in the holder as plain
 * Views, without a type check. The ids are resolved from the activity module's R. unbind clears
 * both fields and throws if it is called a second time.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SearchLine10dpHolder_ViewBinding implements Unbinder {
  private SearchLine10dpHolder holder;

  @UiThread
  public SearchLine10dpHolder_ViewBinding(SearchLine10dpHolder holder, View source) {
    this.holder = holder;

    holder.topLine = Utils.findRequiredView(source, R.id.v_line_top, "field 'topLine'");
    holder.bomLine = Utils.findRequiredView(source, R.id.v_line_bom, "field 'bomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLine10dpHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.topLine = null;
    holder.bomLine = null;
  }
}
