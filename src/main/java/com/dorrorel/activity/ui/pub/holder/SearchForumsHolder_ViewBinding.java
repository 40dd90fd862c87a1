/*
 * Resolves the holder's five views by id from the row and assigns them to its fields, and unbind
 * sets them back to null. Each lookup throws at bind time if its id is absent. The four text views
 * are also type-checked as TextView, while the divider is taken as a plain View.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchForumsHolder_ViewBinding implements Unbinder {
  private SearchForumsHolder holder;

  @UiThread
  public SearchForumsHolder_ViewBinding(SearchForumsHolder holder, View source) {
    this.holder = holder;

    holder.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    holder.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    holder.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A binding can be unbound only once. The reference is cleared before the views, so a second
    // call finds null and throws IllegalStateException.
    SearchForumsHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvContent = null;
    holder.mTvTag = null;
    holder.mTvCount = null;
    holder.mTvTime = null;
    holder.mDivider = null;
  }
}
