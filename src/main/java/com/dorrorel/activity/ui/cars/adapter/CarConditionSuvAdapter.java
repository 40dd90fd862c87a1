/*
 * Backs a RecyclerView with a flat list of CarCondition options and tracks which ones are
 * selected. Item 0 acts as an exclusive choice: selecting it clears the rest, and touching any
 * other item clears it. Each mutator changes selection flags on the CarCondition objects and then
 * calls notifyDataSetChanged so every row rebinds. A row click only forwards its position to
 * OnSuvItemClickListener, and selection changes come through the public methods. The parent
 * condition and position are kept for callers and play no part in binding.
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarConditionSuvAdapter extends SmartRecyclerAdapter<CarCondition,
        CarConditionSuvAdapter.CarConditionSuvHolder> {

    /**
     * The caller's list is copied into this list, but the CarCondition objects are the same
     * references, so selection flags set here are also seen by anyone else holding them.
     */
    private final List<CarCondition> items = new ArrayList<>();

    private OnSuvItemClickListener listener;
    /**
     * The one view type returned for every position.
     */
    private int viewType;

    /**
     * The parent condition and its position, set and read only through the accessors below.
     */
    private CarCondition parentCondition;
    private int parentPosition;

    public CarConditionSuvAdapter(List<CarCondition> items, int viewType, OnSuvItemClickListener listener) {
        if (null != items)
            this.items.addAll(items);
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * Unlike the constructor, this clears the list first, so a null or empty list leaves the
     * adapter with no rows.
     */
    public void update(List<CarCondition> items, int viewType, OnSuvItemClickListener listener) {
        this.items.clear();
        if (null != items && !items.isEmpty())
            this.items.addAll(items);
        this.viewType = viewType;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * When the matched item is not at index 0, the first entry is deselected as well, and then the
     * matched item itself is deselected. Lookup uses equals, so the first equal element is the one
     * changed. Rows are redrawn even when nothing matched.
     */
    public void updateItem(CarCondition carCondition) {
        if (carCondition != null && items.contains(carCondition)) {
            int index = items.indexOf(carCondition);
            if (index != 0) {
                CarCondition firstData = getFirstData();
                firstData.setSelected(false);
            }
            CarCondition carCondition2 = items.get(index);
            carCondition2.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves selected exactly those items whose id matches an id in carConditions and clears every
     * other flag. carConditions must be non-null, and the nested loop makes size × sizeConditions
     * comparisons.
     */
    public void setItemSelect(List<CarCondition> carConditions) {
        int size = items.size();
        int sizeConditions = carConditions.size();
        for (int i = 0; i < size; i++) {
            CarCondition carCondition = items.get(i);
            carCondition.setSelected(false);
            for (int m = 0; m < sizeConditions; m++) {
                if (carConditions.get(m).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void resetData() {
        for (CarCondition car : items) {
            car.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; updateSuvClickItem checks the size first,
     * and updateItem only calls this after contains succeeds.
     */
    public CarCondition getFirstData() {
        return items.get(0);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the rows without any
     * notify.
     */
    public List<CarCondition> getData() {
        return items;
    }

    public void setParentCondition(CarCondition parent, int parentPosition) {
        parentCondition = parent;
        this.parentPosition = parentPosition;
    }

    public CarCondition getParentCondition() {
        return parentCondition;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    /**
     * Toggles the clicked item, then keeps the first entry exclusive. Example with A at 0, then B
     * and C, where B is selected: clicking 0 selects A and clears B and C, and a later click on 2
     * selects C and clears A. Clicking 0 while A is selected only deselects A. position must lie
     * in 0..size-1.
     */
    public void updateSuvClickItem(int position) {
        int size = items.size();
        if (size == 0) return;
        CarCondition carCondition2 = items.get(position);
        boolean itemSelect = carCondition2.isSelected();
        carCondition2.setSelected(!itemSelect);
        CarCondition firstData = getFirstData();
        if (position == 0) {
            boolean select = firstData.isSelected();
            // selecting the first entry clears every other selection
            if (select) {
                for (int i = 1; i < size; i++) {
                    CarCondition carCondition = items.get(i);
                    carCondition.setSelected(false);
                }
            }
        } else {
            // A click on any other item clears the first entry, even when that click deselected
            // the item.
            firstData.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public boolean hasSelectedItem() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            CarCondition carCondition = items.get(i);
            if (carCondition.isSelected())
                return true;
        }
        return false;
    }

    @Override
    public CarCondition getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewType(int position) {
        return viewType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected CarConditionSuvHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CarConditionSuvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_car_condition_suv, parent, false));
    }

    @Override
    protected void onBindViewHolder(final Context context, CarConditionSuvHolder holder, final int position) {
        CarCondition carCondition = items.get(position);
        holder.mTvItem.setText(items.get(position).getValue());
        // The background and text colour are set on both branches because recycled holders keep
        // the previous row's state.
        holder.mFlItem.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.btn_secondary_blue_selector, R.drawable.btn_secondary_blue_selector));
        if (carCondition.isSelected()) {
            holder.mFlItem.setSelected(true);
            int color = ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white);
            holder.mTvItem.setTextColor(color);
        } else {
            holder.mFlItem.setSelected(false);
            int color2 = ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary);
            holder.mTvItem.setTextColor(color2);
        }
        // The listener captures the position at bind time. Because every mutator calls
        // notifyDataSetChanged, rows rebind and the captured position stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onSuvItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * ButterKnife.bind fills the label and the frame, and the frame's selected state drives the
     * selector background.
     */
    static class CarConditionSuvHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_item)
        TextView mTvItem;
        @BindView(com.dorrorel.bbs.R.id.fl_item)
        FrameLayout mFlItem;

        CarConditionSuvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSuvItemClickListener {
        void onSuvItemClick(int position);
    }
}
