/*
 * Finds each view that XbbTopicHolder uses in the inflated row and assigns it to the matching
 * holder field, then nulls those fields again on unbind. The constructor fills all six fields.
 * unbind works only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class XbbTopicHolder_ViewBinding implements Unbinder {
    private XbbTopicHolder target;

    /**
     * Every lookup is required, so item_xbb_topic must contain each of these ids with a view of
     * the requested class, or binding fails at that field.
     */
    @UiThread
    public XbbTopicHolder_ViewBinding(XbbTopicHolder target, View source) {
        this.target = target;

        target.mIvTopicBg = Utils.findRequiredViewAsType(source, R.id.imv_topic_bg, "field 'mIvTopicBg'", SimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTopicLeft = Utils.findRequiredViewAsType(source, R.id.tv_topic_left, "field 'mTvTopicLeft'", TextView.class);
        target.mTvTopicRight = Utils.findRequiredViewAsType(source, R.id.tv_topic_right, "field 'mTvTopicRight'", TextView.class);
        target.mLabelNew = Utils.findRequiredViewAsType(source, R.id.label_new, "field 'mLabelNew'", ImageView.class);
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before nulling the field lets the method mark this binding as
        // released and still clear the holder's fields.
        XbbTopicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTopicBg = null;
        target.mTvName = null;
        target.mTvTopicLeft = null;
        target.mTvTopicRight = null;
        target.mLabelNew = null;
        target.mBackground = null;
    }
}
