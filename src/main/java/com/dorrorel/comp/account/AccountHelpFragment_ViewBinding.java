/*
 * Binds AccountHelpFragment's phone row and dial text view, and routes clicks on the row to
 * onViewClicked. unbind clears the fields and the row's click listener, and it may run only once.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountHelpFragment_ViewBinding implements Unbinder {
  private AccountHelpFragment target;

  private View itemPhoneView;

  @UiThread
  public AccountHelpFragment_ViewBinding(final AccountHelpFragment target, View source) {
    this.target = target;

    View view;
    // The row is looked up once as a plain View, then cast for the field, and the same instance is
    // kept in itemPhoneView for unbinding.
    view = Utils.findRequiredView(source, R.id.item_phone, "field 'mItemPhone' and method 'onViewClicked'");
    target.mItemPhone = Utils.castView(view, R.id.item_phone, "field 'mItemPhone'", RelativeLayout.class);
    itemPhoneView = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, so a quick double tap
    // does not open the phone dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_dial = Utils.findRequiredViewAsType(source, R.id.tv_dial, "field 'tv_dial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountHelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPhone = null;
    target.tv_dial = null;

    // The click listener is removed so the row no longer holds a reference to the fragment after
    // unbind.
    itemPhoneView.setOnClickListener(null);
    itemPhoneView = null;
  }
}
