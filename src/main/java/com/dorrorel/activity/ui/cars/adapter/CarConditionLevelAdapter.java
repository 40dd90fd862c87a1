/*
 * Shows filter conditions as rows with an icon and a name, using a private copy of the given list.
 * The icon's selected state mirrors each condition's selected flag. resetData, updateConditionData
 * and update change the data and then redraw the whole list. Every row reports the view type given
 * to the constructor.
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

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarConditionLevelAdapter extends SmartRecyclerAdapter<CarCondition, CarConditionLevelAdapter.CarConditionLevelHolder> {

    private final List<CarCondition> conditions = new ArrayList<>();
    private int viewType;

    /**
     * Null or empty input leaves the list empty, and the view type is stored either way.
     */
    public CarConditionLevelAdapter(List<CarCondition> conditions, int viewType) {
        if (conditions != null && !conditions.isEmpty()) {
            this.conditions.addAll(conditions);
        }
        this.viewType = viewType;
    }

    /**
     * Replaces the rows and notifies observers, so a null or empty list clears the displayed list.
     */
    public void update(List<CarCondition> data) {
        this.conditions.clear();
        if (data != null && !data.isEmpty()){
            this.conditions.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected CarConditionLevelAdapter.CarConditionLevelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarConditionLevelAdapter.CarConditionLevelHolder(inflater.inflate(R.layout.item_car_condition_level, parent, false));
    }

    public void resetData() {
        for (CarCondition condition : conditions) {
            condition.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Matching uses equals, so only the first equal condition is deselected. When there is no
     * match, nothing is notified.
     */
    public void updateConditionData(CarCondition condition) {
        if (!conditions.isEmpty()) {
            if (conditions.contains(condition)) {
                int position = conditions.indexOf(condition);
                conditions.get(position).setSelected(false);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getViewType(int position) {
        return viewType;
    }

    @Override
    protected void onBindViewHolder(Context context, CarConditionLevelAdapter.CarConditionLevelHolder holder, int i) {
        holder.bindCondition(context, getItem(i));
    }

    @Override
    public CarCondition getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    static class CarConditionLevelHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.image_car_level)
        ImageView mIvLevel;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        /**
         * The data must be a CarCondition, or the cast throws ClassCastException.
         */
        @Override
        public void onBindView(Context context, Object data) {
            bindCondition(context, (CarCondition) data);
        }

        CarConditionLevelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * condition.getImageId() must be a valid drawable resource id, or setImageResource cannot
         * load an image.
         */
        public void bindCondition(Context context, CarCondition condition) {
            mIvLevel.setImageResource(condition.getImageId());
            mIvLevel.setSelected(condition.isSelected());
            mTvName.setText(condition.getValue());
        }
    }
}
