/*
 * Connects the views inside one account row to the fields of AccountsAdapter.AccountsViewHolder
 * and later releases them. The constructor looks up each view by id under the row's root view and
 * stores it on the holder. unbind clears the same fields and drops the holder reference, so it can
 * run only once.
 */
package com.dorrorel.comp.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.comp.account.R;

public class AccountsAdapter$AccountsViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.AccountsViewHolder target;

  @UiThread
  public AccountsAdapter$AccountsViewHolder_ViewBinding(AccountsAdapter.AccountsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing under source
    // or the view is not of the given class.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container_more, "field 'mFlContainer'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvName'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvSelected'", ImageView.class);
    target.mSd = Utils.findRequiredViewAsType(source, R.id.sd_more, "field 'mSd'", SimpleDraweeView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_more_delete, "field 'mBtnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsAdapter.AccountsViewHolder target = this.target;
    // A second unbind call ends here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
    target.mTvName = null;
    target.mIvSelected = null;
    target.mSd = null;
    target.mBtnDelete = null;
  }
}
