/*
 * Wires CalculatorCarInsuranceFragment's views to layout ids. It fills nineteen view fields,
 * attaches text watchers to the price, name and phone inputs, and forwards taps on ten views to
 * fragment methods through listeners that suppress rapid repeat clicks. Every hook it adds is
 * stored, so unbind can detach exactly that instance. unbind runs once: it nulls the target,
 * clears the fields, removes the watchers, then clears the click listeners.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

/**
 * Holds the fragment only between construction and unbind.
 */
public class CalculatorCarInsuranceFragment_ViewBinding implements Unbinder {
  private CalculatorCarInsuranceFragment target;

  /**
   * Each input keeps its view and its watcher side by side, because removing a text watcher
   * requires the same instance that was added.
   */
  private View priceView;

  /**
   * The TextView casts used with these watchers hold because each input is an EditText.
   */
  private TextWatcher priceWatcher;

  private View nameView;

  private TextWatcher nameWatcher;

  private View phoneView;

  private TextWatcher phoneWatcher;

  /**
   * The click views below are held only so that unbind can clear their listeners.
   */
  private View coverView;

  private View editPriceView;

  private View clearNameView;

  private View clearPhoneView;

  private View selectCityView;

  private View plateCheckView;

  private View offerView;

  private View insurancePriceView;

  private View selectCarView;

  private View retainPriceView;

