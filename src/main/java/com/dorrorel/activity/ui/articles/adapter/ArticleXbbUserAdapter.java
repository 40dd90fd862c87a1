/*
 * Shows XbbPushUserInfo users in a RecyclerView through ArticlePushUserItemHolder. Each holder
 * receives, at bind time, the click listener and RecyclerView given to setListener, together with
 * this adapter. refresh replaces the whole list and redraws it.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.holder.ArticlePushUserItemHolder;
import com.dorrorel.data.entity.XbbPushUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticleXbbUserAdapter extends RecyclerView.Adapter<ArticlePushUserItemHolder> {
    private ArticlePushUserItemHolder.OnUserClickListener listener;
    /**
     * Package-visible and returned by getData, so outside code can read or change it without any
     * notification reaching the RecyclerView.
     */
    List<XbbPushUserInfo> users = new ArrayList<>();
    private RecyclerView recyclerView;

    public ArticleXbbUserAdapter() {
    }

    /**
     * Rows bound before this call keep the listener they were given, which is null if this was
     * never called, until they are rebound.
     */
    public void setListener(ArticlePushUserItemHolder.OnUserClickListener listener, RecyclerView recyclerView) {
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    public List<XbbPushUserInfo> getData() {
        return users;
    }

    @NonNull
    @Override
    public ArticlePushUserItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticlePushUserItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticlePushUserItemHolder holder, int position) {
        holder.setListener(listener, recyclerView);
        holder.onBindView(holder.itemView.getContext(), users.get(position), this);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void refresh(List<XbbPushUserInfo> userInfos) {
        users.clear();
        // userInfos must not be null, since ArrayList.addAll throws NullPointerException on null.
        // Any passed list is copied in, so later edits to it do not reach the adapter.
        users.addAll(userInfos);
        notifyDataSetChanged();
    }
}
