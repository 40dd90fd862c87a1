/*
 * Fills the three view fields of a TopPostHolder from its row view and sets them back to null when
 * unbound.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class TopPostAdapter$TopPostHolder_ViewBinding implements Unbinder {
  private TopPostAdapter.TopPostHolder target;

  @UiThread
  public TopPostAdapter$TopPostHolder_ViewBinding(TopPostAdapter.TopPostHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or, for typed lookups, the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.line = Utils.findRequiredView(source, com.dorrorel.activity.R.id.v_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPostAdapter.TopPostHolder target = this.target;
    // Clearing target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTag = null;
    target.line = null;
  }
}
