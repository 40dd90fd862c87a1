/*
 * Binds the views of the AccountVerifyPhoneFragment layout into the fragment's fields and sends
 * clicks on four views to the fragment's onViewClicked. The constructor finds each required view
 * by id in the source view, casts it to the field's type and stores it on the target. Clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners.
 * unbind may run only once: it clears the target's fields and listeners, and a second call throws.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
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

public class AccountVerifyPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings have already been cleared.
   */
  private AccountVerifyPhoneFragment target;

  /**
   * The clickable views are held here as well as on the target, because unbind needs them to
   * remove listeners. viewItemHelp has no matching target field.
   */
  private View viewItemCleanVerificationCode;

  private View viewItemBtnCode;

  private View viewBtnOk;

  private View viewItemHelp;

  @UiThread
  public AccountVerifyPhoneFragment_ViewBinding(final AccountVerifyPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    target.mItemDescribe = Utils.findRequiredViewAsType(source, R.id.item_describe, "field 'mItemDescribe'", TextView.class);
    target.mItemVerificationCode = Utils.findRequiredViewAsType(source, R.id.item_verification_code, "field 'mItemVerificationCode'", EditText.class);
    // The description names both the field and the method, so the error raised for a missing id
    // says what needed that view.
    view = Utils.findRequiredView(source, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode' and method 'onViewClicked'");
    target.mItemCleanVerificationCode = Utils.castView(view, R.id.item_clean_verification_code, "field 'mItemCleanVerificationCode'", ImageView.class);
    viewItemCleanVerificationCode = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a double tap calls
    // onViewClicked once.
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
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.about_mark1, "field 'mAppBar'", AppBarLayout.class);
    // item_help is bound only for its click; the target keeps no reference to it.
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
    AccountVerifyPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a repeated call hits the guard above.
    this.target = null;

    target.mItemDescribe = null;
    target.mItemVerificationCode = null;
    target.mItemCleanVerificationCode = null;
    target.mItemBtnCode = null;
    target.mBtnOk = null;
    target.mCl = null;
    target.mClipboardView = null;
    target.mVerifyCodeView = null;
    target.mAppBar = null;

    // Each listener is removed before the reference is dropped. After unbinding, these views no
    // longer call into the fragment.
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
