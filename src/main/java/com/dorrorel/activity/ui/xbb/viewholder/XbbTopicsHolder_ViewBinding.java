/*
 * Finds each view that XbbTopicsHolder uses in the inflated item_xbb_topics row and stores it in
 * the matching holder field, then nulls those fields again when unbind is called. The constructor
 * sets all eight fields. unbind works once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class XbbTopicsHolder_ViewBinding implements Unbinder {
    private XbbTopicsHolder target;

    /**
     * Each lookup is required, so an id missing from the layout, or a view of another class, makes
     * binding fail. rv_topics in particular must be an EndlessRecyclerView, because the holder
     * calls setLoadMoreEnable on it.
     */
    @UiThread
    public XbbTopicsHolder_ViewBinding(XbbTopicsHolder target, View source) {
        this.target = target;

        target.lLTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'lLTopic'", LinearLayout.class);
        target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_topic_section, "field 'mTvSection'", TextView.class);
        target.iMvTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'iMvTopic'", ImageView.class);
        target.rvTopics = Utils.findRequiredViewAsType(source, R.id.rv_topics, "field 'rvTopics'", EndlessRecyclerView.class);
        // findRequiredView does no cast, so border may be any View type.
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
        target.mBtnCheckAll = Utils.findRequiredViewAsType(source, R.id.btn_check_all, "field 'mBtnCheckAll'", TextView.class);
        target.mIvCheckAllArrow = Utils.findRequiredViewAsType(source, R.id.iv_check_all_arrow, "field 'mIvCheckAllArrow'", ImageView.class);
        target.mLinearCheckAll = Utils.findRequiredViewAsType(source, R.id.linear_check_all, "field 'mLinearCheckAll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the method mark the binding as released and still
        // null the holder's fields.
        XbbTopicsHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lLTopic = null;
        target.mTvSection = null;
        target.iMvTopic = null;
        target.rvTopics = null;
        target.border = null;
        target.mBtnCheckAll = null;
        target.mIvCheckAllArrow = null;
        target.mLinearCheckAll = null;
    }
}
