/*
 * Resolves the seven view fields of SearchResultMotosHolder from its row and releases them on
 * unbind. Every lookup is required: a missing id or a view of another type stops construction with
 * an error naming the field. unbind clears the holder reference before the fields, so calling it
 * twice throws.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SearchResultMotosHolder_ViewBinding implements Unbinder {
  private SearchResultMotosHolder target;

  @UiThread
  public SearchResultMotosHolder_ViewBinding(SearchResultMotosHolder target, View source) {
    this.target = target;

    // Ids are mixed between the activity and bbs R classes; the row layout must use the same ones.
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable while its fields are nulled after this.target is
    // cleared.
    SearchResultMotosHolder target = this.target;
    // A null target means bindings were already cleared, so a second unbind fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRootView = null;
    target.image = null;
    target.tvName = null;
    target.tvExplain = null;
    target.tvInfo = null;
    target.tvType = null;
    target.tvPrice = null;
  }
}
