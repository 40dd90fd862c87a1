/*
 * ButterKnife binding class for ArticleAttitudeHolder: the constructor assigns the holder's eight
 * annotated view fields from the inflated item view, and unbind sets them back to null. Each
 * lookup uses the same id and R class as the matching annotation in the holder.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Looks up the holder's annotated views, mixing com.dorrorel.bbs.R and com.dorrorel.activity.R exactly as
 * the holder's annotations do. Changing one side alone makes the lookup fail.
 */
public class ArticleAttitudeHolder_ViewBinding implements Unbinder {
  private ArticleAttitudeHolder target;

  /**
   * Lookups run in a different order from the holder's field declarations, which is fine because
   * each assignment stands alone. Each findRequiredViewAsType call fails with an error naming the
   * field if the id is missing or the view is of another type.
   */
  @UiThread
  public ArticleAttitudeHolder_ViewBinding(ArticleAttitudeHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mLlAttitude = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_attitude, "field 'mLlAttitude'", LinearLayout.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_positive, "field 'mTvPositive'", TextView.class);
    target.mIvVs = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_vs, "field 'mIvVs'", ImageView.class);
    target.mTvOpposition = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_opposition, "field 'mTvOpposition'", TextView.class);
    // mDivider is a plain View, so it is found without a type check.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAttitudeHolder target = this.target;
    // Nulling target before clearing the fields makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mSdv = null;
    target.mTvNumber = null;
    target.mLlAttitude = null;
    target.mTvPositive = null;
    target.mIvVs = null;
    target.mTvOpposition = null;
    target.mDivider = null;
  }
}
