/*
 * Generated binding that fills the smart-fans holder's view fields by id from its inflated item
 * view and nulls them again on unbind. The constructor assigns each field after ButterKnife
 * confirms that the view exists and has the declared type. unbind clears the target and every
 * field, and a second unbind throws.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class MessageCenterSmartFansHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value here marks the bindings as already cleared.
   */
  private MessageCenterSmartFansHolder target;

  @UiThread
  public MessageCenterSmartFansHolder_ViewBinding(MessageCenterSmartFansHolder target,
      View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fans_count, "field 'mTvFansCount'", TextView.class);
    // The time field is looked up through the butterknife library's R class, while the other
    // fields use the bbs or activity R classes, and every one of these ids must be present in
    // source.
    target.mTvTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'mTvTime'", TextView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_head, "field 'mLlHead'", RelativeLayout.class);
    target.mLlSwipe = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_swipe, "field 'mLlSwipe'", LinearLayout.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    // A missing id or a view of the wrong type makes the lookup throw an exception that names the
    // field from its description string.
    target.mRlFansHeadPortrait = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_fans_head_portrait, "field 'mRlFansHeadPortrait'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterSmartFansHolder target = this.target;
    // Rejects a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the inflated views.
    target.mAvatar = null;
    target.mIvVip = null;
    target.mTvName = null;
    target.mTvFansCount = null;
    target.mTvTime = null;
    target.mLlHead = null;
    target.mLlSwipe = null;
    target.mBtnDelete = null;
    target.mRlFansHeadPortrait = null;
  }
}
