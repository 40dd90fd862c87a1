/*
 * Lists pushed users to follow and picks one of two holders from each item's own type value.
 * Binding first sets the holder's click listener, taken from the adapter and cast to the nested
 * OnItemClickListener. It then binds the item through XbbRecyclerHolderBinder.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrorel.activity.ui.articles.holder.ArticleFocusLoginPushUserHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusPushUserHolder;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.data.entity.ArticleFocusXbbInfo;
import com.dorrorel.data.entity.XbbItemInfo;

public class ArticleFocusAddFriendsAdapter extends PreAdapter<XbbItemInfo, RecyclerView.ViewHolder> {

    /**
     * Same value as ArticleFocusAdapter.TYPE_NO_LOGIN_PUSH_USER. Items reporting it get the
     * push-user holder.
     */
    public static final int TYPE_NO_LOGIN_PUSH_USER = -10;

    /**
     * Joins the focus-adapter and Xbb-list callbacks in one type, so one listener can serve both
     * holders. The two overrides only redeclare methods it already inherits.
     */
    public interface OnItemClickListener extends ArticleFocusAdapter.OnItemClickListener, XbbListAdapter.OnItemClickListener {
        @Override
        void onFocusClick(RecyclerView.ViewHolder holder, RelativeLayout root, XbbItemInfo xbbItemInfo, int position);

        @Override
        void onRecyclerItemClick(ArticleFocusXbbInfo info);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only -10 selects the push-user holder. Every other type value gets the login push-user
        // holder.
        if (viewType == TYPE_NO_LOGIN_PUSH_USER) {
            return new ArticleFocusPushUserHolder(context, parent);
        } else {
            return new ArticleFocusLoginPushUserHolder(context, parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleFocusPushUserHolder) {
            ((ArticleFocusPushUserHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof ArticleFocusLoginPushUserHolder) {
            ((ArticleFocusLoginPushUserHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        }
        ((XbbRecyclerHolderBinder) holder).onBindView(context, getItem(position), this);
    }

    @Override
    public int getViewType(int position) {
        // The item's type field is used unchanged as the view type, so it must be -10 for the
        // push-user row.
        return getItem(position).getType();
    }
}
