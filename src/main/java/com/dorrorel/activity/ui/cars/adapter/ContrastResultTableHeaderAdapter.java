/*
 * Reuses ContrastResultAdapter unchanged, except that every ContrastResultHolder row is flagged to
 * show keys before the base class binds it.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.data.entity.ContrastSection;

import java.util.List;

public class ContrastResultTableHeaderAdapter extends ContrastResultAdapter {

    public ContrastResultTableHeaderAdapter(List<ContrastSection> sectionList, int itemWidth, int subItemWidth, boolean showTopText) {
        super(sectionList, itemWidth, subItemWidth, showTopText);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The flag is set before calling super so the base binding already sees it; other holder
        // types pass through unchanged.
        if (holder instanceof ContrastResultHolder) ((ContrastResultHolder) holder).setShowKeys(true);
        super.onBindViewHolder(context, holder, position);
    }

}
