/*
 * Adapter that lists motorcycle series rows. It keeps a list of MotoBrandCarGroupList and creates
 * a single holder type from item_car_brand_series. The holder fills the icon, year and name, and
 * the guide price coloured by sale type.
 */
package com.dorrorel.activity.ui.motorcycle;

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
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandCarGroupList;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MotoBrandsInfoAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder>{


    private List<MotoBrandCarGroupList> items = new ArrayList<>();

    /**
     * Stores the caller's list itself, so later update calls refill that same object.
     */
    public MotoBrandsInfoAdapter(List items){
        this.items = items;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so anything else holding
     * the constructor's list sees the new rows.
     */
    public void update(List items){
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MotoBrandsInfoAdapter.MotoBrandSeriesHolder(inflater.inflate(R.layout.item_car_brand_series, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The item is cast to MotoBrandCarGroupList, so any other element type in items would
        // throw ClassCastException here.
        if (holder instanceof MotoBrandSeriesHolder)
            ((MotoBrandSeriesHolder) holder).onBindView(holder.itemView.getContext(), (MotoBrandCarGroupList) getItem(position));
    }

    @Override
    public int getViewType(int position) {
        // Defers to the base adapter, so every row uses the same default type.
        return super.getViewType(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * One series row. ButterKnife fills its fields, and onBindView writes an item into them.
     */
    public static class MotoBrandSeriesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MotoBrandCarGroupList> {


        /**
         * Most ids come from com.dorrorel.bbs.R, but tv_whole_info comes from com.dorrorel.activity.R. The
         * binding class must use the same ones.
         */
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_vr)
        TextView mTvVR;
        @BindView(R.id.tv_whole_info)
        TextView mTvWholeInfo;
        public MotoBrandSeriesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item returns early and leaves whatever the row last showed.
         */
        @Override
        public void onBindView(Context context, MotoBrandCarGroupList item) {
            if (item == null) {
                return;
            }
            mSdv.setImageURI(item.getSeriesIcon());
            // For example, a year of 2020 and a name of "X" show as "2020 X".
            mTvName.setText(item.getYear() + " " + item.getsName());
            mTvPrice.setText(item.getGuidePrice());
            // The price colour comes from SaleTypeUtil for the item's sale type. mTvVR and
            // mTvWholeInfo are bound but not set here.
            mTvPrice.setTextColor(SaleTypeUtil.getColor(context,item.getSaleType()));

        }
    }

}
