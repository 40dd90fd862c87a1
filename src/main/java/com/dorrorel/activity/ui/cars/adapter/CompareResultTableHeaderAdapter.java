/*
 * Shows the same rows as CompareResultAdapter but switches every CompareResultHolder into header
 * mode before binding, so each row draws only its name in a headerWidth-wide cell, with picture or
 * video links active.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.data.entity.CompareResult;

import java.util.List;

public class CompareResultTableHeaderAdapter extends CompareResultAdapter {

    public CompareResultTableHeaderAdapter(List<CompareResult.Config> source, int columnCount,
                                           int itemWidth, boolean showDiff) {

        super(null, source, columnCount, itemWidth, showDiff);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Set before delegating so that bindValue reads the header flag; as a result, the null car
        // list passed by the constructor is never read.
        if (holder instanceof CompareResultHolder)
            ((CompareResultHolder) holder).setHeader(true);
        super.onBindViewHolder(context, holder, position);
    }
}
