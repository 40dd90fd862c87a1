/*
 * ButterKnife binding for the picture screen: the constructor finds ivShowPic and
 * ivReadPictureAnimation by ID and routes tv_cancel clicks to clickCancel, and unbind reverses all
 * three. A missing ID makes Utils.findRequiredView throw.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class ArticleReadPictureFragment_ViewBinding implements Unbinder {
    private ArticleReadPictureFragment target;

    private View viewTvCancel;

    @UiThread
    public ArticleReadPictureFragment_ViewBinding(final ArticleReadPictureFragment target, View source) {
        this.target = target;

        View view;
        target.ivShowPic = Utils.findRequiredViewAsType(source, R.id.iv_show_pic, "field 'ivShowPic'", SimpleDraweeView.class);
        target.ivReadPictureAnimation = Utils.findRequiredViewAsType(source, R.id.iv_read_picture_animation, "field 'ivReadPictureAnimation'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
        viewTvCancel = view;
        // The debouncing listener ignores a repeat click that arrives before the first one is
        // handled, so clickCancel runs once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleReadPictureFragment target = this.target;
        // The first unbind nulls target, so any later call fails with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShowPic = null;
        target.ivReadPictureAnimation = null;

        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
    }
}
