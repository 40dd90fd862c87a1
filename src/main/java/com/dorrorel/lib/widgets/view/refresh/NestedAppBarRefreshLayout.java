/*
 * Pull-to-refresh layout that, inside a CompatCoordinatorLayout, moves its content by changing the
 * content view's top padding instead of using the base-class movement. The ancestor is looked up
 * in a task posted on attach. Until it is found, on API 10 and below, or after
 * setUserSuperConfig(true), every overridden method defers to the base class. In nested mode the
 * content view must be a RecyclerView: its original padding is saved on first use, and the current
 * pull is read back as padding above that saved baseline. Downward drags are also claimed while
 * the app bar is not fully expanded.
 */
package com.dorrorel.lib.widgets.view.refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Refresh layout which support {@link CompatCoordinatorLayout} nested scrolling with {@link AppBarLayout}
 */
public class NestedAppBarRefreshLayout extends PullRefreshLayout {

    private boolean coordinatorFound = false;
    private CompatCoordinatorLayout coordinatorLayout;
    private int touchSlop;
    private Runnable coordinatorLookup;
    private boolean firstLayout = true;

    private boolean userSuperConfig = false;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public NestedAppBarRefreshLayout(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public NestedAppBarRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestedAppBarRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop(context);
    }

    public NestedAppBarRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the search runs after attachment, once the parent chain is in place;
        // coordinatorFound stays false until then.
        coordinatorLookup = new Runnable() {
            @Override
            public void run() {
                coordinatorLayout = findCoordinatorLayout(NestedAppBarRefreshLayout.this);
                coordinatorFound = coordinatorLayout != null;
            }
        };
        post(coordinatorLookup);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the lookup if the view detaches before it has run.
        removeCallbacks(coordinatorLookup);
    }

    /**
     * Recursive walk up the parent chain, returning this view or its nearest
     * CompatCoordinatorLayout ancestor.
     */
    private CompatCoordinatorLayout findCoordinatorLayout(View view) {
        if (view instanceof CompatCoordinatorLayout) {
            return (CompatCoordinatorLayout) view;
        }
        if (view != null) {
            return findCoordinatorLayout((View) view.getParent());
        }
        return null;
    }

    public void setUserSuperConfig(boolean userSuperConfig) {
        this.userSuperConfig = userSuperConfig;
    }

    @Override
    protected void contentViewScrollToPosition(boolean smoothScroll, float velocity, int offset, int distance) {

        if (isNestedScrollActive()) {

            // Baseline padding is captured once, on the first nested scroll, so later paddings are
            // the baseline plus the pull.
            if (firstLayout) {
                savePadding(mContentView);
                firstLayout = false;
            }

            RecyclerView lv = (RecyclerView) mContentView;
            // For example, a baseline top padding of 16 and a distance of -80 give a top padding
            // of 96; the sign of distance is dropped.
            lv.setPadding(paddingLeft, paddingTop + Math.abs(distance), paddingRight, paddingBottom);
            // Without smooth scrolling the list also jumps to its first item.
            if (!smoothScroll) {
                lv.getLayoutManager().scrollToPosition(0);
            }
        } else {
            super.contentViewScrollToPosition(smoothScroll, velocity, offset, distance);
        }
    }

    @Override
    protected int getContentViewOffsetFromTop() {
        if (isNestedScrollActive()) {
            // Undoes the padding: with the 96 and 16 above this returns -80, the negated extra top
            // padding.
            return -(mContentView.getPaddingTop() - paddingTop);
        } else {
            return super.getContentViewOffsetFromTop();
        }
    }

    @Override
    protected boolean isContentViewOffsetFromTop() {
        if (isNestedScrollActive()) {
            return mContentView.getPaddingTop() - paddingTop > 0;
        } else {
            return super.isContentViewOffsetFromTop();
        }
    }


    @Override
    protected boolean customContentViewAchieveEvent(float deltaY, State state) {
        // Returns true for a downward drag (positive deltaY) while the app bar is not fully
        // expanded; otherwise the base class decides.
        if (coordinatorLayout != null && deltaY > 0 && !coordinatorLayout.isAppBarExpanded()) {
            return true;
        } else {
            return super.customContentViewAchieveEvent(deltaY, state);
        }

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private boolean isSdkSupported() {
        // True on API 11 and above.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    private boolean isNestedScrollActive() {
        return isSdkSupported() && coordinatorFound && !userSuperConfig;
    }

    private void savePadding(View contentView) {
        paddingTop = contentView.getPaddingTop();
        paddingBottom = contentView.getPaddingBottom();
        paddingLeft = contentView.getPaddingLeft();
        paddingRight = contentView.getPaddingRight();
    }
}
