package com.dorrorel.activity.ui.articles.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are user entities plus, for ten or more users, one trailing marker string. The view type
 * depends on the item at each position.
 */
public class ArticlePostRecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private long userId;

    public ArticlePostRecommendUserAdapter(RecyclerView recyclerView, long userId) {
        this.recyclerView = recyclerView;
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is a user cell. Any other type is the "more" cell.
        if (viewType == -1) {
            return new ArticlePostRecommendUserItemHolder(parent, userId);
        } else {
            return new ArticlePostRecommendMoreHolder(parent, userId);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // User entities are bound as user cells. The trailing marker string is cast to
        // the "more" holder.
        if (items.get(position) instanceof PostIrUserEntity) {
            ArticlePostRecommendUserItemHolder itemHolder = (ArticlePostRecommendUserItemHolder) holder;
            itemHolder.onBindView(holder.itemView.getContext(), (PostIrUserEntity) items.get(position), this, recyclerView, position);
        } else {
            ArticlePostRecommendMoreHolder moreHolder = (ArticlePostRecommendMoreHolder) holder;
            moreHolder.onBindView(holder.itemView.getContext());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void refreshData(List<PostIrUserEntity> userList, RecyclerView recyclerView) {
        items.clear();
        items.addAll(userList);
        // The marker is added only when at least ten users arrive. With ten users it lands at
        // position 10.
        if (userList.size() >= 10) {
            items.add("TYPE_MORE_USER");
        }
        this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /**
     * Must match onBindViewHolder's split by item type, or the casts there fail.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof PostIrUserEntity) {
            return -1;
        } else {
            return -2;
        }
    }
}
