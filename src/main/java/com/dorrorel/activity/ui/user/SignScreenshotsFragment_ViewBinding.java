/*
 * Binds SignScreenshotsFragment to its layout. The constructor finds the image view and
 * coordinator layout and stores them in the fragment's fields. It attaches a debounced click
 * listener to each of five share buttons, and each listener calls the matching fragment handler.
 * The button views are kept only in this binding, so unbind can detach their listeners after
 * clearing the fragment's two fields. A second unbind throws.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SignScreenshotsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private SignScreenshotsFragment target;

  /**
   * The five button views are kept only so unbind can remove their listeners; the fragment has no
   * fields for them.
   */
  private View viewTvShareTimeline;

  private View viewTvShareWechat;

  private View viewTvShareWeibo;

  private View viewTvShareQq;

  private View viewTvShareQqZone;

  @UiThread
  public SignScreenshotsFragment_ViewBinding(final SignScreenshotsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks sd or that view is not a SimpleDraweeView, and the message names
    // mSd.
    target.mSd = Utils.findRequiredViewAsType(source, R.id.sd, "field 'mSd'", SimpleDraweeView.class);
    // Only this id comes from com.dorrorel.bbs.R. The others come from com.dorrorel.activity.R.
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // A handler-only binding: the view is found but not cast, because no field receives it.
    view = Utils.findRequiredView(source, R.id.tv_share_timeline, "method 'onTimeLineClick'");
    viewTvShareTimeline = view;
    // Debounced, so a quick double tap starts at most one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeLineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "method 'onWeChatClick'");
    viewTvShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeChatClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'onWeiboClick'");
    viewTvShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeiboClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onQQClick'");
    viewTvShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQQClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq_zone, "method 'onQZoneClick'");
    viewTvShareQqZone = view;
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
    SignScreenshotsFragment target = this.target;
    // Guards against a second call, which would otherwise reach saved views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSd = null;
    target.mCl = null;

    // Removing the listeners drops their captured reference to the fragment.
    viewTvShareTimeline.setOnClickListener(null);
    viewTvShareTimeline = null;
    viewTvShareWechat.setOnClickListener(null);
    viewTvShareWechat = null;
    viewTvShareWeibo.setOnClickListener(null);
    viewTvShareWeibo = null;
    viewTvShareQq.setOnClickListener(null);
    viewTvShareQq = null;
    viewTvShareQqZone.setOnClickListener(null);
    viewTvShareQqZone = null;
  }
}
