/*
 * Drives the mixed search-results list. The type field of each MultiBaseData row picks a view
 * holder, and holders that implement RecyclerHolderBinder bind themselves from that row. A
 * resource-site row is bound instead from a separate feed-entity list and a feed listener.
 * replaceAll swaps in a new page and addMore appends the next one, and each of them also replaces
 * the feed-entity list. Rows entering the window are reported to ExposureTools. replaceAll must
 * run before addMore, because it is the only method that gives items a list.
 */
package com.dorrorel.activity.ui.pub.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultDealerHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultForumHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultHoMotoHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultHotSeriesHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMixNewsHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMixPostHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMixTitleHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMixVideoHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMixXbbHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMoreHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultMotosHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultNewsHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultSelfMediaHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultSeriesHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultSeriesListHolder;
import com.dorrorel.activity.ui.pub.search.holder.SearchResultVideoHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.holder.ResourceSiteHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class SearchMultiResultNewAdapter extends SmartRecyclerAdapter<MultiBaseData, RecyclerView.ViewHolder> {

    /**
     * Taken by reference in replaceAll, and the next replaceAll clears that same list object in
     * place.
     */
    private List<MultiBaseData> items;
    /**
     * Shared by resource-site rows, and replaced on each replaceAll and on each non-empty addMore.
     */
    private List<BaseFeedEntity> feedEntities;
    private SearchMultiResultListener listener;
    /**
     * Null until setBaseFeedListener runs. While it is null, resource-site rows are left unbound.
     */
    private BaseFeedListener<BaseFeedEntity> feedListener;

    public SearchMultiResultNewAdapter(SearchMultiResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 while an update is pending, and the list may have shrunk,
        // so only positions inside the list are reported.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType values are the MultiBaseData item types
        switch (viewType) {
            // Types 1 and 18 share the mixed-news holder, and types 4 and 19 share the mixed-video
            // holder. Type 112 is the only holder built without the search listener.
            case 1:
                return new SearchResultMixNewsHolder(listener, parent.getContext(), parent);

            case 2:
                return new SearchResultMixPostHolder(listener, parent.getContext(), parent);

            case 3:
                return new SearchResultMixXbbHolder(listener, parent.getContext(), parent);

            case 4:
                return new SearchResultMixVideoHolder(listener, parent.getContext(), parent);

            case 18:
                return new SearchResultMixNewsHolder(listener, parent.getContext(), parent);

            case 19:
                return new SearchResultMixVideoHolder(listener, parent.getContext(), parent);

            case 100:
                return new SearchResultHoMotoHolder(listener, parent.getContext(), parent);

            case 101:
                return new SearchResultHotSeriesHolder(listener, parent.getContext(), parent);

            case 102:
                return new SearchResultSeriesHolder(listener, parent.getContext(), parent);

            case 103:
                return new SearchResultSeriesListHolder(listener, parent.getContext(), parent);

            case 104:
                return new SearchResultVideoHolder(listener, parent.getContext(), parent);

            case 105:
                return new SearchResultNewsHolder(listener, parent.getContext(), parent);

            case 106:
                return new SearchResultForumHolder(listener, parent.getContext(), parent);

            case 107:
                return new SearchResultDealerHolder(listener, parent.getContext(), parent);

            case 108:
                return new SearchResultMixTitleHolder(listener, parent.getContext(), parent);

            case 109:
                return new SearchResultMoreHolder(listener, parent.getContext(), parent);

            case 110:
                return new SearchResultMotosHolder(listener, parent.getContext(), parent);

            case 111:
                return new SearchResultSelfMediaHolder(listener, parent.getContext(), parent);

            case 112:
                return new ResourceSiteHolder(parent.getContext(), parent);

            // A type with no case falls back to the same title holder as 108, so the row is still
            // created.
            default:
                return new SearchResultMixTitleHolder(listener, parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Binds the row item at this position using the item view's context instead of the context
        // argument.
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), items.get(position));
        }

        // This check is separate from the binder branch. A resource-site holder gets the whole
        // feed-entity list rather than the row at this position, and keeps its old content while
        // either the list or the listener is null.
        if (holder instanceof ResourceSiteHolder) {
            if (feedEntities != null && feedListener != null) {
                ((ResourceSiteHolder)holder).onBindView(feedEntities, feedListener);
            }
        }
    }

    @Override
    public MultiBaseData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewType(int position) {
        // This field feeds straight into the switch in onCreateViewHolder.
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        // Zero until replaceAll supplies a list, so nothing is bound before then.
        return items != null ? items.size() : 0;
    }

    /**
     * Clears the previous list in place, adopts the new one by reference, then redraws every row.
     * Passing a null list makes the adapter empty.
     */
    public void replaceAll(List<MultiBaseData> list, List<BaseFeedEntity> feedEntityList) {
        if (items != null)
            items.clear();
        this.feedEntities = feedEntityList;
        this.items = list;
        notifyDataSetChanged();
    }

    public void addMore(List<MultiBaseData> list, List<BaseFeedEntity> feedEntityList) {
        // A null or empty page returns here, so the feed-entity list keeps its old value.
        if (list == null || list.size() == 0)
            return;
        this.feedEntities = feedEntityList;
        // With 10 rows shown and 5 new ones, the new rows are added at 10 and
        // notifyItemRangeInserted(10, 5) refreshes only those. This throws if replaceAll never set
        // items.
        int start = items.size();
        items.addAll(start, list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Rows already on screen are not rebound. The listener takes effect at their next bind.
     */
    public void setBaseFeedListener(BaseFeedListener<BaseFeedEntity> feedListener) {
        this.feedListener = feedListener;
    }
}
