/*
 * Binding class that ButterKnife pairs with ComboXbbTopicHolder: its constructor assigns each
 * annotated field of the holder by looking up the matching id in the inflated item view, and
 * unbind sets the same fields back to null. The ids and field names here must stay in step with
 * the holder's @BindView annotations, since a mismatch makes a lookup fail.
 */
package com.dorrorel.activity.ui.articles.combo.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ComboXbbTopicHolder_ViewBinding implements Unbinder {
  private ComboXbbTopicHolder target;

  @UiThread
  public ComboXbbTopicHolder_ViewBinding(ComboXbbTopicHolder target, View source) {
    this.target = target;

    target.mLlHotTopic = Utils.findRequiredViewAsType(source, R.id.ll_hot_topic, "field 'mLlHotTopic'", LinearLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", TextView.class);
    target.mTopicPoundLeft = Utils.findRequiredViewAsType(source, R.id.tv_topic_pound_left, "field 'mTopicPoundLeft'", TextView.class);
    target.mTopicPoundRight = Utils.findRequiredViewAsType(source, R.id.tv_topic_pound_right, "field 'mTopicPoundRight'", TextView.class);
    // The two number views are declared as plain View, so they are looked up without a type check.
    target.mVNumPoundLeft = Utils.findRequiredView(source, R.id.v_num_pound_left, "field 'mVNumPoundLeft'");
    target.mVNumPoundRight = Utils.findRequiredView(source, R.id.v_num_pound_right, "field 'mVNumPoundRight'");
    target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNum'", TextView.class);
    target.mRlJoin = Utils.findRequiredViewAsType(source, R.id.rl_join, "field 'mRlJoin'", RelativeLayout.class);
    target.mTvJoinNum = Utils.findRequiredViewAsType(source, R.id.topic_join_num, "field 'mTvJoinNum'", TextView.class);
    target.mRlJoinHead = Utils.findRequiredViewAsType(source, R.id.rl_join_head, "field 'mRlJoinHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboXbbTopicHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHotTopic = null;
    target.mIvBg = null;
    target.mTopicTitle = null;
    target.mTopicPoundLeft = null;
    target.mTopicPoundRight = null;
    target.mVNumPoundLeft = null;
    target.mVNumPoundRight = null;
    target.mTopicNum = null;
    target.mRlJoin = null;
    target.mTvJoinNum = null;
    target.mRlJoinHead = null;
  }
}
