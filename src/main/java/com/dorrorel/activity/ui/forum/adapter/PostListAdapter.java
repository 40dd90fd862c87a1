/*
 * Holds the posts shown in a RecyclerView and binds each one to a PostHolder. refresh replaces the
 * whole list and redraws every row, while addMore appends and reports only the inserted range. The
 * item click listener set on the base adapter is handed to every holder. It must implement
 * OnPostListItemClickListener, which also carries the follow, user page, sub-forum and
 * recommendation callbacks used by other holders.
 */
package com.dorrorel.activity.ui.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.forum.holder.PostHolder;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserItemHolder;
import com.dorrorel.data.entity.Post;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends SmartRecyclerAdapter<Post, PostHolder> {

    private List<Post> posts = new ArrayList<>();

    public void refresh(List<Post> posts) {
        this.posts.clear();
        appendPosts(posts);
        notifyDataSetChanged();
    }

    public void addMore(List<Post> posts) {
        // The count is taken before appending, so the reported range starts at the old count and
        // its size is the growth; null or empty input gives a range of size zero.
        int startPosition = getItemCount();
        appendPosts(posts);
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
    }

    /**
     * Null or empty input is ignored, so refresh(null) just clears the list.
     */
    private void appendPosts(List<Post> posts) {
        if (posts != null && !posts.isEmpty()) {
            this.posts.addAll(posts);
        }
    }

    @Override
    protected PostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, PostHolder holder, int position) {
        // Only the last row gets the full-width divider and every other row gets the indented one;
        // the holder applies this choice inside onBindView.
        if (position == getCount() - 1) {
            holder.showWholeLine();
        } else {
            holder.showMarginLeftLine();
        }
        holder.onBindView(context, getItem(position));
        // The cast throws ClassCastException if the listener set on this adapter is some other
        // OnItemClickListener; a null listener passes through.
        holder.setListener((OnPostListItemClickListener) getItemClickListener());
    }

    @Override
    public Post getItem(int position) {
        return posts.get(position);
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    public interface OnPostListItemClickListener extends OnItemClickListener {

        void onFollowClick(PostRecommendUserItemHolder holder, long position, RecyclerView rv, int userId);

        void onOpenUserHomePage(Post post);

        void onOpenUserHomePage(String userId, String userIcon);

        void onOpenAllSubForum();

        void onOpenSubForum(int pos, int forumId, String forumTitle);

        void onRecommendRefreshClickListener();
    }
}
