/*
 * Copies the views of a MessageSettingFragment's layout into the fragment's fields and clears them
 * again on unbind. The constructor looks up every id in the source view with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type, so a
 * layout without one of these ids fails at bind time rather than later. unbind nulls the same set
 * of fields, so the fragment keeps no references to a discarded view hierarchy. Bind and unbind
 * are meant to pair once: a second unbind throws.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.widget.CompatSwitch;

public class MessageSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, and that null is what makes a second unbind call
   * detectable.
   */
  private MessageSettingFragment target;

  @UiThread
  public MessageSettingFragment_ViewBinding(MessageSettingFragment target, View source) {
    this.target = target;

    // The quoted field names are used only in the exception message when a lookup fails, so they
    // should match the fragment's real field names.
    target.mSwitchMessage = Utils.findRequiredViewAsType(source, R.id.switch_message, "field 'mSwitchMessage'", CompatSwitch.class);
    target.mSwitchDisturb = Utils.findRequiredViewAsType(source, R.id.switch_disturb, "field 'mSwitchDisturb'", CompatSwitch.class);
    target.mSwitchSysMsg = Utils.findRequiredViewAsType(source, R.id.switch_sys_msg, "field 'mSwitchSysMsg'", CompatSwitch.class);
    target.mSwitchCommentMsg = Utils.findRequiredViewAsType(source, R.id.switch_comment_msg, "field 'mSwitchCommentMsg'", CompatSwitch.class);
    target.mSwitchPraiseMsg = Utils.findRequiredViewAsType(source, R.id.switch_praise_msg, "field 'mSwitchPraiseMsg'", CompatSwitch.class);
    target.mSwitchNewFanMsg = Utils.findRequiredViewAsType(source, R.id.switch_new_fan_msg, "field 'mSwitchNewFanMsg'", CompatSwitch.class);
    target.mSwitchPrivateMsg = Utils.findRequiredViewAsType(source, R.id.switch_private_msg, "field 'mSwitchPrivateMsg'", CompatSwitch.class);
    target.mSwitchNoticeMsg = Utils.findRequiredViewAsType(source, R.id.switch_notice_msg, "field 'mSwitchNoticeMsg'", CompatSwitch.class);
    // This id comes from com.dorrorel.bbs.R, not com.dorrorel.activity.R like the other ids here.
    target.cl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'cl'", CoordinatorLayout.class);
    target.mRlDisturb = Utils.findRequiredViewAsType(source, R.id.rl_setting_disturb, "field 'mRlDisturb'", RelativeLayout.class);
    target.mLlNewMsg = Utils.findRequiredViewAsType(source, R.id.ll_new_msg, "field 'mLlNewMsg'", LinearLayout.class);
    target.mRlMessage = Utils.findRequiredViewAsType(source, R.id.rl_setting_message, "field 'mRlMessage'", RelativeLayout.class);
    target.rlSettingMain = Utils.findRequiredViewAsType(source, R.id.rl_setting_main, "field 'rlSettingMain'", RelativeLayout.class);
    target.mTvMessageHint = Utils.findRequiredViewAsType(source, R.id.tv_message_hint, "field 'mTvMessageHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingFragment target = this.target;
    // Checks and clears target before touching any field, so a repeated unbind throws at once
    // instead of assigning to an already-cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there needs a matching line
    // here.
    target.mSwitchMessage = null;
    target.mSwitchDisturb = null;
    target.mSwitchSysMsg = null;
    target.mSwitchCommentMsg = null;
    target.mSwitchPraiseMsg = null;
    target.mSwitchNewFanMsg = null;
    target.mSwitchPrivateMsg = null;
    target.mSwitchNoticeMsg = null;
    target.cl = null;
    target.mRlDisturb = null;
    target.mLlNewMsg = null;
    target.mRlMessage = null;
    target.rlSettingMain = null;
    target.mTvMessageHint = null;
  }
}
