/*
 * Binds the picker fragment's view fields to views found by id in the inflated layout, and wires
 * the bucket bar's click to the fragment's buckets method. The fragment's lazy view setup relies
 * on these fields being set. unbind reverses all of it, nulling every field and removing the click
 * listener.
 */
package com.dorrorel.lib.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.R;

public class MediaBoxFragment_ViewBinding implements Unbinder {
  private MediaBoxFragment target;

  private View bucketView;

  @UiThread
  public MediaBoxFragment_ViewBinding(final MediaBoxFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.bucket_view, "field 'mBucketView' and method 'buckets'");
    target.mBucketView = view;
    bucketView = view;
    // The debouncing listener drops quick repeated taps, so a double tap does not open the bucket
    // popup and then close it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buckets(clickedView);
      }
    });
    target.mBucketName = Utils.findRequiredViewAsType(source, R.id.bucket_name, "field 'mBucketName'", TextView.class);
    target.mBucketArrow = Utils.findRequiredViewAsType(source, R.id.bucket_arrow, "field 'mBucketArrow'", ImageView.class);
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mMaxDuration = Utils.findRequiredViewAsType(source, R.id.max_duration, "field 'mMaxDuration'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaBoxFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBucketView = null;
    target.mBucketName = null;
    target.mBucketArrow = null;
    target.mMask = null;
    target.mRecyclerView = null;
    target.mCl = null;
    target.mMaxDuration = null;
    target.mToolBar = null;
    target.mContent = null;
    target.mEmpty = null;
    target.mProgress = null;

    // The bucket view is kept separately so its listener can be removed after the target's fields
    // are nulled.
    bucketView.setOnClickListener(null);
    bucketView = null;
  }
}
