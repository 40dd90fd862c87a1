// Stand-in for SmartRefreshLayout 1.x: a layout whose content can be pulled down to refresh (or, with a TwoLevelHeader, into a second floor) and up to load more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * Every spinner animation here takes a fixed 250 ms; the library's rebound duration defaults
     * to 300 ms and can be set.
     */
    private static final int ANIMATION_MS = 250;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private View scrollable;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private int headerHeight;
    private int footerHeight;
    private int extraViewHeight;
    private boolean slide;
    private boolean noMoreData;
    private OnMultiPurposeListener listener;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public void startTwoLevel(boolean open) {
            if (open) {
                setState(RefreshState.TwoLevel);
                animateSpinner(getHeight(), (Runnable) null);
            } else {
                startRefresh();
            }
        }

        @Override
        public void finishTwoLevel() {
            if (state == RefreshState.TwoLevel || state == RefreshState.TwoLevelReleased) {
                setState(RefreshState.TwoLevelFinish);
                animateSpinner(0, RefreshState.None);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header != null) {
            header.getView().bringToFront();
        }
        scrollable = findScrollable(content);
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && footer != null && !noMoreData && state == RefreshState.None
                            && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /** The content itself, or the first scrolling view inside it. */
    private static View findScrollable(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (root != null) {
            queue.add(root);
        }
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof NestedScrollingChild) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return root;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int defaultHeight = (int) (100 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (header != null) {
            int measured = header.getView().getMeasuredHeight();
            headerHeight = measured > 0 && (height == 0 || measured < height) ? measured : defaultHeight;
        }
        if (footer != null) {
            int measured = footer.getView().getMeasuredHeight();
            footerHeight = measured > 0 ? measured : defaultHeight / 2;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, -headerHeight, width, 0);
            header.onInitialized(kernel, headerHeight, maxDragHeight());
        }
        if (footer != null) {
            footer.getView().layout(0, height, width, height + footerHeight);
            footer.onInitialized(kernel, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && (header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** Shows the header and refreshes, as if the user had pulled; false while the layout is busy. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This finishes at once. The library's no-argument finishRefresh first waits out what is
        // left of a short minimum time since the refresh opened.
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        cancelAnimator();
        int delay = header == null ? 0 : header.onFinish(this, success);
        if (listener != null && header != null) {
            listener.onHeaderFinish(header, success);
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.RefreshFinish) {
                    animateSpinner(0, RefreshState.None);
                }
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
            return this;
        }
        cancelAnimator();
        int delay = footer == null ? 0 : footer.onFinish(this, success);
        if (listener != null && footer != null) {
            listener.onFooterFinish(footer, success);
        }
        setState(RefreshState.LoadFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.LoadFinish) {
                    animateSpinner(0, RefreshState.None);
                }
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Extra pull (in pixels) past the header's height before a release opens the second floor. */
    public SmartRefreshLayout setExtraViewHeight(int extraViewHeight) {
        this.extraViewHeight = extraViewHeight;
        return this;
    }

    /** Marks the layout as moved on to what its second floor opens. */
    public SmartRefreshLayout isSlide(boolean slide) {
        this.slide = slide;
        return this;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Drags are detected only through this layout's own touch interception, so a
        // nested-scrolling child's overscroll does not pull the header here. The library also
        // takes part in nested scrolling, both as parent and as child.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && state == RefreshState.None) {
                    if (dy > touchSlop && header != null && !canScroll(-1)) {
                        dragging = true;
                    } else if (dy < -touchSlop && footer != null && !noMoreData && !canScroll(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy >= 0 && header != null) {
                    // The pull follows the finger linearly at half speed, up to a hard cap. The
                    // library instead damps the motion beyond the header's height, so the pull
                    // slows as it nears its limit.
                    int value = Math.min((int) (dy * DRAG_RATE), maxDragHeight());
                    moveSpinner(value, true);
                    if (isTwoLevelEnabled() && value >= twoLevelFloor()) {
                        setState(RefreshState.ReleaseToTwoLevel);
                    } else {
                        setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                } else if (dy < 0 && footer != null) {
                    int value = Math.max((int) (dy * DRAG_RATE), (int) (-footerHeight * MAX_DRAG_RATE));
                    moveSpinner(value, true);
                    setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToTwoLevel) {
                    setState(RefreshState.TwoLevelReleased);
                } else if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(spinner > 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canScroll(int direction) {
        return scrollable != null && scrollable.canScrollVertically(direction);
    }

    // ---- the states ----

    private boolean isTwoLevelEnabled() {
        return header instanceof TwoLevelHeader && ((TwoLevelHeader) header).isEnableTwoLevel();
    }

    private int twoLevelFloor() {
        return headerHeight + (extraViewHeight > 0 ? extraViewHeight : headerHeight);
    }

    private int maxDragHeight() {
        int max = (int) (headerHeight * MAX_DRAG_RATE);
        return isTwoLevelEnabled() ? Math.max(max, twoLevelFloor() + headerHeight / 2) : max;
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, headerHeight, maxDragHeight());
            if (listener != null) {
                listener.onHeaderReleased(header, headerHeight, maxDragHeight());
            }
        }
        animateSpinner(headerHeight, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                if (header != null) {
                    header.onStartAnimator(SmartRefreshLayout.this, headerHeight, maxDragHeight());
                }
                if (listener != null) {
                    listener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        footer.onReleased(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        if (listener != null) {
            listener.onFooterReleased(footer, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
        animateSpinner(-footerHeight, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Loading);
                footer.onStartAnimator(SmartRefreshLayout.this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
                if (listener != null) {
                    listener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    /** Header and footer get the changes of their own states; the listener gets all of them. */
    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        // The library passes every state change to both the header and the footer. Here each one
        // gets only the changes on its own side, split by whether either state is a load state.
        boolean loadChange = isLoadState(oldState) || isLoadState(newState);
        if (header != null && !loadChange) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null && loadChange) {
            footer.onStateChanged(this, oldState, newState);
        }
        if (listener != null) {
            listener.onStateChanged(this, oldState, newState);
        }
    }

    private static boolean isLoadState(RefreshState state) {
        switch (state) {
            case PullUpToLoad:
            case PullUpCanceled:
            case ReleaseToLoad:
            case LoadReleased:
            case Loading:
            case LoadFinish:
                return true;
            default:
                return false;
        }
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null) {
            header.onMoving(isDragging, headerHeight == 0 ? 0 : value / (float) headerHeight, value, headerHeight, maxDragHeight());
            if (listener != null) {
                listener.onHeaderMoving(header, isDragging, headerHeight == 0 ? 0 : value / (float) headerHeight, value,
                        headerHeight, maxDragHeight());
            }
        }
        if (value <= 0 && footer != null) {
            int offset = -value;
            int max = (int) (footerHeight * MAX_DRAG_RATE);
            footer.onMoving(isDragging, footerHeight == 0 ? 0 : offset / (float) footerHeight, offset, footerHeight, max);
            if (listener != null) {
                listener.onFooterMoving(footer, isDragging, footerHeight == 0 ? 0 : offset / (float) footerHeight, offset,
                        footerHeight, max);
            }
        }
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            // Here the header and footer always move with the content. The library moves each one
            // according to its spinner style, which can also keep it fixed behind the content or
            // scale it.
            header.getView().setTranslationY(Math.max(spinner, 0));
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void animateSpinner(int target, final RefreshState endState) {
        animateSpinner(target, endState == null ? null : new Runnable() {
            @Override
            public void run() {
                setState(endState);
            }
        });
    }

    private void animateSpinner(int target, final Runnable end) {
        cancelAnimator();
        if (spinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator running = ValueAnimator.ofInt(spinner, target);
        running.setDuration(ANIMATION_MS);
        running.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == running) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = running;
        running.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
