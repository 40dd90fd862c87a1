/*
 * Lists popular model series from search. Each row shows a picture, an HTML-formatted series name
 * and a price coloured by sale status. The series list passed to the constructor is read by
 * reference. getCount returns zero for a null list, and each bind fetches the item through getItem
 * once per field.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.HotSeriesItem;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class HotSeriesAdapter extends SmartRecyclerAdapter<Object, HotSeriesAdapter.Holder> {

    private List<HotSeriesItem> seriesItems;

    public HotSeriesAdapter(List<HotSeriesItem> seriesItems) {
        this.seriesItems = seriesItems;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_layout_hot_series, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.image.setImageURI(getItem(position).getOutpictureURL());
        // The series name is parsed as HTML so embedded tags show as styling.
        holder.name.setText(Html.fromHtml(getItem(position).getPsname()));
        // The colour comes from the sale status, so rows that show the same price text can still
        // differ in colour.
        holder.price.setTextColor(SaleTypeUtil.getColor(context, getItem(position).getSaleStatus()));
        holder.price.setText(getItem(position).getPrice());
    }

    @Override
    public HotSeriesItem getItem(int position) {
        return seriesItems.get(position);
    }

    @Override
    public int getCount() {
        return seriesItems != null ? seriesItems.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) SimpleDraweeView image;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.price) TextView price;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
