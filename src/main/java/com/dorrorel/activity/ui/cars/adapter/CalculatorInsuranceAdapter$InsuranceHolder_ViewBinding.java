/*
 * Butter Knife view binding for the insurance option holder: the constructor looks up each view by
 * id in the inflated row, stores it on the holder and wires the radio tap to radioCheckedChange,
 * and unbind clears every field and the listener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

public class CalculatorInsuranceAdapter$InsuranceHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private CalculatorInsuranceAdapter.InsuranceHolder target;

  /**
   * Kept apart from the holder field so unbind can still detach the click listener after that
   * field is nulled.
   */
  private View viewRadio;

  @UiThread
  public CalculatorInsuranceAdapter$InsuranceHolder_ViewBinding(
      final CalculatorInsuranceAdapter.InsuranceHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_radio, "field 'mViewRadio' and method 'radioCheckedChange'");
    target.mViewRadio = view;
    viewRadio = view;
    // The debouncing listener ignores rapid repeat taps and forwards the remaining ones to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioCheckedChange(p0);
      }
    });
    // This id comes from the com.dorrorel.bbs resource class, unlike the other ids, which come
    // from the app's R.
    target.mImageRadio = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.image_radio, "field 'mImageRadio'", CompatRadioButton.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTvName'", TextView.class);
    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.text_sub_title, "field 'mTvSubName'", TextView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mTvValue'", TextView.class);
    target.mImageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'mImageArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorInsuranceAdapter.InsuranceHolder target = this.target;
    // A second unbind call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mViewRadio = null;
    target.mImageRadio = null;
    target.mTvName = null;
    target.mTvSubName = null;
    target.mTvValue = null;
    target.mImageArrow = null;

    // Removing the listener stops a later tap from calling into the cleared holder.
    viewRadio.setOnClickListener(null);
    viewRadio = null;
  }
}
