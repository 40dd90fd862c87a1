/*
 * Binds ImagePreviewFragment's annotated views through Butter Knife: the constructor looks up each
 * view in source, stores it in the fragment's field and wires debounced clicks for the done and
 * select views to their handler methods. unbind reverses this and can run only once per binding.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  private ImagePreviewFragment target;

  private View viewDoneView;

  private View imageSelectView;

  @UiThread
  public ImagePreviewFragment_ViewBinding(final ImagePreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mHvp = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mHvp'", HackyViewPager.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    // Kept in viewDoneView so unbind can detach the listener after the fragment's field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.view_done, "field 'mViewDone' and method 'onFinishClick'");
    target.mViewDone = view;
    viewDoneView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so onFinishClick does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick(p0);
      }
    });
    // One lookup serves both the field, after castView checks the type, and the click listener.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.image_select, "field 'mImageSelect' and method 'onImageSelect'");
    target.mImageSelect = Utils.castView(view, com.dorrorel.activity.R.id.image_select, "field 'mImageSelect'", ImageView.class);
    imageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHvp = null;
    target.mCl = null;
    target.mRlBottom = null;
    target.mTvNum = null;
    target.mTvFinish = null;
    target.mViewDone = null;
    target.mImageSelect = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous classes.
    viewDoneView.setOnClickListener(null);
    viewDoneView = null;
    imageSelectView.setOnClickListener(null);
    imageSelectView = null;
  }
}
