/*
 * Binds the seven view fields of a SearchResultMixPostHolder from its item view and nulls them on
 * unbind. The first three ids resolve against the bbs R and the other four against the activity R,
 * matching the holder's own annotations. unbind works once; a second call throws because the
 * holder reference is already null.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class SearchResultMixPostHolder_ViewBinding implements Unbinder {
  private SearchResultMixPostHolder holder;

  @UiThread
  public SearchResultMixPostHolder_ViewBinding(SearchResultMixPostHolder holder, View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    holder.tvReplyNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    // image is required only as an ImageView here, while the news and video bindings require a
    // SimpleDraweeView under the same id name.
    holder.image = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image, "field 'image'", ImageView.class);
    holder.ivRefined = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_refined, "field 'ivRefined'", ImageView.class);
    // In this layout the root is a LinearLayout; the holder attaches its click listener to it.
    holder.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultMixPostHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
    holder.tvDate = null;
    holder.tvLabel = null;
    holder.tvReplyNum = null;
    holder.image = null;
    holder.ivRefined = null;
    holder.llRootView = null;
  }
}
