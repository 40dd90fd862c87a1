/*
 * Connects RegisterImproveInfoFragment to its layout. The constructor looks up each required view
 * in source, casts it into the matching fragment field, and attaches listeners that forward events
 * to the fragment's handlers. Text changes on the name and password fields call
 * phoneAfterTextChanged and codeAfterTextChanged after each edit. Clicks on the two clear icons,
 * the show-password icon and the OK button go through debouncing click listeners. unbind reverses
 * all of this and may run only once.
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

public class RegisterImproveInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private RegisterImproveInfoFragment target;

  /**
   * Views and watchers are kept here so unbind can detach the exact listener instances it added,
   * even after the fragment's fields have been nulled.
   */
  private View viewEtName;

  private TextWatcher viewEtNameTextWatcher;

  private View viewIvClearName;

  private View viewEtPwd;

  private TextWatcher viewEtPwdTextWatcher;

  private View viewIvClearPwd;

  private View viewIvShowPwd;

  private View viewBtnOk;

  @UiThread
  public RegisterImproveInfoFragment_ViewBinding(final RegisterImproveInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout, naming
    // both the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'phoneAfterTextChanged'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    viewEtName = view;
    viewEtNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.phoneAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(viewEtNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'mIvClearName' and method 'onNameClearClick'");
    target.mIvClearName = Utils.castView(view, R.id.iv_clear_name, "field 'mIvClearName'", ImageView.class);
    viewIvClearName = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameClearClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'codeAfterTextChanged'");
    target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    viewEtPwd = view;
    viewEtPwdTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.codeAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(viewEtPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "field 'mIvClearPwd' and method 'onPwdClearClick'");
    target.mIvClearPwd = Utils.castView(view, R.id.iv_clear_pwd, "field 'mIvClearPwd'", ImageView.class);
    viewIvClearPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwdClearClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'mIvShowPwd' and method 'showPwd'");
    target.mIvShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'mIvShowPwd'", ImageView.class);
    viewIvShowPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtn' and method 'onRegisterClick'");
    target.mBtn = Utils.castView(view, R.id.btn_ok, "field 'mBtn'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick(v);
      }
    });
    // The coordinator layout has no handler, so it is only found and assigned, and unbind just
    // nulls the field.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterImproveInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields on target are nulled first, and the listeners are then removed through the saved view
    // references rather than through target.
    target.mEtName = null;
    target.mIvClearName = null;
    target.mEtPwd = null;
    target.mIvClearPwd = null;
    target.mIvShowPwd = null;
    target.mBtn = null;
    target.mCl = null;

    ((TextView) viewEtName).removeTextChangedListener(viewEtNameTextWatcher);
    viewEtNameTextWatcher = null;
    viewEtName = null;
    viewIvClearName.setOnClickListener(null);
    viewIvClearName = null;
    ((TextView) viewEtPwd).removeTextChangedListener(viewEtPwdTextWatcher);
    viewEtPwdTextWatcher = null;
    viewEtPwd = null;
    viewIvClearPwd.setOnClickListener(null);
    viewIvClearPwd = null;
    viewIvShowPwd.setOnClickListener(null);
    viewIvShowPwd = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
