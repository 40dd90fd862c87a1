/*
 * Shows a feed of video entries, keeping its own list and handing each row to a FeedVideoHolder
 * together with one shared BaseFeedListener. update, add and clear change the list and refresh
 * every row with notifyDataSetChanged. When a row with a FeedVideoHolder is attached to the
 * window, its holder is asked to refresh its play controls.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.holder.FeedVideoHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XTVListAdapter extends SmartRecyclerAdapter<BaseFeedEntity, FeedVideoHolder> {

    /**
     * XTVVideo is a type parameter here, not a class.
     */
    @Deprecated
    public interface OnCommentClickListener<XTVVideo> extends OnItemClickListener<XTVVideo> {
        void toXtvComment(View view, XTVVideo video);

        void onDetailVideoClick(View view, XTVVideo video, int position, int type);
    }
    private BaseFeedListener<BaseFeedEntity> commonListener;
    /**
     * Holds the rows. addItems skips null or empty input lists.
     */
    private final List<BaseFeedEntity>  items = new ArrayList<>();

    public XTVListAdapter(List<BaseFeedEntity> list) {
        addItems(list);
    }

    /**
     * Used only by rows bound after this call. Rows already on screen keep the listener they were
     * bound with until they rebind.
     */
    public void setCommonListener(BaseFeedListener<BaseFeedEntity> commonListener) {
        this.commonListener = commonListener;
    }

    public void update(List<BaseFeedEntity> list) {
        items.clear();
        addItems(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rows. Unlike update, a null or empty list changes nothing and sends no notification.
     */
    public void add(List<BaseFeedEntity> list) {
        if (null != list && list.size() > 0) {
            addItems(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected FeedVideoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FeedVideoHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, FeedVideoHolder holder, int position) {
        holder.onBindView(this, getItem(position), commonListener);
    }

    /**
     * The play UI is refreshed each time a FeedVideoHolder row is attached. Other holder types are
     * left alone.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder)holder).updatePlayUI();
        }
    }



    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public BaseFeedEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it are not reported to the
     * RecyclerView.
     */
    public List<BaseFeedEntity> getItems() {
        return items;
    }

    private void addItems(List<BaseFeedEntity> items) {
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
    }
}
