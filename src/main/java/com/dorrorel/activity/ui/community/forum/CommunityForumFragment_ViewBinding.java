/*
 * Connects a CommunityForumFragment to its inflated layout, and later undoes that connection. The
 * constructor looks up each required view by id. It stores three TextViews and five other widgets
 * into the fragment's fields. It gives eight views a DebouncingOnClickListener that forwards to a
 * fragment handler. Each clickable view is also kept in a field of this binding so that unbind can
 * detach its listener. The constructor must run on the UI thread, and unbind may be called only
 * once per binding.
 */
package com.dorrorel.activity.ui.community.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class CommunityForumFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind. A null target is how a repeated unbind is detected.
   */
  private CommunityForumFragment target;

  /**
   * This and the following view fields exist only so that unbind can remove the click listeners.
   * The fragment never reads them.
   */
  private View communitySelectView;

  private View hotPostView;

  private View filteredView;

  private View forumCarModelView;

  private View forumRegionView;

  private View forumInterestView;

  private View collectionView;

  private View iconCollectionView;

  @UiThread
  public CommunityForumFragment_ViewBinding(final CommunityForumFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and the method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_community_select, "field 'mTvCommunitySelect' and method 'onCommunitySelectClick'");
    // The cast fails if the view found under this id is not a TextView, so the layout and the
    // field type must agree.
    fragment.mTvCommunitySelect = Utils.castView(view, R.id.tv_community_select, "field 'mTvCommunitySelect'", TextView.class);
    communitySelectView = view;
    // Rapid repeated taps are collapsed by the debouncing listener, so the handler does not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCommunitySelectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_post, "field 'mTvHotPost' and method 'onHotPostClick'");
    fragment.mTvHotPost = Utils.castView(view, R.id.tv_hot_post, "field 'mTvHotPost'", TextView.class);
    hotPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onHotPostClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filtered, "field 'mTvFiltered' and method 'onFilteredClick'");
    fragment.mTvFiltered = Utils.castView(view, R.id.tv_filtered, "field 'mTvFiltered'", TextView.class);
    filteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onFilteredClick(p0);
      }
    });
    // These ids come from com.dorrorel.bbs.R rather than the app's R. The inflated layout must contain
    // them with exactly these view types.
    fragment.mScollView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.scroll_view, "field 'mScollView'", HeaderScrollView.class);
    fragment.mPrl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
    fragment.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container_community, "field 'mFrameLayout'", FrameLayout.class);
    fragment.mRvForum = Utils.findRequiredViewAsType(source, R.id.rv_forum, "field 'mRvForum'", RecyclerView.class);
    fragment.mTvForumTitle = Utils.findRequiredViewAsType(source, R.id.tv_forum_title, "field 'mTvForumTitle'", TextView.class);
    // These three rows get only a click handler and no fragment field, so the fragment reaches
    // them only through the View passed to its handler.
    view = Utils.findRequiredView(source, R.id.rl_forum_car_model, "method 'onForumCarModelClick'");
    forumCarModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onForumCarModelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forum_region, "method 'onForumRegionClick'");
    forumRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onForumRegionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forum_interest, "method 'onForumInterestClick'");
    forumInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onForumInterestClick(p0);
      }
    });
    // The text comes from com.dorrorel.bbs.R and the icon from the app's R. Both call
    // onCollectionClick with no argument, so the two targets act the same.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_collection, "method 'onCollectionClick'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCollectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "method 'onCollectionClick'");
    iconCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCollectionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityForumFragment fragment = this.target;
    // A second call to unbind finds target already null and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated call stops at the check above rather than
    // nulling things twice.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view hierarchy.
    fragment.mTvCommunitySelect = null;
    fragment.mTvHotPost = null;
    fragment.mTvFiltered = null;
    fragment.mScollView = null;
    fragment.mPrl = null;
    fragment.mFrameLayout = null;
    fragment.mRvForum = null;
    fragment.mTvForumTitle = null;

    // Each anonymous listener captures the fragment. Removing it before nulling the field breaks
    // that link from the views back to the fragment.
    communitySelectView.setOnClickListener(null);
    communitySelectView = null;
    hotPostView.setOnClickListener(null);
    hotPostView = null;
    filteredView.setOnClickListener(null);
    filteredView = null;
    forumCarModelView.setOnClickListener(null);
    forumCarModelView = null;
    forumRegionView.setOnClickListener(null);
    forumRegionView = null;
    forumInterestView.setOnClickListener(null);
    forumInterestView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    iconCollectionView.setOnClickListener(null);
    iconCollectionView = null;
  }
}
