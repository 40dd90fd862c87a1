/*
 * Finds the separator's three views by id, stores them in the Line10dpHolder fields, and nulls
 * them on unbind. onBindView needs all three fields to be set first.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class Line10dpHolder_ViewBinding implements Unbinder {
  private Line10dpHolder target;

  @UiThread
  public Line10dpHolder_ViewBinding(Line10dpHolder target, View source) {
    this.target = target;

    // All three are plain View fields, so findRequiredView is used without a class check; a
    // missing id throws.
    target.topLine = Utils.findRequiredView(source, R.id.v_line_top, "field 'topLine'");
    target.line = Utils.findRequiredView(source, R.id.v_line, "field 'line'");
    target.bomLine = Utils.findRequiredView(source, R.id.v_line_bom, "field 'bomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Line10dpHolder target = this.target;
    // Cleared before the fields so that a repeated unbind hits the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLine = null;
    target.line = null;
    target.bomLine = null;
  }
}
