/*
 * Fills the view fields of a SearchResultMixNewsHolder from its item view and clears them again on
 * unbind. The constructor looks up seventeen views in two sets. The first is a picture layout of
 * title, date, label, image, portrait container, portrait, icon, name and root. The second is a
 * set suffixed NoPic that has each of those except the image. The source view must therefore
 * contain both sets. unbind works once after construction; a second call finds the stored holder
 * null and throws.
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

public class SearchResultMixNewsHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; it stays non-null from construction until unbind,
   * which uses null to mark the bindings as already cleared.
   */
  private SearchResultMixNewsHolder holder;

  @UiThread
  public SearchResultMixNewsHolder_ViewBinding(SearchResultMixNewsHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent or the view is not of the given type. Unqualified ids
    // resolve against com.dorrorel.bbs.R, qualified ones against com.dorrorel.activity.R.
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image, "field 'image'", SimpleDraweeView.class);
    holder.rlSdv = Utils.findRequiredViewAsType(source, R.id.rl_sdv, "field 'rlSdv'", RelativeLayout.class);
    holder.sdvPortrait = Utils.findRequiredViewAsType(source, R.id.sdv_portrait, "field 'sdvPortrait'", SimpleDraweeView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    // Both root containers are looked up as RelativeLayout here, while the post holder's binding
    // requires a LinearLayout under the same ll_root_view id name, so the two holders cannot share
    // one layout.
    holder.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
    // The no-picture set starts here; every view in it must exist in the source view, whichever
    // set the holder later shows.
    holder.llRootViewNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view_no_pic, "field 'llRootViewNoPic'", RelativeLayout.class);
    holder.mTvTitleNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_title_no_pic, "field 'mTvTitleNoPic'", TextView.class);
    holder.mTvLabelNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_label_no_pic, "field 'mTvLabelNoPic'", TextView.class);
    holder.mTvDateNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_date_no_pic, "field 'mTvDateNoPic'", TextView.class);
    holder.rlSdvNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_sdv_no_pic, "field 'rlSdvNoPic'", RelativeLayout.class);
    holder.sdvPortraitNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sdv_portrait_no_pic, "field 'sdvPortraitNoPic'", SimpleDraweeView.class);
    holder.ivIconNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_icon_no_pic, "field 'ivIconNoPic'", ImageView.class);
    holder.userNameNoPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_name_no_pic, "field 'userNameNoPic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied into a local before the field is cleared, so the nulling below still
    // has a target while a repeated call sees null and fails.
    SearchResultMixNewsHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
    holder.tvDate = null;
    holder.tvLabel = null;
    holder.image = null;
    holder.rlSdv = null;
    holder.sdvPortrait = null;
    holder.ivIcon = null;
    holder.userName = null;
    holder.llRootView = null;
    holder.llRootViewNoPic = null;
    holder.mTvTitleNoPic = null;
    holder.mTvLabelNoPic = null;
    holder.mTvDateNoPic = null;
    holder.rlSdvNoPic = null;
    holder.sdvPortraitNoPic = null;
    holder.ivIconNoPic = null;
    holder.userNameNoPic = null;
  }
}
