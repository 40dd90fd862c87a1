/*
 * Connects ThirdImproveInfoFragment's annotated fields and handlers to its inflated layout through
 * Butter Knife. Each required view is found by id and cast, and the quoted description names the
 * field in the error if the view is absent or of another type. The three edit fields get text
 * watchers that forward afterTextChanged to the fragment's handlers. Five clickable views get
 * debouncing click listeners that call the fragment's click methods. unbind reverses this by
 * nulling the fragment's fields, then removing the watchers and listeners and dropping its own
 * references.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.CountDownButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Keeps each view that received a watcher or click listener, with its watcher, so unbind can
 * detach exactly what was attached.
 */
public class ThirdImproveInfoFragment_ViewBinding implements Unbinder {
  private ThirdImproveInfoFragment target;

  private View nameView;
  private TextWatcher nameWatcher;
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View codeView;
  private TextWatcher codeWatcher;
  private View retryView;
  private View okView;
  private View clearNameView;
  private View clearPhoneView;
  private View clearCodeView;

  @UiThread
  public ThirdImproveInfoFragment_ViewBinding(final ThirdImproveInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'nameAfterTextChanged'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", EditText.class);
    nameView =
        view;
    // Only afterTextChanged forwards, and it passes no text. The fragment handlers read the field
    // contents themselves.
    nameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.nameAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'phoneAfterTextChanged'");
    target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    phoneView =
        view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.phoneAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'codeAfterTextChanged'");
    target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
    codeView =
        view;
    codeWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.codeAfterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(codeWatcher);
    view = Utils.findRequiredView(source, R.id.cdb_code, "field 'mCdbGetCode' and method 'onRetryClick'");
    target.mCdbGetCode = Utils.castView(view, R.id.cdb_code, "field 'mCdbGetCode'", CountDownButton.class);
    retryView =
        view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled. Taps on the code button and the submit button therefore trigger a single request
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtn' and method 'onCommitClick'");
    target.mBtn = Utils.castView(view, R.id.btn_ok, "field 'mBtn'", Button.class);
    okView =
        view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick(p0);
      }
    });
    // Views with no handler are found and cast in one step. They need no tracking for unbind.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
    target.mLinkTextView = Utils.findRequiredViewAsType(source, R.id.lct_declaration, "field 'mLinkTextView'", LinksClickableTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'mIvClearName' and method 'onClearName'");
    target.mIvClearName = Utils.castView(view, R.id.iv_clear_name, "field 'mIvClearName'", ImageView.class);
    clearNameView =
        view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'onClearPhone'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    clearPhoneView =
        view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_code, "field 'mIvClearCode' and method 'onClearCode'");
    target.mIvClearCode = Utils.castView(view, R.id.iv_clear_code, "field 'mIvClearCode'", ImageView.class);
    clearCodeView =
        view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCode(p0);
      }
    });
    target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdImproveInfoFragment target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the teardown so
    // the cleared state is recorded first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled, so code running afterwards, such as the clipboard
    // callback, must check them for null as checkClipboard does.
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mCdbGetCode = null;
    target.mBtn = null;
    target.mCl = null;
    target.mLinkTextView = null;
    target.mIvClearName = null;
    target.mIvClearPhone = null;
    target.mIvClearCode = null;
    target.mClipboardView = null;
    target.mVerifyCodeView = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    // Each watcher is removed from the same view it was added to before both references are
    // dropped.
    nameWatcher = null;
    nameView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) codeView).removeTextChangedListener(codeWatcher);
    codeWatcher = null;
    codeView = null;
    // Click listeners are cleared on all five tracked views so they no longer call into the
    // fragment.
    retryView.setOnClickListener(null);
    retryView = null;
    okView.setOnClickListener(null);
    okView = null;
    clearNameView.setOnClickListener(null);
    clearNameView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    clearCodeView.setOnClickListener(null);
    clearCodeView = null;
  }
}
