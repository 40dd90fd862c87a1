/*
 * Connects a SearchResultForumHolder to its inflated item view. The constructor finds each of the
 * fourteen bound views by id, casts it to the field's type and assigns it to the holder. These
 * views cover the title, the more row, the post list, the forum list, the single-forum panel, the
 * collect toggle and the divider line. unbind() clears the target and then sets every field back
 * to null. The constructor must run on the UI thread before the holder binds any data.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class SearchResultForumHolder_ViewBinding implements Unbinder {
  private SearchResultForumHolder target;

  @UiThread
  public SearchResultForumHolder_ViewBinding(SearchResultForumHolder target, View source) {
    this.target = target;

    // Each lookup searches within source, the card's item view. A missing view or one of the wrong
    // type fails with an error that names the field given in the description string.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.moreView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_more_view, "field 'moreView'", RelativeLayout.class);
    target.llvPost = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.llv_post, "field 'llvPost'", LimitedListView.class);
    target.rlForum = Utils.findRequiredViewAsType(source, R.id.rl_forum, "field 'rlForum'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlOnlyForum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_only_forum, "field 'rlOnlyForum'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrimaryPost = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_primary_post, "field 'tvPrimaryPost'", TextView.class);
    target.tvSecondaryPost = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_secondary_post, "field 'tvSecondaryPost'", TextView.class);
    target.llForum = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_forum, "field 'llForum'", LinearLayout.class);
    target.rlCollectionContainer = Utils.findRequiredViewAsType(source, R.id.rl_collection_container, "field 'rlCollectionContainer'", RelativeLayout.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.pbCollection = Utils.findRequiredViewAsType(source, R.id.pb_collection, "field 'pbCollection'", ProgressBar.class);
    // line is typed as a plain View, so it is looked up without a cast.
    target.line = Utils.findRequiredView(source, com.dorrorel.activity.R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultForumHolder target = this.target;
    // target is nulled on the first call, so unbinding twice throws instead of clearing fields
    // that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer refers to any view, and a later onBindView on
    // it would fail on the null fields.
    target.tvTitle = null;
    target.moreView = null;
    target.llvPost = null;
    target.rlForum = null;
    target.tvMore = null;
    target.rlOnlyForum = null;
    target.tvName = null;
    target.tvPrimaryPost = null;
    target.tvSecondaryPost = null;
    target.llForum = null;
    target.rlCollectionContainer = null;
    target.tvCollection = null;
    target.pbCollection = null;
    target.line = null;
  }
}
