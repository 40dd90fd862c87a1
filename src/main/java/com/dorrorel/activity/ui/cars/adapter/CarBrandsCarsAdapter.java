/*
 * Lists the cars of a brand, keeping its own copy of the list that was passed in. Rows whose car
 * id appears in the choseIds array are drawn grey and made non-clickable; the other rows use the
 * primary text color and a price color based on sale type. The holder fills in the image, name,
 * price and saving icon, and onBindViewHolder then applies the chosen or not-chosen styling over
 * that.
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
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsCarsAdapter extends SmartRecyclerAdapter<Car, CarBrandsCarsAdapter.CarBrandsCarsHolder> {

    /**
     * Ids of cars to show as already chosen. It may be null, which means none are chosen.
     */
    private long[] choseIds;
    private final List<Car> cars = new ArrayList<>();

    public CarBrandsCarsAdapter(List<Car> cars) {
        // A null list leaves the adapter empty instead of throwing.
        if (cars != null) this.cars.addAll(cars);
    }

    public void update(List<Car> cars) {
        this.cars.clear();
        if (cars != null) this.cars.addAll(cars);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView. The new ids affect rows only when they are next bound, for
     * example after update().
     */
    public void setChoseIds(long[] choseIds) {
        this.choseIds = choseIds;
    }

    @Override
    public Car getItem(int position) {
        return cars.get(position);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public CarBrandsCarsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates from the parent's context instead of the supplied inflater. attachToRoot is
        // false so the RecyclerView can add the view itself.
        return new CarBrandsCarsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_brands_cars, parent, false));
    }

    @Override
    public void onBindViewHolder(Context context, CarBrandsCarsHolder holder, int position) {
        Car car = getItem(position);
        holder.bindCar(holder.itemView.getContext(), car);


        // Both branches set clickable and the text colors, because recycled holders keep whatever
        // styling they had from the last row they showed. For example, with choseIds {12, 40}, a
        // car with id 40 turns grey and non-clickable, and one with id 7 gets its normal colors
        // back.
        if (isChosen(car.getId())) {
            holder.itemView.setClickable(false);
            int disabledColor = ThemeUtil.getColor(context, R.attr.color_text_disabled, com.dorrorel.activity.R.color.color_text_disabled);
            holder.mTvName.setTextColor(disabledColor);
            holder.mTvPrice.setTextColor(disabledColor);
        } else {
            holder.itemView.setClickable(true);
            holder.mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
            holder.mTvPrice.setTextColor(SaleTypeUtil.getColor(context, car.getSaleType()));
        }

    }

    private boolean isChosen(long id) {
        return containsId(choseIds, id);
    }

    /**
     * Linear scan. A null or empty array returns false, so no car is chosen.
     */
    private boolean containsId(long[] ids, long id) {
        if (null == ids || 0 == ids.length) return false;
        for (long tempId : ids) {
            if (tempId == id) return true;
        }
        return false;
    }

    static class CarBrandsCarsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv) SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name) TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price) TextView mTvPrice;
        @BindView(R.id.iv_price_issaving) ImageView mIvSaving;

        @Override
        public void onBindView(Context context, Object data) {
            bindCar(context, (Car) data);
        }

        CarBrandsCarsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets only content, not colors. onBindViewHolder sets the colors, so a call through
         * onBindView alone leaves the previous colors in place.
         */
        public void bindCar(Context context, Car car) {
            mSdv.setImageURI(car.getImageUrl());
            mTvName.setText(car.getFullDisplayName());
            mTvPrice.setText(car.getPrice());
            mIvSaving.setVisibility(car.isSaving() ? View.VISIBLE : View.GONE);
        }
    }
}
