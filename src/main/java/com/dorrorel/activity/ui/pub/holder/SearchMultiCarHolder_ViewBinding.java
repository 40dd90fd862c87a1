/*
 * Connects a SearchMultiCarHolder to the views inside one inflated item layout, and later removes
 * that connection. The constructor looks up each view by id and stores it in the holder's fields.
 * It also attaches click listeners that forward to the holder's askPrice and toImages methods. It
 * keeps its own references to the four clicked views so that unbind can detach their listeners.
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

public class SearchMultiCarHolder_ViewBinding implements Unbinder {
    private SearchMultiCarHolder target;

    /**
     * These views are kept only so that unbind can remove the listeners set here; the holder's own
     * fields do not hold the three image views one by one.
     */
    private View viewAskPrice;
    private View viewSdv1;
    private View viewSdv2;
    private View viewSdv3;

    @UiThread
    public SearchMultiCarHolder_ViewBinding(final SearchMultiCarHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view has another
        // type, so a layout that lacks one of these ids fails here rather than later in the
        // holder.
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mLlImages = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_images, "field 'mLlImages'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The ask-price view is looked up once as a plain View and then cast, so the same instance
        // is both the holder's field and the click source.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_ask_Price, "field 'mTvAskPrice' and method 'askPrice'");
        target.mTvAskPrice = Utils.castView(view, com.dorrorel.activity.R.id.tv_ask_Price, "field 'mTvAskPrice'", TextView.class);
        viewAskPrice = view;
        // The debouncing listener suppresses clicks that arrive in quick succession until the
        // previous one has been handled, so a rapid repeat does not call askPrice twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.askPrice(clicked);
            }
        });
        // All three image views forward to the same toImages method; the clicked view passed in is
        // what tells them apart.
        viewSdv1 = Utils.findRequiredView(source, R.id.sdv1, "method 'toImages'");
        view = viewSdv1;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        viewSdv2 = Utils.findRequiredView(source, R.id.sdv2, "method 'toImages'");
        view = viewSdv2;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        viewSdv3 = Utils.findRequiredView(source, R.id.sdv3, "method 'toImages'");
        view = viewSdv3;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.toImages(clicked);
            }
        });
        // The same three image ids are looked up again to build mSdvs in sdv1, sdv2, sdv3 order;
        // required lookups never yield null, so nothing is filtered out and the list holds three
        // views.
        target.mSdvs = Utils.listFilteringNull(
                        Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv1, "field 'mSdvs'", SimpleDraweeView.class)
                , Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv2, "field 'mSdvs'", SimpleDraweeView.class)
                , Utils.<SimpleDraweeView>findRequiredViewAsType(source, R.id.sdv3, "field 'mSdvs'", SimpleDraweeView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMultiCarHolder target = this.target;
        // target is cleared on the first call, so a second unbind on the same instance throws
        // instead of doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvLabel = null;
            target.mTvPrice = null;
            target.mLlImages = null;
            target.mTvTitle = null;
            target.mTvAskPrice = null;
            target.mSdvs = null;
            // Each listener is removed before its view reference is dropped, so the item views no
            // longer point back to the holder through these anonymous listeners.
            viewAskPrice.setOnClickListener(null);
            viewAskPrice = null;
            viewSdv1.setOnClickListener(null);
            viewSdv1 = null;
            viewSdv2.setOnClickListener(null);
            viewSdv2 = null;
            viewSdv3.setOnClickListener(null);
            viewSdv3 = null;
        }
    }
}
