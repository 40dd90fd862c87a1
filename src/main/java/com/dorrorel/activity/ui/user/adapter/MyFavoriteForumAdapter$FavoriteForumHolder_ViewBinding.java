/*
 * Wires the seven view fields of a favorite-forum row holder to views found under the row's root
 * view, and clears them again. The constructor fills every field at once; unbind then nulls the
 * same fields and its own target reference, so each binding can be undone only once.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

public class MyFavoriteForumAdapter$FavoriteForumHolder_ViewBinding implements Unbinder {
  private MyFavoriteForumAdapter.FavoriteForumHolder target;

  @UiThread
  public MyFavoriteForumAdapter$FavoriteForumHolder_ViewBinding(MyFavoriteForumAdapter.FavoriteForumHolder target,
      View source) {
    this.target = target;

    // Only this lookup uses the app's own R; the other six ids come from com.dorrorel.bbs.R, so a
    // change to either resource set can break this binding.
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPost = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_post_count, "field 'mTvPost'", TextView.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_reply_count, "field 'mTvReply'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mCrb = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.crb, "field 'mCrb'", CompatRadioButton.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteForumAdapter.FavoriteForumHolder target = this.target;
    // A second unbind finds the target already cleared and throws here instead of silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlContainer = null;
    target.mTvContent = null;
    target.mTvPost = null;
    target.mTvReply = null;
    target.mBtnDelete = null;
    target.mCrb = null;
    target.mRlContent = null;
  }
}
