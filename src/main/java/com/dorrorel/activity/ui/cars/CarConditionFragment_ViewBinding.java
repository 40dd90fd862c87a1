/*
 * Looks up every view the car condition fragment needs in its inflated root, stores each one in a
 * field of the fragment, and wires the checkout and reset buttons to the fragment's checkResult
 * and reset methods. The constructor does all lookups at once, and each lookup throws an exception
 * naming its field if the id is missing, so a binding is either complete or never created. unbind
 * undoes this by clearing every field and detaching both click listeners. It may run only once per
 * binding.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.ConditionDoubleSeekView;
import com.dorrorel.bbs.R;

/**
 * Holds the fragment only between construction and unbind. A null value marks the binding as
 * already released.
 */
public class CarConditionFragment_ViewBinding implements Unbinder {
  private CarConditionFragment target;

  /**
   * Kept only so unbind can detach the listener from the checkout button. That anonymous listener
   * captures the fragment.
   */
  private View checkoutClickView;

  /**
   * Kept only so unbind can detach the reset button's listener, which also captures the fragment.
   */
  private View resetClickView;

  /**
   * Must run on the UI thread because it touches views. source must be a root whose subtree holds
   * every id below. The typed lookups also check the view class, so a view of the wrong type fails
   * here with an exception naming the field instead of failing later with a ClassCastException.
   */
  @UiThread
  public CarConditionFragment_ViewBinding(final CarConditionFragment target, View source) {
    this.target = target;

    // A single local is reused for both buttons, because each needs the raw View twice: once for
    // the typed field and once for the click listener.
    View view;
    target.mRvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'mRvCondition'", RecyclerView.class);
    target.mLevelRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_level_recycler_view, "field 'mLevelRv'", RecyclerView.class);
    target.mCountryRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_country_recycler_view, "field 'mCountryRv'", RecyclerView.class);
    target.mDisplacementRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_displacement_recycler_view, "field 'mDisplacementRv'", RecyclerView.class);
    target.mSeatRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_seat_recycler_view, "field 'mSeatRv'", RecyclerView.class);
    target.mEnergyRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_energy_recycler_view, "field 'mEnergyRv'", RecyclerView.class);
    target.mAirRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_air_recycler_view, "field 'mAirRv'", RecyclerView.class);
    target.mTransmissionRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_transmission_recycler_view, "field 'mTransmissionRv'", RecyclerView.class);
    target.mStructureRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_structure_recycler_view, "field 'mStructureRv'", RecyclerView.class);
    target.mConfigRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_config_recycler_view, "field 'mConfigRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_checkout, "field 'mBtnCheck' and method 'checkResult'");
    target.mBtnCheck = Utils.castView(view, com.dorrorel.activity.R.id.btn_checkout, "field 'mBtnCheck'", Button.class);
    checkoutClickView = view;
    // DebouncingOnClickListener ignores further clicks until the frame after one is handled, so a
    // burst of fast taps calls checkResult once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkResult(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.car_condition_bottom_btn_reset, "field 'mBtnReset' and method 'reset'");
    target.mBtnReset = Utils.castView(view, com.dorrorel.activity.R.id.car_condition_bottom_btn_reset, "field 'mBtnReset'", Button.class);
    resetClickView = view;
    // Same debouncing as for checkout. reset receives the clicked button as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset(p0);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_price_tv_value, "field 'mTvPrice'", TextView.class);
    target.mConditionDoubleSeekView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.car_condition_double_seek_view, "field 'mConditionDoubleSeekView'", ConditionDoubleSeekView.class);
    target.mNsv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.nsl_content, "field 'mNsv'", NestedScrollView.class);
    target.mRlPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_price, "field 'mRlPrice'", RelativeLayout.class);
    target.mViewDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.divider_10, "field 'mViewDivider'");
    // listFilteringNull drops nulls, but findRequiredView never returns null, so this list always
    // holds all ten markers in order: price, level, country, displacement, seat, energy, air,
    // transmission, structure, config.
    target.mBlueViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_price, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_level, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_country, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_displacement, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_seat, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_energy, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_air, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_transmission, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_structure, "field 'mBlueViews'"), 
        Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_blue_config, "field 'mBlueViews'"));
    // Nine names in the same section order without price. mTvNames[i] and mLlBgs[i] therefore
    // belong to the same section, which is mBlueViews[i + 1]. For example, index 0 is level in
    // both lists and level is index 1 in mBlueViews.
    target.mTvNames = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_country, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_displacement, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_seat, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_energy, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_air, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_transmission, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_structure, "field 'mTvNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_config, "field 'mTvNames'", TextView.class));
    // Row backgrounds that parallel mTvNames index for index, so code that highlights one section
    // can use the same index in both lists.
    target.mLlBgs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_level, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_country, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_displacement, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_seat, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_energy, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_air, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_transmission, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_structure, "field 'mLlBgs'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_config, "field 'mLlBgs'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even if a later step throws, the binding is
    // already marked released.
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be collected while the
    // fragment instance itself lives on.
    target.mRvCondition = null;
    target.mLevelRv = null;
    target.mCountryRv = null;
    target.mDisplacementRv = null;
    target.mSeatRv = null;
    target.mEnergyRv = null;
    target.mAirRv = null;
    target.mTransmissionRv = null;
    target.mStructureRv = null;
    target.mConfigRv = null;
    target.mBtnCheck = null;
    target.mBtnReset = null;
    target.mTvPrice = null;
    target.mConditionDoubleSeekView = null;
    target.mNsv = null;
    target.mRlPrice = null;
    target.mViewDivider = null;
    target.mBlueViews = null;
    target.mTvNames = null;
    target.mLlBgs = null;

    // Removing the listeners drops the button-to-fragment references held by the anonymous
    // listeners. The stored button references are then cleared too.
    checkoutClickView.setOnClickListener(null);
    checkoutClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
  }
}
