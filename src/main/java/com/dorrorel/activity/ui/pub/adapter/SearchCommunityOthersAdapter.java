/*
 * Shows other-forum search results in a RecyclerView, limited to six entries until it is expanded.
 * update keeps the first six entries. addMore and remove append or drop every entry past index 5
 * of the full list passed in, and notify a range that starts at position 6. Each row is bound with
 * the adapter's current listener.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.holder.SearchCommunityOthersHolder;
import com.dorrorel.data.entity.SearchCommunityOtherForums;

import java.util.ArrayList;
import java.util.List;

public class SearchCommunityOthersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchCommunityOtherForums> items = new ArrayList<>();
    private SearchCommunityOthersListener listener;

    public void update(List<SearchCommunityOtherForums> items) {
        this.items.clear();
        // Lists longer than six are cut to a subList view whose entries are copied into this
        // adapter's own list.
        this.items.addAll(items.size() > 6 ? items.subList(0, 6) : items);
        notifyDataSetChanged();
    }

    public void addMore(List<SearchCommunityOtherForums> items) {
        // The caller must pass the same full list given to update, with at least six entries, or
        // subList throws. For example, 10 entries insert rows 6 to 9 as a range of 4.
        List<SearchCommunityOtherForums> sub = items.subList(6, items.size());
        this.items.addAll(sub);
        notifyItemRangeInserted(6, sub.size());
    }

    public void remove(List<SearchCommunityOtherForums> items) {
        List<SearchCommunityOtherForums> sub = items.subList(6, items.size());
        // removeAll matches by equals, so it drops every equal entry anywhere in the list, while
        // the notification covers only positions 6 onward.
        this.items.removeAll(sub);
        notifyItemRangeRemoved(6, sub.size());
    }

    public void setSearchCommunityOthersListener(SearchCommunityOthersListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchCommunityOthersHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchCommunityOthersHolder) {
            ((SearchCommunityOthersHolder) holder).onBindView(holder.itemView.getContext(), items.get(position), listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SearchCommunityOthersListener {
        void onItemClickListener(long fid, String name);
    }
}
