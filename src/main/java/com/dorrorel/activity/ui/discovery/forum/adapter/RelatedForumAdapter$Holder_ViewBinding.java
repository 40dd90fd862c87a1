/*
 * Connects the single name text of a RelatedForumAdapter.Holder row to its field. The field is
 * looked up by id at construction and nulled once in unbind.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class RelatedForumAdapter$Holder_ViewBinding implements Unbinder {
  private RelatedForumAdapter.Holder holder;

  @UiThread
  public RelatedForumAdapter$Holder_ViewBinding(RelatedForumAdapter.Holder holder, View source) {
    this.holder = holder;

    // This throws with the quoted field name if the row has no TextView with this id.
    holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedForumAdapter.Holder holder = this.holder;
    // Clearing the stored holder first makes a second unbind throw.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.name = null;
  }
}
