/*
 * Shows a fixed array of type labels and marks one as selected. notifySelectedPosition moves the
 * mark, and onBindViewHolder applies it by comparing each row's position with selectedPosition.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.viewholder.HomePageTypeAdapterHolder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class HomePageTypeAdapter extends SmartRecyclerAdapter<String, HomePageTypeAdapterHolder> {

    private String[] types;
    private int selectedPosition; // 当前选中
    /**
     * Starting at 0 means the first selection also refreshes row 0. A stored -1 skips that
     * refresh.
     */
    private int lastSelectedPosition = 0; // 上次选中

    public HomePageTypeAdapter(String[] types) {
        this.types = types;
    }

    /**
     * Refreshes the new row and the previous one, so only one row looks
     * selected. Choosing the same position again refreshes it twice.
     */
    public void notifySelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
        if (-1 != lastSelectedPosition) {
            notifyItemChanged(lastSelectedPosition);
        }
        lastSelectedPosition = selectedPosition;
    }

    @Override
    protected HomePageTypeAdapterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HomePageTypeAdapterHolder(parent);
    }

    @Override
    protected void onBindViewHolder(Context context, HomePageTypeAdapterHolder holder, int position) {
        holder.onBindView(context, getItem(position));
        // Set on every bind, so recycled holders lose a stale selected look.
        holder.setSelected(selectedPosition == position);
    }

    @Override
    public String getItem(int position) {
        // No bounds check here; positions come from getCount, which is the array length.
        return types[position];
    }

    @Override
    public int getCount() {
        return types.length;
    }
}
