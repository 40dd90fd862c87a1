/*
 * Shows car brands grouped under section headers in a SuperSlimAdapterImpl list. The constructor
 * and update flatten the CarBrands.Letter groups through build into one items list, and getItem
 * and getCount serve that list to the base adapter. Header rows use the layout and text id
 * returned here and are recoloured in onBindSection, while brand rows go to CarBrandsCarHolder.
 * update rebuilds everything and then calls notifyDataSetChanged, so callers pass the whole set of
 * letters each time.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsAdapter extends SuperSlimAdapterImpl<CarBrandsAdapter.CarBrandsCarHolder> {

    /**
     * Rows in display order, typed as Object because build's results go in unchanged;
     * onBindViewHolder casts a row to CarBrand.
     */
    private final List<Object> items = new ArrayList<>();

    public CarBrandsAdapter(List<CarBrands.Letter> list) {
        items.addAll(build(list));
    }

    @NonNull
    @Override
    protected SectionHolder onBindSection(SectionHolder holder, SectionHeader sectionHeader) {
        // The base class binds the header first, then its text and background are recoloured with
        // colours resolved on the holder's own context.
        SectionHolder sectionHolder = super.onBindSection(holder, sectionHeader);
        Context context = holder.itemView.getContext();
        sectionHolder.mTvSection.setTextColor(ContextCompat.getColor(context, R.color.color_fuel_cost_text));
        sectionHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return sectionHolder;
    }

    @Override
    protected CarBrandsCarHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarBrandsCarHolder(inflater.inflate(R.layout.item_condition_car_brands, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarBrandsCarHolder holder, int position) {
        // Rows that reach this method must be CarBrand, or the cast throws ClassCastException.
        holder.onBindView(context, (CarBrand) getItem(position));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void update(List<CarBrands.Letter> list) {
        // build runs before clear, so if build throws, items keeps its old rows.
        List<Object> buildItems = build(list);
        items.clear();
        items.addAll(buildItems);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }


    /**
     * Binds one brand row: the logo from the image URL, the name, and a radio button that mirrors
     * item.isSelected.
     */
    public static class CarBrandsCarHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<CarBrand> {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.crb)
        CompatRadioButton crb;

        public CarBrandsCarHolder(View itemView) {
            super(itemView);
            // Must run in the constructor, before any onBindView, because it fills mSdv, mTvName
            // and crb.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, CarBrand item) {
            mSdv.setImageURI(item.getImageUrl());
            mTvName.setText(item.getName());
            crb.setChecked(item.isSelected);
        }
    }
}
