/*
 * Binds views from a layout onto the fields of an ArticlePostFragment and sends clicks on eight of
 * those views to the fragment's handler methods. The constructor finds each view by resource id
 * inside the given source view, casts it to the field's type and assigns it. It also keeps its own
 * reference to every view that gets a click listener. unbind undoes this: it drops the fragment
 * reference, nulls every bound field and removes the eight click listeners. The constructor must
 * run first, and unbind may succeed only once per instance.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PopupView;

/**
 * The target field doubles as the bound/unbound flag: non-null from construction until unbind,
 * which relies on a null value to reject a second call.
 */
public class ArticlePostFragment_ViewBinding implements Unbinder {
  private ArticlePostFragment target;

  /**
   * Each view that gets a click listener is held in its own field so unbind can still reach it and
   * detach the listener after the fragment's fields have been nulled.
   */
  private View forumTitleView;

  private View sortTypeView;

  private View replyView;

  private View publishView;

  private View allTypeView;

  private View essenceTypeView;

  private View voteTypeView;

  private View activityTypeView;

  @UiThread
  public ArticlePostFragment_ViewBinding(final ArticlePostFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps here because the untyped view is also stored in
    // forumTitleView and given a listener. Views that only fill a field use findRequiredViewAsType
    // in one step instead.
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'mRlForumTitle' and method 'onOpenForumInfo'");
    target.mRlForumTitle = Utils.castView(view, R.id.rl_title, "field 'mRlForumTitle'", RelativeLayout.class);
    forumTitleView = view;
    // The anonymous listener captures the final target parameter, so as long as the listener is
    // attached the view keeps the fragment reachable. That is why unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenForumInfo(v);
      }
    });
    // Some ids are read from com.dorrorel.bbs.R by full name rather than the imported R. Each such
    // id must still be present in the source layout passed in.
    target.mTvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_forum_name, "field 'mTvForumName'", TextView.class);
    target.mIvArrowInfo = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_arrow, "field 'mIvArrowInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_type, "field 'mTvSortBy' and method 'onOpenSortPopuview'");
    target.mTvSortBy = Utils.castView(view, R.id.tv_sort_type, "field 'mTvSortBy'", TextView.class);
    sortTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenSortPopuview(v);
      }
    });
    // mVLine, mSortDivider and the v_* indicators are bound as plain View with no cast, so any
    // view class at those ids is accepted.
    target.mVLine = Utils.findRequiredView(source, R.id._v_line, "field 'mVLine'");
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mPopupView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.pv, "field 'mPopupView'", PopupView.class);
    target.mFrameForumInfo = Utils.findRequiredViewAsType(source, R.id.fragment_container_forum_info, "field 'mFrameForumInfo'", FrameLayout.class);
    target.mRlType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'mRlType'", RelativeLayout.class);
    target.mPvSortBy = Utils.findRequiredViewAsType(source, R.id.pv_sortby, "field 'mPvSortBy'", PopupView.class);
    target.mIvArrowSort = Utils.findRequiredViewAsType(source, R.id.iv_blue_arrow, "field 'mIvArrowSort'", ImageView.class);
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_reply, "field 'mTvreply' and method 'onReplyClick'");
    target.mTvreply = Utils.castView(view, com.dorrorel.bbs.R.id.tv_reply, "field 'mTvreply'", TextView.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvpublish' and method 'sortByPublish'");
    target.mTvpublish = Utils.castView(view, R.id.tv_publish, "field 'mTvpublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortByPublish(v);
      }
    });
    target.mSortDivider = Utils.findRequiredView(source, R.id.v_sort_divider, "field 'mSortDivider'");
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'mLLAll' and method 'typeAllClick'");
    target.mLLAll = Utils.castView(view, R.id.ll_all, "field 'mLLAll'", LinearLayout.class);
    allTypeView = view;
    // Unlike the first four handlers, the four type-tab handlers take no argument, so the clicked
    // view is dropped here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_essence, "field 'mLLEssence' and method 'typeEssenceClick'");
    target.mLLEssence = Utils.castView(view, R.id.ll_essence, "field 'mLLEssence'", LinearLayout.class);
    essenceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeEssenceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vote, "field 'mLLVote' and method 'typeVoteClick'");
    target.mLLVote = Utils.castView(view, R.id.ll_vote, "field 'mLLVote'", LinearLayout.class);
    voteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeVoteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity, "field 'mLLActivity' and method 'typeActivityClick'");
    target.mLLActivity = Utils.castView(view, R.id.ll_activity, "field 'mLLActivity'", LinearLayout.class);
    activityTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeActivityClick();
      }
    });
    // The text and indicator views of the four type tabs get no listeners. Clicks reach the
    // fragment only through the enclosing ll_* layouts bound above.
    target.mTvAll = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_all, "field 'mTvAll'", TextView.class);
    target.mTvEssence = Utils.findRequiredViewAsType(source, R.id.tv_essence, "field 'mTvEssence'", TextView.class);
    target.mTvVote = Utils.findRequiredViewAsType(source, R.id.tv_vote, "field 'mTvVote'", TextView.class);
    target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
    target.mViewAll = Utils.findRequiredView(source, R.id.v_all, "field 'mViewAll'");
    target.mViewEssence = Utils.findRequiredView(source, R.id.v_essence, "field 'mViewEssence'");
    target.mViewVote = Utils.findRequiredView(source, R.id.v_vote, "field 'mViewVote'");
    target.mViewActivity = Utils.findRequiredView(source, R.id.v_activity, "field 'mViewActivity'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlePostFragment target = this.target;
    // A second call, or a call on an instance whose target is already null, throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before any view work, so this instance is marked cleared even if a later
    // step throws.
    this.target = null;

    target.mRlForumTitle = null;
    target.mTvForumName = null;
    target.mIvArrowInfo = null;
    target.mTvSortBy = null;
    target.mVLine = null;
    target.mCl = null;
    target.mPopupView = null;
    target.mFrameForumInfo = null;
    target.mRlType = null;
    target.mPvSortBy = null;
    target.mIvArrowSort = null;
    target.mTvreply = null;
    target.mTvpublish = null;
    target.mSortDivider = null;
    target.mLLAll = null;
    target.mLLEssence = null;
    target.mLLVote = null;
    target.mLLActivity = null;
    target.mTvAll = null;
    target.mTvEssence = null;
    target.mTvVote = null;
    target.mTvActivity = null;
    target.mViewAll = null;
    target.mViewEssence = null;
    target.mViewVote = null;
    target.mViewActivity = null;

    // The listeners are removed through the held views because the fragment's own fields were just
    // set to null. Detaching each listener also releases its captured target, so the views no
    // longer keep the fragment alive.
    forumTitleView.setOnClickListener(null);
    forumTitleView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    allTypeView.setOnClickListener(null);
    allTypeView = null;
    essenceTypeView.setOnClickListener(null);
    essenceTypeView = null;
    voteTypeView.setOnClickListener(null);
    voteTypeView = null;
    activityTypeView.setOnClickListener(null);
    activityTypeView = null;
  }
}
