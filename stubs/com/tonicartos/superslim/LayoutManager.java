// Stand-in for SuperSlim's LayoutManager: lays out sections top to bottom, headers full width, grid sections in rows of their column count (headers scroll with their section).
package com.tonicartos.superslim;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private int anchorPosition;
    private int anchorOffset;

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            return;
        }
        if (anchorPosition >= getItemCount()) {
            anchorPosition = rowStart(recycler, getItemCount() - 1);
            anchorOffset = 0;
        }
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int itemCount = getItemCount();
        if (dy > 0) {
            int bottom = 0;
            int next = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                bottom = Math.max(bottom, getDecoratedBottom(child) + ((LayoutParams) child.getLayoutParams()).bottomMargin);
                next = Math.max(next, getPosition(child) + 1);
            }
            int available = bottom - (getHeight() - getPaddingBottom());
            while (available < dy && next < itemCount) {
                int[] row = measureRow(recycler, next);
                available += row[1];
                next = row[0];
            }
            dy = Math.min(dy, Math.max(0, available));
            anchorOffset -= dy;
            while (true) {
                int[] row = measureRow(recycler, anchorPosition);
                if (anchorOffset + row[1] <= getPaddingTop() && row[0] < itemCount) {
                    anchorOffset += row[1];
                    anchorPosition = row[0];
                } else {
                    break;
                }
            }
        } else {
            anchorOffset -= dy;
            while (anchorOffset > getPaddingTop() && anchorPosition > 0) {
                int previous = rowStart(recycler, anchorPosition - 1);
                anchorOffset -= measureRow(recycler, previous)[1];
                anchorPosition = previous;
            }
            if (anchorOffset > getPaddingTop()) {
                dy += anchorOffset - getPaddingTop();
                anchorOffset = getPaddingTop();
            }
        }
        fill(recycler);
        return dy;
    }

    @Override
    public void scrollToPosition(int position) {
        anchorPosition = Math.max(0, position);
        anchorOffset = getPaddingTop();
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        anchorPosition = Math.max(0, position);
        anchorOffset = getPaddingTop() + offset;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        return new PointF(0, targetPosition < getPosition(getChildAt(0)) ? -1 : 1);
    }

    public int findFirstVisibleItemPosition() {
        return findPosition(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findPosition(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findPosition(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findPosition(false, true);
    }

    private int findPosition(boolean first, boolean completely) {
        int found = RecyclerView.NO_POSITION;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = getDecoratedTop(child);
            int childBottom = getDecoratedBottom(child);
            boolean visible = completely ? childTop >= top && childBottom <= bottom : childBottom > top && childTop < bottom;
            if (visible) {
                int position = getPosition(child);
                if (found == RecyclerView.NO_POSITION || (first ? position < found : position > found)) {
                    found = position;
                }
            }
        }
        return found;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.round(anchorPosition * averageItemHeight()) + getPaddingTop() - anchorOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(getHeight(), Math.round(state.getItemCount() * averageItemHeight()));
    }

    private float averageItemHeight() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getDecoratedMeasuredHeight(getChildAt(i));
        }
        return getChildCount() == 0 ? 0 : (float) total / getChildCount();
    }

    /** Lays the rows out from the anchor row down to the bottom edge. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int top = anchorOffset;
        int position = anchorPosition;
        int itemCount = getItemCount();
        int bottom = getHeight() - getPaddingBottom();
        while (position < itemCount && top < bottom) {
            List<View> row = rowViews(recycler, position);
            int height = measure(row);
            int left = getPaddingLeft();
            int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns(row.get(0));
            for (View view : row) {
                addView(view);
                layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view) + margins(view, true),
                        top + getDecoratedMeasuredHeight(view) + margins(view, false));
                left += columnWidth;
            }
            top += height;
            position += row.size();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    /** {next row's first position, row height}, measured without showing the row. */
    private int[] measureRow(RecyclerView.Recycler recycler, int position) {
        List<View> row = rowViews(recycler, position);
        int height = measure(row);
        for (View view : row) {
            if (view.getParent() == null) {
                recycler.recycleView(view);
            }
        }
        return new int[]{position + row.size(), height};
    }

    /** The views of the row that starts at this position: one, or up to a grid section's column count. */
    private List<View> rowViews(RecyclerView.Recycler recycler, int position) {
        List<View> row = new ArrayList<>();
        View first = recycler.getViewForPosition(position);
        row.add(first);
        int columns = columns(first);
        int section = ((LayoutParams) first.getLayoutParams()).getFirstPosition();
        for (int next = position + 1; row.size() < columns && next < getItemCount(); next++) {
            View view = recycler.getViewForPosition(next);
            if (columns(view) != columns || ((LayoutParams) view.getLayoutParams()).getFirstPosition() != section) {
                recycler.recycleView(view);
                break;
            }
            row.add(view);
        }
        return row;
    }

    private int measure(List<View> row) {
        int columns = columns(row.get(0));
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = 0;
        for (View view : row) {
            measureChildWithMargins(view, columns == 1 ? 0 : width - width / columns, 0);
            height = Math.max(height, getDecoratedMeasuredHeight(view) + margins(view, false));
        }
        return height;
    }

    private static int margins(View view, boolean horizontal) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    /**
     * Only a GridSLM.LayoutParams whose slm is GridSLM.ID gives more than one column, and only
     * when it is not a header row; every other view, whatever its slm, is laid out one per
     * full-width row in this stub, whereas the library hands each section to the section layout
     * manager its slm names.
     */
    private static int columns(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridSLM.LayoutParams && !((LayoutParams) lp).isHeaderRow()
                && ((GridSLM.LayoutParams) lp).getSlm() == GridSLM.ID) {
            return ((GridSLM.LayoutParams) lp).getNumColumns();
        }
        return 1;
    }

    /** The first position of the row holding this position (grid rows start at the section's first item). */
    private int rowStart(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        int columns = columns(view);
        int section = ((LayoutParams) view.getLayoutParams()).getFirstPosition();
        recycler.recycleView(view);
        if (columns == 1 || section > position) {
            return position;
        }
        View sectionFirst = recycler.getViewForPosition(section);
        int firstItem = ((LayoutParams) sectionFirst.getLayoutParams()).isHeaderRow() ? section + 1 : section;
        recycler.recycleView(sectionFirst);
        return firstItem + ((position - firstItem) / columns) * columns;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * The HEADER_* flags are kept but never change where this stub places a header: any
         * nonzero value only marks the view as a header row, laid out full width in line with its
         * section and scrolled away with it. In the library, HEADER_STICKY pins the header at the
         * top while its section scrolls, HEADER_OVERLAY draws it over the section's items, and
         * HEADER_ALIGN_START or HEADER_ALIGN_END places it beside the section rather than above
         * it.
         */
        public static final int HEADER_INLINE = 0x01;
        public static final int HEADER_ALIGN_START = 0x02;
        public static final int HEADER_ALIGN_END = 0x04;
        public static final int HEADER_OVERLAY = 0x08;
        public static final int HEADER_STICKY = 0x10;

        public boolean isHeader;
        /** How a header shows (HEADER_* flags); set only on headers. */
        public int headerDisplay;
        private int firstPosition;
        private int slm = LinearSLM.ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other instanceof ViewGroup.MarginLayoutParams ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) other)
                    : new ViewGroup.MarginLayoutParams(other));
            if (other instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) other;
                isHeader = lp.isHeader;
                headerDisplay = lp.headerDisplay;
                firstPosition = lp.firstPosition;
                slm = lp.slm;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            return new LayoutParams(other);
        }

        boolean isHeaderRow() {
            return isHeader || headerDisplay != 0;
        }

        /** The adapter position of the section's first row (its header, when it has one). */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public int getSlm() {
            return slm;
        }
    }
}
