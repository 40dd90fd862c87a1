/*
 * Looks up the views of a BindPhoneFragment layout inside a given root view and stores them into
 * the fragment's fields. Clicks on five of those views all go to the fragment's single
 * onViewClicked handler. The constructor does every lookup and wires every listener at once.
 * unbind reverses this: it clears the fragment's fields and detaches the listeners from the views
 * kept here. A binding is released only once, because after unbind the target is null and a second
 * call throws.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.CountDownButton;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private BindPhoneFragment target;

  /**
   * Views that carry a click listener are kept here so unbind can still remove their listeners
   * after the fragment's own fields have been cleared.
   */
  private View itemCleanPhoneView;
  private View itemCleanVerificationCodeView;
  private View itemBtnCodeView;
  private View btnOkView;
  private View itemHelpView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable view, because each view is needed both for the cast
    // and for attaching its listener.
    View view;
    target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_clean_phone, "field 'mItemCleanPhone' and method 'onViewClicked'");
    target.mItemCleanPhone = Utils.castView(view, R.id.item_clean_phone, "field 'mItemCleanPhone'", ImageView.class);
    itemCleanPhoneView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this handler, and the view passed in is how the fragment
        // tells which one was tapped.
        target.onViewClicked(v);
      }
    });
    target.mItemVerificationCode = Utils.findRequiredViewAsType(source, R.id.item_verification_code, "field 'mItemVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode' and method 'onViewClicked'");
    target.mItemCleanVerificationCode = Utils.castView(view, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode'", ImageView.class);
    itemCleanVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_code, "field 'mItemBtnCode' and method 'onViewClicked'");
    target.mItemBtnCode = Utils.castView(view, R.id.item_btn_code, "field 'mItemBtnCode'", CountDownButton.class);
    itemBtnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are only looked up and cast, so this class keeps no reference
    // to them.
    target.mItemError = Utils.findRequiredViewAsType(source, R.id.item_error, "field 'mItemError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_help, "field 'mItemHelp' and method 'onViewClicked'");
    target.mItemHelp = Utils.castView(view, R.id.item_help, "field 'mItemHelp'", TextView.class);
    itemHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFragment target = this.target;
    // The target is read and nulled before anything else, so a second call fails here without
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPhone = null;
    target.mItemCleanPhone = null;
    target.mItemVerificationCode = null;
    target.mItemCleanVerificationCode = null;
    target.mItemBtnCode = null;
    target.mBtnOk = null;
    target.mItemError = null;
    target.mItemHelp = null;
    target.mCl = null;
    target.mClipboardView = null;
    target.mVerifyCodeView = null;

    // Each listener is removed before its reference is dropped, so the view stops holding a
    // callback into the fragment.
    itemCleanPhoneView.setOnClickListener(null);
    itemCleanPhoneView = null;
    itemCleanVerificationCodeView.setOnClickListener(null);
    itemCleanVerificationCodeView = null;
    itemBtnCodeView.setOnClickListener(null);
    itemBtnCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    itemHelpView.setOnClickListener(null);
    itemHelpView = null;
  }
}
