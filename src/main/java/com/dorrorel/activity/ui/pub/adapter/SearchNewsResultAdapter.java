/*
 * Shows news search results, choosing a picture or no-picture row per item and reporting each row
 * to ExposureTools when it is attached to the window. update replaces the list and add appends to
 * it, both notifying afterwards; null or empty input adds nothing.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.SearchNewsResultHolder;
import com.dorrorel.activity.ui.pub.holder.SearchNewsResultNoPicHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.SearchNewsEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsResultAdapter extends SmartRecyclerAdapter<SearchNewsEntity, RecyclerView.ViewHolder> {
    private List<SearchNewsEntity> items = new ArrayList<>();

    public SearchNewsResultAdapter(List<SearchNewsEntity> items) {
        this.items.clear();
        appendItems(items);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) or a stale index during data
        // changes, so the range check keeps getItem from throwing before exposure is reported.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }

    public void update(List<SearchNewsEntity> items) {
        this.items.clear();
        appendItems(items);
        notifyDataSetChanged();
    }

    public void add(List<SearchNewsEntity> items) {
        appendItems(items);
        notifyDataSetChanged();
    }

    private void appendItems(List<SearchNewsEntity> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Only Integer.MAX_VALUE gets the picture holder; MAX_VALUE - 1 and the fallback 0 both
        // get the no-picture holder.
        if (viewType == Integer.MAX_VALUE) {
            return new SearchNewsResultHolder(parent.getContext(), parent);
        }else{
            return new SearchNewsResultNoPicHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // A holder that does not implement RecyclerHolderBinder is left unbound rather than cast.
        if(holder instanceof RecyclerHolderBinder){
            RecyclerHolderBinder binder = (RecyclerHolderBinder) holder;
            binder.onBindView(context, getItem(position));
        }
    }

    @Override
    public SearchNewsEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns MAX_VALUE when the item has at least one image URL, MAX_VALUE - 1 when its list is
     * present but empty, and 0 when the item or its list is null; e.g. an item with two URLs gets
     * the picture row.
     */
    @Override
    public int getViewType(int position) {
        SearchNewsEntity item = items.get(position);
        if (item != null) {
            if(item.getImageUrl() != null){
                if(item.getImageUrl().size() >= 1) {
                    return Integer.MAX_VALUE;
                }else{
                    return Integer.MAX_VALUE - 1;
                }
            }
        }

        return 0;
    }
}
