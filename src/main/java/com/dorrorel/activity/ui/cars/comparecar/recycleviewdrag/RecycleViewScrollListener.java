/*
 * Snaps a horizontal list to whole items. onScrolled adds up dx since the last state change and
 * stops the scroll once the total comes within scrollThreshold of one itemSize. When scrolling
 * goes idle, the list snaps to either the first visible item or the first fully visible item,
 * depending on whether the total passed half an item, and reports that position. The total is
 * reset on every state change. itemSize must be non-zero, because the idle branch divides by it.
 */
package com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecycleViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Signed sum of dx in pixels: positive for scrolling toward later items, negative for earlier
     * ones.
     */
    private volatile int scrollOffset = 0;
    private final int scrollThreshold = 10;
    private IRecycleViewScrool scrollListener;
    private LinearLayoutManager layoutManager;
    private int itemSize;

    public RecycleViewScrollListener(LinearLayoutManager manager, int itemSize, IRecycleViewScrool scrollListener) {
        this.layoutManager = manager;
        this.itemSize = itemSize;
        this.scrollListener = scrollListener;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if(layoutManager != null) {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int secondItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (scrollOffset > 0) {
                    // Example with itemSize 100: an offset of 60 gives 60 - 50 = 10, so the list
                    // snaps to the fully visible item; an offset of 30 gives -20, so it snaps back
                    // to the first visible item.
                    if (scrollOffset % itemSize - itemSize / 2 >= 0) {
                        layoutManager.scrollToPositionWithOffset(secondItem, 0);
                        if (scrollListener != null) {
                            scrollListener.onScrolled(secondItem);
                        }
                    } else {
                        layoutManager.scrollToPositionWithOffset(firstItem, 0);
                        if (scrollListener != null) {
                            scrollListener.onScrolled(firstItem);
                        }
                    }
                } else {
                    // Java's % keeps the sign, so with itemSize 100, -30 gives -30 + 50 = 20 and
                    // snaps to the fully visible item, while -60 gives -10 and snaps to the first
                    // visible item.
                    if (scrollOffset % itemSize + itemSize / 2 >= 0) {
                        layoutManager.scrollToPositionWithOffset(secondItem, 0);
                        if (scrollListener != null) {
                            scrollListener.onScrolled(secondItem);
                        }
                    } else {
                        layoutManager.scrollToPositionWithOffset(firstItem, 0);
                        if (scrollListener != null) {
                            scrollListener.onScrolled(firstItem);
                        }
                    }
                }
            }
        }
        // Resetting on every state change, not only idle, makes each drag or fling start counting
        // from zero.
        scrollOffset = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollOffset += dx;
        // Example: with itemSize 100 and threshold 10, scrolling stops once the sum reaches 90 or
        // -90, which keeps one gesture to about one item.
        if (scrollOffset + scrollThreshold >= itemSize || scrollOffset + scrollThreshold <= -itemSize) {
            recyclerView.stopScroll();
        }
    }

    /**
     * Receives the adapter position that the list snapped to.
     */
    public interface IRecycleViewScrool {
        void onScrolled(int position);
    }
}
