/*
 * Binds the seven view fields of a ContrastResultCarHolder to the views with matching ids under
 * the source view, and nulls them again on unbind. The ids come from two R classes, and the
 * inflated layout must contain every one of them. ButterKnife's findRequired lookups throw when an
 * id is absent or the view has another type. The binding keeps the holder until unbind, which may
 * run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class ContrastResultCarsAdapter$ContrastResultCarHolder_ViewBinding implements Unbinder {
  private ContrastResultCarsAdapter.ContrastResultCarHolder holder;

  @UiThread
  public ContrastResultCarsAdapter$ContrastResultCarHolder_ViewBinding(ContrastResultCarsAdapter.ContrastResultCarHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mBtnAskPrice = Utils.findRequiredViewAsType(source, R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
    holder.mIvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    holder.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    // Plain findRequiredView is enough here because mDivider is declared as a bare View, so no
    // type check or cast is needed.
    holder.mDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.divider_add_contrast, "field 'mDivider'");
    holder.mTvAddContrast = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_add_contrast, "field 'mTvAddContrast'", TextView.class);
    holder.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastResultCarsAdapter.ContrastResultCarHolder holder = this.holder;
    // The stored holder reference doubles as the bound state: once it is cleared below, a second
    // unbind fails fast here instead of nulling the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTvName = null;
    holder.mBtnAskPrice = null;
    holder.mIvDelete = null;
    holder.mLlDelete = null;
    holder.mDivider = null;
    holder.mTvAddContrast = null;
    holder.mRlHead = null;
  }
}
