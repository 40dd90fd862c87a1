/*
 * Connects the seven fields of a TopicListLongArticleHolder to the views in its row, and releases
 * them in unbind, which may run only once.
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

public class TopicListLongArticleHolder_ViewBinding implements Unbinder {
    private TopicListLongArticleHolder target;

    @UiThread
    public TopicListLongArticleHolder_ViewBinding(TopicListLongArticleHolder target, View source) {
        this.target = target;

        // The title and count ids come from the imported bbs R class and the others from the
        // activity R class, as in the holder's annotations. Each lookup throws with the field's
        // name when the view is absent, and the typed lookups also throw when it has another type.
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
        target.mTvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'mTvSeeNum'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.img, "field 'mImg'", SimpleDraweeView.class);
        target.mViewSeparate = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_separate, "field 'mViewSeparate'");
        target.mRoot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.root, "field 'mRoot'", LinearLayout.class);
        target.mTvWellNumber = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_well_number, "field 'mTvWellNumber'", TextView.class);
        target.mTvTypeLabel = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_type_label, "field 'mTvTypeLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicListLongArticleHolder target = this.target;
        // Nulling target first turns a repeated unbind into an IllegalStateException; the field
        // resets let the holder drop its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSection = null;
        target.mTvSeeNum = null;
        target.mImg = null;
        target.mViewSeparate = null;
        target.mRoot = null;
        target.mTvWellNumber = null;
        target.mTvTypeLabel = null;
    }
}
