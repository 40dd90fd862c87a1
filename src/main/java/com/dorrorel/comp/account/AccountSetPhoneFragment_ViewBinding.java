/*
 * Binds the views and click handlers of AccountSetPhoneFragment. The constructor looks up each
 * required view in the inflated source, casts it into the fragment's fields, and routes the code,
 * clear, OK and help clicks to onViewClicked through debouncing listeners. unbind undoes this by
 * nulling the fragment fields and detaching the listeners, and it may be called only once.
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

public class AccountSetPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null value marks the bindings as cleared.
   */
  private AccountSetPhoneFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewItemBtnCode;

  private View viewItemCleanVerificationCode;

  private View viewBtnOk;

  private View viewItemHelp;

  @UiThread
  public AccountSetPhoneFragment_ViewBinding(final AccountSetPhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mItemDescribe = Utils.findRequiredViewAsType(source, R.id.item_describe, "field 'mItemDescribe'", TextView.class);
    target.mItemVerificationCode = Utils.findRequiredViewAsType(source, R.id.item_verification_code, "field 'mItemVerificationCode'", EditText.class);
    // A view that is both a field and a click target is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode' and method 'onViewClicked'");
    target.mItemCleanVerificationCode = Utils.castView(view, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode'", ImageView.class);
    viewItemCleanVerificationCode = view;
    // DebouncingOnClickListener ignores extra clicks that come in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_code, "field 'mItemBtnCode' and method 'onViewClicked'");
    target.mItemBtnCode = Utils.castView(view, R.id.item_btn_code, "field 'mItemBtnCode'", CountDownButton.class);
    viewItemBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
    // item_help is only a click target, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.item_help, "method 'onViewClicked'");
    viewItemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetPhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemDescribe = null;
    target.mItemVerificationCode = null;
    target.mItemCleanVerificationCode = null;
    target.mItemBtnCode = null;
    target.mBtnOk = null;
    target.mCl = null;
    target.mClipboardView = null;
    target.mVerifyCodeView = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    viewItemCleanVerificationCode.setOnClickListener(null);
    viewItemCleanVerificationCode = null;
    viewItemBtnCode.setOnClickListener(null);
    viewItemBtnCode = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewItemHelp.setOnClickListener(null);
    viewItemHelp = null;
  }
}
