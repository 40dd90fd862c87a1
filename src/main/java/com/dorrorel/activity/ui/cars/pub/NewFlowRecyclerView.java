package com.dorrorel.activity.ui.cars.pub;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The keyword chip list inside the reputation page's header: it takes the height of all its rows
 * and leaves scrolling to the page's own list.
 */
public class NewFlowRecyclerView extends RecyclerView {

    public NewFlowRecyclerView(Context context) {
        this(context, null);
    }

    public NewFlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
