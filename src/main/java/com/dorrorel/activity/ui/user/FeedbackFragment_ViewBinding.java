/*
 * Binds the feedback layout to FeedbackFragment. The constructor finds each required view in
 * source, casts it and assigns it to a fragment field. It adds a TextWatcher that calls
 * afterEtContentChanged after each edit, and debounced click listeners that route to the
 * fragment's handlers. Both et_page and rl_page lead to onPageClick, and both et_type and rl_type
 * lead to onTypeClick. Views that get listeners are kept in fields so unbind can detach them, and
 * unbind may run only once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.ScrollEditText;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

public class FeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private FeedbackFragment target;

  /**
   * Kept so unbind can remove the watcher from the same view.
   */
  private View contentView;

  private TextWatcher contentTextWatcher;

  private View submitView;

  private View pageEditView;

  private View typeEditView;

  private View imageLayoutView;

  private View pageLayoutView;

  private View typeLayoutView;

  private View cancelView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // The description text is used in the error raised when the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'mEtContent' and method 'afterEtContentChanged'");
    target.mEtContent = Utils.castView(view, R.id.et_content, "field 'mEtContent'", ScrollEditText.class);
    contentView = view;
    // Only afterTextChanged forwards to the fragment; the other two callbacks are empty.
    contentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterEtContentChanged();
      }
    };
    ((TextView) view).addTextChangedListener(contentTextWatcher);
    target.mEtContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'mEtContactInfo'", EditText.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvWordNumber = Utils.findRequiredViewAsType(source, R.id.tv_word_number, "field 'mTvWordNumber'", WordNumberTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_page, "field 'mEtPage' and method 'onPageClick'");
    target.mEtPage = Utils.castView(view, R.id.et_page, "field 'mEtPage'", EditText.class);
    pageEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_type, "field 'mEtType' and method 'onTypeClick'");
    target.mEtType = Utils.castView(view, R.id.et_type, "field 'mEtType'", EditText.class);
    typeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    target.mPv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.pv, "field 'mPv'", PopupView.class);
    target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRlFeedBack = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'mRlFeedBack'", RelativeLayout.class);
    // rl_image has no field, only a click handler, so only its listener is stored.
    view = Utils.findRequiredView(source, R.id.rl_image, "method 'selectImage'");
    imageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_page, "method 'onPageClick'");
    pageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'onTypeClick'");
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.btn_cancel, "method 'onClosePopupView'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePopupView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call is detected by the check above.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed layout.
    target.mEtContent = null;
    target.mEtContactInfo = null;
    target.mIvImage = null;
    target.mSdv = null;
    target.mTvWordNumber = null;
    target.mBtnSubmit = null;
    target.mEtPage = null;
    target.mEtType = null;
    target.mPv = null;
    target.mRv = null;
    target.mRlFeedBack = null;

    ((TextView) contentView).removeTextChangedListener(contentTextWatcher);
    contentTextWatcher = null;
    contentView = null;
    // Each stored view loses its click listener, so later clicks no longer reach the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    pageEditView.setOnClickListener(null);
    pageEditView = null;
    typeEditView.setOnClickListener(null);
    typeEditView = null;
    imageLayoutView.setOnClickListener(null);
    imageLayoutView = null;
    pageLayoutView.setOnClickListener(null);
    pageLayoutView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
