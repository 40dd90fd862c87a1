/*
 * Finds the section row's only TextView by id, stores it in ForumInfoSectionHolder.section, and
 * clears that field on unbind. The field stays null until this constructor has run.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ForumInfoSectionHolder_ViewBinding implements Unbinder {
  private ForumInfoSectionHolder target;

  @UiThread
  public ForumInfoSectionHolder_ViewBinding(ForumInfoSectionHolder target, View source) {
    this.target = target;

    // Throws if tv_section is missing from the inflated layout or is not a TextView.
    target.section = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'section'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInfoSectionHolder target = this.target;
    // Guards against a second unbind; after the first one, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section = null;
  }
}
