/*
 * Turns an adapter's items into direct children of a LinearLayout instead of a scrolling list.
 * layoutRows runs whenever the adapter is set or its data changes or is invalidated. It passes
 * each existing child back to getView as the view to recycle, swaps in whatever view comes back,
 * and removes leftover children. Click listeners are reattached on every pass, so positions stay
 * current.
 */
package com.dorrorel.lib.widgets.view.LimitedListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.dorrorel.lib.widgets.R;

/**
 * A list for use inside scrolling pages: it lays out a row for every item of its adapter (up to
 * llv_max_count when that is set) as its own children, in its orientation, and scrolls nothing
 * itself. Rows are rebuilt when the adapter's data changes; a tap on a row goes to the item click
 * listener.
 */
public class LimitedListView extends LinearLayout {

    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Zero or less means no limit. With 10 items and a limit of 3, only 3 rows are laid out.
     */
    private int maxCount;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }

        @Override
        public void onInvalidated() {
            layoutRows();
        }
    };

    public LimitedListView(Context context) {
        this(context, null);
    }

    public LimitedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In code without attributes the list is vertical and unlimited.
        if (attrs == null) {
            setOrientation(VERTICAL);
        } else {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LimitedListView);
            setOrientation(array.getInt(R.styleable.LimitedListView_android_orientation, VERTICAL));
            maxCount = array.getInt(R.styleable.LimitedListView_llv_max_count, 0);
            array.recycle();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this view after it has
        // been replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // All children are dropped first so that the new adapter never receives the old adapter's
        // rows as views to recycle.
        removeAllViews();
        layoutRows();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void layoutRows() {
        // A null adapter gives zero rows, so the trim loop below removes every child.
        int count = adapter == null ? 0 : adapter.getCount();
        if (maxCount > 0) {
            count = Math.min(count, maxCount);
        }
        for (int i = 0; i < count; i++) {
            // The child already at this position is handed to getView as the view to recycle.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            // When the adapter returns a different view, it replaces the old child at the same
            // index, so the children keep matching the adapter's order.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
            // The position is captured per row, and the listener is set again on every pass, so
            // reused rows report their current index.
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // There is no AdapterView here, so the parent argument is null; the id is
                        // read from the adapter when the row is clicked.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Removes the surplus from the end when the count shrinks: going from 5 items to 3 removes
        // the children at indices 4 and 3.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
