/*
 * Binds RecommendFragment's coordinator layout field and its five share-button handlers to the
 * views of an inflated layout, and undoes that on unbind. Each button is looked up as a required
 * view, kept in its own field and given a debouncing listener that forwards the click to the
 * matching fragment method. unbind clears the coordinator field and all five listeners, and throws
 * if called a second time.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * Each button field is kept only so unbind can detach its listener.
   */
  private View timelineView;

  private View weChatView;

  private View weiboView;

  private View qqView;

  private View qZoneView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming mCl if the layout has no such view or it is not a
    // CoordinatorLayout.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // Share button ids come from com.dorrorel.activity.R while the coordinator uses com.dorrorel.bbs.R;
    // both must match the fragment's annotations.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_share_timeline, "method 'onTimeLineClick'");
    timelineView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so two
    // quick taps on different share buttons start only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeLineClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_share_wechat, "method 'onWeChatClick'");
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeChatClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_share_weibo, "method 'onWeiboClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeiboClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_share_qq, "method 'onQQClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQQClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_share_qq_zone, "method 'onQZoneClick'");
    qZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQZoneClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the binding is marked cleared before the fragment's field is touched.
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;

    // Removing the listeners stops the views from calling into the fragment.
    timelineView.setOnClickListener(null);
    timelineView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qZoneView.setOnClickListener(null);
    qZoneView = null;
  }
}
