/*
 * Holds a private list of notify entries for a recycler list, filled by the constructor, replaced
 * by update or extended by addMore, and binds each row through a HistoryNotifyHolder. All three
 * entry points go through appendItems, so a null or empty input list adds nothing.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.viewholder.HistoryNotifyHolder;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryNotifyAdapter extends SmartRecyclerAdapter<XcarNotify, HistoryNotifyHolder> {

    /**
     * The adapter's own list: callers' elements are copied in and their list objects are not kept.
     */
    private final List<XcarNotify> items = new ArrayList<>();

    public HistoryNotifyAdapter(List<XcarNotify> items) {
        appendItems(items);
    }

    public void update(List<XcarNotify> items) {
        this.items.clear();
        appendItems(items);
        notifyDataSetChanged();
    }

    public void addMore(List<XcarNotify> items) {
        // start is the old size, so with 3 rows and 2 added the notified range is (3, 2), and an
        // empty page notifies a range of 0.
        int start = getCount();
        appendItems(items);
        notifyItemRangeInserted(start, getCount() - start);
    }

    private void appendItems(List<XcarNotify> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    protected HistoryNotifyHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HistoryNotifyHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, HistoryNotifyHolder holder, int position) {
        holder.onBindView(context, getItem(position));
    }

    @Override
    public XcarNotify getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
