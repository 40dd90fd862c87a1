/*
 * Connects the title text and nested list of a ForumDetailsAdapter.SubForumHolder row to the
 * holder's fields. Both are looked up by id at construction, and unbind nulls them and forgets the
 * holder.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ForumDetailsAdapter$SubForumHolder_ViewBinding implements Unbinder {
  private ForumDetailsAdapter.SubForumHolder holder;

  @UiThread
  public ForumDetailsAdapter$SubForumHolder_ViewBinding(
      ForumDetailsAdapter.SubForumHolder holder, View source) {
    this.holder = holder;

    // The lookups use the same two ids as the related-forum row, so both row layouts must declare
    // views with these ids.
    holder.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumDetailsAdapter.SubForumHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder first makes any later unbind throw "Bindings already cleared."
    this.holder = null;

    holder.rv = null;
    holder.tvTitle = null;
  }
}
