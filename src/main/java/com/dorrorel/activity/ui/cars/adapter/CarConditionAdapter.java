/*
 * Shows selectable filter conditions as text chips. Each chip's look comes from the item's
 * selected flag, and the colors and background are resolved from theme attributes. resetData and
 * updateConditionData clear selections and redraw the list. Every row reports the same view type,
 * which the constructor or update sets.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarConditionAdapter extends SmartRecyclerAdapter<CarCondition, CarConditionAdapter.CarConditionHolder> {

    private final List<CarCondition> conditions = new ArrayList<>();
    /**
     * getViewType returns this value for every position, so all rows share one type.
     */
    private int viewType;

    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for theme lookups in place of
     * the context parameter passed to it.
     */
    private Context context;

    public CarConditionAdapter(List<CarCondition> conditions, int viewType) {
        if (conditions != null) {
            this.conditions.addAll(conditions);
        }
        this.viewType = viewType;
    }

    /**
     * Unlike resetData, this does not call notifyDataSetChanged, so the caller must refresh the
     * list after it.
     */
    public void update(List<CarCondition> data, int viewType) {
        this.conditions.clear();
        if (data != null && !data.isEmpty()){
            this.conditions.addAll(data);
        }
        this.viewType = viewType;
    }

    public void resetData() {
        for (CarCondition condition : conditions) {
            condition.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * contains and indexOf use the item's equals, so only the first equal item is deselected. When
     * the list is empty or has no match, the method does nothing and sends no notification.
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
    public CarCondition getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public int getViewType(int position) {
        return viewType;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    protected CarConditionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CarConditionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_condition_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CarConditionHolder holder, int position) {
        CarCondition carCondition = conditions.get(position);
        holder.mTvItem.setText(conditions.get(position).getValue());

        // The background is set on every bind, so a recycled row always gets the selector drawable
        // before its selected state is applied.
        holder.mFlItem.setBackgroundResource(ThemeUtil.getResourcesId(this.context, R.attr.btn_secondary_blue_selector, R.drawable.btn_secondary_blue_selector));
        // Both branches set the selected state and the text color, so a recycled row never keeps
        // the previous row's state.
        if (carCondition.isSelected()) {
            holder.mFlItem.setSelected(true);
            holder.mTvItem.setTextColor(ThemeUtil.getColor(this.context, R.attr.color_snack_bar_text, R.color.color_text_white));
        } else {
            holder.mFlItem.setSelected(false);
            holder.mTvItem.setTextColor(ThemeUtil.getColor(this.context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    static class CarConditionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.car_type_viewer_tv_item)
        TextView mTvItem;
        @BindView(R.id.car_type_viewer_fl_item)
        FrameLayout mFlItem;

        CarConditionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
