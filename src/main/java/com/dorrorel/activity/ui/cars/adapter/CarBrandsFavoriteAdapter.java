/*
 * Lists favorite cars using the same row layout as the brand car list. Data is only ever appended,
 * through the constructor or addData, and rows are styled by whether their id is in choseIds.
 * Chosen rows get disabled text colors and lose clickability. Other rows use the primary name
 * color and a sale-type price color.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsFavoriteAdapter extends SmartRecyclerAdapter<FavoriteCar, CarBrandsFavoriteAdapter.CarBrandsFavoriteHolder> {
    /**
     * Only ever appended to. Nothing here removes or replaces entries.
     */
    private List<FavoriteCar> favorites = new ArrayList<>();
    /**
     * Ids to render as already chosen. Null means none are chosen.
     */
    private long[] choseIds;

    public CarBrandsFavoriteAdapter(List<FavoriteCar> items) {
        // No notification is needed here, since no RecyclerView observes the adapter yet.
        addItems(items);
    }

    /**
     * Appends and announces only the new range. With 10 items and 5 added, it calls
     * notifyItemRangeInserted(10, 5). A null or empty list gives a count of 0.
     */
    public void addData(List<FavoriteCar> items) {
        int start = getCount();
        addItems(items);
        notifyItemRangeInserted(start, getCount() - start);
    }

    private void addItems(List<FavoriteCar> items) {
        // Null and empty input are both ignored, so favorites never receives a null addAll.
        if (items != null && !items.isEmpty()) favorites.addAll(items);
    }

    /**
     * Takes effect only at the next bind, because no change is notified.
     */
    public void setChoseIds(long[] choseIds) {
        this.choseIds = choseIds;
    }

    private boolean isChosen(long id) {
        return containsId(choseIds, id);
    }

    private boolean containsId(long[] ids, long id) {
        if (null == ids || 0 == ids.length) return false;
        for (long tempId : ids) {
            if (tempId == id) return true;
        }
        return false;
    }

    @Override
    protected CarBrandsFavoriteHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        return new CarBrandsFavoriteHolder(inflater.inflate(R.layout.item_car_brands_cars, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarBrandsFavoriteHolder holder, int position) {
        FavoriteCar item = getItem(position);
        holder.bindCar(context, item);

        // The else branch has to restore clickability and colors, because a recycled holder may
        // still carry the disabled styling from a chosen row.
        if (isChosen(item.getId())) {
            holder.itemView.setClickable(false);
            int disabledColor = ThemeUtil.getColor(context, R.attr.color_text_disabled, com.dorrorel.activity.R.color.color_text_disabled);
            holder.mTvName.setTextColor(disabledColor);
            holder.mTvPrice.setTextColor(disabledColor);
        } else {
            holder.itemView.setClickable(true);
            holder.mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
            holder.mTvPrice.setTextColor(SaleTypeUtil.getColor(context, item.getSaleType()));
        }

    }

    @Override
    public FavoriteCar getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class CarBrandsFavoriteHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv) SimpleDraweeView mSdv;
        @BindView(R.id.iv_price_issaving) ImageView mIvSaving;
        @BindView(com.dorrorel.bbs.R.id.tv_name) TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price) TextView mTvPrice;

        @Override
        public void onBindView(Context context, Object data) {
            bindCar(context, (FavoriteCar) data);
        }

        public CarBrandsFavoriteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCar(Context context, FavoriteCar favoriteCar) {
            mSdv.setImageURI(favoriteCar.getImageUrl());
            mTvPrice.setText(favoriteCar.getPrice());
            mTvName.setText(favoriteCar.getName());
            // The price color set here is overwritten by onBindViewHolder when the car is chosen,
            // and set again to the same value when it is not.
            mTvPrice.setTextColor(SaleTypeUtil.getColor(context, favoriteCar.getSaleType()));
            mIvSaving.setVisibility(favoriteCar.isSaving() ? View.VISIBLE : View.GONE);
        }
    }
}
