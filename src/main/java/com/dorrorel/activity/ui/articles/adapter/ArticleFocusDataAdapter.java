/*
 * Shows a list of ArticleFocusXbbInfo rows, each drawn by an ArticleFocusNoLoginDataHolder. addAll
 * swaps in a whole new list, and each bind hands the row the click listener stored by setListener.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.articles.holder.ArticleFocusNoLoginDataHolder;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.data.entity.ArticleFocusXbbInfo;

import java.util.List;

public class ArticleFocusDataAdapter extends PreAdapter<ArticleFocusXbbInfo, RecyclerView.ViewHolder> {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;





    private ArticleFocusAdapter.OnItemClickListener itemClickListener;

    /**
     * A null list is ignored and the rows already shown stay. Otherwise the old rows are dropped
     * rather than appended to, and every row is redrawn.
     */
    @Override
    public void addAll(List<ArticleFocusXbbInfo> infoList) {
        if (infoList==null) {
            return;
        }
        mListData.clear();
        mListData.addAll(infoList);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                         int viewType) {
        Context context = parent.getContext();
        // Every view type gets the same holder class.
        return new ArticleFocusNoLoginDataHolder(context,parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        ArticleFocusNoLoginDataHolder h = (ArticleFocusNoLoginDataHolder)holder;
        // The listener is passed on each bind, so a listener set later still reaches recycled
        // holders when they are rebound.
        h.setListener(itemClickListener);
        h.onBindView(context,getItem(position),this);
    }


    /**
     * Stores the list view and its layout manager together with the listener that rows receive on
     * bind.
     */
    public void setListener(ArticleFocusAdapter.OnItemClickListener itemClickListener,RecyclerView recyclerView,LinearLayoutManager layoutManager) {
        this.itemClickListener = itemClickListener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;

    }

}
