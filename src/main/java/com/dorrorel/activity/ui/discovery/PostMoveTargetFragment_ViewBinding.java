/*
 * Connects PostMoveTargetFragment to its layout. The constructor finds each required view, stores
 * it in the fragment's fields and makes the failure layout call retry through a debounced
 * listener. unbind clears the fields, detaches that listener and throws if it runs a second time.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class PostMoveTargetFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; a null value means the bindings have already been cleared.
   */
  private PostMoveTargetFragment target;

  private View viewFailure;

  @UiThread
  public PostMoveTargetFragment_ViewBinding(final PostMoveTargetFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, and the error names the
    // field.
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // mToolBarLayout is a plain View, so it is found without a type check.
    target.mToolBarLayout = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tool_bar_layout, "field 'mToolBarLayout'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ViewGroup.class);
    target.mIndexer = Utils.findRequiredViewAsType(source, R.id.fi_indexer, "field 'mIndexer'", FancyIndexer.class);
    // The failure layout is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    viewFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMoveTargetFragment target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mMsv = null;
    target.mRv = null;
    target.mToolBarLayout = null;
    target.mContent = null;
    target.mIndexer = null;

    viewFailure.setOnClickListener(null);
    viewFailure = null;
  }
}
