/*
 * Looks up the detail fragment's views in a source view by resource ID, stores each one in a
 * fragment field, and wires three debounced click listeners to fragment methods. The constructor
 * must run before the fragment touches any bound field. unbind reverses this: it nulls those
 * fields, detaches the three listeners and clears the stored target, so a second unbind throws.
 * IDs come from two R classes, the activity module's and the bbs module's, so each lookup names
 * the package that owns its ID.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView;

public class XBBDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private XBBDetailFragment target;

    /**
     * The three clickable views are cached here so unbind can detach their listeners after the
     * fragment's fields are nulled. viewLayoutFailure and viewCommentLayoutFailure have no
     * matching fragment field.
     */
    private View viewComment;
    private View viewLayoutFailure;
    private View viewCommentLayoutFailure;

    @UiThread
    public XBBDetailFragment_ViewBinding(final XBBDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is absent from source or the view is not of the
        // given class. The quoted text names the field in that error.
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", RelativeLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mTextReply = Utils.findRequiredViewAsType(source, R.id.text_reply, "field 'mTextReply'", TextView.class);
        target.mViewPraise = Utils.findRequiredView(source, R.id.view_praise, "field 'mViewPraise'");
        target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
        target.mTvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'mTvPraiseCount'", TextView.class);
        // One lookup serves both the mViewComment field and the click target for commentIconClick.
        view = Utils.findRequiredView(source, R.id.view_comment, "field 'mViewComment' and method 'commentIconClick'");
        target.mViewComment = view;
        viewComment = view;
        // DebouncingOnClickListener ignores a repeat click that arrives in quick succession, so a
        // fast double tap calls commentIconClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentIconClick();
            }
        });
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        target.mPtv = Utils.findRequiredViewAsType(source, R.id.ptv, "field 'mPtv'", ParticipateView.class);
        target.mFav = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.fav, "field 'mFav'", FurtherActionView.class);
        target.mCommentFav = Utils.findRequiredViewAsType(source, R.id.xbb_reply_fav, "field 'mCommentFav'", FurtherActionView.class);
        target.mLoadingSdv = Utils.findRequiredViewAsType(source, R.id.loading_sdv, "field 'mLoadingSdv'", SimpleDraweeView.class);
        target.mTvRelayCount = Utils.findRequiredViewAsType(source, R.id.tv_relay_count, "field 'mTvRelayCount'", TextView.class);
        target.mViewRelay = Utils.findRequiredViewAsType(source, R.id.view_relay, "field 'mViewRelay'", RelativeLayout.class);
        target.mFdvXbb = Utils.findRequiredViewAsType(source, R.id.fdv_xbb, "field 'mFdvXbb'", ForwardView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mHeaderScrollView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.scroll_view, "field 'mHeaderScrollView'", HeaderScrollView.class);
        target.mRvComment = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv_comment, "field 'mRvComment'", LoadMoreRecyclerView.class);
        target.mViewCommentIcon = Utils.findRequiredView(source, R.id.v_comment, "field 'mViewCommentIcon'");
        target.mReplySort = Utils.findRequiredViewAsType(source, R.id.xbb_actv_reply_sort, "field 'mReplySort'", AppCompatTextView.class);
        target.mCommentMsl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.msl, "field 'mCommentMsl'", MultiStateLayout.class);
        // The failure layout is bound only for its click. refresh receives the clicked view, while
        // refreshComment on the comment failure layout takes no argument.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'refresh'");
        viewLayoutFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xbb_comment_layout_failure, "method 'refreshComment'");
        viewCommentLayoutFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshComment();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBDetailFragment target = this.target;
        // A null target means unbind already ran. Throwing here makes a double unbind visible
        // instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call sees the bindings as gone.
        this.target = null;

        target.mBottom = null;
        target.mRv = null;
        target.mMsv = null;
        target.mProgressBar = null;
        target.mCl = null;
        target.mTextReply = null;
        target.mViewPraise = null;
        target.mIvPraise = null;
        target.mTvPraiseCount = null;
        target.mViewComment = null;
        target.mTvCommentCount = null;
        target.mPtv = null;
        target.mFav = null;
        target.mCommentFav = null;
        target.mLoadingSdv = null;
        target.mTvRelayCount = null;
        target.mViewRelay = null;
        target.mFdvXbb = null;
        target.mLoading = null;
        target.mHeaderScrollView = null;
        target.mRvComment = null;
        target.mViewCommentIcon = null;
        target.mReplySort = null;
        target.mCommentMsl = null;

        // Listeners are removed through the cached views because the fragment's fields were nulled
        // above. Removing them also drops the anonymous listeners' reference to the fragment.
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewLayoutFailure.setOnClickListener(null);
        viewLayoutFailure = null;
        viewCommentLayoutFailure.setOnClickListener(null);
        viewCommentLayoutFailure = null;
    }
}
