/*
 * Drives drag reordering for a RecyclerView through ItemTouchHelper. Items can be dragged left or
 * right, and swiping is turned off. Each move is passed to the IDragItem as a pair of adapter
 * positions. When the finger is released, the view holder is told it was unselected, the base
 * class resets the view, and then the IDragItem is asked to refresh. When the adapter implements
 * IDragItem and returns true from isContainAdd, the last adapter item is locked: it cannot be
 * dragged, cannot be a drop target and is not drawn while moving. When the adapter does not
 * implement IDragItem, the flag stays false and the last item is locked in the same way.
 */
package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragItemTouchHelper extends ItemTouchHelper.Callback {
    /**
     * May be null; every call on it is guarded, and setIDragItem can replace it later.
     */
    private IDragItem dragItem;
    private final int threshold = 10;

    public DragItemTouchHelper(IDragItem dragItem) {
        this.dragItem = dragItem;
    }

    public void setIDragItem(IDragItem dragItem) {
        this.dragItem = dragItem;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are registered as swipe directions, but isItemViewSwipeEnabled returns
        // false, so a swipe never starts.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;// 左右
        final int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;// 上下
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // The base class runs first so it can reposition the views before the listener updates its
        // data.
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if (dragItem != null) {
            // Sends the holders' current adapter positions rather than the fromPos and toPos
            // arguments.
            dragItem.onItemDragged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder currentViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // True means the adapter reports no locked last item, so any move is allowed.
        boolean isContainAddItem=false;
        if (recyclerView.getAdapter() instanceof IDragItem) {
            isContainAddItem = !((IDragItem)recyclerView.getAdapter()).isContainAdd();
        }

        // Example: with 5 items and a locked last item, position 4 is the locked one. Moving 2
        // onto 4 or 4 onto 1 returns false, so position 4 stays last.
        return isContainAddItem||( targetViewHolder.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1
                && currentViewHolder.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Fires when a drag picks up a holder; the idle state that ends a drag is handled in
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ViewHolderStatusListener) {
            ((ViewHolderStatusListener) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ViewHolderStatusListener) {
            ((ViewHolderStatusListener) viewHolder).onItemUnSelected();
        }
        // The base class clears the drag translation on the view before the refresh, so the
        // listener sees the view at rest.
        super.clearView(recyclerView, viewHolder);
        if (dragItem != null) {
            dragItem.onRefreshData();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        boolean isContainAddItem=false;
        if (recyclerView.getAdapter() instanceof IDragItem) {
            isContainAddItem = !((IDragItem)recyclerView.getAdapter()).isContainAdd();
        }
        // The locked last item is not drawn with the finger's offset, so it stays in place
        // visually.
        if (isContainAddItem||(viewHolder.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        boolean isContainAddItem=false;
        if (recyclerView.getAdapter() instanceof IDragItem) {
            isContainAddItem = !((IDragItem)recyclerView.getAdapter()).isContainAdd();
        }

        // Uses the same rule as onChildDraw, so the overlay drawing also skips the locked item.
        if (isContainAddItem||(viewHolder.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1)) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
