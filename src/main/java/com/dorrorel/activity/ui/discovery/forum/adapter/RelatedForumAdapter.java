/*
 * Fills the related-forum grid with one name label per RelatedForumItem, taken from the list
 * passed in at construction. onBindViewHolder reads the item at the row's position and decides
 * whether the label is shown. getCount treats a missing list as empty. Click handling is attached
 * by the caller.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.RelatedForumItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class RelatedForumAdapter extends SmartRecyclerAdapter<Object, RelatedForumAdapter.Holder> {
    private List<RelatedForumItem> relatedForums;

    public RelatedForumAdapter(List<RelatedForumItem> relatedForums) {
        this.relatedForums = relatedForums;
    }

    @Override
    protected RelatedForumAdapter.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_details_related_forum, parent, false);
        return new RelatedForumAdapter.Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, RelatedForumAdapter.Holder holder, int position) {
        // TextUtils.isEmpty is true for both null and "", so a nameless forum leaves an empty grid
        // cell instead of a blank label.
        if(TextUtils.isEmpty(getItem(position).getForumName())){
            holder.name.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled holder may still be hidden from
            // an earlier nameless item.
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(getItem(position).getForumName());
        }
    }

    @Override
    public RelatedForumItem getItem(int position) {
        return relatedForums.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields 0 cells, so getItem is not reached with a null list.
        return relatedForums != null ? relatedForums.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
