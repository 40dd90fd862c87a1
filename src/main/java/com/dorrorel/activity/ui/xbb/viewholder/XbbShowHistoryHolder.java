/*
 * Inflates the divider row shown between a refresh's new items and the older ones; it shows no
 * item data, so both bind methods do nothing.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.data.entity.XbbItemInfo;

/**
 * The line between the new items of a refresh and those shown before it.
 */
public class XbbShowHistoryHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {

    public XbbShowHistoryHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_show_history, parent, false));
    }

    @Override
    public void onBindView(Context context, XbbItemInfo info) {
    }

    @Override
    public void onBindView(Context context, XbbItemInfo info, PreAdapter adapter) {
    }
}
