/*
 * Fills and clears TopicVideoHolder's @BindView fields. The constructor finds each id under the
 * source view and casts it to the field's type. findRequiredViewAsType throws when a view is
 * missing or has another type, naming the field in the message. unbind sets all eight fields to
 * null and may run only once.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.IListNorraRelPlayer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.topic.view.TopicItemBottomLayout;
import com.dorrorel.activity.ui.topic.view.TopicItemHeaderLayout;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class TopicVideoHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private TopicVideoHolder target;

  @UiThread
  public TopicVideoHolder_ViewBinding(TopicVideoHolder target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.headera, "field 'mHeader'", TopicItemHeaderLayout.class);
    // This id, like video_jc, comes from com.dorrorel.bbs.R, so the inflated layout must contain
    // views with those ids.
    target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
    target.mTvWhole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'mTvWhole'", TextView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", TopicItemBottomLayout.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    target.mVideoJc = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.video_jc, "field 'mVideoJc'", IListNorraRelPlayer.class);
    target.mTvCommentVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_video_title, "field 'mTvCommentVideoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicVideoHolder target = this.target;
    // A second unbind lands here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTvContent = null;
    target.mTvWhole = null;
    target.mFlVideo = null;
    target.mBottom = null;
    target.mLlItem = null;
    target.mVideoJc = null;
    target.mTvCommentVideoTitle = null;
  }
}
