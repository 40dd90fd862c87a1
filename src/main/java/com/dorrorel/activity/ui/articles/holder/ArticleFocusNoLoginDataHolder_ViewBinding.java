/*
 * Looks up the six view fields of ArticleFocusNoLoginDataHolder in the inflated card and releases
 * them on unbind. Each lookup is required and typed, so a missing id or a view of another class
 * fails when the binding is constructed. The remaining ids come from com.dorrorel.activity.R,
 * matching the holder's annotations.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Binds the cell's fields by view id. Unqualified R is com.dorrorel.bbs.R, which is used for sdv.
 */
public class ArticleFocusNoLoginDataHolder_ViewBinding implements Unbinder {
  private ArticleFocusNoLoginDataHolder target;

  @UiThread
  public ArticleFocusNoLoginDataHolder_ViewBinding(ArticleFocusNoLoginDataHolder target,
      View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mImageVideo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_video, "field 'mImageVideo'", ImageView.class);
    target.mTextDuration = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_duration, "field 'mTextDuration'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRlPushUserData = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_push_user_data, "field 'mRlPushUserData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFocusNoLoginDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that a second unbind hits the null check and throws
    // IllegalStateException instead of nulling the fields twice.
    this.target = null;

    target.mSdv = null;
    target.mImageVideo = null;
    target.mTextDuration = null;
    target.mTextCount = null;
    target.mTextTitle = null;
    target.mRlPushUserData = null;
  }
}
