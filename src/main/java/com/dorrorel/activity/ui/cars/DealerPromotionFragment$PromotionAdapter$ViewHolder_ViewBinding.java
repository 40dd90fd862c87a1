/*
 * Fills a promotion row holder's title and day text views from its row view, and clears them again
 * on unbind. findRequiredViewAsType throws if an id is missing or the view has another type.
 * unbind nulls the target before clearing its fields, so calling it twice throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerPromotionFragment$PromotionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealerPromotionFragment.PromotionAdapter.ViewHolder target;

  @UiThread
  public DealerPromotionFragment$PromotionAdapter$ViewHolder_ViewBinding(
      DealerPromotionFragment.PromotionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_day, "field 'mTvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerPromotionFragment.PromotionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDay = null;
  }
}