  @UiThread
  public CalculatorCarInsuranceFragment_ViewBinding(final CalculatorCarInsuranceFragment target,
                                                    View source) {
    // target stays set until unbind, which uses it to detect a repeated call.
    this.target = target;

    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.text_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTvPrice'", TextView.class);
    // A single View variable is reused for every field that also carries a handler.
    View view;
    // If the layout lacks the id, the lookup throws at once, naming both the field and the method
    // in its message.
    view = Utils.findRequiredView(source, R.id.edit_price, "field 'mEtPrice' and method 'textChangedPrice'");
    target.mEtPrice = Utils.castView(view, R.id.edit_price, "field 'mEtPrice'", EditText.class);
    priceView = view;
    // Only afterTextChanged forwards, so the fragment sees each edit after it has been applied to
    // the Editable.
    priceWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The price handler receives the Editable; the name and phone handlers take no argument.
        target.textChangedPrice(p0);
      }
    };
    ((TextView) view).addTextChangedListener(priceWatcher);
    target.mTvInsurancePrice = Utils.findRequiredViewAsType(source, R.id.text_insurance_price, "field 'mTvInsurancePrice'", TextView.class);
    target.mTvOfferPrice = Utils.findRequiredViewAsType(source, R.id.text_offer_price, "field 'mTvOfferPrice'", TextView.class);
    target.mTvPopDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
    // The name and phone inputs follow the same lookup, cast and watcher pattern as the price
    // input.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditName' and method 'nameAfterTextChanged'");
    target.mEditName = Utils.castView(view, R.id.edit_name, "field 'mEditName'", EditText.class);
    nameView = view;
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Fires after every change to the name field, including changes made through setText.
        target.nameAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone' and method 'phoneAfterTextChanged'");
    target.mEditPhone = Utils.castView(view, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Same contract as the name watcher, applied to the phone field.
        target.phoneAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    // The cover both fills mRlCover and forwards its taps to onTipCoverClick.
    view = Utils.findRequiredView(source, R.id.rl_cover, "field 'mRlCover' and method 'onTipCoverClick'");
    target.mRlCover = Utils.castView(view, R.id.rl_cover, "field 'mRlCover'", RelativeLayout.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipCoverClick(p0);
      }
    });
    // The scroll container and the layout root are bound as plain fields without listeners.
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
    // This id is taken from the com.dorrorel.bbs R class, unlike most ids here, so the layout must
    // contain it under that id.
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // Tapping the price row calls editPrice, and the field mRlEditPrice holds the same view.
    view = Utils.findRequiredView(source, R.id.view_edit_price, "field 'mRlEditPrice' and method 'editPrice'");
    target.mRlEditPrice = Utils.castView(view, R.id.view_edit_price, "field 'mRlEditPrice'", RelativeLayout.class);
    editPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPrice(p0);
      }
    });
    // Both clear icons call clearContent, so that method must tell them apart by the View passed
    // in.
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'mIvName' and method 'clearContent'");
    target.mIvName = Utils.castView(view, R.id.iv_clear_name, "field 'mIvName'", ImageView.class);
    clearNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearContent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvPhone' and method 'clearContent'");
    target.mIvPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvPhone'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearContent(p0);
      }
    });
    // City selection and the plate-check row share onViewClicked, which likewise has to branch on
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.view_select_car_city, "field 'mSelectCarCity' and method 'onViewClicked'");
    target.mSelectCarCity = Utils.castView(view, R.id.view_select_car_city, "field 'mSelectCarCity'", RelativeLayout.class);
    selectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only fields with no listeners.
    target.textCarCity = Utils.findRequiredViewAsType(source, R.id.text_car_city, "field 'textCarCity'", TextView.class);
    target.mCarPlateNumber = Utils.findRequiredViewAsType(source, R.id.edit_plate_name, "field 'mCarPlateNumber'", EditText.class);
    // Bound as a RelativeLayout field and as a click source in one lookup.
    view = Utils.findRequiredView(source, R.id.plate_is_check, "field 'mPlateIsCheck' and method 'onViewClicked'");
    target.mPlateIsCheck = Utils.castView(view, R.id.plate_is_check, "field 'mPlateIsCheck'", RelativeLayout.class);
    plateCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox is bound without any listener.
    target.mNewCarNoPlateSelectCheck = Utils.findRequiredViewAsType(source, R.id.new_car_no_plate_select_check, "field 'mNewCarNoPlateSelectCheck'", CheckBox.class);
    // The remaining four click targets fill no field; they serve only as tap sources.
    view = Utils.findRequiredView(source, R.id.view_offer, "method 'showTips'");
    offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTips(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_insurance_price, "method 'toInsurancePrice'");
    insurancePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsurancePrice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_select_car, "method 'selectCar'");
    selectCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retain_price, "method 'offerAccuratePrice'");
    retainPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offerAccuratePrice(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the state check and the clearing work on a single
    // reference.
    CalculatorCarInsuranceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing makes a second unbind throw instead of touching views
    // that are already null.
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the views.
    target.mTvCarName = null;
    target.mTvPrice = null;
    target.mEtPrice = null;
    target.mTvInsurancePrice = null;
    target.mTvOfferPrice = null;
    target.mTvPopDes = null;
    target.mEditName = null;
    target.mEditPhone = null;
    target.mRlCover = null;
    target.mNsv = null;
    target.mCl = null;
    target.mRlEditPrice = null;
    target.mIvName = null;
    target.mIvPhone = null;
    target.mSelectCarCity = null;
    target.textCarCity = null;
    target.mCarPlateNumber = null;
    target.mPlateIsCheck = null;
    target.mNewCarNoPlateSelectCheck = null;

    ((TextView) priceView).removeTextChangedListener(priceWatcher);
    // The watcher was removed using the stored instance before the references are dropped.
    priceWatcher = null;
    priceView = null;
    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;

    // Setting null listeners stops taps from reaching a fragment whose fields are now null.
    coverView.setOnClickListener(null);
    coverView = null;
    editPriceView.setOnClickListener(null);
    editPriceView = null;
    clearNameView.setOnClickListener(null);
    clearNameView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    selectCityView.setOnClickListener(null);
    selectCityView = null;
    plateCheckView.setOnClickListener(null);
    plateCheckView = null;
    offerView.setOnClickListener(null);
    offerView = null;
    insurancePriceView.setOnClickListener(null);
    insurancePriceView = null;
    selectCarView.setOnClickListener(null);
    selectCarView = null;
    // After this, every stored view and watcher reference is null, so the binding holds nothing.
    retainPriceView.setOnClickListener(null);
    retainPriceView = null;
  }
}
