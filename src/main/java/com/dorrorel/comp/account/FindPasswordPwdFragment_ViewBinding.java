/*
 * Binds FindPasswordPwdFragment's views from a root view into its fields and attaches the
 * fragment's handlers. Both password fields get after-text-changed callbacks, and the OK button
 * and the two show-password icons get debounced click callbacks. unbind clears the fields and uses
 * the stored view references to remove every watcher and click listener added here. Calling unbind
 * a second time throws.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindPasswordPwdFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private FindPasswordPwdFragment target;

  /**
   * Each watcher is stored next to its view because removeTextChangedListener needs the same
   * instance that was added.
   */
  private View etPwdView;
  private TextWatcher etPwdWatcher;
  private View etPwdRepeatView;
  private TextWatcher etPwdRepeatWatcher;
  private View btnOkView;
  private View ivShowNewPwdView;
  private View ivShowConfirmPwdView;

  @UiThread
  public FindPasswordPwdFragment_ViewBinding(final FindPasswordPwdFragment target, View source) {
    this.target = target;

    View view;
    // Throws if et_pwd is absent from source or is not an EditText; the quoted text names the
    // field and method for that message.
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEt' and method 'pwdAfterTextChanged'");
    target.mEt = Utils.castView(view, R.id.et_pwd, "field 'mEt'", EditText.class);
    etPwdView = view;
    // Only afterTextChanged forwards, so the fragment reads the complete new text once per edit.
    etPwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.pwdAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etPwdWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd_repeat, "field 'mEtRepeat' and method 'pwdRepeatAfterTextChanged'");
    target.mEtRepeat = Utils.castView(view, R.id.et_pwd_repeat, "field 'mEtRepeat'", EditText.class);
    etPwdRepeatView = view;
    etPwdRepeatWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.pwdRepeatAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etPwdRepeatWatcher);
    // The debounced listener suppresses rapid repeated taps, so a double tap on OK submits once.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBt' and method 'onButtonClick'");
    target.mBt = Utils.castView(view, R.id.btn_ok, "field 'mBt'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // The snackbar container has no handler, so no view reference is kept for it.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_show_new_pwd, "field 'mIvShowNewPwd' and method 'showNewPwd'");
    target.mIvShowNewPwd = Utils.castView(view, R.id.iv_show_new_pwd, "field 'mIvShowNewPwd'", ImageView.class);
    ivShowNewPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNewPwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_confirm_pwd, "field 'mIvShowConfirmPwd' and method 'showConfirmPwd'");
    target.mIvShowConfirmPwd = Utils.castView(view, R.id.iv_show_confirm_pwd, "field 'mIvShowConfirmPwd'", ImageView.class);
    ivShowConfirmPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showConfirmPwd(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordPwdFragment target = this.target;
    // The target is read and cleared first, so a second unbind fails before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt = null;
    target.mEtRepeat = null;
    target.mBt = null;
    target.mCl = null;
    target.mIvShowNewPwd = null;
    target.mIvShowConfirmPwd = null;

    ((TextView) etPwdView).removeTextChangedListener(etPwdWatcher);
    // Watchers are removed before being dropped, so later edits no longer call into a fragment
    // whose view fields are now null.
    etPwdWatcher = null;
    etPwdView = null;
    ((TextView) etPwdRepeatView).removeTextChangedListener(etPwdRepeatWatcher);
    etPwdRepeatWatcher = null;
    etPwdRepeatView = null;
    // Click listeners are detached the same way, each before its reference is dropped.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    ivShowNewPwdView.setOnClickListener(null);
    ivShowNewPwdView = null;
    ivShowConfirmPwdView.setOnClickListener(null);
    ivShowConfirmPwdView = null;
  }
}
