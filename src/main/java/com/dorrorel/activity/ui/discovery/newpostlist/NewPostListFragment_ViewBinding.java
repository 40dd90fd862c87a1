/*
 * Binds a NewPostListFragment to its inflated view tree. The constructor looks up each view by id,
 * stores it in the fragment's fields, and attaches debounced click listeners that forward clicks
 * to fragment methods. Every view that gets a listener is also kept in a field of this object, so
 * unbind can detach the listeners later. Every lookup is a required one, so a layout that lacks
 * any of these ids fails while the constructor runs instead of leaving a null field. unbind clears
 * both the fragment's fields and the listeners, and it can run only once.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;

public class NewPostListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private NewPostListFragment target;

  /**
   * Views that carry a click listener, kept so that unbind can clear each listener. Each one is
   * assigned once in the constructor.
   */
  private View rlMoreView;
  private View publishFabView;
  private View sortByTypeView;
  private View askPriceView;
  private View evaluateCloseView;
  private View failureLayoutView;
  private View forumDetailsView;
  private View toolBarTitleView;
  private View replyView;
  private View publishTextView;

  /**
   * Must run on the UI thread. source is the root that every id is searched under.
   */
  @UiThread
  public NewPostListFragment_ViewBinding(final NewPostListFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view: it is looked up untyped, then cast into the
    // fragment field and saved for unbind.
    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class; the quoted text
    // names the field in the error raised if either step fails.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'image'", SimpleDraweeView.class);
    // Ids come from two resource classes, com.dorrorel.bbs.R and com.dorrorel.activity.R. The inflated
    // layout must contain ids from both.
    target.tvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
    target.tvMainPostNum = Utils.findRequiredViewAsType(source, R.id.text_main_post_num, "field 'tvMainPostNum'", TextView.class);
    target.tvPostName = Utils.findRequiredViewAsType(source, R.id.text_post_num, "field 'tvPostName'", TextView.class);
    target.llvModeratorImg = Utils.findRequiredViewAsType(source, R.id.llv_moderator_img, "field 'llvModeratorImg'", LimitedListView.class);
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'rvPost'", RecyclerView.class);
    target.tvHasMore = Utils.findRequiredViewAsType(source, R.id.tv_has_more, "field 'tvHasMore'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Views with a click method are found untyped and then cast, so the same View can be stored
    // both here and in the fragment's typed field; the description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.rl_more, "field 'rlMore' and method 'onTopPostMore'");
    target.rlMore = Utils.castView(view, com.dorrorel.bbs.R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    rlMoreView = view;
    // The debouncing listener ignores clicks that arrive before the main thread's next pass, so a
    // quick double tap calls onTopPostMore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopPostMore(p0);
      }
    });
    target.mClSnackLayout = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mClSnackLayout'", CoordinatorLayout.class);
    // The floating button forwards its clicks to publish.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.fac, "field 'mFac' and method 'publish'");
    target.mFac = Utils.castView(view, com.dorrorel.bbs.R.id.fac, "field 'mFac'", FloatingActionButton.class);
    publishFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish(p0);
      }
    });
    target.mPvSortBy = Utils.findRequiredViewAsType(source, R.id.pv_sortby, "field 'mPvSortBy'", PopupView.class);
    // The sort label opens the sort menu; mPvSortBy above is only bound as a field and gets no
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_sort_by, "field 'mTvSortBy' and method 'onOpenSortTypeMenu'");
    target.mTvSortBy = Utils.castView(view, R.id.tv_sort_by, "field 'mTvSortBy'", TextView.class);
    sortByTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSortTypeMenu(p0);
      }
    });
    target.vpSubForum = Utils.findRequiredViewAsType(source, R.id.vp_sub_forum, "field 'vpSubForum'", ViewPager.class);
    target.vpi = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vpi, "field 'vpi'", ViewPagerIndicator.class);
    target.rlSubForm = Utils.findRequiredViewAsType(source, R.id.rl_sub_form, "field 'rlSubForm'", LinearLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vp, "field 'mVp'", ViewPager.class);
    target.mStl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.scroll_view, "field 'mScrollView'", HeaderScrollView.class);
    target.mMsl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msv, "field 'mMsl'", MultiStateLayout.class);
    target.tvNotModerator = Utils.findRequiredViewAsType(source, R.id.tv_not_moderator, "field 'tvNotModerator'", TextView.class);
    // Bound as a plain View with no cast, because the fragment field needs no specific type.
    target.rlMoreLine = Utils.findRequiredView(source, R.id.rl_more_line, "field 'rlMoreLine'");
    target.llHeaderView = Utils.findRequiredViewAsType(source, R.id.ll_header_view, "field 'llHeaderView'", LinearLayout.class);
    // The ask-price view forwards its clicks to onEvaluateCarClick.
    view = Utils.findRequiredView(source, R.id.fac_ask_price, "field 'mIvAskPrice' and method 'onEvaluateCarClick'");
    target.mIvAskPrice = Utils.castView(view, R.id.fac_ask_price, "field 'mIvAskPrice'", ImageView.class);
    askPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluateCarClick(p0);
      }
    });
    // The evaluate layout itself has no listener; its close control is bound further down to
    // onEvaluateClose.
    target.mRlEvaluateLayout = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rl_evaluate, "field 'mRlEvaluateLayout'", RelativeLayout.class);
    target.mPublishView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.publish_view, "field 'mPublishView'", PublishPopView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.publish_post_pb, "field 'mProgress'", ProgressBar.class);
    // Views bound only for a click method get no fragment field; the only reference kept is this
    // object's own field, used by unbind.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.iv_evaluate_close, "method 'onEvaluateClose'");
    evaluateCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluateClose(p0);
      }
    });
    // Clicking the failure layout calls onRefreshClick to retry loading.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRefreshClick'");
    failureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forum_details, "method 'onForumDetailsClick'");
    forumDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForumDetailsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_title, "method 'onOpenForumInfo'");
    toolBarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenForumInfo(p0);
      }
    });
    // The two sort choices below come from different resource classes, but both forward to sort
    // methods on the fragment.
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_reply, "method 'sortByReply'");
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByReply(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'sortByPublish'");
    publishTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByPublish(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the fragment's fields can still be cleared after
    // this.target is nulled.
    NewPostListFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are reset, so any later unbind fails fast even if a step below
    // throws.
    this.target = null;

    // Each field set in the constructor is nulled here, so the fragment holds no view from this
    // tree afterward; a field added to the constructor needs a matching line in this block.
    target.image = null;
    target.tvForumName = null;
    target.tvMainPostNum = null;
    target.tvPostName = null;
    target.llvModeratorImg = null;
    target.rvPost = null;
    target.tvHasMore = null;
    target.ivArrow = null;
    target.rlMore = null;
    target.mClSnackLayout = null;
    target.mFac = null;
    target.mPvSortBy = null;
    target.mTvSortBy = null;
    target.vpSubForum = null;
    target.vpi = null;
    target.rlSubForm = null;
    target.mVp = null;
    target.mStl = null;
    target.mScrollView = null;
    target.mMsl = null;
    target.tvNotModerator = null;
    target.rlMoreLine = null;
    target.llHeaderView = null;
    target.mIvAskPrice = null;
    target.mRlEvaluateLayout = null;
    target.mPublishView = null;
    target.mProgress = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from
    // referencing it; the saved view field is then dropped as well.
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
    publishFabView.setOnClickListener(null);
    publishFabView = null;
    sortByTypeView.setOnClickListener(null);
    sortByTypeView = null;
    askPriceView.setOnClickListener(null);
    askPriceView = null;
    evaluateCloseView.setOnClickListener(null);
    evaluateCloseView = null;
    failureLayoutView.setOnClickListener(null);
    failureLayoutView = null;
    forumDetailsView.setOnClickListener(null);
    forumDetailsView = null;
    toolBarTitleView.setOnClickListener(null);
    toolBarTitleView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    // This is the last of the ten clickable views set up in the constructor; every one of them is
    // detached and dropped the same way.
    publishTextView.setOnClickListener(null);
    publishTextView = null;
  }
}
