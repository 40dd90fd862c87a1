/*
 * Binds SignCardDialogFragment's annotated fields and click methods to views in the inflated
 * layout and undoes this on unbind. The constructor looks up each required view by id, casting
 * where the field has a narrower type, and wires four click views to the fragment's handlers.
 * unbind clears the fields and those listeners, and it may run only once.
 */
package com.dorrorel.activity.ui.user.signin.signshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SignCardDialogFragment_ViewBinding implements Unbinder {
  private SignCardDialogFragment target;

  /**
   * The click views are kept so that unbind can remove their listeners; the other views are
   * reachable through the target's fields.
   */
  private View viewClose;

  private View viewShare;

  private View viewOutSide;

  private View viewInSide;

  @UiThread
  public SignCardDialogFragment_ViewBinding(final SignCardDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the description
    // string names the field or method in that error.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sd, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvCardContent = Utils.findRequiredViewAsType(source, R.id.tv_card_content, "field 'mTvCardContent'", TextView.class);
    target.mTvCardContentAuthor = Utils.findRequiredViewAsType(source, R.id.tv_card_content_author, "field 'mTvCardContentAuthor'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvContinueDays = Utils.findRequiredViewAsType(source, R.id.tv_continue_days, "field 'mTvContinueDays'", TextView.class);
    target.mTvBottomData = Utils.findRequiredViewAsType(source, R.id.tv_bottom_data, "field 'mTvBottomData'", TextView.class);
    target.mTvImgAuthor = Utils.findRequiredViewAsType(source, R.id.tv_img_author, "field 'mTvImgAuthor'", TextView.class);
    target.mTvImgAd = Utils.findRequiredViewAsType(source, R.id.tv_img_ad, "field 'mTvImgAd'", TextView.class);
    // cl, iv_close and iv_share come from com.dorrorel.bbs.R while the rest come from
    // com.dorrorel.activity.R. Both sets must resolve in the inflated layout.
    target.mCl = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'");
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.iv_close, "method 'onCloseClick'");
    viewClose = view;
    // DebouncingOnClickListener suppresses further clicks on any debounced view until a posted
    // reset runs on the main thread, so a fast double tap on close or share calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.iv_share, "method 'onShareClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // The outer root layout dismisses the dialog, while taps on the inner rl_rootLayout stop at
    // that layout's own listener.
    view = Utils.findRequiredView(source, R.id.ll_rootLayout, "method 'onOutSideClick'");
    viewOutSide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOutSideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rootLayout, "method 'onInSideClick'");
    viewInSide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInSideClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignCardDialogFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment let go of its view hierarchy after onDestroyView.
    target.mSdv = null;
    target.mTvCardContent = null;
    target.mTvCardContentAuthor = null;
    target.mViewLine = null;
    target.mTvContinueDays = null;
    target.mTvBottomData = null;
    target.mTvImgAuthor = null;
    target.mTvImgAd = null;
    target.mCl = null;
    target.mRlShare = null;

    // The listeners are removed because each one holds the fragment as its target, and leaving
    // them would keep the fragment reachable from the views.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewOutSide.setOnClickListener(null);
    viewOutSide = null;
    viewInSide.setOnClickListener(null);
    viewInSide = null;
  }
}
