/*
 * Gives footer and section rows the full width of a GridLayoutManager grid and hands every other
 * position to the lookup that the manager had before. The span count and that earlier lookup are
 * read once, at construction, so the recycler view must already hold its GridLayoutManager when
 * this is built.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessGridSpanSizeLook extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView recyclerView;

    private int spanCount;

    private final GridLayoutManager.SpanSizeLookup delegate;

    public EndlessGridSpanSizeLook(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        spanCount = layoutManager.getSpanCount();
        // Read before EndlessRecyclerView installs this object, so it is the earlier lookup and
        // not this one.
        delegate = layoutManager.getSpanSizeLookup();
    }

    // Footer (Integer.MIN_VALUE) and section (-2147483647) view types take the whole row.
    @Override
    public int getSpanSize(int position) {
        if (position == Integer.MIN_VALUE || position == -2147483647)
            return spanCount;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter the row's view type can't be read, so the earlier lookup decides.
        if (adapter == null)
            return delegate.getSpanSize(position);
        if (adapter.getItemViewType(position) == Integer.MIN_VALUE
                || adapter.getItemViewType(position) == -2147483647)
            return spanCount;
        return delegate.getSpanSize(position);
    }
}
