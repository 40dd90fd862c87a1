/*
 * Lists Summary entries as numbered table titles in a RecyclerView. The constructor copies the
 * given list and keeps the click listener, and on each bind that listener and the adapter itself
 * are handed to an ArticleDetailTablesHolder, which sets the title and reports clicks. getItem
 * lets the listener look up the clicked Summary.
 */
package com.dorrorel.comp.articles.detail.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.comp.articles.R;
import com.dorrorel.comp.views.data.Summary;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailTablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An own copy: a null or empty argument leaves it empty, and later changes to the caller's
     * list are not shown.
     */
    private final List<Summary> summaries = new ArrayList<>();
    private OnItemClickListener listener;

    public ArticleDetailTablesAdapter(List<Summary> summaries, OnItemClickListener listener) {
        this.listener = listener;
        if (summaries != null && summaries.size() > 0) {
            this.summaries.addAll(summaries);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleDetailTablesHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.article_activity_detail_tables_item_layout, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArticleDetailTablesHolder) {
            ((ArticleDetailTablesHolder) holder).setListener(listener);
            ((ArticleDetailTablesHolder) holder).onBindView(summaries.get(position), position, ArticleDetailTablesAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    public Summary getItem(int position) {
        return summaries.get(position);
    }

    public interface OnItemClickListener {

        void onItemClick(int position, ArticleDetailTablesAdapter adapter);
    }

}
