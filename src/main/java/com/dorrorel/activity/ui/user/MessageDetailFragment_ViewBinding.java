/*
 * Finds each view the fragment needs by ID, casts it, stores it in the fragment's fields and
 * attaches listeners that call the fragment's handlers. The constructor does all the binding at
 * once, and unbind clears the fields, then removes the listeners and drops the saved views.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;

/**
 * Connects the fragment's fields and handlers to views in the inflated layout. IDs come from both
 * com.dorrorel.bbs.R and com.dorrorel.activity.R, as in the fragment's annotations.
 */
public class MessageDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws.
   */
  private MessageDetailFragment target;

  /**
   * The watcher is stored with its view so unbind can remove exactly this one.
   */
  private View viewEt;
  private TextWatcher viewEtTextWatcher;

  /**
   * Views that have handlers are kept so their listeners can still be removed after the fragment's
   * fields are cleared.
   */
  private View viewTvSend;

  private View viewIvExpression;

  private View viewIvPickPictures;

  @UiThread
  public MessageDetailFragment_ViewBinding(final MessageDetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing ID fails here; the string names the field and method in the error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    target.mSnackLayout = Utils.findRequiredView(source, R.id.cl, "field 'mSnackLayout'");
    // R.id.et backs one field, a click handler and two text callbacks, so a single lookup serves
    // all of them.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.et, "field 'mEt', method 'onEditClick', method 'afterTextChanged', and method 'onTextChanged'");
    target.mEt = Utils.castView(view, com.dorrorel.activity.R.id.et, "field 'mEt'", EditText.class);
    viewEt = view;
    // The debouncing listener drops rapid repeated clicks before reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick(v);
      }
    });
    // TEXT_CHANGED passes only the text to the fragment, and AFTER_TEXT_CHANGED passes nothing.
    viewEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(viewEtTextWatcher);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_send, "field 'mTvSend' and method 'onSendClick'");
    target.mTvSend = Utils.castView(view, com.dorrorel.activity.R.id.tv_send, "field 'mTvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
    target.mEk = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ek, "field 'mEk'", ExpressionKeyboard.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_expression, "field 'mIvExpression' and method 'onExpressionClick'");
    target.mIvExpression = Utils.castView(view, com.dorrorel.activity.R.id.iv_expression, "field 'mIvExpression'", ImageView.class);
    viewIvExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpressionClick(v);
      }
    });
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mBottom = Utils.findRequiredView(source, com.dorrorel.activity.R.id.mark2, "field 'mBottom'");
    // This view gets a click handler but no field.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_pick_pictures, "method 'onPickPictures'");
    viewIvPickPictures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickPictures(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first; the saved view references still allow the listeners
    // to be removed afterwards.
    target.mRv = null;
    target.mMultiStateView = null;
    target.mSnackLayout = null;
    target.mEt = null;
    target.mTvSend = null;
    target.mEk = null;
    target.mIvExpression = null;
    target.mFav = null;
    target.mBottom = null;

    viewEt.setOnClickListener(null);
    ((TextView) viewEt).removeTextChangedListener(viewEtTextWatcher);
    // Drops the watcher and view so the binding no longer holds them.
    viewEtTextWatcher = null;
    viewEt = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewIvExpression.setOnClickListener(null);
    viewIvExpression = null;
    viewIvPickPictures.setOnClickListener(null);
    viewIvPickPictures = null;
  }
}
