package com.dorrorel.core.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public final class LayoutManagerUtil {

    private LayoutManagerUtil() {
    }

    /**
     * A vertical LinearLayoutManager that survives the adapter's data changing under a layout pass:
     * RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected"), which is
     * dropped here, and the next layout pass shows the new data.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.w("LayoutManagerUtil", "layout skipped: " + e.getMessage());
            }
        }
    }
}
