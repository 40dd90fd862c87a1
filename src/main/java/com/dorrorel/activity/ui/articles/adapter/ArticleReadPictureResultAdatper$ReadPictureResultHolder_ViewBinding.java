/*
 * Connects the six views of a match-result row holder to views inside its inflated layout, and
 * drops those references again on unbind(). The constructor needs a row view that holds every
 * listed id. unbind() can run once per instance.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class ArticleReadPictureResultAdatper$ReadPictureResultHolder_ViewBinding implements Unbinder {
    private ArticleReadPictureResultAdatper.ReadPictureResultHolder target;

    @UiThread
    public ArticleReadPictureResultAdatper$ReadPictureResultHolder_ViewBinding(ArticleReadPictureResultAdatper.ReadPictureResultHolder target, View source) {
        this.target = target;

        // Ids come from two resource classes: the bbs one imported as R, and the activity one
        // written out in full. Each id must resolve inside the same inflated row, or the lookup
        // throws naming the field.
        target.sdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMatchingRate = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_matching_rate, "field 'tvMatchingRate'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_line, "field 'viewLine'");
        target.mRlGift = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_gift, "field 'mRlGift'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleReadPictureResultAdatper.ReadPictureResultHolder target = this.target;
        // Clearing target before the fields means any later unbind() call fails here instead of
        // running the clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdv = null;
        target.tvName = null;
        target.tvMatchingRate = null;
        target.tvPrice = null;
        target.viewLine = null;
        target.mRlGift = null;
    }
}
