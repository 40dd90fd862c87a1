/*
 * Gives each RecyclerView cell offsets so that neighbouring cells in a grid or list are split by
 * equal horizontal and vertical gaps, and can fill those gaps with a colour. getItemOffsets works
 * out the cell's column and the span count from the layout manager and divides the spacing between
 * the cell's left and right sides; onDraw asks getItemOffsets again for each visible child and
 * paints the four strips around it.
 */
package com.dorrorel.activity.ui.discovery.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a grid (or list): horizontal and vertical gaps, at the edges
 * too when includeEdge is set, painted in a divider colour when one is given.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final Paint paint = new Paint();
    /**
     * Stays false until a colour is given, so onDraw paints nothing for the two colourless
     * constructors.
     */
    private boolean paintDivider;

    public SpacingDecoration(int spacing, boolean includeEdge) {
        this(spacing, spacing, includeEdge);
    }

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    public SpacingDecoration(int spacing, boolean includeEdge, @ColorInt int dividerColor) {
        this(spacing, spacing, includeEdge);
        updateDividerColor(dividerColor);
    }

    /** Paints the gaps in color from now on (after a theme change). */
    public void updateDividerColor(@ColorInt int color) {
        paint.setColor(color);
        paintDivider = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position gets no offsets here.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int column;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            // A cell spanning the whole row (a section title) sits in its own row.
            if (grid.getSpanSizeLookup().getSpanSize(position) == spanCount) {
                column = 0;
            }
        } else {
            // Lists count as one span, so every cell is column 0; staggered grids take the column
            // as position modulo spanCount.
            column = position % spanCount;
        }
        boolean firstRow = position < spanCount;
        if (includeEdge) {
            // Example with spacing 12 and 3 spans: columns 0, 1, 2 get left 12, 8, 4 and right 4,
            // 8, 12, so the outer edges get 12 and each inner gap is 4+8 or 8+4 = 12. A cell's
            // right side and the next cell's left side share the term
            // (column+1)*spacing/spanCount, so integer division never makes one gap differ from
            // another.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (firstRow) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges, the same 12 and 3 spans give left 0, 4, 8 and right 8, 4, 0, so the
            // outer sides stay flush and each inner gap is again 12.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (!firstRow) {
                outRect.top = verticalSpacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!paintDivider) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The top and bottom strips reach over the side offsets and so cover the corners; the
            // side strips span only the child's own height.
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getRight() + offsets.right,
                    child.getTop(), paint);
            c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
        }
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }
}
