package com.dorrorel.activity.ui.cars;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

/**
 * Binds the promotion fragment's RecyclerView and MultiStateView by id on top of the base tab
 * fragment's bindings, and clears both on unbind. A missing or wrongly typed view throws during
 * construction.
 */
public class DealerPromotionFragment_ViewBinding extends BaseDealerTabFragment_ViewBinding {
  private DealerPromotionFragment target;

  @UiThread
  public DealerPromotionFragment_ViewBinding(DealerPromotionFragment target, View source) {
    // The base bindings are set up before this class's own fields.
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    DealerPromotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind throws instead of clearing again.
    this.target = null;

    target.mRv = null;
    target.mMsv = null;

    // The base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
