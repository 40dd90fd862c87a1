/*
 * Finds the two views of the "more" cell and stores them in the holder's fields; unbind clears
 * both fields and the target.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class NewPostRecommendMoreHolder_ViewBinding implements Unbinder {
  private NewPostRecommendMoreHolder target;

  @UiThread
  public NewPostRecommendMoreHolder_ViewBinding(NewPostRecommendMoreHolder target, View source) {
    this.target = target;

    target.mTvUserMore = Utils.findRequiredViewAsType(source, R.id.tv_user_more, "field 'mTvUserMore'", TextView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPostRecommendMoreHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserMore = null;
    target.mIvMore = null;
  }
}
