/*
 * Connects the fragment's annotated fields and handlers to the views of its inflated layout. The
 * constructor finds each required view by id, casts it, stores it in the fragment's field, and
 * attaches listeners that forward focus, text and click events to the fragment's methods. Views
 * with listeners are also kept in this object so unbind can detach them. unbind then clears the
 * fragment's fields and removes each listener; it must be called only once.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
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
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

public class ApplyFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private ApplyFragment target;

  /**
   * Only views with listeners are kept here, since unbind has to detach listeners from exactly
   * these views.
   */
  private View telephoneView;
  private TextWatcher telephoneTextWatcher;
  private View submitView;
  private View clearView;
  private View editView;
  private View numberView;
  private View cancelView;

  @UiThread
  public ApplyFragment_ViewBinding(final ApplyFragment target, View source) {
    this.target = target;

    View view;
    target.mTvApplyNumber = Utils.findRequiredViewAsType(source, R.id.tv_apply_number, "field 'mTvApplyNumber'", TextView.class);
    target.mTvTelephoneLabel = Utils.findRequiredViewAsType(source, R.id.tv_telephone_label, "field 'mTvTelephoneLabel'", TextView.class);
    // One view serves the field and two handlers, so it is found once and then cast, rather than
    // looked up by type.
    view = Utils.findRequiredView(source, R.id.et_telephone, "field 'mEtTelephone', method 'onTelephoneFocusChanged', and method 'afterTelephoneChanged'");
    target.mEtTelephone = Utils.castView(view, R.id.et_telephone, "field 'mEtTelephone'", EditText.class);
    telephoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      // The hasFocus flag is dropped; the fragment reads the focus state from the field itself
      // when it updates its icons.
      public void onFocusChange(View v, boolean hasFocus) {
        target.onTelephoneFocusChanged();
      }
    });
    // Only afterTextChanged forwards to the fragment, so the icons are updated once per edit,
    // after the text has changed.
    telephoneTextWatcher = new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
        target.afterTelephoneChanged();
      }
    };
    ((TextView) view).addTextChangedListener(telephoneTextWatcher);
    target.mViewPhone = Utils.findRequiredViewAsType(source, R.id.view_phone, "field 'mViewPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    // Clicks go through ButterKnife's debouncing listener, so a fast second tap does not call
    // submit twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
    target.mEtLeavingMessage = Utils.findRequiredViewAsType(source, R.id.et_leaving_message, "field 'mEtLeavingMessage'", EditText.class);
    target.mWntv = Utils.findRequiredViewAsType(source, R.id.wntv, "field 'mWntv'", WordNumberTextView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clear'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.clear(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'edit'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.edit(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mNumberLimit = Utils.findRequiredViewAsType(source, R.id.number_limit, "field 'mNumberLimit'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mSignUpPerson = Utils.findRequiredViewAsType(source, R.id.sign_up_person, "field 'mSignUpPerson'", TextView.class);
    target.mPv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPv'", PopupView.class);
    target.mRvApplyNumber = Utils.findRequiredViewAsType(source, R.id.rv_apply_number, "field 'mRvApplyNumber'", RecyclerView.class);
    // view_number and btn_cancel only have click handlers and no fields, so they are found with
    // findRequiredView and not cast.
    view = Utils.findRequiredView(source, R.id.view_number, "method 'chooseNumber'");
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.chooseNumber(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelPageNumber'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.cancelPageNumber(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFragment target = this.target;
    // Calling unbind a second time fails at once instead of clearing an object that has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be freed, but any fragment code that runs
    // after unbind will see nulls.
    target.mTvApplyNumber = null;
    target.mTvTelephoneLabel = null;
    target.mEtTelephone = null;
    target.mViewPhone = null;
    target.mBtnSubmit = null;
    target.mViewBottom = null;
    target.mEtLeavingMessage = null;
    target.mWntv = null;
    target.mCl = null;
    target.mIvClear = null;
    target.mIvEdit = null;
    target.mTitle = null;
    target.mAddress = null;
    target.mTime = null;
    target.mNumberLimit = null;
    target.mPrice = null;
    target.mSignUpPerson = null;
    target.mPv = null;
    target.mRvApplyNumber = null;

    // The text watcher is removed by the reference stored in the constructor; without that stored
    // reference it could not be removed.
    telephoneView.setOnFocusChangeListener(null);
    ((TextView) telephoneView).removeTextChangedListener(telephoneTextWatcher);
    telephoneTextWatcher = null;
    telephoneView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    editView.setOnClickListener(null);
    editView = null;
    numberView.setOnClickListener(null);
    numberView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
