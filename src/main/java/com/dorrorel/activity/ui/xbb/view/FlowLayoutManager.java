/*
 * onLayoutChildren places every child again from scratch on each pass and records contentHeight;
 * scrollVerticallyBy clamps each scroll using contentHeight and scrollOffset, so the scroll range
 * follows the latest layout pass.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right, wrapping onto a new row when one doesn't fit, in at most
 * maxLines rows (the items after them are left out); the list scrolls vertically only when
 * scrollable is set.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final int maxLines;
    private final boolean scrollable;
    private int contentHeight;
    private int scrollOffset;

    public FlowLayoutManager(int maxLines, boolean scrollable) {
        this.maxLines = maxLines;
        this.scrollable = scrollable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        // Starting above the top padding by scrollOffset keeps the current scroll position when a
        // new layout pass runs.
        int y = getPaddingTop() - scrollOffset;
        int rowHeight = 0;
        int line = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // The x > left test lets an item wider than the row sit alone on an empty row instead
            // of wrapping without end.
            if (x + width > right && x > left) {
                // A maxLines of zero or less sets no row limit.
                if (maxLines > 0 && line == maxLines) {
                    // This child was fetched and measured but never added, so it goes back to the
                    // recycler.
                    recycler.recycleView(child);
                    break;
                }
                line++;
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            addView(child);
            layoutDecorated(child, x, y, x + width, y + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // Adding scrollOffset back gives the full content height, whatever the current scroll.
        contentHeight = y + rowHeight + scrollOffset + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // For example, with contentHeight 500 and height 300, max is 200; with scrollOffset 150
        // and dy 100, consumed is 50 and the offset stops at 200.
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
