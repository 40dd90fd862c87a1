/*
 * Looks up each of NewPostRecommendUserItemHolder's eleven bound views in its inflated row,
 * assigns them to the holder's fields, and clears them in unbind; ButterKnife.bind in the holder's
 * constructor is what uses it. Each lookup throws, naming the field, when the id is missing or the
 * view has another type, so the layout has to contain every one of these ids.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Here R is com.dorrorel.bbs.R, so ids from com.dorrorel.activity.R are written out with their full
 * package name.
 */
public class NewPostRecommendUserItemHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which is how a second call to unbind is
     * detected.
     */
    private NewPostRecommendUserItemHolder target;

    @UiThread
    public NewPostRecommendUserItemHolder_ViewBinding(NewPostRecommendUserItemHolder target, View source) {
        this.target = target;

        // The string argument only labels the error, for example "field 'mSdv'" when sdv_user is
        // absent from the row.
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv_user, "field 'mSdv'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // These four ids resolve through com.dorrorel.activity.R, matching the @BindView ids in the
        // holder.
        target.mIvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
        target.mTvFocus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_focus, "field 'mTvFocus'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
        target.mRlFollow = Utils.findRequiredViewAsType(source, R.id.rl_follow, "field 'mRlFollow'", RelativeLayout.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        // tv_recommend is the remaining id from com.dorrorel.activity.R, and it matches the
        // holder's R.id.tv_recommend.
        target.mTvRecommend = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
        target.mTvPostCount = Utils.findRequiredViewAsType(source, R.id.tv_post_count, "field 'mTvPostCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field cleared before the views are released, so unbind
        // works once and throws IllegalStateException after that.
        NewPostRecommendUserItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder no longer references any of the row's views.
        target.mSdv = null;
        target.mTvName = null;
        target.mIvFocus = null;
        target.mTvFocus = null;
        target.mProgress = null;
        target.mLlFollow = null;
        target.mRlFollow = null;
        target.mIvVip = null;
        target.mRlContent = null;
        target.mTvRecommend = null;
        target.mTvPostCount = null;
    }
}
