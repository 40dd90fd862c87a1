/*
 * Tracks an AppBarLayout named by the ccl_app_bar_layout attribute and reports how far it has
 * collapsed. The id is read at construction and resolved among descendants in onFinishInflate. The
 * offset listener is attached in onStart and detached in onStop, so onStart must follow inflation.
 * Each changed offset updates the expanded and collapsed flags and, when a CollapsingListener is
 * set, calls onCollapse or onExpand by comparing the visible app bar height with a lazily cached
 * threshold.
 */
package com.dorrorel.lib.widgets.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.dorrorel.lib.widgets.R;

/**
 * Extended implementation of {@link CoordinatorLayout}
 * <p>
 * A couple purposes of this implementation:
 * <p>
 * -Add listener for state changes, letting others know whether or not the
 * {@link AppBarLayout} has collapsed or expanded.
 */
public class CompatCoordinatorLayout extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private int appBarLayoutId;
    private boolean appBarExpanded = true;
    private boolean appBarCollapsed = false;
    /**
     * AppBarLayout offsets run from zero down to minus the scroll range, so this positive start
     * value ensures the first callback is never skipped as a repeat.
     */
    private int currentOffset = 100;
    private int actionBarSize;
    private int collapseThreshold;
    private CollapsingListener collapsingListener;

    public CompatCoordinatorLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CompatCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CompatCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CompatCoordinatorLayout);
            // Yields -1 when the attribute is absent, which leaves appBarLayout null so onStart
            // and onStop do nothing.
            appBarLayoutId = array.getResourceId(R.styleable.CompatCoordinatorLayout_ccl_app_bar_layout, -1);
            array.recycle();
        }
        Resources resources = context.getResources();
        actionBarSize = resources.getDimensionPixelSize(R.dimen.actionBarSize);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (appBarLayoutId != -1) {
            appBarLayout = (AppBarLayout) findViewById(appBarLayoutId);
        }
    }

    /**
     * Adds the offset changed listener to the {@link AppBarLayout}
     */
    public void onStart() {
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    /**
     * Removes the offset changed listener from the {@link AppBarLayout}
     */
    public void onStop() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated offsets return early, so the flags and the listener react only to real
        // movement.
        if (currentOffset != verticalOffset) {
            currentOffset = verticalOffset;
        } else {
            return;
        }
        appBarExpanded = verticalOffset == 0;
        // Collapsed only when the bar is fully closed.
        appBarCollapsed = appBarLayout.getTotalScrollRange() + verticalOffset == 0;
        if (collapsingListener != null) {
            computeCollapseThreshold();
            // A threshold of zero, as when the app bar cannot scroll, suppresses both callbacks.
            if (collapseThreshold != 0) {
                // Visible height is range plus offset. With range 300 and threshold 168, offset
                // -200 leaves 100 and gives onCollapse, while offset -100 leaves 200 and gives
                // onExpand. This fires on every changed offset, not only on transitions.
                if (appBarLayout.getTotalScrollRange() + verticalOffset < collapseThreshold) {
                    collapsingListener.onCollapse();
                } else {
                    collapsingListener.onExpand();
                }
            }
        }
    }

    public boolean isAppBarExpanded() {
        return appBarExpanded;
    }

    public boolean isAppBarCollapsed() {
        return appBarCollapsed;
    }

    public void reset() {
        // Clearing the cache makes the next offset callback recompute the threshold from the
        // current scroll range.
        collapseThreshold = 0;
    }

    public void setCollapsingListener(CollapsingListener collapsingListener) {
        this.collapsingListener = collapsingListener;
    }

    private void computeCollapseThreshold() {
        // Computed once and then cached as the smaller of the scroll range and the action bar
        // size, until reset clears it.
        if (collapseThreshold == 0) {
            collapseThreshold = Math.min(appBarLayout.getTotalScrollRange(), actionBarSize);
        }
    }

    public interface CollapsingListener {
        void onCollapse();
        void onExpand();
    }
}
