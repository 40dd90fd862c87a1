/*
 * Finds iv_bg in the inflated view and assigns it to mIvBg, then routes its clicks through a
 * debouncing listener to onItemClick. unbind clears both and may run only once.
 */
package com.dorrorel.activity.ui.articles.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticleLiveHeadPicFragment_ViewBinding implements Unbinder {
  private ArticleLiveHeadPicFragment target;

  private View ivBgView;

  @UiThread
  public ArticleLiveHeadPicFragment_ViewBinding(final ArticleLiveHeadPicFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no iv_bg, so a missing id fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'mIvBg' and method 'onItemClick'");
    target.mIvBg = Utils.castView(view, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
    // The view is kept only so unbind can detach the listener later.
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleLiveHeadPicFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBg = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    ivBgView.setOnClickListener(null);
    ivBgView = null;
  }
}
