/*
 * Finds the view pager, tab strip, edit bar, select-all text and delete text in the given layout
 * and stores them in the fragment's fields. The two text views also get debounced click listeners
 * that call onSelectAll and onDelClick. unbind reverses every step and throws if called twice.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;

public class MyFavoriteFragment_ViewBinding implements Unbinder {

    private MyFavoriteFragment target;

    private View selectAllView;
    private View deleteView;

    @UiThread
    public MyFavoriteFragment_ViewBinding(final MyFavoriteFragment target, View source) {
        this.target = target;

        View view;
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoneSwipeViewPager.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mLlEdit = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
        // One lookup serves both the field and its click handler; the description string names
        // both so a missing view produces a clear error.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_select_all, "field 'mTvSelect' and method 'onSelectAll'");
        target.mTvSelect = Utils.castView(view, com.dorrorel.activity.R.id.tv_select_all, "field 'mTvSelect'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectAll(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onDelClick'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is kept in a local variable so its fields can still be cleared after
        // this.target is set to null.
        MyFavoriteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;

        target.mVp = null;
        target.mStl = null;
        target.mLlEdit = null;
        target.mTvSelect = null;
        target.mTvDelete = null;

        // The listeners are removed as well, so the views no longer hold references back to the
        // fragment.
        this.selectAllView.setOnClickListener(null);
        this.selectAllView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
