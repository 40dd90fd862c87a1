/*
 * Binds the views of the list header to a CarPublicPraiseListAdapter.HeaderViewHolder: the
 * shadowed container, the radar chart, the score text, the keyword flow list and the empty
 * placeholder. The constructor resolves every view at once and fails on a missing id or a wrong
 * class. unbind nulls the same fields and may run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.pub.NewFlowRecyclerView;
import com.dorrorel.activity.view.RadarChartView;

public class CarPublicPraiseListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CarPublicPraiseListAdapter.HeaderViewHolder target;

  @UiThread
  public CarPublicPraiseListAdapter$HeaderViewHolder_ViewBinding(
      CarPublicPraiseListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mPraiseHeaderView = Utils.findRequiredViewAsType(source, R.id.ll_praise_header, "field 'mPraiseHeaderView'", LinearLayout.class);
    // The field named mRv holds the radar chart, not a RecyclerView; the keyword list is
    // mRvKeyword.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RadarChartView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mRvKeyword = Utils.findRequiredViewAsType(source, R.id.rv_keyword, "field 'mRvKeyword'", NewFlowRecyclerView.class);
    // The placeholder is bound as a plain View with no class check, since it is only shown or
    // hidden.
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPublicPraiseListAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws rather than touching a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPraiseHeaderView = null;
    target.mRv = null;
    target.mTvScore = null;
    target.mRvKeyword = null;
    target.mEmpty = null;
  }
}
