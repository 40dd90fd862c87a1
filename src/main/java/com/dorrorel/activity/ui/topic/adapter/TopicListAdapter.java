/*
 * Shows a list of TopicEntity rows that all use TopicListHolder, whatever the view type, and
 * binding hands each row's item and this adapter to the holder's onBindView.
 */
package com.dorrorel.activity.ui.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.activity.ui.topic.viewholder.TopicListHolder;
import com.dorrorel.data.model.TopicEntity;

public class TopicListAdapter extends PreAdapter<TopicEntity, RecyclerView.ViewHolder> {

    /**
     * These codes are not read by this class; every view type still creates TopicListHolder.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_THREE_PIC = 1;
    public static final int TYPE_BIG_PIC = 2;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new TopicListHolder(context, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {

        // Holders that do not implement TopicRecyclerHolderBinder are left unbound.
        if (holder instanceof TopicRecyclerHolderBinder) {
            TopicEntity item = getItem(position);
            ((TopicRecyclerHolderBinder) holder).onBindView(context, item, this);
        }
    }
}
