/*
 * Connects a SearchResultHoMotoHolder's view fields to views inside its inflated item and later
 * releases them. The constructor looks up each of the six views by id in source and assigns it to
 * the holder. The quoted field name appears in the error raised when a view is missing or has the
 * wrong type. unbind drops the holder reference and nulls all six fields; a second call throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SearchResultHoMotoHolder_ViewBinding implements Unbinder {
    private SearchResultHoMotoHolder target;

    @UiThread
    public SearchResultHoMotoHolder_ViewBinding(SearchResultHoMotoHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.tv_series_title, "field 'title'", TextView.class);
        // The divider is looked up as a plain View, so it needs no type check.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.moreView = Utils.findRequiredViewAsType(source, R.id.ll_more_view, "field 'moreView'", RelativeLayout.class);
        target.rlSeries = Utils.findRequiredViewAsType(source, R.id.rl_series, "field 'rlSeries'", RecyclerView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvCarCondition = Utils.findRequiredViewAsType(source, R.id.tv_car_condition, "field 'tvCarCondition'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target field is cleared before the views are nulled, so a repeated unbind fails at
        // the null check instead of running again.
        SearchResultHoMotoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.line = null;
        target.moreView = null;
        target.rlSeries = null;
        target.tvMore = null;
        target.tvCarCondition = null;
    }
}
