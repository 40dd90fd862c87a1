/*
 * Shows one hot-motorcycle card in the multi-result search list: a title, a horizontal strip of
 * motorcycles, a condition link and an optional "more" row. The constructor inflates the card
 * layout and binds its views once. After that, onBindView fills the views from a HotMotorInfo on
 * every bind and rebuilds the inner list and its click handlers, so a recycled holder does not
 * keep the previous card's data. Every navigation goes through the SearchMultiResultListener given
 * at construction.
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
import com.dorrorel.activity.ui.pub.search.adapter.HotMotoAdapter;
import com.dorrorel.activity.ui.pub.search.entity.HotMotoItem;
import com.dorrorel.activity.ui.pub.search.entity.HotMotorInfo;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class SearchResultHoMotoHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<HotMotorInfo> {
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
    /**
     * Navigation callback kept for the holder's lifetime; it may be null, so every click handler
     * checks it before calling.
     */
    private SearchMultiResultListener listener;

    public SearchResultHoMotoHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself;
        // ButterKnife.bind must come after, since it finds views inside itemView.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_hot_moto, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final HotMotorInfo info) {
        title.setText(info.title);
        tvMore.setText(context.getResources().getString(R.string.text_search_more_hot_motorcycle));
        initSeriesList(context, info);
        updateMoreVisibility(info);
        tvCarCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The condition page opens only when a listener is set and ClickUtilsKt.click
                // returns non-null for this view.
                if (listener != null && ClickUtilsKt.click(view) != null) {
                    listener.toMotoConditionPage(info.getBrandId(), info.getBrandName());
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The fixed argument 6 is passed to the listener unchanged; unlike the
                    // condition link, this click does not go through ClickUtilsKt.click.
                    listener.toMotoSearchFragment(6);
                }
            }
        });
    }

    private void initSeriesList(Context context, HotMotorInfo info) {
        // A new layout manager and adapter are built on each bind, so the strip always shows
        // exactly info.getMotoList() of the current card.
        rlSeries.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rlSeries.setLayoutManager(manager);
        HotMotoAdapter adapter = new HotMotoAdapter(info.getMotoList());
        rlSeries.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object data) {
                // Clicks whose data is not a HotMotoItem are dropped. Tracking uses
                // getAdapterPosition, the card's position in the outer list, not the inner item
                // position.
                if (null != listener&& (data instanceof HotMotoItem)) {
                    HotMotoItem item = (HotMotoItem) data;
                    listener.toMotoHomePage(item.getCarId());
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-摩托车综合");
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getCarId());
                }
            }
        });
    }

    private void updateMoreVisibility(HotMotorInfo info) {
        // Only a value of exactly 1 shows the more row; 0 or any other value hides it. The divider
        // and the row are always toggled together.
        if (info.getMoreSeries() == 1) {
            line.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
    }
}
