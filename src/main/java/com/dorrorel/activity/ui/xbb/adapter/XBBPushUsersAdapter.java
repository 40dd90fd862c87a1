/*
 * Adapts a list of XbbPushUserInfo entries into XbbPushUserHolder rows. Before each holder binds
 * its item, it is given the click listener, recycler view and layout manager that setListener
 * stored.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.XbbPushUserHolder;
import com.dorrorel.data.entity.XbbPushUserInfo;

public class XBBPushUsersAdapter extends PreAdapter<XbbPushUserInfo, RecyclerView.ViewHolder> {
    private XbbListAdapter.OnItemClickListener listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new XbbPushUserHolder(context, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        XbbPushUserHolder xbbPushUserHolder = (XbbPushUserHolder) holder;
        // All three values come from setListener. If it has not been called yet, each holder
        // receives null for every one of them.
        xbbPushUserHolder.setListener(listener, recyclerView, layoutManager);
        xbbPushUserHolder.onBindView(context, getItem(position), this);
    }

    /**
     * Values are read only at bind time. Rows already on screen keep the previous values until
     * they are bound again.
     */
    public void setListener(XbbListAdapter.OnItemClickListener listener, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }
}
