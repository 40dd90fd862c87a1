/*
 * Connects BrandConditionFragment to its inflated layout: the constructor looks up each view by
 * id, casts it and stores it in the fragment's fields, and attaches debounced click listeners that
 * call onNumClick for the count view and retry for the failure layout. The two clicked views are
 * kept in fields so unbind can detach their listeners. unbind clears the fragment's view fields
 * and both listeners and may run only once; a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class BrandConditionFragment_ViewBinding implements Unbinder {
  private BrandConditionFragment target;

  private View tvNumView;

  private View failureView;

  /**
   * Each lookup throws with a message naming the field or method if its id is missing, so the
   * layout must contain every id used here.
   */
  @UiThread
  public BrandConditionFragment_ViewBinding(final BrandConditionFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mConditionRv = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'mConditionRv'", RecyclerView.class);
    View view;
    // The count view is both a field and a click target, so it is found once, cast, and kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onNumClick'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    tvNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumClick(p0);
      }
    });
    target.mIndexer = Utils.findRequiredViewAsType(source, R.id.fi_index, "field 'mIndexer'", FancyIndexer.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandConditionFragment target = this.target;
    // Nulling target first is what lets a repeated call be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMsv = null;
    target.mCl = null;
    target.mConditionRv = null;
    target.tvNum = null;
    target.mIndexer = null;

    tvNumView.setOnClickListener(null);
    tvNumView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
