/*
 * Connects four views of a SubForumAdapter.Holder row to its fields: an image, a title and two
 * count labels. Each is looked up by id at construction, and unbind nulls all four once and throws
 * if it is called again.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SubForumAdapter$Holder_ViewBinding implements Unbinder {
  private SubForumAdapter.Holder holder;

  @UiThread
  public SubForumAdapter$Holder_ViewBinding(SubForumAdapter.Holder holder, View source) {
    this.holder = holder;

    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // Each call throws with the quoted field name if the sub-forum row lacks that id or holds
    // another view class, so all four views are required.
    holder.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    holder.tvMainPost = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_main_post, "field 'tvMainPost'", TextView.class);
    holder.tvPost = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_post, "field 'tvPost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubForumAdapter.Holder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, any further unbind throws "Bindings already cleared."
    this.holder = null;

    holder.image = null;
    holder.title = null;
    holder.tvMainPost = null;
    holder.tvPost = null;
  }
}
