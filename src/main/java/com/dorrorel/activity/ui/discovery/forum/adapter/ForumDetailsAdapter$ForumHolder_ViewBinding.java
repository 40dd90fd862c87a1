/*
 * Connects the views of a forum header row to the fields of a ForumDetailsAdapter.ForumHolder, and
 * later releases them. The constructor looks up six views in the row by id and stores each one,
 * typed, on the holder. unbind drops the holder reference and nulls the same six fields, and it
 * may run only once per binding.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ForumDetailsAdapter$ForumHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here means the binding has already
   * been released.
   */
  private ForumDetailsAdapter.ForumHolder holder;

  @UiThread
  public ForumDetailsAdapter$ForumHolder_ViewBinding(ForumDetailsAdapter.ForumHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws, naming the quoted field, if the row has no view with that id or the view
    // is of another class. A layout mismatch therefore fails when the holder is built rather than
    // when the field is first used.
    holder.image = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'image'", SimpleDraweeView.class);
    holder.tvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
    holder.tvMainPostNum = Utils.findRequiredViewAsType(source, R.id.text_main_post_num, "field 'tvMainPostNum'", TextView.class);
    holder.tvPostName = Utils.findRequiredViewAsType(source, R.id.text_post_num, "field 'tvPostName'", TextView.class);
    holder.rv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'rv'", RecyclerView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumDetailsAdapter.ForumHolder holder = this.holder;
    // The reference is read and cleared before the fields are nulled, so a second call throws
    // instead of repeating the work.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.image = null;
    holder.tvForumName = null;
    holder.tvMainPostNum = null;
    holder.tvPostName = null;
    holder.rv = null;
    holder.tvTitle = null;
  }
}
