/*
 * Connects FavoriteXbbNormalHolder's @BindView fields and @OnClick methods to the inflated row.
 * Each field is looked up by id and type-checked, and five views get debounced click listeners
 * that call back into the holder. Those five views are also kept here so unbind can detach them;
 * unbind nulls the holder's fields and may run only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteXbbNormalHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as already released.
     */
    private FavoriteXbbNormalHolder target;

    /**
     * These references exist only so unbind can remove the listeners attached to them.
     */
    private View viewBtnDelete;
    private View viewSdvUser;
    private View viewTvName;
    private View viewRlTitle;
    private View viewRlContent;

    @UiThread
    public FavoriteXbbNormalHolder_ViewBinding(final FavoriteXbbNormalHolder target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException with this description, and castView throws the
        // same way if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick(v);
            }
        });
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRlContainer'", RelativeLayout.class);
        // The avatar and the name both route to onUserIconClick, but each gets its own listener
        // and saved reference.
        view = Utils.findRequiredView(source, R.id.sdv_user, "field 'mSdvUser' and method 'onUserIconClick'");
        target.mSdvUser = Utils.castView(view, R.id.sdv_user, "field 'mSdvUser'", SimpleDraweeView.class);
        viewSdvUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserIconClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onUserIconClick'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        viewTvName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserIconClick(v);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", LinksClickableTextView.class);
        target.mTvWhole = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_whole, "field 'mTvWhole'", TextView.class);
        // The field mRlContent is bound to rl_title from the activity module's R, and its clicks
        // go to onOriginalData.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_title, "field 'mRlContent' and method 'onOriginalData'");
        target.mRlContent = Utils.castView(view, com.dorrorel.activity.R.id.rl_title, "field 'mRlContent'", RelativeLayout.class);
        viewRlTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOriginalData(v);
            }
        });
        target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
        target.mIvPlay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        target.mIvLocal = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_local, "field 'mIvLocal'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mTvHasPic = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_has_pic, "field 'mTvHasPic'", LinksClickableTextView.class);
        target.mTvTypeLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label, "field 'mTvTypeLabel'", TextView.class);
        target.mFlImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'mFlImage'", FrameLayout.class);
        target.mCrb = Utils.findRequiredViewAsType(source, R.id.crb, "field 'mCrb'", CompatRadioButton.class);
        // rl_content is looked up only to attach itemClick. No field receives it, yet it must
        // exist in the layout or construction throws.
        view = Utils.findRequiredView(source, R.id.rl_content, "method 'itemClick'");
        viewRlContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteXbbNormalHolder target = this.target;
        // A second unbind throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnDelete = null;
        target.mRlContainer = null;
        target.mSdvUser = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mTvWhole = null;
        target.mRlContent = null;
        target.mSdv = null;
        target.mIvPlay = null;
        target.mIvLocal = null;
        target.mTvTitle = null;
        target.mIvVip = null;
        target.mTvHasPic = null;
        target.mTvTypeLabel = null;
        target.mFlImage = null;
        target.mCrb = null;

        // Removing the listeners drops the anonymous classes' captured reference to the holder
        // from these views.
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewSdvUser.setOnClickListener(null);
        viewSdvUser = null;
        viewTvName.setOnClickListener(null);
        viewTvName = null;
        viewRlTitle.setOnClickListener(null);
        viewRlTitle = null;
        viewRlContent.setOnClickListener(null);
        viewRlContent = null;
    }
}
