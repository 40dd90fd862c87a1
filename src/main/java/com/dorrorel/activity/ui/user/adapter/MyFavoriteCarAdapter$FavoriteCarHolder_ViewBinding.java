/*
 * Attaches the views of one favorite-car row to the fields of its FavoriteCarHolder and detaches
 * them again. The constructor looks up each view by id inside the row view and stores it in the
 * matching holder field. unbind later nulls those same fields, so the two lists must be kept in
 * step whenever a bound field is added or removed.
 */
package com.dorrorel.activity.ui.user.adapter;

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
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

public class MyFavoriteCarAdapter$FavoriteCarHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind, and is null afterwards.
   */
  private MyFavoriteCarAdapter.FavoriteCarHolder target;

  @UiThread
  public MyFavoriteCarAdapter$FavoriteCarHolder_ViewBinding(MyFavoriteCarAdapter.FavoriteCarHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // class; the quoted text names the field in that error message.
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTVPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'mTVPrice'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mIvSaving = Utils.findRequiredViewAsType(source, R.id.iv_price_issaving, "field 'mIvSaving'", ImageView.class);
    target.mCrb = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.crb, "field 'mCrb'", CompatRadioButton.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteCarAdapter.FavoriteCarHolder target = this.target;
    // A second unbind throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views.
    target.mRlContainer = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mTVPrice = null;
    target.mBtnDelete = null;
    target.mIvSaving = null;
    target.mCrb = null;
    target.mRlContent = null;
  }
}
