/*
 * Shows a list of forums by name in a RecyclerView and reports which one was tapped. The adapter
 * keeps its own copy of the list, and updata() replaces that copy wholesale. Each row is a
 * CommunityForumHolder bound with ButterKnife, and a tap hands the row's ForumResp to the listener
 * that is registered at the moment of the click.
 */
package com.dorrorel.activity.ui.community.forum.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.data.entity.ForumResp;

import java.util.ArrayList;
import java.util.List;

public class CommunityForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy; later changes to the caller's list do not reach it until updata()
     * runs.
     */
    private List<ForumResp> forums = new ArrayList<>();
    private OnForumItemClickListener forumItemClickListener;

    public CommunityForumAdapter(List<ForumResp> forums) {
        // Copies rather than keeps the argument, so the adapter owns its data.
        this.forums.addAll(forums);
    }

    public void setForumListener(OnForumItemClickListener listener) {
        forumItemClickListener = listener;
    }

    /**
     * Replaces all rows and redraws the whole list; for [A, B] followed by updata([C]) the list
     * shows only C.
     */
    public void updata(List<ForumResp> data) {
        forums.clear();
        forums.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommunityForumHolder(parent, R.layout.item_community_forum);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommunityForumHolder viewHolder = (CommunityForumHolder) holder;
        ForumResp forum = forums.get(position);
        // A fresh listener on every bind captures this position's forum, so recycled rows report
        // their current item; the field is read at click time, so a listener set later still
        // works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != forumItemClickListener) {
                    forumItemClickListener.onForumItemClick(forum);
                }
            }
        });
        viewHolder.bindForum(forum);

    }

    @Override
    public int getItemCount() {
        return forums == null ? 0 : forums.size();
    }

    class CommunityForumHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_forum_name)
        TextView mTvForumName;

        public CommunityForumHolder(ViewGroup parent, int layoutRes) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row from forum.getForumName().
         */
        private void bindForum(ForumResp forum) {
            mTvForumName.setText(forum.getForumName());
        }
    }

    public interface OnForumItemClickListener {

        public void onForumItemClick(ForumResp forum);
    }
}
