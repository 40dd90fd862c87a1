/*
 * Lists search history entries in a RecyclerView through the shared SmartRecyclerAdapter base. The
 * adapter keeps its own copy of the entries. update replaces them and clear empties them, and both
 * notify the view so rows are rebound. Row views and their binding are left to
 * SearchHistoryHolder.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.SearchHistoryHolder;
import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends SmartRecyclerAdapter<SearchHistory, SearchHistoryHolder> {
    private List<SearchHistory> histories = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list; null or empty input leaves it empty.
     */
    public SearchHistoryAdapter(List<SearchHistory> list) {
        if (list != null && !list.isEmpty()) {
            histories.addAll(list);
        }
    }

    /**
     * Clears before adding, so a null or empty list leaves the adapter empty; notifyDataSetChanged
     * then redraws every row.
     */
    public void update(List<SearchHistory> list) {
        histories.clear();
        if (list != null && !list.isEmpty()) {
            histories.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        histories.clear();
        notifyDataSetChanged();
    }

    @Override
    protected SearchHistoryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder is built from the parent and its context, not from the inflater passed in.
        return new SearchHistoryHolder(parent, parent.getContext());
    }

    @Override
    protected void onBindViewHolder(Context context, SearchHistoryHolder holder, int position) {
        holder.onBindView(context, getItem(position));
    }

    @Override
    public SearchHistory getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return histories.get(position);
    }

    @Override
    public int getCount() {
        return histories.size();
    }
}
