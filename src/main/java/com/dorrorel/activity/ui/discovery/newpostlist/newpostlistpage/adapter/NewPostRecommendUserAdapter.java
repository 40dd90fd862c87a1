/*
 * Replaces its item list in refreshData with the given users, plus a String marker when there are
 * ten or more. getItemViewType tells rows apart by whether the item is a PostIrUserEntity, and
 * onCreateViewHolder and onBindViewHolder use that type to pick and cast the holder. Each bind
 * hands the stored listener to the holder, so a later setListener call only reaches holders when
 * they are next bound.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendMoreHolder;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder;
import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the recommended users, followed by one trailing "more" cell when the list reached ten.
 */
public class NewPostRecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative view types, so they cannot clash with zero or positive type values.
     */
    private static final int TYPE_WILL_IR_USER = -1;
    private static final int TYPE_MORE_USER = -2;

    /**
     * Mixed list: PostIrUserEntity rows, then at most one String marker for the "more" cell.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Passed to each user holder on bind, and replaced by every refreshData call.
     */
    private RecyclerView recyclerView;
    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    public NewPostRecommendUserAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the user type gets the "more" holder.
        if (viewType == TYPE_WILL_IR_USER) {
            return new NewPostRecommendUserItemHolder(parent);
        } else {
            return new NewPostRecommendMoreHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must match getItemViewType, or a holder is cast to the wrong class. User rows hold
        // PostIrUserEntity items; the trailing marker is the "more" cell.
        if (getItemViewType(position) == TYPE_WILL_IR_USER) {
            NewPostRecommendUserItemHolder irUserItemHolder = (NewPostRecommendUserItemHolder) holder;
            irUserItemHolder.onBindView(holder.itemView.getContext(), (PostIrUserEntity) items.get(position), this, recyclerView, position);
            irUserItemHolder.setListener(listener);
        } else {
            NewPostRecommendMoreHolder newPostRecommendMoreHolder = (NewPostRecommendMoreHolder) holder;
            newPostRecommendMoreHolder.onBindView(holder.itemView.getContext());
            newPostRecommendMoreHolder.setListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The marker string's content is never checked; any item that is not a PostIrUserEntity
        // counts as the "more" cell.
        if (items.get(position) instanceof PostIrUserEntity) {
            return TYPE_WILL_IR_USER;
        } else {
            return TYPE_MORE_USER;
        }
    }

    public void refreshData(List<PostIrUserEntity> data, RecyclerView recyclerView) {
        items.clear();
        items.addAll(data);
        // Example: ten users give eleven items, with the "more" cell at position 10; nine users
        // give nine items and no marker.
        if (data.size() >= 10) {
            items.add("TYPE_MORE_USER");
        }
        this.recyclerView = recyclerView;
        // The whole list is replaced, so the full data set is reported as changed rather than
        // single ranges.
        notifyDataSetChanged();
    }

    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }
}
