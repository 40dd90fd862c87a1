/*
 * Binds the views of the AuthorImagesFragment layout to that fragment's fields and wires three
 * click targets to its handlers, as a ButterKnife Unbinder. The constructor looks up each view in
 * the given source view and stores it on the fragment. Utils fails the lookup when a required id
 * is absent or has the wrong type. The clickable views are also kept in this object so unbind can
 * detach their listeners. unbind clears the target reference first, so a second call throws
 * IllegalStateException, then nulls every bound fragment field and removes the three listeners.
 */
package com.dorrorel.activity.ui.images;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

public class AuthorImagesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private AuthorImagesFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the top collapse view.
   */
  private View viewIvCollapse;

  /**
   * Kept only so unbind can remove the click listener set on the bottom collapse view.
   */
  private View viewIvBottomCollapse;

  /**
   * The failure layout has no fragment field, so this reference is the only way unbind can reach
   * it to drop its retry listener.
   */
  private View viewLayoutFailure;

  @UiThread
  public AuthorImagesFragment_ViewBinding(final AuthorImagesFragment target, View source) {
    this.target = target;

    View view;
    target.mHvp = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mHvp'", HackyViewPager.class);
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // Ids are split between com.dorrorel.activity.R and the imported com.dorrorel.bbs.R, and unqualified
    // ids resolve to the latter.
    target.mNsvNotes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.nsv_notes, "field 'mNsvNotes'", NestedScrollView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvNotes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_notes, "field 'mTvNotes'", TextView.class);
    target.mLayoutNotes = Utils.findRequiredView(source, com.dorrorel.activity.R.id.layout_notes, "field 'mLayoutNotes'");
    target.mLlCommentLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_comment, "field 'mLlCommentLayout'", LinearLayout.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mPtv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPtv'", ParticipateView.class);
    target.mSnackLayout = Utils.findRequiredView(source, com.dorrorel.activity.R.id.cl_snack_layout, "field 'mSnackLayout'");
    target.mLlBom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_bom, "field 'mLlBom'", LinearLayout.class);
    target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.btn_share, "field 'mBtnShare'", ImageView.class);
    // This view is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_collapse, "field 'mIvCollapse' and method 'onHideNotesClick'");
    target.mIvCollapse = Utils.castView(view, com.dorrorel.activity.R.id.iv_collapse, "field 'mIvCollapse'", ImageView.class);
    viewIvCollapse = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // onHideNotesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideNotesClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_bottom_collapse, "field 'mIvBottomCollapse' and method 'onShowNotesClick'");
    target.mIvBottomCollapse = Utils.castView(view, com.dorrorel.activity.R.id.iv_bottom_collapse, "field 'mIvBottomCollapse'", ImageView.class);
    viewIvBottomCollapse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNotesClick(v);
      }
    });
    target.mImageSetView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ic_image_set, "field 'mImageSetView'", ImageView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    // Bound only as a click target for retry; unbind therefore has no fragment field to null for
    // it.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorImagesFragment target = this.target;
    // A second unbind fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.mHvp = null;
    target.mMsv = null;
    target.mCl = null;
    target.mNsvNotes = null;
    target.mTvTitle = null;
    target.mTvNotes = null;
    target.mLayoutNotes = null;
    target.mLlCommentLayout = null;
    target.mTvCommentCount = null;
    target.mPtv = null;
    target.mSnackLayout = null;
    target.mLlBom = null;
    target.mFav = null;
    target.mBtnShare = null;
    target.mIvCollapse = null;
    target.mIvBottomCollapse = null;
    target.mImageSetView = null;
    target.mViewDivider = null;

    // Listeners are removed through the kept views because the fragment fields were just nulled,
    // and the failure layout was never a field.
    viewIvCollapse.setOnClickListener(null);
    viewIvCollapse = null;
    viewIvBottomCollapse.setOnClickListener(null);
    viewIvBottomCollapse = null;
    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}
