/*
 * Binds ArticleXAttitudeDetailFragment's views from the source view by id into its fields, and
 * forwards clicks to the fragment's handler methods. Eight views get a DebouncingOnClickListener:
 * the positive and opposition progress rows, the icon and the debater name (both calling
 * toPersonalInfo), praise, comment, show-attitude, and the failure layout. The failure layout is
 * kept only for its click and never assigned to a fragment field. Each clickable view is also held
 * in a private field so that unbind can detach its listener. unbind clears the target, nulls every
 * bound fragment field and then removes the eight listeners; calling it twice throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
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
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class ArticleXAttitudeDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor and cleared by unbind; the null state is how a second unbind is
     * detected.
     */
    private ArticleXAttitudeDetailFragment target;

    /**
     * References to the eight clickable views, kept only so unbind can remove their listeners
     * after the fragment's fields have been nulled.
     */
    private View viewPositiveProgress;
    private View viewOppositionProgress;
    private View viewIcon;
    private View viewDebaterName;
    private View viewPraise;
    private View viewComment;
    private View viewShowAttitude;
    private View viewFailure;

    /**
     * Runs on the main thread because it reads views and installs listeners. target is final
     * because every anonymous listener below captures it.
     */
    @UiThread
    public ArticleXAttitudeDetailFragment_ViewBinding(final ArticleXAttitudeDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id under source and casts the view to the given
        // class. It fails with a message quoting the description string when the view is missing
        // or of another type.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mSdvImage = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdvImage'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvOppoAttitude = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_opposition_attitude, "field 'mTvOppoAttitude'", TextView.class);
        target.mTvPosiAttitude = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_positive_attitude, "field 'mTvPosiAttitude'", TextView.class);
        // Views with a handler are first found untyped so the listener can go on them, then
        // castView checks the type for the field. The description names both the field and the
        // method, so a failure identifies either binding.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_positive_progress, "field 'mRlPosiPro' and method 'onPositiveClick'");
        target.mRlPosiPro = Utils.castView(view, com.dorrorel.activity.R.id.rl_positive_progress, "field 'mRlPosiPro'", RelativeLayout.class);
        viewPositiveProgress = view;
        // The debouncing listener ignores clicks that arrive before its posted re-enable has run,
        // so a fast double tap on the positive row calls onPositiveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick(v);
            }
        });
        target.mTvPosiCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_positive_count, "field 'mTvPosiCount'", TextView.class);
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_opposition_progress, "field 'mRlOppoPro' and method 'onOppositionClick'");
        target.mRlOppoPro = Utils.castView(view, com.dorrorel.activity.R.id.rl_opposition_progress, "field 'mRlOppoPro'", RelativeLayout.class);
        viewOppositionProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOppositionClick(v);
            }
        });
        target.mTvOppoCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_opposition_count, "field 'mTvOppoCount'", TextView.class);
        // The icon and, below, the debater name both call toPersonalInfo, passing the clicked view
        // as v, so that method must accept either one.
        view = Utils.findRequiredView(source, R.id.sdv_icon, "field 'mSdvIcon' and method 'toPersonalInfo'");
        target.mSdvIcon = Utils.castView(view, R.id.sdv_icon, "field 'mSdvIcon'", SimpleDraweeView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPersonalInfo(v);
            }
        });
        target.mRlDebaterContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_debater_content, "field 'mRlDebaterContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_debater_name, "field 'mTvDebaterName' and method 'toPersonalInfo'");
        target.mTvDebaterName = Utils.castView(view, com.dorrorel.activity.R.id.tv_debater_name, "field 'mTvDebaterName'", TextView.class);
        viewDebaterName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPersonalInfo(v);
            }
        });
        target.mTvDebaterContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_debater_content, "field 'mTvDebaterContent'", TextView.class);
        target.mIvPraise = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_detail_praise, "field 'mIvPraise'", ImageView.class);
        target.mTvPraiseCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_detail_praise_count, "field 'mTvPraiseCount'", TextView.class);
        target.mTvHeaderCommentCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_detail_comment_count, "field 'mTvHeaderCommentCount'", TextView.class);
        // The praise and comment areas are bound as RelativeLayout click regions; the praise image
        // and both count texts inside them were bound separately just above.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_detail_praise, "field 'mViewPraise' and method 'onPraiseClick'");
        target.mViewPraise = Utils.castView(view, com.dorrorel.activity.R.id.view_detail_praise, "field 'mViewPraise'", RelativeLayout.class);
        viewPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPraiseClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_detail_comment, "field 'mViewComment' and method 'onCommentClick'");
        target.mViewComment = Utils.castView(view, com.dorrorel.activity.R.id.view_detail_comment, "field 'mViewComment'", RelativeLayout.class);
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommentClick(v);
            }
        });
        target.mIvVip = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_vip, "field 'mIvVip'", ImageView.class);
        // The show-attitude image is both a fragment field and the click target that calls
        // showAttitude.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_show_attitude, "field 'mIvAttitude' and method 'showAttitude'");
        target.mIvAttitude = Utils.castView(view, com.dorrorel.activity.R.id.iv_show_attitude, "field 'mIvAttitude'", ImageView.class);
        viewShowAttitude = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAttitude(v);
            }
        });
        target.mLlAttitudeContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_content, "field 'mLlAttitudeContent'", LinearLayout.class);
        target.mTvPositiveContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_positive_content, "field 'mTvPositiveContent'", TextView.class);
        target.mTvOppositeContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_opposite_content, "field 'mTvOppositeContent'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_comment_count, "field 'mTvTotalCount'", TextView.class);
        target.mLoadingSdv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.loading_sdv, "field 'mLoadingSdv'", SimpleDraweeView.class);
        target.mPtv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ptv, "field 'mPtv'", ParticipateView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.bottom, "field 'mBottom'", RelativeLayout.class);
        target.mTextReply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_reply, "field 'mTextReply'", TextView.class);
        target.mRlTotalComment = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.view_comment, "field 'mRlTotalComment'", RelativeLayout.class);
        target.mFav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFav'", FurtherActionView.class);
        target.mXbbPtv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ptv_xbb, "field 'mXbbPtv'", ParticipateView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // Bound for its click only: no fragment field receives this view, so viewFailure is the
        // sole reference unbind can use to detach onRetryClick.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        viewFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleXAttitudeDetailFragment target = this.target;
        // A null target means unbind already ran. Throwing here stops a second pass from calling
        // setOnClickListener on the view fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block, every bound fragment field reads null, so any fragment code running
        // after unbind sees null views.
        target.mMsv = null;
        target.mProgressBar = null;
        target.mSdvImage = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvOppoAttitude = null;
        target.mTvPosiAttitude = null;
        target.mRlPosiPro = null;
        target.mTvPosiCount = null;
        target.mRlOppoPro = null;
        target.mTvOppoCount = null;
        target.mSdvIcon = null;
        target.mRlDebaterContent = null;
        target.mTvDebaterName = null;
        target.mTvDebaterContent = null;
        target.mIvPraise = null;
        target.mTvPraiseCount = null;
        target.mTvHeaderCommentCount = null;
        target.mViewPraise = null;
        target.mViewComment = null;
        target.mIvVip = null;
        target.mIvAttitude = null;
        target.mLlAttitudeContent = null;
        target.mTvPositiveContent = null;
        target.mTvOppositeContent = null;
        target.mRv = null;
        target.mTvTotalCount = null;
        target.mLoadingSdv = null;
        target.mPtv = null;
        target.mBottom = null;
        target.mTextReply = null;
        target.mRlTotalComment = null;
        target.mFav = null;
        target.mXbbPtv = null;
        target.mCl = null;

        // Each anonymous listener reaches the fragment through the captured target, so detaching
        // it leaves the view holding no path back to the fragment. The constructor set all eight
        // fields, so they are non-null on the first unbind.
        viewPositiveProgress.setOnClickListener(null);
        viewPositiveProgress = null;
        viewOppositionProgress.setOnClickListener(null);
        viewOppositionProgress = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewDebaterName.setOnClickListener(null);
        viewDebaterName = null;
        viewPraise.setOnClickListener(null);
        viewPraise = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewShowAttitude.setOnClickListener(null);
        viewShowAttitude = null;
        viewFailure.setOnClickListener(null);
        viewFailure = null;
    }
}
