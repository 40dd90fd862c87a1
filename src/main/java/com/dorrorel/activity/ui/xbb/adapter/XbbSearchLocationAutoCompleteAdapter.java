/*
 * Lists PoiItem suggestions using one row type, each row inflated from item_search_location and
 * wrapped in an AssociativeHolder whose views are bound by id. The list belongs to this adapter
 * and is replaced through updateItems or emptied by clear, each followed by a full refresh.
 * Binding passes the item to the holder as a RecyclerHolderBinder. The holder shows the title,
 * shows or hides the address depending on the snippet, and hides the radio image.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XbbSearchLocationAutoCompleteAdapter extends SmartRecyclerAdapter<PoiItem,
        RecyclerView.ViewHolder> {
    private List<PoiItem> items = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AssociativeHolder(inflater.inflate(R.layout.item_search_location, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    public XbbSearchLocationAutoCompleteAdapter(List<PoiItem> data) {
        // Starts from a copy of the given entries, and a null list gives an empty adapter.
        updateItems(data);
    }

    public void updateItems(List<PoiItem> items) {
        this.items.clear();
        // The old entries are dropped first, so a null or empty list leaves the adapter empty and
        // still triggers a refresh.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public PoiItem getItem(int position) {
        // An empty list returns null for any position. Otherwise an out-of-range position throws
        // from the list.
        if (items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        // Every row shares one type, matching the single holder created in onCreateViewHolder.
        return 1;
    }

    class AssociativeHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        /**
         * Two of the ids come from com.dorrorel.bbs.R and one from this module's R. The binding class
         * uses the same ids.
         */
        @BindView(com.dorrorel.bbs.R.id.tv_section)
        TextView mTvSection;

        @BindView(R.id.tv_address)
        TextView mTvAddress;

        @BindView(com.dorrorel.bbs.R.id.image_radio)
        ImageView mImvRadio;

        @Override
        public void onBindView(Context context, Object obj) {
            bindPoiItem(context, (PoiItem) obj);
        }

        AssociativeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPoiItem(Context context, PoiItem poiItem) {
            // An empty title clears mTvSection's text.
            if (!TextExtensionKt.isEmpty(poiItem.getTitle())) {
                mTvSection.setText(poiItem.getTitle());
            }else{
                mTvSection.setText("");
            }
            // When the snippet is empty, the address view is hidden without clearing the text it
            // had before.
            if (!TextExtensionKt.isEmpty(poiItem.getSnippet())) {
                mTvAddress.setText(poiItem.getSnippet());
                mTvAddress.setVisibility(View.VISIBLE);
            }else{
                mTvAddress.setVisibility(View.GONE);
            }
            mImvRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a clearData callback to the item-click contract.
     */
    public interface OnFooterClickListener<Associative> extends OnItemClickListener<Associative> {

        void clearData(View view);
    }
}
