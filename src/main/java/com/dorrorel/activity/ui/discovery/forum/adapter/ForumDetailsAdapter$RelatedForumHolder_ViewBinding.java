/*
 * Connects the title text and nested list of a ForumDetailsAdapter.RelatedForumHolder row to the
 * holder's fields. Both are looked up by id when the binding is constructed and nulled again in
 * unbind.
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

public class ForumDetailsAdapter$RelatedForumHolder_ViewBinding implements Unbinder {
  private ForumDetailsAdapter.RelatedForumHolder holder;

  @UiThread
  public ForumDetailsAdapter$RelatedForumHolder_ViewBinding(
      ForumDetailsAdapter.RelatedForumHolder holder, View source) {
    this.holder = holder;

    // Both ids must exist in the related-forum row with these view classes, or construction throws
    // with the quoted field name.
    holder.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumDetailsAdapter.RelatedForumHolder holder = this.holder;
    // A second unbind finds the reference already cleared and throws rather than nulling the
    // fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rv = null;
    holder.tvTitle = null;
  }
}
