/*
 * Backs a RecyclerView of selected car filter conditions with its own list, which it fills from
 * the constructor or update and shrinks through remove. Each change redraws the whole list. On
 * every bind, the current ConditionRemoveListener is handed to the row holder along with that
 * row's condition.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.cars.holder.CarSelectConditionHolder;
import com.dorrorel.data.entity.CarCondition;

import java.util.ArrayList;
import java.util.List;

public class CarSelectConditionAdapter extends RecyclerView.Adapter<CarSelectConditionHolder> {
    /**
     * A private copy, so later changes to the caller's list do not affect what is shown.
     */
    private final List<CarCondition> conditions = new ArrayList<>();
    private ConditionRemoveListener listener;

    public CarSelectConditionAdapter(List<CarCondition> conditions) {
        // A null or empty argument leaves the adapter empty.
        if (conditions != null && !conditions.isEmpty()) {
            this.conditions.addAll(conditions);
        }
    }

    public void setListener(ConditionRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the first equal condition. The list redraws whenever it was non-empty, even if no
     * condition matched.
     */
    public void remove(CarCondition condition) {
        if (!conditions.isEmpty()) {
            conditions.remove(condition);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all conditions; a null or empty list empties the adapter and still redraws.
     */
    public void update(List<CarCondition> conditions) {
        this.conditions.clear();
        if (conditions != null && !conditions.isEmpty()) {
            this.conditions.addAll(conditions);
        }
        notifyDataSetChanged();
    }

    @Override
    public CarSelectConditionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarSelectConditionHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(CarSelectConditionHolder holder, int position) {
        // The listener is passed again on every bind, so holders created before setListener also
        // get the current one.
        holder.setListener(listener);
        holder.onBindView(holder.itemView.getContext(), getItem(position));
    }

    public CarCondition getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    public interface ConditionRemoveListener {
        void remove(CarCondition condition);
    }
}
