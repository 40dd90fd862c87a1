/*
 * ItemTouchHelper callback that lets a row be dragged up, down, left or right after a long press,
 * while user swipe gestures stay off. The XbblightArticleAdapter passed in is kept in a field.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.dorrorel.activity.ui.xbb.adapter.XbblightArticleAdapter;

public class OnItemCallBackHelper extends ItemTouchHelper.Callback {

    private XbblightArticleAdapter adapter;

    public OnItemCallBackHelper(XbblightArticleAdapter listener) {
        this.adapter = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe directions are declared here, but isItemViewSwipeEnabled returns false, so a swipe
        // gesture never starts a swipe.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move is accepted. The backing data is not
        // reordered in this method.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
