/*
 * Reuses the comparison adapter's data, sections and diff switching but marks each holder as a
 * header before binding, so rows render as a single header-width cell holding the row name.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.data.entity.MotoCompareResult;

import java.util.List;

/**
 * 只有表头的adapter
 */

public class MotoCompareResultTableHeaderAdapter extends MotoCompareResultAdapter {

    public MotoCompareResultTableHeaderAdapter(List<MotoCompareResult.Config> source, int columnCount, int columnWidth, boolean differ) {
        super(source, columnCount, columnWidth, differ);
    }

    /**
     * The flag must be set before super binds, since bindValue reads it to pick cell count, width
     * and background.
     */
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MotoCompareResultHolder) {
            ((MotoCompareResultHolder) holder).setHeader(true);
        }
        super.onBindViewHolder(context, holder, position);
    }
}
