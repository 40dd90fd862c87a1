/*
 * Binds the sort picker's fields to views in its inflated layout and routes the four row clicks to
 * the matching handlers. The constructor looks up each required view; ButterKnife's Utils throws
 * if an id is missing or has the wrong type. It keeps its own references to the clickable rows so
 * unbind can detach their listeners after the fragment's fields are cleared. unbind can run once;
 * a second call throws.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class PostListSortTypeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a repeated unbind is detected.
   */
  private PostListSortTypeFragment target;

  /**
   * Kept separately from target.mRlActivity because unbind nulls the fragment fields before it
   * removes the listeners.
   */
  private View viewRlActivity;

  private View viewRlVote;

  private View viewRlEssence;

  private View viewRlAll;

  @UiThread
  public PostListSortTypeFragment_ViewBinding(final PostListSortTypeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.rl_activity, "field 'mRlActivity' and method 'onActivityClick'");
    target.mRlActivity = Utils.castView(view, R.id.rl_activity, "field 'mRlActivity'", RelativeLayout.class);
    viewRlActivity = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so a quick double tap on a row does not run its handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vote, "field 'mRlVote' and method 'onVoteClick'");
    target.mRlVote = Utils.castView(view, R.id.rl_vote, "field 'mRlVote'", RelativeLayout.class);
    viewRlVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_essence, "field 'mRlEssence' and method 'onEssenceClick'");
    target.mRlEssence = Utils.castView(view, R.id.rl_essence, "field 'mRlEssence'", RelativeLayout.class);
    viewRlEssence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEssenceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'mRlAll' and method 'onAllClick'");
    target.mRlAll = Utils.castView(view, R.id.rl_all, "field 'mRlAll'", RelativeLayout.class);
    viewRlAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllClick(v);
      }
    });
    // The icons and labels get no listeners, so they are looked up and cast in one step.
    target.mIvActivity = Utils.findRequiredViewAsType(source, R.id.iv_activity_selected, "field 'mIvActivity'", ImageView.class);
    target.mIvVote = Utils.findRequiredViewAsType(source, R.id.iv_vote_selected, "field 'mIvVote'", ImageView.class);
    target.mIvEssence = Utils.findRequiredViewAsType(source, R.id.iv_essence_selected, "field 'mIvEssence'", ImageView.class);
    target.mIvAll = Utils.findRequiredViewAsType(source, R.id.iv_all_selected, "field 'mIvAll'", ImageView.class);
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    target.mTvVote = Utils.findRequiredViewAsType(source, R.id.tv_vote, "field 'mTvVote'", TextView.class);
    target.mTvEssence = Utils.findRequiredViewAsType(source, R.id.tv_essence, "field 'mTvEssence'", TextView.class);
    // This label id is read from a different R class than the other ids, matching the fragment's
    // @BindView declaration.
    target.mTvAll = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_all, "field 'mTvAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListSortTypeFragment target = this.target;
    // Reading target into a local first lets the fields be cleared through it after this.target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlActivity = null;
    target.mRlVote = null;
    target.mRlEssence = null;
    target.mRlAll = null;
    target.mIvActivity = null;
    target.mIvVote = null;
    target.mIvEssence = null;
    target.mIvAll = null;
    target.mTvActivity = null;
    target.mTvVote = null;
    target.mTvEssence = null;
    target.mTvAll = null;

    // Clearing listeners stops a click after unbind from calling a handler on a fragment whose
    // view fields are now null.
    viewRlActivity.setOnClickListener(null);
    viewRlActivity = null;
    viewRlVote.setOnClickListener(null);
    viewRlVote = null;
    viewRlEssence.setOnClickListener(null);
    viewRlEssence = null;
    viewRlAll.setOnClickListener(null);
    viewRlAll = null;
  }
}
