/*
 * Swipeable RecyclerView adapter for a user's saved cars, holding its own list of
 * UseCarMyLoveEntity items and binding them into UseCarMineListHolder rows. A row can be swiped
 * left up to a quarter of its width. onSwipeItem turns the swipe result into a pin or unpin action
 * that flips the entity's pinned flag and refreshes that row, and binding redraws pinned rows
 * already slid open. On every bind, each holder that implements Injector receives the
 * UseCarMineListAdapterListener. Mutators such as delete, deleteById, update and addData change
 * items and then notify the affected row or the whole set.
 */
package com.dorrorel.activity.ui.usecar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.dorrorel.activity.ui.usecar.holder.UseCarMineListHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.data.entity.UseCarMyLoveEntity;

import java.util.ArrayList;
import java.util.List;

public class UseCarMineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeableItemAdapter<AbstractSwipeableItemViewHolder> {

    /**
     * The constructor and addData copy entries into this list, so later changes to the caller's
     * list are not seen here; getList returns this list itself.
     */
    private final List<UseCarMyLoveEntity> items = new ArrayList<>();

    private UseCarMineListAdapterListener listener;

    /**
     * Computed once on the first bind and then reused for every row.
     */
    private int cardWidth = 0;

    public UseCarMineListAdapter(List<UseCarMyLoveEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Stable ids come from getItemId, which uses each entity's hashCode.
        setHasStableIds(true);
    }

    public void setListener(UseCarMineListAdapterListener listener) {
        this.listener = listener;
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    public void delete(UseCarMyLoveEntity entity) {
        // The index is taken before removal, since removing shifts later items down. If the entity
        // is not found, remove returns false and nothing is notified.
        final int position = items.indexOf(entity);
        if (items.remove(entity)) {
            notifyItemRemoved(position);
        }
    }

    public void deleteById(int id) {
        int size = items.size();
        // Only the first item with a matching carid is removed; the break is required because size
        // is stale once an item is gone.
        for (int i = 0; i < size; i++) {
            if (items.get(i).getCarid() == id) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void removeFirstPosition() {
        // Does nothing on an empty list.
        if (!items.isEmpty()) {
            items.remove(0);
            notifyItemRemoved(0);

        }
    }

    public void update(List<UseCarMyLoveEntity> list) {
        items.clear();
        // A null or empty list leaves the adapter empty after the full refresh.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<UseCarMyLoveEntity> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setFailure() {
        // Refreshes only the last row; for example, row 4 when there are 5 items.
        notifyItemChanged(getItemCount() - 1);
    }

    public interface UseCarMineListAdapterListener {
        void onItemClick(View view, UseCarMyLoveEntity models, int pos);

        void onDeleteClick(View view, UseCarMyLoveEntity models, int pos);
    }

    public interface MUseCarMineListHolderBinder {
        void onBindView(Context context, int cardWidth, UseCarMyLoveEntity models);
    }

    /**
     * Implemented by holders that need the adapter listener; onBindViewHolder injects it on each
     * bind.
     */
    public interface Injector {
        void inject(UseCarMineListAdapterListener listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UseCarMineListHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For example, on a 1080-pixel-wide screen where dp2px(24) gives 72, every card is 1008
        // pixels wide.
        if (cardWidth <= 0) {
            cardWidth = ContextExtensionKt.getScreenWidth(holder.itemView.getContext()) - DimenExtensionKt.dp2px(24);
        }

        if (holder instanceof MUseCarMineListHolderBinder) {
            ((MUseCarMineListHolderBinder) holder).onBindView(holder.itemView.getContext(), cardWidth, getItem(position));

            // Inside this branch the holder is also treated as a UseCarMineListHolder, the only
            // type onCreateViewHolder creates.
            final UseCarMineListHolder userHolder = (UseCarMineListHolder) holder;

            // Swipes reach at most a quarter of the width to the left and none to the right; a
            // pinned item is drawn already slid to that -0.25 stop.
            userHolder.setMaxLeftSwipeAmount(-0.25f);
            userHolder.setMaxRightSwipeAmount(0.0f);

            userHolder.setSwipeItemHorizontalSlideAmount(items.get(position).isPinned() ? -0.25f : 0.0f);

        }
        if (holder instanceof Injector) {
            ((Injector) holder).inject(listener);
        }
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching onCreateViewHolder, which ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public UseCarMyLoveEntity getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    public List<UseCarMyLoveEntity> getList() {
        return items;
    }


    @Override
    public int onGetSwipeReactionType(AbstractSwipeableItemViewHolder holder, int position, int x, int y) {
        // 8194 is returned only when the touch point lies inside the holder's swipeable container;
        // anywhere else gives 0.
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }


    @Override
    public void onSetSwipeBackground(AbstractSwipeableItemViewHolder holder, int position, int type) {
    }


    @Override
    public SwipeResultAction onSwipeItem(AbstractSwipeableItemViewHolder holder, int position, int result) {

        // No action is produced for a null holder.
        if (holder == null) return null;

        // result 2 pins the item, any other result unpins it
        if (result == 2) {
            return new PinSwipeAction(this, position);
        }
        // An unpin action is built only for a real adapter position; RecyclerView.NO_POSITION
        // yields null.
        return position != RecyclerView.NO_POSITION ? new UnpinSwipeAction(this, position) : null;
    }


    @Override
    public void onSwipeItemStarted(AbstractSwipeableItemViewHolder holder, int position) {
        // Rebinds every row as a swipe begins.
        notifyDataSetChanged();
    }


    /**
     * Leaves the row slid in the swipe direction and marks its item pinned, using the position
     * captured when the swipe finished.
     */
    static class PinSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private UseCarMineListAdapter adapter;
        private final int position;

        PinSwipeAction(UseCarMineListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            UseCarMyLoveEntity item = adapter.getItem(position);
            // Skips the update when the item is already pinned; otherwise the row is rebound, so
            // onBindViewHolder applies the -0.25 slide.
            if (!item.isPinned()) {

                item.setPinned(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {

        }

        @Override
        protected void onCleanUp() {
            // clear the references
            adapter = null;
        }
    }

    /**
     * Returns the row to rest and clears its item's pinned flag.
     */
    static class UnpinSwipeAction extends SwipeResultActionDefault {
        private UseCarMineListAdapter adapter;
        private final int position;

        UnpinSwipeAction(UseCarMineListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            // The default action runs first; only a pinned item then has its flag cleared and its
            // row rebound with a 0 slide.
            super.onPerformAction();

            UseCarMyLoveEntity item = adapter.getItem(position);
            if (item.isPinned()) {

                item.setPinned(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            // clear the references
            adapter = null;
        }
    }
}
