/*
 * Shows a location-picker list that mixes several kinds of rows and picks each row's view type
 * from the runtime class of its item: a PoiItem is a search result, a String is a city, an
 * XbbSelectLocation is the selected location, and any other object is a no-location row. The items
 * list belongs to this adapter and is replaced, appended to or trimmed by the public methods, each
 * of which sends the matching change notification. Binding picks the holder by class, passes a
 * flag based on from, and then hands the click listener to any holder that implements Injector.
 * Holders on screen are tracked through the attach and detach callbacks.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.dorrorel.activity.ui.topic.viewholder.TopicVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbSearchLocationCityHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbSearchLocationHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbSearchNoLocationHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbSearchSelectLocationHolder;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XbbSearchLocationAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    public final static int ITEM_NO_LOCATION = 1;
    public final static int ITEM_GEOCODERSEARCH = 2;
    public final static int ITEM_CITY = 3;
    public final static int ITEM_SELECT_LOCATION = 4;
    public final static int ITEM_APPLY_TOPIC = 4;
    private int expandableWidth = 0;
    /**
     * Holders attached to the window right now. getHolders returns this live list, not a copy.
     */
    private List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    /**
     * Placeholder result with blank strings. Because it is a PoiItem, it is shown as a
     * search-result row.
     */
    private final PoiItem emptyItem = new PoiItem("", null, "", "");
    private List<Object> items = new ArrayList<>();
    /**
     * Set through setFrom. A value of 0 turns on the flag for no-location rows and 1 turns it on
     * for city rows; any other value leaves both off.
     */
    private int from;

    @Override
    public int getViewType(int position) {
        // A position past the list or a null item falls back to the base class's type.
        if (items != null && position < items.size() && items.get(position) != null) {
            if (items.get(position) instanceof PoiItem) {
                return ITEM_GEOCODERSEARCH;
            } else if (items.get(position) instanceof String) {
                return ITEM_CITY;
            } else if (items.get(position) instanceof XbbSelectLocation) {
                return ITEM_SELECT_LOCATION;
            } else {
                return ITEM_NO_LOCATION;
            }
        }
        return super.getViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Must map items exactly as getViewType does, since either one may be asked for a row's
        // type.
        if (items != null && position < items.size() && items.get(position) != null) {
            if (items.get(position) instanceof PoiItem) {
                return ITEM_GEOCODERSEARCH;
            } else if (items.get(position) instanceof String) {
                return ITEM_CITY;
            } else if (items.get(position) instanceof XbbSelectLocation) {
                return ITEM_SELECT_LOCATION;
            } else {
                return ITEM_NO_LOCATION;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Any type other than the three named here, including ITEM_CITY, gets a city holder.
        return viewType == ITEM_GEOCODERSEARCH ? new XbbSearchLocationHolder(context, parent) :
                viewType == ITEM_NO_LOCATION ? new XbbSearchNoLocationHolder(context, parent) :
                        viewType == ITEM_SELECT_LOCATION ? new XbbSearchSelectLocationHolder(context, parent) :
                                new XbbSearchLocationCityHolder(context, parent);
    }

    public List<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public interface Injector {
        void inject(OnItemClickListener listener);
    }

    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<Object> {

    }

    /**
     * A null list leaves the current items in place, while an empty list clears them.
     */
    public void setData(List<Object> data) {
        if (data == null)
            return;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void updateEmpty() {
        items.clear();
        items.add(emptyItem);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addMoreData(List<PoiItem> data) {
        if (data == null || data.size() == 0)
            return;
        int start = items.size();
        // Inserting at the old size appends, so with 3 items and 2 new ones, rows 3 and 4 are
        // reported as inserted.
        items.addAll(start, data);
        notifyItemRangeInserted(start, data.size());
    }

    public void deleteItem(PoiItem poiItem) {
        // The index is taken before removal because the item is gone afterwards. Both lookups go
        // by equals and hit the first match, and an item that is not in the list gives index -1
        // but sends no notification.
        int index = items.indexOf(poiItem);
        boolean isDeleted = items.remove(poiItem);
        if (isDeleted) {
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets a video holder refresh its play state each time it comes back on screen.
        if (holder instanceof TopicVideoHolder) {
            ((TopicVideoHolder) holder).updatePlayUI();
        }
        holders.add(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holders.remove(holder);
    }

    public int getExpandableMeasuredWidth() {
        return expandableWidth;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The casts rely on the view type: each holder class is created only for its matching item
        // class.
        if (holder instanceof XbbSearchLocationHolder) {
            ((XbbSearchLocationHolder) holder).onBindView(context, (PoiItem) getItem(position), false);
        } else if (holder instanceof XbbSearchSelectLocationHolder){
            ((XbbSearchSelectLocationHolder) holder).onBindView(context, (XbbSelectLocation) getItem(position), true);
        }else if (holder instanceof XbbSearchNoLocationHolder) {
            if (from == 0) {
                ((XbbSearchNoLocationHolder) holder).onBindView(context, getItem(position), true);
            } else {
                ((XbbSearchNoLocationHolder) holder).onBindView(context, getItem(position), false);
            }
        } else if (holder instanceof XbbSearchLocationCityHolder) {
            if (from == 1) {
                ((XbbSearchLocationCityHolder) holder).onBindView(context, (String) getItem(position), true);
            } else {
                ((XbbSearchLocationCityHolder) holder).onBindView(context, (String) getItem(position), false);
            }
        }

        // Runs after the bind, so the listener reaches any holder type that implements Injector.
        if (holder instanceof Injector) {
            ((Injector) holder).inject((OnItemClickListener) getItemClickListener());
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
