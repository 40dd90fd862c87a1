package com.dorrorel.lib.widgets.view.recyclerview.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows each group's view above the first item of the group, and keeps the view of the group at
 * the top of the list pinned there until the next group's view pushes it up. The list's first
 * header rows (see {@link #setHeaderCount(int)}) belong to no group.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener groupListener;
    private int headerCount;
    private final SparseArray<View> groupViews = new SparseArray<>();

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * Sets how many rows come before the grouped items. The group views are made again, as after
     * a change of the data.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        groupViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position >= 0 && isFirstInGroup(position)) {
            outRect.top = groupViewFor(position, parent).getHeight();
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        boolean pinned = false;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - headerCount;
            if (position < 0 || groupListener.getGroupName(position) == null) {
                continue;
            }
            if (!pinned || isFirstInGroup(position)) {
                View groupView = groupViewFor(position, parent);
                int height = groupView.getHeight();
                int bottom = child.getTop();
                if (!pinned) {
                    // The topmost group stays at the top, and is pushed up by the item that
                    // ends it when that is the last of its group.
                    bottom = Math.max(height, bottom);
                    if (isLastInGroup(position) && child.getBottom() < bottom) {
                        bottom = child.getBottom();
                    }
                    pinned = true;
                }
                c.save();
                c.translate(parent.getPaddingLeft(), bottom - height);
                groupView.draw(c);
                c.restore();
            }
        }
    }

    private boolean isFirstInGroup(int position) {
        String name = groupListener.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(groupListener.getGroupName(position - 1));
    }

    private boolean isLastInGroup(int position) {
        String next = groupListener.getGroupName(position + 1);
        return next == null || !next.equals(groupListener.getGroupName(position));
    }

    /** The group's view, measured and laid out to the list's width. */
    private View groupViewFor(int position, RecyclerView parent) {
        int first = position;
        String name = groupListener.getGroupName(position);
        while (first > 0 && name != null && name.equals(groupListener.getGroupName(first - 1))) {
            first--;
        }
        View view = groupViews.get(first);
        if (view == null) {
            view = groupListener.getGroupView(first);
            if (view == null) {
                view = new View(parent.getContext());
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Kept once measured to the list's width; before the list has one, it is made again.
            if (width > 0) {
                groupViews.put(first, view);
            }
        }
        return view;
    }

    public static class Builder {

        private final GroupListener groupListener;

        private Builder(GroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public StickyDecoration build() {
            return new StickyDecoration(groupListener);
        }
    }
}
