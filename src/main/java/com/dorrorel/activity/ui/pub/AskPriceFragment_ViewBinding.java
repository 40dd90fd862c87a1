/*
 * Binds AskPriceFragment's view fields to views found in a layout and routes their clicks, focus
 * changes and text edits to the fragment's handler methods. The constructor finds each required
 * view, assigns it to the target's field and attaches a listener. It keeps its own reference to
 * each view that has a listener, so unbind can remove exactly those listeners. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Holds the target until unbind; a null target means the bindings are already cleared.
 */
public class AskPriceFragment_ViewBinding implements Unbinder {
  private AskPriceFragment target;

  private View viewCarView;
  private View viewCityView;
  /**
   * Each text watcher is stored next to its view because removeTextChangedListener needs the same
   * instance that was added.
   */
  private TextWatcher etNameTextWatcher;
  private View etNameView;
  private TextWatcher etTelephoneTextWatcher;
  private View etTelephoneView;
  private View submitView;
  private View retryView;

  @UiThread
  public AskPriceFragment_ViewBinding(final AskPriceFragment target, View source) {
    this.target = target;

    View view;
    target.mNsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mNsv'", NestedScrollView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.view_car, "field 'mViewCar' and method 'chooseCars'");
    target.mViewCar = Utils.castView(view, R.id.view_car, "field 'mViewCar'", RelativeLayout.class);
    viewCarView = view;
    // The debouncing click listener ignores rapid repeat clicks and forwards a single click to
    // chooseCars.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCars(v);
      }
    });
    target.mTvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mTvCityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_city, "field 'mViewCity' and method 'chooseCity'");
    target.mViewCity = Utils.castView(view, R.id.view_city, "field 'mViewCity'", RelativeLayout.class);
    viewCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCity(v);
      }
    });
    target.mTvDealerName = Utils.findRequiredViewAsType(source, R.id.tv_dealer_name, "field 'mTvDealerName'", TextView.class);
    target.mTvDealerAddress = Utils.findRequiredViewAsType(source, R.id.tv_dealer_address, "field 'mTvDealerAddress'", TextView.class);
    target.mViewDealer = Utils.findRequiredViewAsType(source, R.id.view_dealer, "field 'mViewDealer'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName', method 'onFocusChanged', and method 'afterNameChanged'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    etNameView = view;
    // The name and phone fields share the same focus handler; the fragment tells them apart by the
    // view passed as v.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // Calls afterNameChanged from onTextChanged, so it runs on every edit, before the Editable's
    // after-change callback; the other two callbacks are left empty.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    target.mTvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'mTvTelephone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_telephone, "field 'mEtTelephone', method 'onFocusChanged', and method 'afterTelephoneChanged'");
    target.mEtTelephone = Utils.castView(view, R.id.et_telephone, "field 'mEtTelephone'", EditText.class);
    etTelephoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // Like the name field, calls afterTelephoneChanged during onTextChanged on every edit of the
    // phone number.
    etTelephoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTelephoneChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etTelephoneTextWatcher);
    target.mLctDeclaration = Utils.findRequiredViewAsType(source, R.id.lct_declaration, "field 'mLctDeclaration'", LinksClickableTextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // This view is only looked up and assigned; it is not cast and gets no listener.
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mIvName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'mIvName'", ImageView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mTvDealerType = Utils.findRequiredViewAsType(source, R.id.tv_dealer_type, "field 'mTvDealerType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    // The failure layout is bound only for its click handler, which calls retry; it has no field
    // in the fragment.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceFragment target = this.target;
    // A second unbind throws instead of failing silently, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the fragment no longer holds the views after its view is
    // destroyed.
    target.mNsv = null;
    target.mMsv = null;
    target.mViewCar = null;
    target.mTvCarName = null;
    target.mTvCityName = null;
    target.mViewCity = null;
    target.mTvDealerName = null;
    target.mTvDealerAddress = null;
    target.mViewDealer = null;
    target.mTvName = null;
    target.mEtName = null;
    target.mTvTelephone = null;
    target.mEtTelephone = null;
    target.mLctDeclaration = null;
    target.mRv = null;
    target.mCl = null;
    target.mViewBottom = null;
    target.mIvName = null;
    target.mIvPhone = null;
    target.mTvDealerType = null;
    target.mBtnSubmit = null;

    // Removes each listener added in the constructor, so the views no longer call into the
    // fragment, then drops the binding's own view references.
    viewCarView.setOnClickListener(null);
    viewCarView = null;
    viewCityView.setOnClickListener(null);
    viewCityView = null;
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView.setOnFocusChangeListener(null);
    etNameView = null;
    ((TextView) etTelephoneView).removeTextChangedListener(etTelephoneTextWatcher);
    etTelephoneTextWatcher = null;
    etTelephoneView.setOnFocusChangeListener(null);
    etTelephoneView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
