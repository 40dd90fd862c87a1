/*
 * Looks up each view a hot-topic row needs inside the given source view and stores it straight
 * into the matching field of an XbbHotTopicHolder, then nulls those same fields on unbind. The
 * constructor does every lookup at once, so the holder's fields are usable as soon as it returns.
 * Unbind may run only once, because the target reference is the only state this class keeps.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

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

public class XbbHotTopicHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. The first unbind sets this to null, which is how a second
     * unbind is detected.
     */
    private XbbHotTopicHolder target;

    /**
     * Each lookup throws an exception naming the field if the id is absent from source, so the
     * layout passed in must contain all eleven ids. mVNumPoundLeft and mVNumPoundRight are kept as
     * plain View; the rest are cast to their widget types.
     */
    @UiThread
    public XbbHotTopicHolder_ViewBinding(XbbHotTopicHolder target, View source) {
        this.target = target;

        target.mLlHotTopic = Utils.findRequiredViewAsType(source, R.id.ll_hot_topic, "field 'mLlHotTopic'", LinearLayout.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
        target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", TextView.class);
        target.mTopicPoundLeft = Utils.findRequiredViewAsType(source, R.id.tv_topic_pound_left, "field 'mTopicPoundLeft'", TextView.class);
        target.mTopicPoundRight = Utils.findRequiredViewAsType(source, R.id.tv_topic_pound_right, "field 'mTopicPoundRight'", TextView.class);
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
        XbbHotTopicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call reaches the exception
        // above instead of nulling the fields again.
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
