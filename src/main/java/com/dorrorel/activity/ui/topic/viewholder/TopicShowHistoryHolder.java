/*
 * Inflates a fixed divider row for a topic list; the row carries no data, so both binding methods
 * leave it as inflated.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.data.entity.XbbItemInfo;

/**
 * The line between a topic list's new items and those shown before.
 */
public class TopicShowHistoryHolder extends RecyclerView.ViewHolder implements TopicRecyclerHolderBinder<XbbItemInfo> {

    public TopicShowHistoryHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_show_history, parent, false));
    }

    /**
     * Nothing to bind, with or without the adapter: the layout's own content is shown unchanged
     * for any item.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo item) {
    }

    @Override
    public void onBindView(Context context, XbbItemInfo item, PreAdapter adapter) {
    }
}
