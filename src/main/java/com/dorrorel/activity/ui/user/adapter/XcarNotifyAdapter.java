/*
 * Lists notifications in a RecyclerView, with an optional header row first when a list of top
 * items is supplied. The items list holds a sentinel headerItem at index 0 when tops exist,
 * followed by the notifications; draftItems keeps the tops, and the header row shows only the
 * first of them. getViewType tells the header (type 0) from message rows (type 1) by reference
 * identity with the sentinel. Rows can be swiped through the advrecyclerview library: a swipe
 * result of 2 pins the row's item and other results unpin it. The shared click listener is handed
 * to every holder each time it is bound.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.ui.user.viewholder.XcarNotifyMsgHeaderHolder;
import com.dorrorel.activity.ui.user.viewholder.XcarNotifyMsgHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XcarNotifyAdapter extends SmartRecyclerAdapter<XcarNotify, RecyclerView.ViewHolder>
        implements SwipeableItemAdapter<AbstractSwipeableItemViewHolder> {
    private final List<XcarNotify> items = new ArrayList<>();
    /**
     * Top items are never rows of their own; only draftItems.get(0) reaches the screen, through
     * the header.
     */
    private final List<XcarNotify> draftItems = new ArrayList<>();
    /**
     * This sentinel only marks the header position; it is compared with == so that no equal
     * notification can be taken for it.
     */
    private final XcarNotify headerItem = new XcarNotify();
    private OnParseClickListener listener;

    public XcarNotifyAdapter(List<XcarNotify> items, List<XcarNotify> tops) {
        if (tops != null && !tops.isEmpty()) {
            draftItems.addAll(tops);
            // The header is added only when tops is non-empty, so the header binding can always
            // read draftItems.get(0).
            this.items.add(headerItem);
        }
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    public void refresh(List<XcarNotify> items, List<XcarNotify> tops) {
        this.items.clear();
        draftItems.clear();
        if (tops != null && !tops.isEmpty()) {
            draftItems.addAll(tops);
            this.items.add(headerItem);
        }
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnParseClickListener listener) {
        this.listener = listener;
    }

    public void addMore(List<XcarNotify> items) {
        if (items != null && !items.isEmpty()) {
            // The position is read before appending, so the inserted range starts at the old count
            // and spans exactly the new items.
            int position = getItemCount();
            this.items.addAll(items);
            notifyItemRangeInserted(position, getItemCount() - position);
        }
    }

    public boolean isEmpty() {
        return this.items.size() == 0;
    }

    public boolean isShowDraft() {
        // This is true when at least one real notification row exists. With tops, the header takes
        // one slot: [header] gives false and [header, n1] gives true. Without tops, one item is
        // enough.
        return (draftItems.size() > 0 && this.items.size() > 1) || (draftItems.size() == 0 && this.items.size() > 0);
    }

    public void clear() {
        this.items.clear();
        // Clearing keeps the header while tops remain, so only the notification rows disappear.
        if (draftItems != null && !draftItems.isEmpty()) this.items.add(headerItem);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return viewType == 0 ? new XcarNotifyMsgHeaderHolder(parent.getContext(), parent) : new XcarNotifyMsgHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        final int viewType = getViewType(position);
        if (viewType == 0) {
            XcarNotifyMsgHeaderHolder headerHolder = (XcarNotifyMsgHeaderHolder) holder;
            // The header shows the first top item, not the sentinel stored in items.
            headerHolder.onBindView(context, draftItems.get(0));
            headerHolder.setListener(listener);
        } else if (viewType == 1) {
            XcarNotifyMsgHolder msgHolder = (XcarNotifyMsgHolder) holder;
            msgHolder.onBindView(context, getItem(position));
            msgHolder.setListener(listener);
        }
    }

    @Override
    public XcarNotify getItem(int position) {
        // Positions past the end yield null instead of throwing, and getViewType then reports such
        // a position as type 1.
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewType(int position) {
        // Identity comparison against the sentinel; any other object, including null, is a message
        // row.
        return getItem(position) == headerItem ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is whatever XcarNotify.hashCode returns for the item.
        return getItem(position).hashCode();
    }

    @Override
    public int onGetSwipeReactionType(AbstractSwipeableItemViewHolder holder, int position, int x, int y) {
        // swipeable only when the touch hits the swipeable container
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y))
            return 8194;
        // A touch outside the swipeable container gets reaction type 0.
        return 0;
    }

    @Override
    public void onSetSwipeBackground(AbstractSwipeableItemViewHolder holder, int position, int type) {

    }

    @Override
    public void onSwipeItemStarted(AbstractSwipeableItemViewHolder holder, int position) {
        // Every visible row is rebound when a swipe begins.
        notifyDataSetChanged();
    }

    @Override
    public SwipeResultAction onSwipeItem(AbstractSwipeableItemViewHolder holder, int position, int result) {
        // A null holder gives no action. Result 2 pins, and any other result unpins unless the
        // position is NO_POSITION, in which case no action is returned.
        if (holder != null) {
            switch (result) {
                case 2:
                    return new PinSwipeAction(this, position);
                default:
                    return position != RecyclerView.NO_POSITION ? new UnpinSwipeAction(this, position) : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Leaves the row in place and unpins its item, but only when the item's type is above 0 and it
     * is currently pinned; only then is that single row redrawn.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private XcarNotifyAdapter adapter;
        private final int position;

        UnpinSwipeAction(XcarNotifyAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            XcarNotify xcarNotify = adapter.getItem(position);
            if (xcarNotify.getType() > 0 && xcarNotify.isPinned()) {
                xcarNotify.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            // The adapter reference is dropped once the library finishes with the action, so the
            // action no longer holds the adapter.
            adapter = null;
        }
    }

    /**
     * Leaves the row slid in the swiped direction and marks its item pinned. An item that is
     * already pinned triggers no redraw.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private XcarNotifyAdapter adapter;
        private final int position;

        PinSwipeAction(XcarNotifyAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            XcarNotify xcarNotify = adapter.getItem(position);
            if (!xcarNotify.isPinned()) {
                xcarNotify.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {

        }

        @Override
        protected void onCleanUp() {
            adapter = null;
        }
    }

    public void delete(XcarNotify notify) {
        // The index is found before removal, because remove deletes the first equal element and
        // shifts the rest. When no element matches, remove returns false and nothing is reported.
        int index = items.indexOf(notify);
        if (items.remove(notify)) {
            notifyItemRemoved(index);
        }
    }

    public void removeFirstPosition() {
        if (!items.isEmpty()) {
            // This removes whatever sits at index 0, which is the header sentinel when tops are
            // present.
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Callbacks handed to the header and message holders on each bind, for uri taps, link taps and
     * delete requests.
     */
    public interface OnParseClickListener {
        void onParseUri(View view, String uri);

        void onLinkClick(View view, String link);

        void onDeleteClick(View view, XcarNotify message, int index);
    }
}
