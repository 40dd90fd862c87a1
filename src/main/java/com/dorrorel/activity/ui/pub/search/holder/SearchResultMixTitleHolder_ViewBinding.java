/*
 * Binds the one title TextView of a SearchResultMixTitleHolder and clears it on unbind. unbind may
 * run once; a second call throws because the stored holder is already null.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchResultMixTitleHolder_ViewBinding implements Unbinder {
  private SearchResultMixTitleHolder holder;

  @UiThread
  public SearchResultMixTitleHolder_ViewBinding(SearchResultMixTitleHolder holder, View source) {
    this.holder = holder;

    // Construction throws if the inflated title layout has no tv_title TextView.
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultMixTitleHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
  }
}
