/*
 * Shows car brands with an image and a name in a sectioned list, supplying the section layout and
 * section text id to its base class. Letter lists pass through the base class's build into items,
 * and each bound position is cast to ForumLetters.Brand, so build must place a Brand at every
 * position this adapter binds. The holder sets the image and name, then the adapter applies the
 * theme background and text colour.
 */
package com.dorrorel.activity.ui.discovery.adapter;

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
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.ForumLetters;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class LoveCarAdapter extends SuperSlimAdapterImpl<LoveCarAdapter.LoveCarHolder> {
    private final List<Object> items = new ArrayList<>();

    public LoveCarAdapter(List<ForumLetters.Letter> items) {
        this.items.addAll(build(items));
    }

    public void update(List<ForumLetters.Letter> items) {
        // Built before clearing, so an exception in build keeps the current rows.
        List<Object> list = build(items);
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected LoveCarHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new LoveCarHolder(inflater.inflate(R.layout.item_car_brands, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, LoveCarHolder holder, int position) {
        ForumLetters.Brand item = (ForumLetters.Brand) getItem(position);
        holder.onBindView(context, item);
        // Theme styling is applied here on every bind rather than in the holder, so a recycled row
        // picks up the current theme.
        holder.itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        holder.mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.layout_section_brand_selector;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    /**
     * Static nested class, so holders carry no reference to the adapter.
     */
    public static class LoveCarHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ForumLetters
            .Brand> {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        public LoveCarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, ForumLetters.Brand data) {
            // The image loads from the brand's image URL string.
            mSdv.setImageURI(data.getImageUrl());
            mTvName.setText(data.getName());
        }
    }
}
