/*
 * Connects the eleven fields of a TopicListLightArticleHolder to the views of its row, and nulls
 * them all again in unbind. The title and count ids come from the imported bbs R class and the
 * rest from the activity R class, matching the ids in the holder's annotations. A change on one
 * side needs the same change on the other.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class TopicListLightArticleHolder_ViewBinding implements Unbinder {
    private TopicListLightArticleHolder target;

    @UiThread
    public TopicListLightArticleHolder_ViewBinding(TopicListLightArticleHolder target, View source) {
        this.target = target;

        // A missing view throws an exception naming the field given as the third argument; the
        // typed lookups also throw for a view of the wrong type, so an incomplete layout fails
        // while the row is being created.
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        target.mTvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'mTvSeeNum'", TextView.class);
        target.mImg1 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.img1, "field 'mImg1'", SimpleDraweeView.class);
        target.mImg2 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.img2, "field 'mImg2'", SimpleDraweeView.class);
        target.mImg3 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.img3, "field 'mImg3'", SimpleDraweeView.class);
        target.mViewSeparate = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_separate, "field 'mViewSeparate'");
        target.mRoot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.root, "field 'mRoot'", LinearLayout.class);
        target.mTvWellNumber = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_well_number, "field 'mTvWellNumber'", TextView.class);
        target.mLabel1 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label1, "field 'mLabel1'", TextView.class);
        target.mLabel2 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label2, "field 'mLabel2'", TextView.class);
        target.mLabel3 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label3, "field 'mLabel3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicListLightArticleHolder target = this.target;
        // Target is cleared before the fields so that a repeated unbind throws instead of running
        // twice; @CallSuper requires any overriding subclass to call this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSection = null;
        target.mTvSeeNum = null;
        target.mImg1 = null;
        target.mImg2 = null;
        target.mImg3 = null;
        target.mViewSeparate = null;
        target.mRoot = null;
        target.mTvWellNumber = null;
        target.mLabel1 = null;
        target.mLabel2 = null;
        target.mLabel3 = null;
    }
}
