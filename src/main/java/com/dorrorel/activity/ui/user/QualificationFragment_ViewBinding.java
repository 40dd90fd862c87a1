/*
 * Attaches debouncing click listeners from the three certification views of an inflated layout to
 * QualificationFragment's handlers, and detaches them on unbind. Lookups fail if a view is
 * missing. The view fields are kept so unbind can clear their listeners, and a second unbind
 * throws.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class QualificationFragment_ViewBinding implements Unbinder {
  private QualificationFragment target;

  private View certification1View;

  private View certification2View;

  private View certification3View;

  @UiThread
  public QualificationFragment_ViewBinding(final QualificationFragment target, View source) {
    this.target = target;

    View view;
    // The quoted handler name is what a missing view is reported against.
    view = Utils.findRequiredView(source, R.id.iv_certification1, "method 'onCertificationBClick'");
    certification1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCertificationBClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certification2, "method 'onCertificationAClick'");
    certification2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCertificationAClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certification3, "method 'onCertificationCClick'");
    certification3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCertificationCClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled directly, with no local copy, since this fragment has no bound view
    // fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    certification1View.setOnClickListener(null);
    certification1View = null;
    certification2View.setOnClickListener(null);
    certification2View = null;
    certification3View.setOnClickListener(null);
    certification3View = null;
  }
}
