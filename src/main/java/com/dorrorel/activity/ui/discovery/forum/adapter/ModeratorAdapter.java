/*
 * Shows a horizontal strip of moderators, each with an avatar and a name, for the forum header
 * row. The list is taken in the constructor and read directly by getItem and getCount.
 * onBindViewHolder fills each row from the item at its position. Clicks are attached by the caller
 * through setOnItemClick.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ModeratorsItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class ModeratorAdapter extends SmartRecyclerAdapter<Object, ModeratorAdapter.Holder> {
    /**
     * This is the list the header holder also indexes on click, so the positions here and there
     * refer to the same entries.
     */
    private List<ModeratorsItem> moderators;

    public ModeratorAdapter(List<ModeratorsItem> moderators) {
        this.moderators = moderators;
    }

    @Override
    protected ModeratorAdapter.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_details_moderators, parent, false);
        return new ModeratorAdapter.Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, ModeratorAdapter.Holder holder, int position) {
        // The icon value is handed directly to the image view, without the Uri.parse step the
        // forum header uses.
        holder.image.setImageURI(getItem(position).getModeratorIcon());
        holder.name.setText(getItem(position).getModeratorName());
    }

    @Override
    public ModeratorsItem getItem(int position) {
        return moderators.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getItem is never asked for a position.
        return moderators != null ? moderators.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
