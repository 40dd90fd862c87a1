/*
 * Butter Knife view binding for UseCarMyLoveFragment. The constructor looks up each view by id,
 * stores it in the fragment's fields, and wires four of them to the fragment's click handlers
 * through DebouncingOnClickListener. Those four clickable views are also kept here, so unbind can
 * detach their listeners after clearing the fragment's fields. Construction and unbind must each
 * happen once, in that order; a second unbind throws.
 */
package com.dorrorel.activity.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class UseCarMyLoveFragment_ViewBinding implements Unbinder {
    private UseCarMyLoveFragment target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View viewLoveNum;
    private View viewLoveStatus;
    private View viewMyLove;
    private View viewMyLoveAdd;

    @UiThread
    public UseCarMyLoveFragment_ViewBinding(final UseCarMyLoveFragment target, View source) {
        this.target = target;

        View view1;
        // findRequiredView and its typed forms throw if the id is absent from source, using the
        // quoted description in the message, so the layout must contain every id listed here.
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", SimpleDraweeView.class);
        view1 = Utils.findRequiredView(source, R.id.tv_love_num, "field 'mTvLoveNum' and method 'onNumClick'");
        // castView checks that the found view is a TextView; the description names both the field
        // and the method bound to the same view.
        target.mTvLoveNum = Utils.castView(view1, R.id.tv_love_num, "field 'mTvLoveNum'", TextView.class);
        viewLoveNum = view1;
        // The debouncing listener ignores further taps on any debounced view until its posted
        // re-enable runs, then forwards this tap to onNumClick.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNumClick(v);
            }
        });

        view1 = Utils.findRequiredView(source, R.id.tv_love_status, "field 'mTvLoveStatus' and method 'onStatusClick'");
        target.mTvLoveStatus = Utils.castView(view1, R.id.tv_love_status, "field 'mTvLoveStatus'", TextView.class);
        viewLoveStatus = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusClick(v);
            }
        });

        target.mTvLoveName = Utils.findRequiredViewAsType(source, R.id.tv_love_name, "field 'mTvLoveName'", TextView.class);
        target.mTvLoveContent = Utils.findRequiredViewAsType(source, R.id.tv_love_content, "field 'mTvLoveContent'", TextView.class);

        view1 = Utils.findRequiredView(source, R.id.rl_my_love, "field 'mRlMyLove' and method 'onItemClick'");
        target.mRlMyLove = Utils.castView(view1, R.id.rl_my_love, "field 'mRlMyLove'", RelativeLayout.class);
        viewMyLove = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });

        view1 = Utils.findRequiredView(source, R.id.rl_my_love_add, "field 'mRlMyLoveAdd' and method 'onAddCarClick'");
        target.mRlMyLoveAdd = Utils.castView(view1, R.id.rl_my_love_add, "field 'mRlMyLoveAdd'", RelativeLayout.class);
        viewMyLoveAdd = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddCarClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCarMyLoveFragment target = this.target;
        // A null target means unbind already ran, so a second call throws rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used up before the fields are released.
        this.target = null;

        target.mIvThumb = null;
        target.mTvLoveNum = null;
        target.mTvLoveStatus = null;
        target.mTvLoveName = null;
        target.mTvLoveContent = null;
        target.mRlMyLove = null;
        target.mRlMyLoveAdd = null;

        // Removing the listeners drops the views' references back to the fragment, which the
        // anonymous listeners capture.
        viewLoveNum.setOnClickListener(null);
        viewLoveNum = null;
        viewLoveStatus.setOnClickListener(null);
        viewLoveStatus = null;
        viewMyLove.setOnClickListener(null);
        viewMyLove = null;
        viewMyLoveAdd.setOnClickListener(null);
        viewMyLoveAdd = null;
    }
}
