/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout. It routes
 * clicks on the clear, code, OK and help views through one debouncing listener to onViewClicked.
 * unbind sets every field to null and detaches those four listeners; calling it a second time
 * throws.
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

public class AccountIdentityVerifyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AccountIdentityVerifyFragment target;

  /**
   * References to the four clickable views are kept so that unbind can detach their listeners.
   */
  private View cleanVerificationCodeView;

  private View btnCodeView;

  private View btnOkView;

  private View helpView;

  @UiThread
  public AccountIdentityVerifyFragment_ViewBinding(final AccountIdentityVerifyFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has a different type.
    target.mItemDescribe = Utils.findRequiredViewAsType(source, R.id.item_describe, "field 'mItemDescribe'", TextView.class);
    target.mItemVerificationCode = Utils.findRequiredViewAsType(source, R.id.item_verification_code, "field 'mItemVerificationCode'", EditText.class);
    // Clickable views are looked up first and cast afterwards, so the same view serves as both the
    // field and the listener target.
    view = Utils.findRequiredView(source, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode' and method 'onViewClicked'");
    target.mItemCleanVerificationCode = Utils.castView(view, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode'", ImageView.class);
    cleanVerificationCodeView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_btn_code, "field 'mItemBtnCode' and method 'onViewClicked'");
    target.mItemBtnCode = Utils.castView(view, R.id.item_btn_code, "field 'mItemBtnCode'", CountDownButton.class);
    btnCodeView = view;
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
    target.mItemError = Utils.findRequiredViewAsType(source, R.id.item_error, "field 'mItemError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_help, "field 'mItemHelp' and method 'onViewClicked'");
    target.mItemHelp = Utils.castView(view, R.id.item_help, "field 'mItemHelp'", TextView.class);
    helpView = view;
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
    AccountIdentityVerifyFragment target = this.target;
    // A second unbind is rejected, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets null checks such as those in checkClipboard and onDestroyView see
    // that the views are gone.
    target.mItemDescribe = null;
    target.mItemVerificationCode = null;
    target.mItemCleanVerificationCode = null;
    target.mItemBtnCode = null;
    target.mBtnOk = null;
    target.mItemError = null;
    target.mItemHelp = null;
    target.mCl = null;
    target.mClipboardView = null;
    target.mVerifyCodeView = null;

    // Detaching the listeners stops the views from calling back into the fragment.
    cleanVerificationCodeView.setOnClickListener(null);
    cleanVerificationCodeView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
