/*
 * Binds ArticleReadPictureResultFragment's multi-state layout and recycler view to its fields, and
 * clears them again. Butter Knife's findRequiredViewAsType throws if either view is missing or has
 * another type. unbind can run only once: it drops target first, so a second call finds null and
 * throws IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class ArticleReadPictureResultFragment_ViewBinding implements Unbinder {
  private ArticleReadPictureResultFragment target;

  @UiThread
  public ArticleReadPictureResultFragment_ViewBinding(ArticleReadPictureResultFragment target,
      View source) {
    this.target = target;

    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleReadPictureResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateLayout = null;
    target.mRecyclerView = null;
  }
}
