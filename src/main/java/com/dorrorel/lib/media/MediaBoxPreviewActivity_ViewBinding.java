/*
 * Binds the preview activity's view fields to views looked up by id and sets them back to null on
 * unbind. Each field is assigned in the constructor from the given source view, which defaults to
 * the window's decor view.
 */
package com.dorrorel.lib.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.lib.R;
import com.dorrorel.lib.media.view.HackyViewPager;

public class MediaBoxPreviewActivity_ViewBinding implements Unbinder {
  private MediaBoxPreviewActivity target;

  @UiThread
  public MediaBoxPreviewActivity_ViewBinding(MediaBoxPreviewActivity target) {
    // Without an explicit source, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaBoxPreviewActivity_ViewBinding(MediaBoxPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // description names the field in that message.
    target.mHvp = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mHvp'", HackyViewPager.class);
    // Kept as a plain View, so no type check is made for it.
    target.mCheckView = Utils.findRequiredView(source, R.id.check_view, "field 'mCheckView'");
    target.mDoneView = Utils.findRequiredViewAsType(source, R.id.done_view, "field 'mDoneView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", RelativeLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'mToolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaBoxPreviewActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail, even though the field nulling below
    // still runs this time.
    this.target = null;

    target.mHvp = null;
    target.mCheckView = null;
    target.mDoneView = null;
    target.mBottomView = null;
    target.mCl = null;
    target.mProgressBar = null;
    target.mRlContent = null;
    target.mToolBar = null;
    target.mToolBarTitle = null;
  }
}
