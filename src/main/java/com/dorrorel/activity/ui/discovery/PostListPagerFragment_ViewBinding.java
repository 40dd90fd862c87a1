/*
 * Binds PostListPagerFragment's four view fields and its retry click from an inflated layout, and
 * undoes this in unbind. The constructor looks each id up as a required view of the expected type
 * and sends clicks on the failure layout through a debouncing listener to onRetryClick.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class PostListPagerFragment_ViewBinding implements Unbinder {
  private PostListPagerFragment target;

  private View failureView;

  @UiThread
  public PostListPagerFragment_ViewBinding(final PostListPagerFragment target, View source) {
    this.target = target;

    View view;
    target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListPagerFragment target = this.target;
    // A second unbind throws because the first one cleared target. Afterwards the fragment's view
    // fields are null, which the null check in onLoad allows for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlRefresh = null;
    target.mRv = null;
    target.mMultiStateView = null;
    target.mCl = null;

    // Detaching the listener from the stored failure view stops it from calling onRetryClick on
    // the unbound fragment.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
