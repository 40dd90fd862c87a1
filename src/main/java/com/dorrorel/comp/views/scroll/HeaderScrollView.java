package com.dorrorel.comp.views.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorrorel.comp.views.R;

/**
 * A header (the first child) over content whose list scrolls by itself. Moving up first scrolls
 * the header away until only hsv_top_offset of it is left ("stickied"), then the list scrolls;
 * moving down scrolls the list to its top first, then brings the header back. The content is
 * given the height of this view plus the header's scroll range.
 */
public class HeaderScrollView extends LinearLayout {

    public interface OnScrollListener {
        /** currentY is the header's scroll, from 0 (all shown) to maxY (stickied). */
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper helper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset;
    private int maxY;
    private boolean disallowIntercept;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean decided;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeaderScrollView, defStyleAttr, 0);
        topOffset = array.getDimensionPixelSize(R.styleable.HeaderScrollView_hsv_top_offset, 0);
        array.recycle();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    public HeaderScrollHelper.ScrollableContainer getCurrentScrollableContainer() {
        return helper.getCurrentScrollableContainer();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** How much of the header stays shown when stickied. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    /** While true, moves go to the content and this view doesn't scroll the header. */
    public void requestHeaderViewPagerDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
    }

    public boolean isStickied() {
        return getScrollY() >= maxY;
    }

    /**
     * How far the header scrolls before it sticks: scrolling there pins what follows it.
     */
    public int getHeadHeight() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(maxY, y));
        int old = getScrollY();
        super.scrollTo(0, target);
        if (target != old && onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                decided = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!decided) {
                    float totalX = Math.abs(ev.getX() - downX);
                    float totalY = Math.abs(ev.getY() - downY);
                    if (totalX > touchSlop || totalY > touchSlop) {
                        decided = true;
                        dragging = !disallowIntercept && totalY > totalX;
                    }
                }
                lastY = ev.getY();
                if (dragging && movesHeader(dy)) {
                    scrollTo(0, Math.round(getScrollY() - dy));
                    // The children see the gesture end while the header moves.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity && movesHeader(velocity)) {
                        scroller.fling(0, getScrollY(), 0, -(int) velocity, 0, 0, 0, maxY);
                        postInvalidateOnAnimation();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A move up scrolls the header until stickied; a move down, once the list is at its top. */
    private boolean movesHeader(float dy) {
        if (dy < 0) {
            return !isStickied();
        }
        return dy > 0 && getScrollY() > 0 && helper.isTop();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
