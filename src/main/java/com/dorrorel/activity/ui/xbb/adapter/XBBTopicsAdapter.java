/*
 * Adapts a list of XbbTopicInfo entries into XbbTopicHolder rows. Each holder gets the listener,
 * recycler view and layout manager stored by setListener just before it binds its item.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.XbbTopicHolder;
import com.dorrorel.data.entity.XbbTopicInfo;

public class XBBTopicsAdapter extends PreAdapter<XbbTopicInfo, RecyclerView.ViewHolder> {
    private XbbListAdapter.OnItemClickListener listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new XbbTopicHolder(context, parent);
    }


    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        XbbTopicHolder xbbTopicHolder = (XbbTopicHolder) holder;
        // These fields stay null until setListener is called, and holders bound before then
        // receive nulls.
        xbbTopicHolder.setListener(listener, recyclerView, layoutManager);
        xbbTopicHolder.onBindView(context, getItem(position), this);
    }

    /**
     * Nothing is rebound here. New values reach a row only the next time onBindViewHolder runs for
     * it.
     */
    public void setListener(XbbListAdapter.OnItemClickListener listener, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }
}
