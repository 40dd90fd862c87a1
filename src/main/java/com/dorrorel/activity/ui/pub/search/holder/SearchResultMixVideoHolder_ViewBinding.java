/*
 * Binds the ten view fields of a SearchResultMixVideoHolder from its item view and nulls them on
 * unbind. Three ids (author, image, root) resolve against the activity R and the other seven
 * against the bbs R, matching the holder's annotations. The self-media views (portrait container,
 * portrait, icon and name) are required here even for rows that later hide them.
 */
package com.dorrorel.activity.ui.pub.search.holder;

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

public class SearchResultMixVideoHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SearchResultMixVideoHolder holder;

  @UiThread
  public SearchResultMixVideoHolder_ViewBinding(SearchResultMixVideoHolder holder, View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_xtv_author, "field 'tvName'", TextView.class);
    holder.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image, "field 'image'", SimpleDraweeView.class);
    holder.rlSdv = Utils.findRequiredViewAsType(source, R.id.rl_sdv, "field 'rlSdv'", RelativeLayout.class);
    holder.sdvPortrait = Utils.findRequiredViewAsType(source, R.id.sdv_portrait, "field 'sdvPortrait'", SimpleDraweeView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    // Here the root is a RelativeLayout, unlike the LinearLayout the post layout uses under the
    // same id name.
    holder.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind clears the stored reference before the fields, so a second call throws
    // IllegalStateException instead of clearing again.
    SearchResultMixVideoHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
    holder.tvName = null;
    holder.tvNum = null;
    holder.tvTime = null;
    holder.image = null;
    holder.rlSdv = null;
    holder.sdvPortrait = null;
    holder.ivIcon = null;
    holder.userName = null;
    holder.llRootView = null;
  }
}
