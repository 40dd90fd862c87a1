/*
 * Lists hot car series in a RecyclerView, one ranked row per item. The adapter keeps its own copy
 * of the item list, and update() replaces all of it before notifying. Each row is bound by
 * CarBrandSeriesHolder, which fills in the image, the name and the colored price, showing rank
 * icons for the top three rows and a number below that. The section layout and text ids are
 * supplied to the SuperSlimAdapterImpl base.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class HotSeriesListAdapter extends SuperSlimAdapterImpl<HotSeriesListAdapter.CarBrandSeriesHolder> {
    /**
     * Elements are cast to CarSeries on bind, so every item must be a CarSeries or binding throws
     * ClassCastException.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; null gives an empty adapter.
     */
    public HotSeriesListAdapter(List items) {
        if (null != items)
            this.items.addAll(items);
    }

    public void update(List items) {
        // Clearing first means a null argument leaves the list empty; all rows are then redrawn.
        this.items.clear();

        if (null != items)
            this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    protected CarBrandSeriesHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarBrandSeriesHolder(inflater.inflate(R.layout.item_findcar_hot_series, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarBrandSeriesHolder holder, int position) {
        // The holder gets its item view's context rather than the context passed in here.
        holder.onBindView(holder.itemView.getContext(), (CarSeries) getItem(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    public static class CarBrandSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarSeries> {
        @BindView(com.dorrorel.bbs.R.id.order)
        TextView mOrder;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;

        /**
         * Final fields with constant initializers are constant variables, which lets them serve as
         * the case labels below.
         */
        final int rankOne = 1;
        final int rankTwo = 2;
        final int rankThree = 3;

        public CarBrandSeriesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, CarSeries series) {
            mSdv.setImageURI(series.getImageUrl());
            mTvName.setText(series.getName());
            mTvPrice.setText(series.getPrice());
            // Price text color comes from SaleTypeUtil, chosen by the series' sale type.
            mTvPrice.setTextColor(SaleTypeUtil.getColor(context, series.getSaleType()));

            // Turns the zero-based position into a one-based rank: position 0 gives rank 1 and the
            // first-place icon, while position 4 gives rank 5 and shows "5" on a transparent
            // background. Ranks 1 to 3 clear the text because a recycled row may still hold a
            // number from an earlier bind.
            int position = getPosition() + 1;
            switch (position) {
                case rankOne:
                    mOrder.setText("");
                    mOrder.setBackgroundResource(R.drawable.icon_no_one);
                    break;
                case rankTwo:
                    mOrder.setText("");
                    mOrder.setBackgroundResource(R.drawable.icon_no_two);
                    break;
                case rankThree:
                    mOrder.setText("");
                    mOrder.setBackgroundResource(R.drawable.icon_no_tree);
                    break;
                default:
                    mOrder.setText(String.valueOf(position));
                    mOrder.setBackgroundResource(R.color.transparent);
                    break;
            }
        }
    }
}
