/*
 * Wires the four views of the rephotograph row holder to views inside its inflated row, and
 * releases them again. The constructor binds them, and unbind() clears them; each instance can be
 * unbound only once.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class ArticleReadPictureResultAdatper$ReadPictureResultEmptyHolder_ViewBinding implements Unbinder {
    private ArticleReadPictureResultAdatper.ReadPictureResultEmptyHolder target;

    @UiThread
    public ArticleReadPictureResultAdatper$ReadPictureResultEmptyHolder_ViewBinding(ArticleReadPictureResultAdatper.ReadPictureResultEmptyHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row or
        // has the wrong view type.
        target.sdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvRephotograph = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_rephotograph, "field 'tvRephotograph'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleReadPictureResultAdatper.ReadPictureResultEmptyHolder target = this.target;
        // A second unbind() on the same instance throws here, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdv = null;
        target.tv = null;
        target.tvRephotograph = null;
        target.viewLine = null;
    }
}
