/*
 * Assigns the fragment's view fields from the inflated layout and connects the done and preview
 * views to onFinishClick and onReviewClick. The constructor needs the inflated root, and each
 * lookup throws if the id is missing or the view has the wrong type. unbind clears the same fields
 * and listeners, and may run only once per binding.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ImagePickerFragment_ViewBinding implements Unbinder {

    private ImagePickerFragment target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View doneView;
    private View reviewView;

    @UiThread
    public ImagePickerFragment_ViewBinding(final ImagePickerFragment target, View source) {
        this.target = target;

        target.mCategoryText = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryText'", TextView.class);
        target.mPopupAnchorView = Utils.findRequiredView(source, R.id.footer, "field 'mPopupAnchorView'");
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.arror_iv, "field 'mIvArrow'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);

        View done = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.view_done, "field 'mViewDone' and method 'onFinishClick'");
        target.mViewDone = done;
        doneView = done;
        // Butterknife's debouncing listener drops a second click that arrives within the same
        // frame, so a double tap cannot submit twice.
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClick(p0);
            }
        });

        target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mRlBottom'", RelativeLayout.class);

        View review = Utils.findRequiredView(source, R.id.tv_see, "field 'mSee' and method 'onReviewClick'");
        // castView checks that the view found is a TextView before it is assigned to mSee.
        target.mSee = Utils.castView(review, R.id.tv_see, "field 'mSee'", TextView.class);
        reviewView = review;
        review.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReviewClick(p0);
            }
        });

        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mVBlackMask = Utils.findRequiredView(source, R.id.v_mask, "field 'mVBlackMask'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ImagePickerFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategoryText = null;
        target.mPopupAnchorView = null;
        target.mIvArrow = null;
        target.mRv = null;
        target.mTvNum = null;
        target.mTvFinish = null;
        target.mViewDone = null;
        target.mRlBottom = null;
        target.mSee = null;
        target.mCl = null;
        target.mVBlackMask = null;

        // Clearing the listeners drops the anonymous classes that still refer to the fragment.
        doneView.setOnClickListener(null);
        doneView = null;

        reviewView.setOnClickListener(null);
        reviewView = null;
    }
}
