/*
 * Connects AccountEmailWaitFragment's annotated fields to views in the source view and routes
 * clicks on both the ok and retry buttons to the same onViewClicked, which tells them apart by
 * view id. Each required view is looked up through Utils, which fails if it is absent or of the
 * wrong type. The two buttons are kept in fields so unbind can remove their listeners after
 * nulling the fragment's fields; unbind may run only once per binding.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountEmailWaitFragment_ViewBinding implements Unbinder {
  private AccountEmailWaitFragment target;

  /**
   * Kept only so unbind can detach the ok button's listener.
   */
  private View okButtonView;

  private View retryButtonView;

  @UiThread
  public AccountEmailWaitFragment_ViewBinding(final AccountEmailWaitFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    okButtonView = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap does not check
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onViewClicked'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    retryButtonView = view;
    // Same debouncing for retry, so a double tap does not send two resends through this listener.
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
    AccountEmailWaitFragment target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mBtnRetry = null;
    target.mCl = null;

    // Removing both listeners breaks the buttons' references to the fragment.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
