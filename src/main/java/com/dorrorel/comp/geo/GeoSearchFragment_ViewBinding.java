/*
 * Connects the clear icon (R.id.iv_clear) in the fragment's view to GeoSearchFragment.onClearText
 * through a DebouncingOnClickListener, and removes that listener again in unbind.
 */
package com.dorrorel.comp.geo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GeoSearchFragment_ViewBinding implements Unbinder {
  private GeoSearchFragment target;

  private View clearView;

  @UiThread
  public GeoSearchFragment_ViewBinding(final GeoSearchFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the view is absent, with a message naming onClearText.
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClearText'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearText(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
