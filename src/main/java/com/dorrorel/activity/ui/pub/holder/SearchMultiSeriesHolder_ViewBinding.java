/*
 * Connects a SearchMultiSeriesHolder to the views of its inflated row, and later removes that
 * connection. The constructor fills the holder's view fields by id and sends clicks on the three
 * thumbnails to toImages. It keeps each clicked view so that unbind can remove its listener.
 * unbind may run only once per instance, and it clears both the holder's fields and the kept
 * views.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class SearchMultiSeriesHolder_ViewBinding implements Unbinder {
    private SearchMultiSeriesHolder target;

    /**
     * These views are kept only so that unbind can detach the click listeners; the holder's mSdvs
     * list is cleared separately.
     */
    private View viewSdv1;
    private View viewSdv2;
    private View viewSdv3;

    @UiThread
    public SearchMultiSeriesHolder_ViewBinding(final SearchMultiSeriesHolder target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if an id is missing or the view has another type, so a mismatched
        // layout fails at bind time.
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTop = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_top, "field 'mTvTop'", TextView.class);
        target.mLlImages = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_images, "field 'mLlImages'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sdv1, "method 'toImages'");
        viewSdv1 = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so one quick
        // burst of taps calls toImages only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv2, "method 'toImages'");
        viewSdv2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv3, "method 'toImages'");
        viewSdv3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        // mSdvs lists the thumbnails in sdv1, sdv2, sdv3 order, which is the order onBindView and
        // toImages use to match positions in picList; required lookups never return null, so the
        // list always has three entries.
        target.mSdvs = Utils.listFilteringNull(
                        Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv1, "field 'mSdvs'", SimpleDraweeView.class)
                , Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv2, "field 'mSdvs'", SimpleDraweeView.class)
                , Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv3, "field 'mSdvs'", SimpleDraweeView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMultiSeriesHolder target = this.target;
        if(target == null) {
            // target also serves as the bound flag: null means unbind has already run.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvLabel = null;
            target.mTvPrice = null;
            target.mTvTitle = null;
            target.mTvTop = null;
            target.mLlImages = null;
            target.mSdvs = null;
            // Removing the listeners drops their captured reference to the holder before the view
            // fields are nulled.
            viewSdv1.setOnClickListener(null);
            viewSdv1 = null;
            viewSdv2.setOnClickListener(null);
            viewSdv2 = null;
            viewSdv3.setOnClickListener(null);
            viewSdv3 = null;
        }
    }
}
