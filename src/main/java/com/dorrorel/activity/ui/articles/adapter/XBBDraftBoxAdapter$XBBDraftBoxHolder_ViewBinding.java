/*
 * Fills each view field of a draft-box row holder from the inflated row and, on unbind, sets all
 * of those fields back to null. The constructor needs a view tree that holds every listed id.
 * unbind may run only once for each binding.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

/**
 * Binds all eight holder views by id. The ids come from both com.dorrorel.bbs.R and
 * com.dorrorel.activity.R, so the inflated row must contain every one of them.
 */
public class XBBDraftBoxAdapter$XBBDraftBoxHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which lets a second unbind be
   * detected.
   */
  private XBBDraftBoxAdapter.XBBDraftBoxHolder target;

  @UiThread
  public XBBDraftBoxAdapter$XBBDraftBoxHolder_ViewBinding(XBBDraftBoxAdapter.XBBDraftBoxHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or the view is not of the given class.
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", ExpressionTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", FrameLayout.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvFailure = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_failure, "field 'mTvFailure'", TextView.class);
    target.mTvFailureDebug = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_failure_debug, "field 'mTvFailureDebug'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBBDraftBoxAdapter.XBBDraftBoxHolder target = this.target;
    // A second call throws instead of doing nothing, because target was already dropped by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping references to the row's views after
    // unbinding.
    target.mBtnDelete = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mContent = null;
    target.mVideoMask = null;
    target.mSdv = null;
    target.mTvFailure = null;
    target.mTvFailureDebug = null;
  }
}
