/*
 * Holds SearchUser results for a RecyclerView on top of SmartRecyclerAdapter, which reads rows
 * through getItem and getCount. update replaces the rows and add extends them, and both redraw the
 * whole list. Each bound UserResultHolder gets the current click listener. Each holder that is
 * attached to the window reports its user's uid to ExposureTools.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.UserResultHolder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.SearchUser;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResultAdapter extends SmartRecyclerAdapter<SearchUser, UserResultHolder> {
    /**
     * Backing rows, changed only through appendItems and update's clear, so a null or empty input
     * never adds entries.
     */
    private List<SearchUser> items = new ArrayList<>();
    private OnSearchUserResultClickListener listener;

    public SearchUserResultAdapter(List<SearchUser> list) {
        appendItems(list);
    }

    public void setOnSearchUserResultClickListener(OnSearchUserResultClickListener listener) {
        this.listener = listener;
    }

    public void update(List<SearchUser> list) {
        items.clear();
        appendItems(list);
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Guards getItem against positions outside 0..getCount()-1, including -1 for a holder that
        // has no adapter position.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount())
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()).getUid(), 0);
    }

    public void add(List<SearchUser> list) {
        appendItems(list);
        notifyDataSetChanged();
    }

    @Override
    protected UserResultHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new UserResultHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, UserResultHolder holder, int position) {
        // The listener is handed over on each bind, so a listener set later reaches a holder only
        // when that holder is bound again.
        holder.setOnSearchUserResultClickListener(listener);
        holder.onBindView(context, getItem(position));
    }

    @Override
    public SearchUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Matches through equals via indexOf and returns -1 when the user is not in the list.
     */
    public int indexItem(SearchUser user) {
        return items.indexOf(user);
    }

    private void appendItems(List<SearchUser> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
    }

    public interface OnSearchUserResultClickListener {
        void onFocusClick(SearchUser user);
    }
}
