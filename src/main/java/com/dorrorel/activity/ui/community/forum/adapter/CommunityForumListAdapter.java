/*
 * Feeds a forum feed of posts and ads into a RecyclerView. refreshData() replaces the items and
 * loadMore() appends a page; both take FilterPosts. For each position getViewType() picks one of
 * six negative type codes from the item's flags, onCreateViewHolder() maps the code to a holder
 * class, and onBindViewHolder() binds the holder by its class. Ad holders get the shared click
 * listener, while post holders get only the context and item.
 */
package com.dorrorel.activity.ui.community.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.community.forum.holder.CommunityForumListHolder;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityBigImageHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.holder.AdBigImageHolder;
import com.dorrorel.holder.AdSingleImageHolder;
import com.dorrorel.holder.AdThreeImagesHolder;
import com.dorrorel.holder.AdXtvHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityForumListAdapter extends SmartRecyclerAdapter<BaseFeedEntity, RecyclerView.ViewHolder> {

    /**
     * Single store behind getItem() and getCount(); view types and binding both read from it.
     */
    private List<BaseFeedEntity> items = new ArrayList<>();
    private BaseFeedListener<BaseFeedEntity> clickListener;

    public void setCommonClickListener(BaseFeedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces everything and redraws; unlike loadMore(), it does not check getItems() for null.
     */
    public void refreshData(final FilterPosts data) {
        items.clear();
        items.addAll(data.getItems());
        notifyDataSetChanged();
    }

    public void loadMore(final FilterPosts data) {
        if (data.getItems() != null) {
            items.addAll(data.getItems());
            // The start index is the count after appending minus the page size: 10 items plus a
            // page of 5 gives a count of 15, so positions 10 to 14 are reported as new.
            notifyItemRangeInserted(getCount() - data.getItems().size(), data.getItems().size());
        }
    }

    // View types: -1 big image post, -2 text post, -3 single image ad,
    // -4 three images ad, -5 big image ad, -6 video ad
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent,
                                                         final int viewType) {
        // Unknown type codes fall back to the text post holder, like -2.
        if (viewType == -2) {
            return new CommunityForumListHolder(parent.getContext(), parent);
        } else if (viewType == -1) {
            return new CommunityBigImageHolder(parent.getContext(), parent);
        } else if (viewType == -3) {
            return new AdSingleImageHolder<>(parent);
        } else if (viewType == -4) {
            return new AdThreeImagesHolder<>(parent);
        } else if (viewType == -5) {
            return new AdBigImageHolder<>(parent);
        } else if (viewType == -6) {
            return new AdXtvHolder<>(parent);
        } else {
            return new CommunityForumListHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(final Context context, final RecyclerView.ViewHolder holder, final int position) {
        // Ad holders are matched first by class and receive the adapter and click listener; any
        // other RecyclerHolderBinder gets only the context and item, and a holder matching none of
        // these is left unbound.
        if (holder instanceof AdBigImageHolder) {
            ((AdBigImageHolder) holder).onBindView(this, getItem(position), clickListener);
        } else if (holder instanceof AdSingleImageHolder) {
            ((AdSingleImageHolder) holder).onBindView(this, getItem(position), clickListener);
        } else if (holder instanceof AdThreeImagesHolder) {
            ((AdThreeImagesHolder) holder).onBindView(this, getItem(position), clickListener);
        } else if (holder instanceof AdXtvHolder) {
            ((AdXtvHolder) holder).onBindView(this, getItem(position), clickListener);
        } else if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    @Override
    public int getViewType(final int position) {
        BaseFeedEntity item = getItem(position);
        // Operating items come first and always map to the single image ad layout, even when they
        // are also ads.
        if (item.isOperating()) {
            return -3;
        } else if (item.isAd()) {
            // Type 4 wins before images are checked; for other ads, exactly 3 image URLs gives -4,
            // so an ad with 3 images and isBigPic() still maps to -4.
            if (item.getType() == 4) {
                return -6;
            } else if (item.getImageUrlList() != null) {
                if (item.getImageUrlList().size() == 3) {
                    return -4;
                } else if (item.isBigPic()) {
                    return -5;
                } else {
                    return -3;
                }
            }
            // An ad with no image URL list also uses the single image layout.
            return -3;
        } else {
            // Non-ad items choose by isBigPic() alone: true gives -1, false gives -2.
            return getItem(position).isBigPic() ? -1 : -2;
        }
    }

    @Override
    public BaseFeedEntity getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
