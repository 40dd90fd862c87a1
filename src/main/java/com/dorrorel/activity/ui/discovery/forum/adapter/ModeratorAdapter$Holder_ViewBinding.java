/*
 * Connects the avatar image and name text of a ModeratorAdapter.Holder row to its fields, looking
 * each up by id at construction. unbind nulls both fields and refuses to run a second time.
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

public class ModeratorAdapter$Holder_ViewBinding implements Unbinder {
  private ModeratorAdapter.Holder holder;

  @UiThread
  public ModeratorAdapter$Holder_ViewBinding(ModeratorAdapter.Holder holder, View source) {
    this.holder = holder;

    // The lookup throws with the quoted field name if the moderator row lacks this id or holds
    // another view class.
    holder.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    holder.name = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeratorAdapter.Holder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the holder first makes a repeated unbind throw instead of silently succeeding.
    this.holder = null;

    holder.image = null;
    holder.name = null;
  }
}
