/*
 * Fills the horizontal sub-forum strip, one row per SubForum with an image, a name, and post and
 * reply counts. The list is taken in the constructor and read directly by getItem and getCount.
 * onBindViewHolder reads the item at the row's position for each field. The caller attaches click
 * handling and indexes the same list by position.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class SubForumAdapter extends SmartRecyclerAdapter<Object, SubForumAdapter.Holder> {
    /**
     * Held by reference, so the sub-forum holder's click handler and this adapter index the same
     * entries.
     */
    private List<SubForum> subForums;

    public SubForumAdapter(List<SubForum> subForums) {
        this.subForums = subForums;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each strip entry reuses the forum row layout from search results, so its ids must match
        // the ones the holder binds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_layout_forums, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.image.setImageURI(getItem(position).getForumImage());
        // The forum name is rendered as HTML, so markup in it becomes styled text instead of
        // showing literally.
        holder.title.setText(Html.fromHtml(getItem(position).getForumName()));
        holder.tvMainPost.setText(getItem(position).getForumPostCount());
        holder.tvPost.setText(getItem(position).getForumReplyCount());
    }

    @Override
    public SubForum getItem(int position) {
        // Only positions below getCount are requested, and getCount is 0 for a null list, so this
        // is not reached with a null list.
        return subForums.get(position);
    }

    @Override
    public int getCount() {
        return subForums != null ? subForums.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(butterknife.R.id.title)
        TextView title;
        @BindView(com.dorrorel.bbs.R.id.tv_main_post)
        TextView tvMainPost;
        @BindView(com.dorrorel.bbs.R.id.tv_post)
        TextView tvPost;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
