/*
 * Shows SearchVideoEntity results in a RecyclerView with a single SearchVideoResultHolder type.
 * update replaces the rows and addMore appends them, and each is followed by a full redraw.
 * Neither method accepts a null list, since addAll is called on it directly. Binding passes the
 * shared click listener to each holder, attaching reports the entity and its position to
 * ExposureTools, and detaching asks the holder to refresh its play UI.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.SearchVideoResultHolder;
import com.dorrorel.activity.ui.pub.interactor.SearchVideoClickListener;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.SearchVideoEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoResultAdapter extends SmartRecyclerAdapter<SearchVideoEntity, RecyclerView.ViewHolder> {
    private List<SearchVideoEntity> items = new ArrayList<>();
    /**
     * Stays null if setClickListener is never called, and is passed to holders as it is.
     */
    private SearchVideoClickListener clickListener;

    public void update(List<SearchVideoEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addMore(List<SearchVideoEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickListener(SearchVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only SearchVideoResultHolder instances get updatePlayUI, and other holder types are left
        // untouched.
        if (holder instanceof SearchVideoResultHolder) {
            ((SearchVideoResultHolder) holder).updatePlayUI();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // NO_POSITION is -1, so this keeps getItem within 0..getCount()-1, and a holder without a
        // position is not reported.
        if (holder.getAdapterPosition() < getCount() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SearchVideoResultHolder(parent.getContext(), parent, 0);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Reads items directly instead of through getItem, and any other holder type is bound to
        // nothing.
        if (holder instanceof SearchVideoResultHolder)
            ((SearchVideoResultHolder) holder).onBindView(context, items.get(position), clickListener);
    }

    @Override
    public SearchVideoEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
