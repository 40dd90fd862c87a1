/*
 * Lists forum search results. Each row shows the forum image, its HTML-formatted name, and its
 * thread and post values. The adapter reads from the list given to the constructor without copying
 * it. getCount reports zero for a null list, and each bind indexes that list through getItem once
 * per field.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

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
import com.dorrorel.activity.ui.pub.search.entity.ForumItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class ForumsAdapter extends SmartRecyclerAdapter<Object, ForumsAdapter.Holder> {

    private List<ForumItem> forumItems;

    public ForumsAdapter(List<ForumItem> forumItems) {
        this.forumItems = forumItems;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_layout_forums, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.image.setImageURI(getItem(position).getImage());
        // The forum name is parsed as HTML, so tags in the name render as styling instead of
        // literal text.
        holder.title.setText(Html.fromHtml(getItem(position).getForumName()));
        // The thread and post values go to setText unchanged, with no formatting or null check.
        holder.tvMainPost.setText(getItem(position).getThreads());
        holder.tvPost.setText(getItem(position).getPosts());
    }

    @Override
    public ForumItem getItem(int position) {
        return forumItems.get(position);
    }

    @Override
    public int getCount() {
        return forumItems != null ? forumItems.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) SimpleDraweeView image;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.tv_main_post) TextView tvMainPost;
        @BindView(R.id.tv_post) TextView tvPost;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife fills the four @BindView fields from itemView using
            // ForumsAdapter$Holder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
