/*
 * Shows one hot car-series card in the multi-result search list: a title, a horizontal strip of
 * series, a condition link and an optional "more" row. The constructor inflates the card layout
 * and binds its views once. onBindView then fills them from a HotSeriesInfo on every bind and
 * recreates the inner adapter and click handlers, so a recycled holder shows only the current
 * card. Clicks are tracked and forwarded to the SearchMultiResultListener given at construction; a
 * click does nothing when that listener is null.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.adapter.HotSeriesAdapter;
import com.dorrorel.activity.ui.pub.search.entity.HotSeriesInfo;
import com.dorrorel.activity.ui.pub.search.entity.HotSeriesItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class SearchResultHotSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<HotSeriesInfo> {
    @BindView(R.id.tv_series_title)
    TextView title;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_more_view)
    RelativeLayout moreView;
    @BindView(R.id.rl_series)
    RecyclerView rlSeries;
    /**
     * This id comes from a different package's R class than the other views in this holder.
     */
    @BindView(com.dorrorel.bbs.R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_car_condition)
    TextView tvCarCondition;

    private SearchMultiResultListener listener;

    public SearchResultHotSeriesHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself; binding must
        // follow inflation, since views are looked up in itemView.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_hot_series, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final HotSeriesInfo info) {
        title.setText(info.title);
        tvMore.setText(context.getResources().getString(R.string.text_search_more_hot_series));
        initSeriesList(context, info);
        updateMoreVisibility(info);
        tvCarCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when a listener exists and ClickUtilsKt.click returns non-null.
                // The click event is recorded before the brand's condition page opens.
                if (listener != null && ClickUtilsKt.click(view) != null) {
                    TrackCommonUtilsKt.trackAppClick("search_carsellect", tvCarCondition);
                    listener.toCarConditionPage(info.getBrandId(), info.getBrandName());
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the fixed argument 5 to the listener unchanged, with no tracking
                    // call.
                    listener.toSearchFragment(5);
                }
            }
        });
    }

    private void initSeriesList(Context context, HotSeriesInfo info) {
        // Layout manager and adapter are rebuilt on each bind, so the strip holds exactly
        // info.getSeries() for the current card.
        rlSeries.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rlSeries.setLayoutManager(manager);
        HotSeriesAdapter adapter = new HotSeriesAdapter(info.getSeries());
        rlSeries.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
                // Only HotSeriesItem data is handled. Here the tracked position is the inner
                // item's position in the strip, not the card's position in the outer list.
                if (null != listener&& (data instanceof HotSeriesItem)) {
                    HotSeriesItem item = (HotSeriesItem) data;
                    long id = item.getPserid();
                    listener.toCarSeriesPage(id, item.getPsname());
                    // The series id read from getPserid is used both for navigation and as the
                    // tracked id.
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, position, id, "车系卡");
                }
            }
        });
    }

    private void updateMoreVisibility(HotSeriesInfo info) {
        // Exactly 1 shows the divider and the more row; any other value, including 0, hides both.
        if (info.getMoreSeries() == 1) {
            line.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
    }
}
