/*
 * Lists popular motorcycle models from search. Each row shows an icon, an HTML-formatted model
 * name, a year-and-brand line and a guide price. The price text colour follows the model's sale
 * status. The constructor's list is used by reference, a null list counts as empty, and every
 * field read goes through getItem at that position.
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
import com.dorrorel.activity.ui.pub.search.entity.HotMotoItem;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class HotMotoAdapter extends SmartRecyclerAdapter<Object, HotMotoAdapter.Holder> {

    private List<HotMotoItem> motoItems;

    public HotMotoAdapter(List<HotMotoItem> motoItems) {
        this.motoItems = motoItems;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_layout_hot_moto, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.image.setImageURI(getItem(position).getCarIcon());
        holder.name.setText(Html.fromHtml(getItem(position).getCarName()));
        // Year and brand are joined with a single space before HTML parsing, so markup in the
        // brand name also renders.
        holder.brand.setText(Html.fromHtml(getItem(position).getCarYear() + " " + getItem(position).getBrandName()));
        // SaleTypeUtil maps the sale status to a colour using the context, which is why the colour
        // is set before the price text.
        holder.price.setTextColor(SaleTypeUtil.getColor(context, getItem(position).getSaleStatus()));
        holder.price.setText(getItem(position).getGuidePrice());
    }

    @Override
    public HotMotoItem getItem(int position) {
        // Throws if the list is null. getCount's null check keeps RecyclerView from asking in that
        // case.
        return motoItems.get(position);
    }

    @Override
    public int getCount() {
        return motoItems != null ? motoItems.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) SimpleDraweeView image;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.brand) TextView brand;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
