package com.dorrorel.lib.widgets.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container. Its content view (the child given in the layout) follows the finger
 * down over the refresh header; released past the header's height it starts a refresh and calls
 * {@link OnRefreshListener#onRefresh()}, and {@link #stopRefresh()} lets it settle back.
 * <p>
 * A pull starts only while the content is at its top: no shown scrolling view in it, nor any view
 * given to {@link #registerViewForScroll(View)} (such as an empty or failure view), can scroll up.
 * The content's distance from the top is reported as a negative offset.
 */
public class PullRefreshLayout extends FrameLayout {

    public enum State {
        NORMAL, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, REFRESH_TO_NORMAL
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The finger moves the content by this share of its own move. */
    private static final float DRAG_RATE = 0.5f;
    private static final int MIN_DURATION = 200;
    private static final int MAX_DURATION = 500;

    protected View mContentView;
    protected RefreshHeader mHeader;
    private View headerView;
    private State state = State.NORMAL;
    private OnRefreshListener onRefreshListener;
    private final List<View> scrollViews = new ArrayList<>();
    private boolean refreshEnable = true;
    private boolean pullEnable = true;
    private int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
            refreshEnable = array.getBoolean(R.styleable.PullRefreshLayout_prl_refresh_enable, true);
            pullEnable = refreshEnable;
            array.recycle();
        }
        AnimatableHeaderView header = new AnimatableHeaderView(context);
        setRefreshHeader(header);
    }

    /**
     * Replaces the header; it is placed at the top, behind the content.
     */
    public void setRefreshHeader(RefreshHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        mHeader = header;
        headerView = (View) header;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header.getHeaderHeight());
        addView(headerView, 0, params);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child besides the header is the content.
        if (mContentView == null && child != headerView) {
            mContentView = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Adds a view whose scroll position also decides whether a pull may start.
     */
    public void registerViewForScroll(View view) {
        if (view != null && !scrollViews.contains(view)) {
            scrollViews.add(view);
        }
    }

    /**
     * Names the scrolling view that a page puts inside the content later (for example a fragment's
     * list); like the registered views, its scroll position decides whether a pull may start.
     */
    public void setContentView(View view) {
        registerViewForScroll(view);
    }

    public State getState() {
        return state;
    }

    public boolean isRefresh() {
        return state == State.REFRESHING;
    }

    /** True while the content settles back after a refresh. */
    public boolean isRefreshToNormal() {
        return state == State.REFRESH_TO_NORMAL;
    }

    public void setRefreshEnable(boolean enable) {
        if (enable) {
            enableRefresh();
        } else {
            disEnableRefresh(false);
        }
    }

    public void enableRefresh() {
        refreshEnable = true;
        pullEnable = true;
    }

    /**
     * Turns refreshing off. With pullable the content can still be pulled down, and springs back
     * without a refresh.
     */
    public void disEnableRefresh(boolean pullable) {
        refreshEnable = false;
        pullEnable = pullable;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    /**
     * Moves the content down to the header's height and refreshes, as a full pull would, also
     * while the user's refreshing is turned off (pages that turn it off refresh only this way).
     * Does nothing while refreshing.
     */
    public void autoRefresh() {
        if (state == State.REFRESHING || mContentView == null) {
            return;
        }
        startRefresh();
    }

    /**
     * Ends a refresh: the content settles back to the top and the state returns to NORMAL.
     */
    public void stopRefresh() {
        if (state != State.REFRESHING) {
            return;
        }
        setState(State.REFRESH_TO_NORMAL);
        mHeader.onRefreshStop();
        scrollContentTo(0, true);
    }

    /**
     * Drops any pull or refresh at once, without callbacks: the content returns to the top.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        dragging = false;
        if (mContentView != null) {
            contentViewScrollToPosition(false, 0, getContentViewOffsetFromTop(), 0);
            notifyHeader(0);
        }
        setState(State.NORMAL);
    }

    private void startRefresh() {
        setState(State.REFRESHING);
        mHeader.onRefreshStart();
        scrollContentTo(mHeader.getHeaderHeight(), true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void setState(State state) {
        this.state = state;
    }

    /**
     * True when the content should get the move of deltaY (positive: down) in this state, rather
     * than this layout.
     */
    protected boolean customContentViewAchieveEvent(float deltaY, State state) {
        if (deltaY > 0) {
            return !pullEnable || canContentScrollUp();
        }
        return !isContentViewOffsetFromTop();
    }

    /** The content's offset: 0 at rest, -d when pulled d pixels down. */
    protected int getContentViewOffsetFromTop() {
        return mContentView == null ? 0 : -Math.round(mContentView.getTranslationY());
    }

    protected boolean isContentViewOffsetFromTop() {
        return mContentView != null && mContentView.getTranslationY() > 0;
    }

    /**
     * Moves the content from offset to distance (both as {@link #getContentViewOffsetFromTop()}
     * gives them). The smooth move is animated by the caller of this method frame by frame.
     */
    protected void contentViewScrollToPosition(boolean smoothScroll, float velocity, int offset, int distance) {
        mContentView.setTranslationY(-distance);
    }

    private void scrollContentTo(int pull, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        int from = -getContentViewOffsetFromTop();
        if (!smooth || from == pull) {
            contentViewScrollToPosition(false, 0, -from, -pull);
            onSettled(pull);
            return;
        }
        int duration = Math.max(MIN_DURATION, Math.min(MAX_DURATION, Math.abs(from - pull) * 2));
        animator = ValueAnimator.ofInt(from, pull);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                contentViewScrollToPosition(true, 0, getContentViewOffsetFromTop(), -value);
                notifyHeader(value);
            }
        });
        final int target = pull;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onSettled(target);
                }
            }
        });
        animator.start();
    }

    private void onSettled(int pull) {
        notifyHeader(pull);
        if (pull == 0 && state != State.REFRESHING) {
            setState(State.NORMAL);
        }
    }

    private void notifyHeader(int pull) {
        mHeader.onContentViewScrollDistance(pull, state);
    }

    private boolean canContentScrollUp() {
        for (View view : scrollViews) {
            if (view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return mContentView != null && canScrollUp(mContentView);
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && !customContentViewAchieveEvent(dy, state)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                    mHeader.onContentViewBeginScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getY() - downY) <= touchSlop
                            || customContentViewAchieveEvent(event.getY() - downY, state)) {
                        return true;
                    }
                    dragging = true;
                    lastY = event.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                    mHeader.onContentViewBeginScroll();
                }
                float dy = (event.getY() - lastY) * DRAG_RATE;
                lastY = event.getY();
                int pull = Math.max(0, Math.round(-getContentViewOffsetFromTop() + dy));
                contentViewScrollToPosition(false, 0, getContentViewOffsetFromTop(), -pull);
                if (state != State.REFRESHING && state != State.REFRESH_TO_NORMAL) {
                    boolean ready = refreshEnable && pull >= mHeader.getHeaderHeight();
                    setState(pull == 0 ? State.NORMAL : ready ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                notifyHeader(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    mHeader.onContentViewEndScroll();
                    if (state == State.RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (state == State.REFRESHING) {
                        scrollContentTo(mHeader.getHeaderHeight(), true);
                    } else {
                        scrollContentTo(0, true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
