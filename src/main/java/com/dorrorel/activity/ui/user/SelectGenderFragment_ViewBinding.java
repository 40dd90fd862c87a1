/*
 * Connects SelectGenderFragment's fields and click handlers to its inflated layout, and removes
 * them again. The constructor looks up the four display views and stores them in the fragment. It
 * then attaches debouncing click listeners to the male and female rows, which forward to
 * onMaleClick and onFemaleClick. The two row views are kept so unbind can detach their listeners.
 * unbind clears every reference and may run only once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SelectGenderFragment_ViewBinding implements Unbinder {
  private SelectGenderFragment target;

  private View viewRlMale;

  private View viewRlFemale;

  @UiThread
  public SelectGenderFragment_ViewBinding(final SelectGenderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mTvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'mTvMale'", TextView.class);
    target.mTvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'mTvFemale'", TextView.class);
    target.mIvMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'mIvMale'", ImageView.class);
    target.mIvFemale = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'mIvFemale'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_male, "method 'onMaleClick'");
    viewRlMale = view;
    // A DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not result in two setResult and finish calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMaleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_female, "method 'onFemaleClick'");
    viewRlFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFemaleClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGenderFragment target = this.target;
    // target is nulled below, so a second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMale = null;
    target.mTvFemale = null;
    target.mIvMale = null;
    target.mIvFemale = null;

    // Removing the listeners means the row views no longer hold the anonymous classes that capture
    // target.
    viewRlMale.setOnClickListener(null);
    viewRlMale = null;
    viewRlFemale.setOnClickListener(null);
    viewRlFemale = null;
  }
}
