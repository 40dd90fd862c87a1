/*
 * Connects each view field of SearchResultMixXbbHolder to its view in the inflated row and clears
 * them again later. The constructor looks up every view by id under source and stops with an error
 * naming the field if any view is missing or of another type. unbind may run only once: it drops
 * the holder reference first and then nulls each field, so a second call throws instead of
 * silently doing nothing.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class SearchResultMixXbbHolder_ViewBinding implements Unbinder {
  private SearchResultMixXbbHolder target;

  @UiThread
  public SearchResultMixXbbHolder_ViewBinding(SearchResultMixXbbHolder target, View source) {
    this.target = target;

    // The ids come from three different R classes; each view in the row layout must carry exactly
    // the id used here, or this required lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.content, "field 'content'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sub_title, "field 'subTitle'", TextView.class);
    target.replyNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.reply_num, "field 'replyNum'", TextView.class);
    target.praiseNum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.praise_num, "field 'praiseNum'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image, "field 'image'", SimpleDraweeView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the fields still be cleared after this.target is set to null.
    SearchResultMixXbbHolder target = this.target;
    // A null target means unbind has already run; throwing makes a double unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from referring to views of a row that is being released.
    target.title = null;
    target.content = null;
    target.subTitle = null;
    target.replyNum = null;
    target.praiseNum = null;
    target.image = null;
    target.ivVideo = null;
    target.tvTime = null;
    target.llRootView = null;
  }
}
