/*
 * Shows the cars of a set of sub-series as a sectioned RecyclerView list, with items flattened by
 * the superclass build into section entries and Car entries. Rows behave in one of two modes,
 * picked by pathSource. For 1 or -1, every row is clickable and the car whose id equals checkedId
 * has its name in blue. For any other value, cars whose ids are in chosenIds are greyed and made
 * unclickable. The setters for these values do not redraw, so they must be set before rows are
 * bound or be followed by a refresh.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends SuperSlimAdapterImpl<CarListAdapter.CarListHolder> {
    /**
     * Mixed list of section entries and Car objects, as returned by build.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * -1 means no car is highlighted in single-choice mode.
     */
    private long checkedId = -1;
    private int pathSource;
    private long[] chosenIds;

    public CarListAdapter(List<CarSubSeries> carSeriesList) {
        List<Object> data = build(carSeriesList);
        items.addAll(data);
    }

    /**
     * Rebuilds the whole list from scratch; checkedId and chosenIds are kept.
     */
    public void update(List<CarSubSeries> carSeriesList) {
        items.clear();

        List<Object> data = build(carSeriesList);
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setCheckedId(long id) {
        checkedId = id;
    }

    public void setPathSource(int pathSource) {
        this.pathSource = pathSource;
    }

    public void setChosenIds(long[] chosenIds) {
        this.chosenIds = chosenIds;
    }

    /**
     * Returns the list position of the car with this id, or 0 when the id is not positive or not
     * found. Since 0 is also a real position, a miss cannot be told apart from a match on the
     * first entry. Example: for items [section, car 12, car 15], id 15 gives 2.
     */
    public int indexOfCheckedId(long id) {
        if (id <= 0) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Car) {
                if (id == ((Car) item).getId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Negative positions return null, so onBindViewHolder skips the row.
        if (position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_white_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    @Override
    protected CarListHolder onCreateViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The passed inflater is not used; the row is inflated from the parent's context.
        return new CarListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_result_car_list,
                        parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarListHolder holder, int adapterPosition) {
        Car car = (Car) getItem(adapterPosition);
        if (car == null) {
            return;
        }
        // bindCar runs first, so in the chosen-id mode the colors set below override its name
        // color.
        holder.bindCar(context, car);

        // In single-choice mode bindCar has already set the name color from checkedId, so only
        // clickability is restored here.
        if (pathSource == 1 || pathSource == -1) {
            holder.itemView.setClickable(true);
            return;
        }

        if (isChosenId(car.getId())) {
            holder.itemView.setClickable(false);
            // Both branches set clickability and all three colors, because holders are recycled
            // and would otherwise keep a previous row's state.
            holder.mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled,
                    R.color.color_text_disabled));
            holder.mTvPrice.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled,
                    R.color.color_text_disabled));
            holder.mTvLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled,
                    R.color.color_text_disabled));
        } else {
            holder.itemView.setClickable(true);
            holder.mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                    R.color.color_text_primary));
            // The price color depends on the car's sale type instead of the theme.
            holder.mTvPrice.setTextColor(SaleTypeUtil.getColor(context, car.getSaleType()));
            holder.mTvLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark,
                    R.color.color_text_secondary_dark));
        }
    }

    private boolean isCheckedPosition(int position) {
        // Casts to Car, so it must only be called for positions that hold a car.
        return ((Car) getItem(position)).getId() == checkedId;
    }

    private boolean isChosenId(long id) {
        return containsId(chosenIds, id);
    }

    private boolean containsId(long[] ids, long value) {
        // Null or empty means no car is excluded; otherwise the ids are scanned linearly.
        if (ids == null || ids.length == 0) {
            return false;
        }
        for (long id : ids) {
            if (id == value) {
                return true;
            }
        }
        return false;
    }

    class CarListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_level)
        TextView mTvLevel;
        @BindView(R.id.view_indicator)
        View mViewIndicator;
        @BindView(R.id.iv_price_issaving)
        ImageView mIvSaving;

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(Context context, Object item) {
            // This binder path draws the car without the chosen-id greying done in
            // onBindViewHolder.
            bindCar(context, (Car) item);
        }

        CarListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindCar(Context context, Car car) {
            mTvName.setText(TextExtensionKt.isEmpty(car.getName()) ? "" : car.getName());
            mTvPrice.setText(TextExtensionKt.isEmpty(car.getPrice()) ? "" : car.getPrice());

            // Engine and transmission are joined by a space: "1.5T" and "CVT" give "1.5T CVT",
            // engine alone gives "1.5T " with a trailing space, and transmission alone gives
            // "CVT".
            String level = "";
            if (!TextExtensionKt.isEmpty(car.getEngine())) {
                level = car.getEngine() + " ";
            }

            if (!TextExtensionKt.isEmpty(car.getTransmission())) {
                level += car.getTransmission();
            }
            mTvLevel.setText(level);
            // The indicator is hidden on every bind.
            mViewIndicator.setVisibility(View.INVISIBLE);

            // Outside single-choice mode the name color is left to onBindViewHolder.
            if (pathSource == 1 || pathSource == -1) {
                if (isCheckedPosition(getAdapterPosition())) {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal,
                            R.color.color_blue_normal));
                } else {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                            R.color.color_text_primary));
                }
            }
            mIvSaving.setVisibility(car.isSaving() ? View.VISIBLE : View.GONE);
        }
    }
}
