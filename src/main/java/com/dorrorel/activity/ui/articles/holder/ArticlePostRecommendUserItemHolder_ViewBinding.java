/*
 * Finds each view field of ArticlePostRecommendUserItemHolder in the inflated row and assigns it,
 * then clears the fields again on unbind. ButterKnife.bind in the holder's constructor leads to
 * this constructor, so every view field is set before onBindView runs. unbind works only once.
 */
package com.dorrorel.activity.ui.articles.holder;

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
import com.dorrorel.activity.R;

/**
 * Binds the holder's views by id. The ids come from both com.dorrorel.activity.R and com.dorrorel.bbs.R,
 * and every one must exist in the inflated layout.
 */
public class ArticlePostRecommendUserItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, and that is how a second unbind is detected.
   */
  private ArticlePostRecommendUserItemHolder target;

  @UiThread
  public ArticlePostRecommendUserItemHolder_ViewBinding(ArticlePostRecommendUserItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type. A layout change that drops any of these views therefore fails
    // on the first row created.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
    target.mSdv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.sdv_user, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'mIvFocus'", ImageView.class);
    target.mTvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'mTvFocus'", TextView.class);
    target.mRlFollow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_follow, "field 'mRlFollow'", RelativeLayout.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostRecommendUserItemHolder target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the holder no longer references the view tree. Non-view fields
    // such as userEntity and sourceId are left as they are.
    target.mProgress = null;
    target.mLlFollow = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mIvFocus = null;
    target.mTvFocus = null;
    target.mRlFollow = null;
    target.mIvVip = null;
    target.mRlContent = null;
    target.mTvRecommend = null;
  }
}
