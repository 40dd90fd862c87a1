/*
 * Connects the preview item fragment to its inflated layout. The constructor looks up the progress
 * bar, failure layout and photo view by id and assigns them to the fragment's fields. It routes
 * clicks on the failure layout to retry. unbind clears these fields and the click listener, and a
 * second call is rejected.
 */
package com.dorrorel.lib.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class MediaBoxPreviewItemFragment_ViewBinding implements Unbinder {
  private MediaBoxPreviewItemFragment target;

  private View failureView;

  @UiThread
  public MediaBoxPreviewItemFragment_ViewBinding(final MediaBoxPreviewItemFragment target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // The description string appears in the error thrown when the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.layout_failure, "field 'mLayoutFailure' and method 'retry'");
    target.mLayoutFailure = view;
    failureView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap does not
    // start several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", PhotoDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaBoxPreviewItemFragment target = this.target;
    // Throws if bindings were already cleared, so unbind must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutFailure = null;
    target.mSdv = null;

    // The listener holds the fragment as target, so it is removed along with the view reference.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
