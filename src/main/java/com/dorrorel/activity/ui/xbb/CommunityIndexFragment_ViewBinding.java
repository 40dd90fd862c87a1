/*
 * Connects CommunityIndexFragment to its layout: the constructor finds each required view by id
 * and stores it in the fragment's fields. Four of those views also get click listeners that
 * forward the clicked view to the fragment's handler methods. The ids come from two resource
 * classes, the activity module's R and com.dorrorel.bbs.R, so the inflated layout must hold views
 * from both. Those four views are kept here so unbind can detach their listeners after it clears
 * every fragment field; unbind may run only once.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.ui.xbb.view.XBBPopView;
import com.dorrorel.comp.views.FurtherActionView;

public class CommunityIndexFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means bindings are already released.
     */
    private CommunityIndexFragment target;

    /**
     * Views with click listeners, held only so unbind can remove the listeners.
     */
    private View introduceView;
    private View searchView;
    private View progressView;
    private View closeView;

    @UiThread
    public CommunityIndexFragment_ViewBinding(final CommunityIndexFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not of the given class, so a
        // layout mismatch fails at binding time.
        target.mXBBView = Utils.findRequiredViewAsType(source, R.id.xbb_view, "field 'mXBBView'", XBBPopView.class);
        target.mStl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vp, "field 'mVp'", ViewPager.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.fl_bar, "field 'mTopBar'", FrameLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mLoading = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mFavMe = Utils.findRequiredViewAsType(source, R.id.fav_me, "field 'mFavMe'", FurtherActionView.class);
        target.mFavOther = Utils.findRequiredViewAsType(source, R.id.fav_other, "field 'mFavOther'", FurtherActionView.class);
        // The description naming both field and method appears in the error when the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.ic_xbb_introduce, "field 'mIvIntroduce' and method 'onIntroduceClick'");
        // castView gives the field the same view that receives the listener.
        target.mIvIntroduce = Utils.castView(view, R.id.ic_xbb_introduce, "field 'mIvIntroduce'", ImageView.class);
        introduceView = view;
        // The debouncing listener drops rapid repeat clicks and passes the clicked view to
        // onIntroduceClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntroduceClick(p0);
            }
        });
        target.mFdvXbb = Utils.findRequiredViewAsType(source, R.id.fdv_xbb, "field 'mFdvXbb'", ForwardView.class);
        // Same pattern: field and click forwarding to onSearchClick.
        view = Utils.findRequiredView(source, R.id.ic_xbb_search, "field 'mIvSearch' and method 'onSearchClick'");
        target.mIvSearch = Utils.castView(view, R.id.ic_xbb_search, "field 'mIvSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        // Same pattern for the progress row, forwarding to onProgressType.
        view = Utils.findRequiredView(source, R.id.view_progress, "field 'mViewProgress' and method 'onProgressType'");
        target.mViewProgress = Utils.castView(view, R.id.view_progress, "field 'mViewProgress'", LinearLayout.class);
        progressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProgressType(p0);
            }
        });
        target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
        target.mSdvType = Utils.findRequiredViewAsType(source, R.id.sdv_type, "field 'mSdvType'", SimpleDraweeView.class);
        target.mImageStatus = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'mImageStatus'", ImageView.class);
        target.mImageType = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'mImageType'", ImageView.class);
        target.mImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'mImageRight'", ImageView.class);
        // Same pattern for the control image, forwarding to onProgressClose.
        view = Utils.findRequiredView(source, R.id.image_control, "field 'mImageControl' and method 'onProgressClose'");
        target.mImageControl = Utils.castView(view, R.id.image_control, "field 'mImageControl'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProgressClose(p0);
            }
        });
        // Dividers are bound as plain View with no type check.
        target.mDividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'mDividerTop'");
        target.mDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'mDividerBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityIndexFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null so the fragment no longer holds these views.
        target.mXBBView = null;
        target.mStl = null;
        target.mVp = null;
        target.mTopBar = null;
        target.mCl = null;
        target.mProgress = null;
        target.mLoading = null;
        target.mFavMe = null;
        target.mFavOther = null;
        target.mIvIntroduce = null;
        target.mFdvXbb = null;
        target.mIvSearch = null;
        target.mViewProgress = null;
        target.mTextDuration = null;
        target.mSdvType = null;
        target.mImageStatus = null;
        target.mImageType = null;
        target.mImageRight = null;
        target.mImageControl = null;
        target.mDividerTop = null;
        target.mDividerBottom = null;

        // Each listener is removed before the stored reference is dropped.
        introduceView.setOnClickListener(null);
        introduceView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        progressView.setOnClickListener(null);
        progressView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
