/*
 * Connects AccountChangeBindFragment's annotated fields to views found in the source view and
 * routes clicks on the change button to onViewClicked. The constructor looks up item_phone,
 * btn_change and cl through Utils, which fails if a required view is absent or has the wrong type.
 * unbind clears the fields and the click listener and may be called once per binding.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountChangeBindFragment_ViewBinding implements Unbinder {
  private AccountChangeBindFragment target;

  /**
   * Held only so that unbind can remove the click listener later.
   */
  private View changeButtonView;

  @UiThread
  public AccountChangeBindFragment_ViewBinding(final AccountChangeBindFragment target, View source) {
    this.target = target;

    target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler for the same button.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'onViewClicked'");
    target.mBtnChange = Utils.castView(view, R.id.btn_change, "field 'mBtnChange'", Button.class);
    changeButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so onViewClicked is not called twice
    // for a double tap.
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
    AccountChangeBindFragment target = this.target;
    // A second unbind call throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPhone = null;
    target.mBtnChange = null;
    target.mCl = null;

    // Removing the listener breaks the button's reference to the fragment held in the anonymous
    // class.
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
  }
}
