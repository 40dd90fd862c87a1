/*
 * Looks up the twelve views a MessageHolder needs in one message row, assigns them to its fields,
 * and on unbind sets the same twelve fields back to null. Ids come from two resource classes: the
 * activity R for container, name, content, date, failure layout, failure icon and draft text, and
 * the bbs R for image, delete button, count, divider and VIP icon.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class MessageListAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.MessageHolder target;

  @UiThread
  public MessageListAdapter$MessageHolder_ViewBinding(MessageListAdapter.MessageHolder target,
      View source) {
    this.target = target;

    // mSwipeContainer is what getSwipeableContainerView returns, so the swipe hit test and the row
    // click both depend on this lookup.
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mSwipeContainer'", RelativeLayout.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv_image, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTvContent'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTvDate'", TextView.class);
    target.mBtnDel = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_delete, "field 'mBtnDel'", Button.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_count, "field 'mTvCount'", TextView.class);
    // Divider and failure layout are fetched as plain View, so any view class with those ids is
    // accepted; every other lookup here also checks the class and fails on a mismatch.
    target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.divider, "field 'mDivider'");
    target.mFailureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'mFailureLayout'");
    target.mIvFailure = Utils.findRequiredViewAsType(source, R.id.iv_failure, "field 'mIvFailure'", ImageView.class);
    target.mTextDraft = Utils.findRequiredViewAsType(source, R.id.text_draft, "field 'mTextDraft'", TextView.class);
    target.mVIP = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mVIP'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.MessageHolder target = this.target;
    // unbind may run only once; the second call finds target null and throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeContainer = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mTvContent = null;
    target.mTvDate = null;
    target.mBtnDel = null;
    target.mTvCount = null;
    target.mDivider = null;
    target.mFailureLayout = null;
    target.mIvFailure = null;
    target.mTextDraft = null;
    target.mVIP = null;
  }
}
