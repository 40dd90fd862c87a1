/*
 * Connects AccountEmailBindFragment's annotated fields to views in the source view and routes
 * clicks on the clear icon and the send button to the same onViewClicked, which tells them apart
 * by view id. Each required view is looked up through Utils, which fails if it is absent or of the
 * wrong type. The two clickable views are kept in fields so that unbind can remove their
 * listeners; unbind then nulls the fragment's fields and may run only once per binding.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountEmailBindFragment_ViewBinding implements Unbinder {
  private AccountEmailBindFragment target;

  /**
   * Kept only so unbind can detach the clear icon's listener.
   */
  private View cleanEmailView;

  /**
   * Kept only so unbind can detach the send button's listener.
   */
  private View sendButtonView;

  @UiThread
  public AccountEmailBindFragment_ViewBinding(final AccountEmailBindFragment target, View source) {
    this.target = target;

    target.mItemEmail = Utils.findRequiredViewAsType(source, R.id.item_email, "field 'mItemEmail'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_clean_email, "field 'mItemCleanEmail' and method 'onViewClicked'");
    target.mItemCleanEmail = Utils.castView(view, R.id.item_clean_email, "field 'mItemCleanEmail'", ImageView.class);
    cleanEmailView = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap clears only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    sendButtonView = view;
    // Same debouncing as the clear icon, so a double tap on send does not start two bind requests
    // through this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountEmailBindFragment target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemEmail = null;
    target.mItemCleanEmail = null;
    target.mBtnSend = null;
    target.mCl = null;

    // Both listeners are removed so neither button keeps a reference to the fragment.
    cleanEmailView.setOnClickListener(null);
    cleanEmailView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
