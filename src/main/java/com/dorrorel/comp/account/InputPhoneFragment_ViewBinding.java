/*
 * Wires the views of InputPhoneFragment's layout to its fields and handlers when constructed, and
 * undoes that wiring in unbind. The constructor looks up each required view in the source
 * hierarchy and stores it on the target's fields. It attaches debounced click listeners, or a text
 * watcher, that forward to the fragment's methods. It keeps its own references to those views and
 * the watcher so that unbind can detach exactly what it attached. unbind works once: a second call
 * throws because the target reference has been cleared.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class InputPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private InputPhoneFragment target;

  /**
   * These view references are held only so that unbind can remove the listeners set on them.
   */
  private View areaView;
  private View phoneView;
  private TextWatcher phoneTextWatcher;
  private View clearView;
  private View sendCodeView;
  private View unameLoginView;

  @UiThread
  public InputPhoneFragment_ViewBinding(final InputPhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from source, so a
    // layout without any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'mTvArea' and method 'selectAreaClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAreaClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'codeAfterTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards to the fragment, so the fragment is told once per edit, after
    // the text has changed; the other two callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        target.codeAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_code, "field 'mClear' and method 'clearPhone'");
    target.mClear = Utils.castView(view, R.id.iv_clear_code, "field 'mClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearPhone(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'sendCode'");
    target.mBtnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'", Button.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendCode(clicked);
      }
    });
    // This view is bound only for its click and fills no field on the target, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_uname_login, "method 'jumpUName'");
    unameLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpUName(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that the guard above rejects any repeated call.
    this.target = null;

    target.mTvArea = null;
    target.mEtPhone = null;
    target.mClear = null;
    target.mBtnSendCode = null;

    areaView.setOnClickListener(null);
    areaView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    unameLoginView.setOnClickListener(null);
    unameLoginView = null;
  }
}
