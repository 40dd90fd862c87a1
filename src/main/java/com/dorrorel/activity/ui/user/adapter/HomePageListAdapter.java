/*
 * Backs a user page list on top of XbbListAdapter. It keeps its own row list and decides for each
 * row whether to show an empty placeholder, an offline card or one of the parent's layouts. The
 * placeholder is the single emptyItem instance, recognised by identity in getViewType, so only
 * updateEmpty produces that row. Pages are replaced with setData or appended with addMoreData, and
 * the collect and praise updaters edit matching rows in place by xid.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.viewholder.HomePageEmptyHolder;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.XbbOfflineHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomePageListAdapter extends XbbListAdapter {
    private static final int VIEW_TYPE_EMPTY = -20;
    private static final int VIEW_TYPE_OFFLINE = -21;

    private final XbbItemInfo emptyItem;
    private List<XbbItemInfo> items;
    private boolean isTopic;

    {
        emptyItem = new XbbItemInfo();
        items = new ArrayList<>();
        isTopic = false;
    }

    /**
     * Every row with the same xid takes the new collect flag. No change is notified, so visible
     * rows show it only after their next bind.
     */
    public void updateCollectStatus(XbbItemInfo item) {
        if (item == null || items == null || items.isEmpty()) return;
        for (XbbItemInfo info : items) {
            if (info != null && info.getXid() == item.getXid()) {
                info.setIsCollection(item.getIsCollection());
            }
        }
    }

    public void updatePraiseStatus(XbbItemInfo item) {
        if (item == null || items == null || items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            XbbItemInfo info = items.get(i);
            if (info != null && info.getXid() == item.getXid()) {
                // Each matching row gains one like per call and is redrawn at its own index.
                info.setLikeCount(info.getLikeCount() + 1);
                info.setIsPraise(true);
                notifyItemChanged(i);
            }
        }
    }

    public void setData(List<XbbItemInfo> data) {
        // A null list is ignored and the old rows stay.
        if (data == null) return;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void updateEmpty() {
        items.clear();
        items.add(emptyItem);
        notifyDataSetChanged();
    }

    /**
     * Rows whose xid is zero or below are dropped first, and each removal is announced. The
     * insertion of the new page is notified after that.
     */
    public void addMoreData(List<XbbItemInfo> data) {
        if (data == null || data.size() == 0) return;
        try {
            Iterator<XbbItemInfo> iterator = items.iterator();
            // position only advances past kept rows, so it is always the row's index in the
            // already-shortened list. For xids [0, 5, -1] the removals are notified at 0 and then
            // at 1.
            int position = 0;
            while (iterator.hasNext()) {
                XbbItemInfo info = iterator.next();
                if (info.getXid() <= 0) {
                    iterator.remove();
                    notifyItemRemoved(position);
                } else {
                    position++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new page goes after the surviving rows, starting at the new size.
        int start = items.size();
        items.addAll(start, data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void deleteItem(XbbItemInfo item) {
        // The index is read before removal so the notified position is where the row was. An
        // absent item changes nothing.
        int position = items.indexOf(item);
        if (items.remove(item)) {
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setIsTopicList(boolean isTopicList) {
        this.isTopic = isTopicList;
    }

    public boolean isTopicList() {
        return isTopic;
    }

    /**
     * Adds a delete callback. The offline row casts the parent's click listener to this type, so
     * that listener has to implement it.
     */
    public interface OnItemClickListener extends XbbListAdapter.OnItemClickListener {
        void onDelete(XbbItemInfo item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            return new HomePageEmptyHolder(parent);
        } else if (viewType == VIEW_TYPE_OFFLINE) {
            return new XbbOfflineHolder(parent);
        }
        return super.onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        int viewType = getViewType(position);
        if (viewType == VIEW_TYPE_EMPTY) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        } else if (viewType == VIEW_TYPE_OFFLINE) {
            XbbOfflineHolder binder = (XbbOfflineHolder) holder;
            binder.setListener((OnItemClickListener) getItemClickListener());
            // Below API 17 the offline row gets its listener but no data is bound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binder.onBindView(context, getItem(position), this);
            }
        } else {
            super.onBindViewHolder(context, holder, position);
        }
    }

    @Override
    public XbbItemInfo getItem(int position) {
        // An empty list or a position at or past the end gives null instead of an exception.
        if (items == null || items.size() == 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewType(int position) {
        // Identity check: only the emptyItem instance itself gets the placeholder type, not an
        // equal object.
        if (getItem(position) == emptyItem) {
            return VIEW_TYPE_EMPTY;
        }
        boolean isItemOffline = false;
        XbbItemInfo item = getItem(position);
        if (item != null && item.getInfo() != null) {
            // A row counts as offline when its info has a show status of 2. Otherwise the parent
            // picks the type.
            isItemOffline = item.getInfo().getShowStatus() == 2;
        }
        if (isItemOffline) return VIEW_TYPE_OFFLINE;
        return super.getViewType(position);
    }
}
