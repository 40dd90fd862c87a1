/*
 * Feeds a RecyclerView with a flat list of feed entities and picks a three-image or single-image
 * row for each one. The constructor, update and add copy caller lists into the adapter's own list.
 * update redraws everything, while add reports only the appended range. Binding passes each holder
 * the adapter, its entity and the listener set through setCommonListener. Attaching a row to the
 * window reports its entity to ExposureTools.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.holder.CommonSingleImageHolder;
import com.dorrorel.holder.CommonThreeImageHolder;
import com.dorrorel.holder.base.BaseFeedHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends SmartRecyclerAdapter<BaseFeedEntity, BaseFeedHolder<BaseFeedEntity>> {
    
    /**
     * Adapter-owned row list. Caller lists are copied in with addAll, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<BaseFeedEntity> items = new ArrayList<>();
    
    /**
     * Read only at bind time, so rows bound before setCommonListener is called receive null.
     */
    private BaseFeedListener<BaseFeedEntity> commonListener;
    
    
    public ArticleAdapter(List<BaseFeedEntity> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
    }
    
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition yields -1 (RecyclerView.NO_POSITION) while the holder's position is
        // unknown, and the range check keeps getItem from throwing on it.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
    
    public void setCommonListener(BaseFeedListener<BaseFeedEntity> commonListener) {
        this.commonListener = commonListener;
    }
    
    public void update(List<BaseFeedEntity> list) {
        items.clear();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    public void add(List<BaseFeedEntity> data) {
        // The count is taken before appending so the reported range starts at the old end. For
        // example, with 10 rows and 5 new entities, rows 10 to 14 are reported as inserted.
        final int position = getItemCount();
        appendItems(data);
        // A null list reports an empty range, which matches appendItems adding nothing for null or
        // empty input.
        notifyItemRangeInserted(position, data == null ? 0 : data.size());
    }
    
    public List<BaseFeedEntity> getItems() {
        // Returns the live backing list, so edits made through it are not followed by any change
        // notification.
        return items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public BaseFeedEntity getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getViewType(int position) {
        BaseFeedEntity entity = getItem(position);
        // Exactly three image URLs select the three-image holder (type 2). Any other count,
        // including zero or no list, selects the single-image holder (type 1).
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() == 3) {
            return 2;
        }
        return 1;
    }
    
    @Override
    public BaseFeedHolder<BaseFeedEntity> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        if (viewType == 2){
            return new CommonThreeImageHolder(parent.getContext(), parent);
        }
        return new CommonSingleImageHolder(parent.getContext(), parent);
        
    }
    
    @Override
    public void onBindViewHolder(Context context, BaseFeedHolder<BaseFeedEntity> holder, int position) {

        // The same listener instance goes to every row, whatever its view type.
        holder.onBindView(this, getItem(position), commonListener);
        
    }
    
    private void appendItems(List<BaseFeedEntity> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
    }
    
}
