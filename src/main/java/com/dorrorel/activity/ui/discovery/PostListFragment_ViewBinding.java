/*
 * ButterKnife Unbinder for PostListFragment that assigns its view fields and wires five click
 * handlers. Each handler uses DebouncingOnClickListener, which drops rapid repeat clicks before
 * calling the fragment method. The clicked views are kept in the fields view2, view3, view5, view6
 * and view7, so unbind can remove their listeners after nulling the fragment's fields. unbind may
 * run only once.
 */
package com.dorrorel.activity.ui.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;

public class PostListFragment_ViewBinding implements Unbinder {
    @UiThread
    public PostListFragment_ViewBinding(final PostListFragment target, View source) {
        this.target = target;

        // Views that are bound without a click handler are looked up and cast in one step.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mPopupView = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mPopupView'", PopupView.class);
        target.mFlForumInfoContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fragment_container_forum_info, "field 'mFlForumInfoContainer'", FrameLayout.class);
        target.mClSnackLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.cl_snack_layout, "field 'mClSnackLayout'", CoordinatorLayout.class);
        // The same view fills mTvSortBy and receives the click that calls onOpenSortTypeMenu, so
        // it is found once and then cast.
        View view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_sort_by, "field 'mTvSortBy' and method 'onOpenSortTypeMenu'");
        target.mTvSortBy = Utils.castView(view, com.dorrorel.activity.R.id.tv_sort_by, "field 'mTvSortBy'", TextView.class);
        // Kept so unbind can remove this view's listener.
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onOpenSortTypeMenu(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fac, "field 'mFac' and method 'publish'");
        target.mFac = Utils.castView(view, R.id.fac, "field 'mFac'", FloatingActionButton.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.publish(v);
            }
        });
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mPvSortBy = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pv_sortby, "field 'mPvSortBy'", PopupView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mLLTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_title, "field 'mLLTitle'", RelativeLayout.class);
        // tool_bar_title has no fragment field; it is bound only for its onOpenForumInfo click,
        // and view5 keeps it so the listener can be removed.
        View view4 = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tool_bar_title, "method 'onOpenForumInfo'");
        view5 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onOpenForumInfo(v);
            }
        });
        // The local view4 is reused for each lookup, while view6 and view7 hold the views that
        // unbind needs.
        view4 = Utils.findRequiredView(source, R.id.tv_reply, "method 'sortByReply'");
        view6 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.sortByReply(v);
            }
        });
        view4 = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_publish, "method 'sortByPublish'");
        view7 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.sortByPublish(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PostListFragment target = this.target;
        if (target == null) {
            // Guards against a second unbind after target has already been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mVp = null;
            target.mPopupView = null;
            target.mFlForumInfoContainer = null;
            target.mClSnackLayout = null;
            target.mTvSortBy = null;
            target.mFac = null;
            target.mStl = null;
            target.mPvSortBy = null;
            target.mIvArrow = null;
            target.mLLTitle = null;
            // Removing the listeners drops the anonymous handlers, each of which holds the
            // fragment.
            view2.setOnClickListener(null);
            view2 = null;
            view3.setOnClickListener(null);
            view3 = null;
            view5.setOnClickListener(null);
            view5 = null;
            view6.setOnClickListener(null);
            view6 = null;
            view7.setOnClickListener(null);
            view7 = null;
            return;
        }
    }

    private PostListFragment target;
    private View view5;
    private View view7;
    private View view6;
    private View view2;
    private View view3;
}
