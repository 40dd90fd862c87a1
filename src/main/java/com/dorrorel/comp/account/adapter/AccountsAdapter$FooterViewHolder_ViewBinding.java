/*
 * Connects the footer row's add container, add label and divider to the fields of
 * AccountsAdapter.FooterViewHolder, then clears them on unbind. It follows the same pattern as the
 * account-row binding: required lookups by id in the constructor, and a release that works only
 * once.
 */
package com.dorrorel.comp.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.comp.account.R;

public class AccountsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.FooterViewHolder target;

  @UiThread
  public AccountsAdapter$FooterViewHolder_ViewBinding(AccountsAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_account_add, "field 'mLlAdd'", LinearLayout.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mIvDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'mIvDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsAdapter.FooterViewHolder target = this.target;
    // Nulling target below makes any repeated unbind throw here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAdd = null;
    target.mTvAdd = null;
    target.mIvDivider = null;
  }
}
