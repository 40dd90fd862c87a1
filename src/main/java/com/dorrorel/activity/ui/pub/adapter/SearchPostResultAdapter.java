/*
 * Lists post search results, optionally headed by a single forum row. A private sentinel
 * SearchResult marks the header slot in the list, and getViewType tells it apart by reference. The
 * header row is bound with the stored forumInfo rather than with the list entry.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.ForumHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultHolder;
import com.dorrorel.data.entity.SearchForumInfo;
import com.dorrorel.data.entity.SearchResult;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPostResultAdapter extends SmartRecyclerAdapter<SearchResult, RecyclerView.ViewHolder> {
    private List<SearchResult> items = new ArrayList<>();
    private SearchForumInfo forumInfo;
    /**
     * Never filled with data; only its identity matters, so a real result can never be mistaken
     * for the header even if its fields match.
     */
    private final SearchResult forumHeader = new SearchResult();

    public SearchPostResultAdapter(SearchForumInfo forumInfo, List<SearchResult> items) {
        this.forumInfo = forumInfo;
        if (forumInfo != null) {
            // The header sits at position 0 only when forumInfo is non-null; otherwise results
            // start at 0.
            this.items.add(forumHeader);
        }
        appendItems(items);
    }

    public void update(SearchForumInfo forumInfo, List<SearchResult> items) {
        this.items.clear();
        this.forumInfo = forumInfo;
        if (forumInfo != null) {
            this.items.add(forumHeader);
        }
        appendItems(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after existing rows, so a header added by the constructor or update stays first.
     */
    public void add(List<SearchResult> items) {
        appendItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ForumHolder(parent.getContext(), parent);
        }
        return new SearchResultHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        int type = getViewType(position);
        if (type == 1) {
            ForumHolder forumHolder = (ForumHolder) holder;
            // The adapter's item click listener must implement OnForumClickListener, or binding
            // the header throws ClassCastException.
            forumHolder.setListener((OnForumClickListener) getItemClickListener());
            forumHolder.onBindView(context, forumInfo);
        } else {
            ((SearchResultHolder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public SearchResult getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        SearchResult result = getItem(position);
        // Reference comparison: type 1 is the forum header, and every other entry is type 2, a
        // plain result row.
        return result == forumHeader ? 1 : 2;
    }

    private void appendItems(List<SearchResult> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public interface OnForumClickListener extends OnItemClickListener {
        void onForumClick(View v, SearchForumInfo forum);
    }
}
