/*
 * Binds ScaleImageFragment's views through Butter Knife: it stores the progress bar, the failure
 * layout and the zoomable image view in the fragment's fields. A debounced click on the failure
 * layout calls retry, and a long press on the image calls onLongClick, whose result decides
 * whether the press is consumed. unbind clears the fields and listeners and can run only once per
 * binding.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class ScaleImageFragment_ViewBinding implements Unbinder {
  private ScaleImageFragment target;

  private View layoutFailureView;

  private View sdvView;

  @UiThread
  public ScaleImageFragment_ViewBinding(final ScaleImageFragment target, View source) {
    this.target = target;

    View view;
    // progress_bar resolves through the imported R class, while the other ids use the fully
    // qualified one, so each must match where the layout's id is declared.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "field 'mLayoutFailure' and method 'retry'");
    target.mLayoutFailure = view;
    layoutFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
    // castView checks the type before the view is stored as a PhotoDraweeView.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.sdv, "field 'mSdv' and method 'onLongClick'");
    target.mSdv = Utils.castView(view, com.dorrorel.bbs.R.id.sdv, "field 'mSdv'", PhotoDraweeView.class);
    sdvView = view;
    // Long clicks use a plain listener that is not debounced, and it returns the fragment's
    // answer, so true consumes the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleImageFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutFailure = null;
    target.mSdv = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous classes.
    layoutFailureView.setOnClickListener(null);
    layoutFailureView = null;
    sdvView.setOnLongClickListener(null);
    sdvView = null;
  }
}
