/*
 * Supplies a RecyclerView with Attitude items, each drawn by an ArticleAttitudeHolder, and reports
 * each row to ExposureTools when the row is attached to the window. The adapter owns its own list.
 * The constructor, update and add copy the caller's items into it through appendAttitudes, and
 * update and add then post the matching change notification.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.holder.ArticleAttitudeHolder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.Attitude;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleXAttitudeAdapter extends SmartRecyclerAdapter<Attitude, ArticleAttitudeHolder> {
    /**
     * Backing list owned by this adapter. getItems returns this same reference, so edits made
     * through it are not announced to the RecyclerView.
     */
    private List<Attitude> attitudes = new ArrayList<>();

    public ArticleXAttitudeAdapter(List<Attitude> attitudes) {
        appendAttitudes(attitudes);
    }

    public void update(List<Attitude> attitudes) {
        this.attitudes.clear();
        appendAttitudes(attitudes);
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder no longer maps
        // to an item, and the size check keeps getItem inside the list. Only a holder that passes
        // both checks has its item's id passed to ExposureTools.
        if (holder.getAdapterPosition() < attitudes.size() && holder.getAdapterPosition() != -1) {
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()).getId(), -1);
        }
    }

    public void add(List<Attitude> attitudes) {
        int startPosition = getItemCount() - 1;
        appendAttitudes(attitudes);
        notifyItemRangeInserted(startPosition, attitudes.size());
    }

    private void appendAttitudes(List<Attitude> attitudes) {
        // Null or empty input adds nothing, so the constructor and update accept null and leave
        // the list empty. update still notifies in that case and clears the rows.
        if (null != attitudes && !attitudes.isEmpty()) {
            this.attitudes.addAll(attitudes);
        }
    }

    public List<Attitude> getItems() {
        return attitudes;
    }

    @Override
    protected ArticleAttitudeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ArticleAttitudeHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, ArticleAttitudeHolder holder, int position) {
        holder.onBindView(context, getItem(position));
    }

    @Override
    public Attitude getItem(int position) {
        // No bounds check here, so a position outside the list throws IndexOutOfBoundsException
        // from List.get.
        return attitudes.get(position);
    }

    @Override
    public int getCount() {
        return attitudes.size();
    }
}
