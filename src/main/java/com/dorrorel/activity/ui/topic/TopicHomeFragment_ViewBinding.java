/*
 * Binds the views of a TopicHomeFragment layout into the fragment's fields and attaches two click
 * handlers, then undoes both on unbind. The constructor looks up each id in the inflated source
 * view and assigns the typed result to a field of target. It also keeps the floating action button
 * and the failure layout in its own fields so their listeners can be removed later. It must run on
 * the UI thread after the layout exists. unbind nulls every field it set, detaches both listeners
 * and can succeed only once per binding.
 */
package com.dorrorel.activity.ui.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout;

public class TopicHomeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared, which unbind checks before
     * doing anything else.
     */
    private TopicHomeFragment target;

    /**
     * Same view as target.mFac, kept here so unbind can still detach its click listener after the
     * fragment's field is nulled.
     */
    private View facView;

    /**
     * The failure layout is bound only for its click and has no fragment field, so this is the
     * only reference through which unbind can detach its listener.
     */
    private View retryView;

    @UiThread
    public TopicHomeFragment_ViewBinding(final TopicHomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted text names the field in the message. Ids come from both com.dorrorel.bbs.R and
        // com.dorrorel.activity.R, so moving a view between layouts means checking which R it belongs
        // to.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mCcl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ccl, "field 'mCcl'", CompatCoordinatorLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mAl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.app_bar, "field 'mAl'", AppBarLayout.class);
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", AppBarRefreshLayout.class);
        target.mFavMenu = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFavMenu'", FurtherActionView.class);
        target.mFavShare = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fav_share, "field 'mFavShare'", FurtherActionView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
        target.mTvTopic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic, "field 'mTvTopic'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ExpandableTextView.class);
        target.mTvCollapse = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_collapse, "field 'mTvCollapse'", TextView.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.list_count, "field 'mTvCount'", TextView.class);
        // Plain findRequiredView with no type check, so mViewSep accepts any View subclass at
        // view_sep.
        target.mViewSep = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_sep, "field 'mViewSep'");
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mFdvXbb = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fdv_xbb, "field 'mFdvXbb'", ForwardView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic_progress, "field 'mProgress'", ProgressBar.class);
        target.mViewProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.view_progress, "field 'mViewProgress'", LinearLayout.class);
        target.mTextDuration = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.text_duration, "field 'mTextDuration'", TextView.class);
        target.mSdvType = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.sdv_type, "field 'mSdvType'", SimpleDraweeView.class);
        target.mImageStatus = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_status, "field 'mImageStatus'", ImageView.class);
        target.mImageType = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_type, "field 'mImageType'", ImageView.class);
        target.mImageRight = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_right, "field 'mImageRight'", ImageView.class);
        target.mImageControl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.image_control, "field 'mImageControl'", ImageView.class);
        // Looked up untyped first because the same view both fills mFac and receives the click
        // listener; the description names the field and the method so a missing-id error points at
        // both.
        View view = Utils.findRequiredView(source, R.id.fac, "field 'mFac' and method 'onFacClick'");
        // castView only checks and converts the type, throwing with the field name if the view at
        // fac is not a FloatingActionButton.
        target.mFac = Utils.castView(view, R.id.fac, "field 'mFac'", FloatingActionButton.class);
        facView = view;
        // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a
        // fast double tap calls onFacClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacClick();
            }
        });
        target.mPublishView = Utils.findRequiredViewAsType(source, R.id.publish_view, "field 'mPublishView'", PublishPopView.class);
        // The view variable is reused for the failure layout; the message names only the method
        // because no field receives this view.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // retry receives the clicked view, while onFacClick takes no argument.
                target.retry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared first; a second call then finds null and
        // throws instead of touching the views again.
        TopicHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old views be collected while the fragment instance itself
        // lives on.
        target.mVp = null;
        target.mCcl = null;
        target.mCl = null;
        target.mAl = null;
        target.mPrl = null;
        target.mFavMenu = null;
        target.mFavShare = null;
        target.mIvBg = null;
        target.mTvTopic = null;
        target.mContent = null;
        target.mTvCollapse = null;
        target.mStl = null;
        target.mTvCount = null;
        target.mViewSep = null;
        target.mMsv = null;
        target.mFdvXbb = null;
        target.mLoading = null;
        target.mProgress = null;
        target.mViewProgress = null;
        target.mTextDuration = null;
        target.mSdvType = null;
        target.mImageStatus = null;
        target.mImageType = null;
        target.mImageRight = null;
        target.mImageControl = null;
        target.mFac = null;
        target.mPublishView = null;

        // The anonymous listeners capture target, so removing them keeps a view that outlives the
        // binding from holding on to the fragment.
        facView.setOnClickListener(null);
        facView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
