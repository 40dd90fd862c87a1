/*
 * Wires the summary fragment's six view fields and three click handlers to the inflated layout:
 * the title opens the car picker, the right label opens the color picker and the failure layout
 * retries the load; unbind undoes all of it.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

/**
 * Binds the summary fragment's views. Ids come from two R classes (com.dorrorel.activity.R and
 * com.dorrorel.bbs.R), so each id must exist in the class named for it.
 */
public class CarImageSummaryFragment_ViewBinding implements Unbinder {
  private CarImageSummaryFragment target;

  private View titleView;
  private View rightView;
  private View failureView;

  @UiThread
  public CarImageSummaryFragment_ViewBinding(final CarImageSummaryFragment target, View source) {
    this.target = target;

    View view;
    target.mRootMsv = Utils.findRequiredViewAsType(source, R.id.root_msv, "field 'mRootMsv'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mStl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vp, "field 'mVp'", ViewPager.class);
    // The title is looked up once as a plain View so the same instance is both cast into the field
    // and given the click listener; the failure layout needs only the listener, not a field.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_title, "field 'mTvTitle' and method 'selectType'");
    target.mTvTitle = Utils.castView(view, com.dorrorel.bbs.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    // Butter Knife's debouncing listener ignores a repeated click that arrives before the previous
    // one has been handled, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'selectColor'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageSummaryFragment target = this.target;
    // Unbinding twice throws, because the target reference is dropped before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootMsv = null;
    target.mCl = null;
    target.mStl = null;
    target.mVp = null;
    target.mTvTitle = null;
    target.mTvRight = null;

    // Listeners are removed before the references are dropped, so later clicks on these views no
    // longer reach the fragment.
    titleView.setOnClickListener(null);
    titleView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
