/*
 * Connects DealerListFragment's views and click handlers to an inflated layout. The constructor
 * looks up each required view by id and assigns it to the fragment's view fields. It also wires
 * debounced click listeners that forward to the fragment's six click methods. unbind reverses
 * this, and it can run only once per binding.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

public class DealerListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already cleared.
   */
  private DealerListFragment target;

  /**
   * Clicked views are kept only so unbind can remove their listeners.
   */
  private View viewToMap;

  private View viewSelectType;

  private View viewSelect4S;

  private View viewSelectAll;

  private View viewRefresh;

  private View viewSelectDismiss;

  @UiThread
  public DealerListFragment_ViewBinding(final DealerListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", NoneSwipeViewPager.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mPv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPv'", PopupView.class);
    view = Utils.findRequiredView(source, R.id.tv_map, "method 'toMap'");
    viewToMap = view;
    // A debounced listener drops further clicks on any debounced view until the main thread
    // handles its re-enable post, so a fast double tap calls toMap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMap(v);
      }
    });
    // This id comes from a different R class than the other views.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tool_bar_title, "method 'selectType'");
    viewSelectType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4s, "method 'select4S'");
    viewSelect4S = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select4S(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'selectAll'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "method 'selectDismiss'");
    viewSelectDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDismiss(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerListFragment target = this.target;
    // A second unbind fails here instead of running again over fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mStl = null;
    target.mViewPager = null;
    target.mCl = null;
    target.mPv = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listener classes.
    viewToMap.setOnClickListener(null);
    viewToMap = null;
    viewSelectType.setOnClickListener(null);
    viewSelectType = null;
    viewSelect4S.setOnClickListener(null);
    viewSelect4S = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewSelectDismiss.setOnClickListener(null);
    viewSelectDismiss = null;
  }
}
