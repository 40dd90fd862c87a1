/*
 * Feeds a horizontal strip of recommended users. The items list holds PostIrUserEntity entries,
 * optionally followed by one string marker that becomes a "more" cell. getItemViewType returns -1
 * for users and -2 for anything else, onCreateViewHolder builds the matching holder and
 * onBindViewHolder casts to it, so these three must agree. On bind, the listener is passed down to
 * each holder; user cards also get this adapter, the RecyclerView and their position.
 */
package com.dorrorel.activity.ui.forum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.forum.holder.PostRecommendMoreHolder;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserItemHolder;
import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.ArrayList;
import java.util.List;

public class PostRecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Typed as Object so that user entries and the trailing marker string can share one list.
     */
    private List<Object> items = new ArrayList<>();

    private PostListAdapter.OnPostListItemClickListener listener;
    private RecyclerView recyclerView;

    public PostRecommendUserAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than -1 builds the "more" cell.
        if (viewType == -1) {
            return new PostRecommendUserItemHolder(parent);
        } else {
            return new PostRecommendMoreHolder(parent);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows holding a user are cast to user cards, and the trailing marker to the "more" cell.
        // This must match getItemViewType.
        if (getItemViewType(position) == -1) {
            PostRecommendUserItemHolder postRecommendUserItemHolder = (PostRecommendUserItemHolder) holder;
            postRecommendUserItemHolder.onBindView(holder.itemView.getContext(), (PostIrUserEntity) items.get(position), this, recyclerView, position);
            postRecommendUserItemHolder.setListener(listener);
        } else {
            PostRecommendMoreHolder postRecommendMoreHolder = (PostRecommendMoreHolder) holder;
            postRecommendMoreHolder.onBindView(holder.itemView.getContext());
            postRecommendMoreHolder.setListener(listener);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshData(List<PostIrUserEntity> list, RecyclerView recyclerView) {
        items.clear();
        items.addAll(list);
        // The marker is appended only when at least 10 users arrive: 12 users give 13 rows, and 9
        // users give 9 rows with no "more" cell. A null list throws at addAll.
        if (list.size() >= 10) {
            items.add("TYPE_MORE_USER");
        }
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /**
     * Holders copy the listener when they are bound, so a new listener reaches a row only when
     * that row is bound again.
     */
    public void setListener(PostListAdapter.OnPostListItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // User entries are cards; the trailing marker is the "more" cell.
        if (items.get(position) instanceof PostIrUserEntity) {
            return -1;
        } else {
            return -2;
        }
    }
}
