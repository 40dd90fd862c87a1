/*
 * Binds SearchSectionHolder's fields. The constructor finds each view in the item view by id and
 * assigns it, failing if a view is missing or has the wrong type. unbind nulls the fields again.
 * Only one unbind is allowed: a second call throws because target is already null.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchSectionHolder_ViewBinding implements Unbinder {
  private SearchSectionHolder target;

  @UiThread
  public SearchSectionHolder_ViewBinding(SearchSectionHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mViewMore = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.view_more, "field 'mViewMore'", TextView.class);
    target.mView = Utils.findRequiredView(source, com.dorrorel.activity.R.id.indicator, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mViewMore = null;
    target.mView = null;
  }
}
