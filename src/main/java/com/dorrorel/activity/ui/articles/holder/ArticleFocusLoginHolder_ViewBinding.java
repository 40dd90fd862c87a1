/*
 * Butter Knife binding for the focus login holder. The constructor assigns the join row, head row,
 * add-friend icon and right-arrow fields from the views with matching ids under the given root
 * through required, type-checked lookups. Unbind nulls all four fields, so the holder's binding
 * code must not run after unbinding.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ArticleFocusLoginHolder_ViewBinding implements Unbinder {
  private ArticleFocusLoginHolder target;

  @UiThread
  public ArticleFocusLoginHolder_ViewBinding(ArticleFocusLoginHolder target, View source) {
    this.target = target;

    target.mRlJoin = Utils.findRequiredViewAsType(source, R.id.rl_join, "field 'mRlJoin'", RelativeLayout.class);
    target.mRlJoinHead = Utils.findRequiredViewAsType(source, R.id.rl_join_head, "field 'mRlJoinHead'", RelativeLayout.class);
    target.mIvAddFriend = Utils.findRequiredViewAsType(source, R.id.iv_add_friend, "field 'mIvAddFriend'", ImageView.class);
    target.mImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'mImageRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFocusLoginHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlJoin = null;
    target.mRlJoinHead = null;
    target.mIvAddFriend = null;
    target.mImageRight = null;
  }
}
