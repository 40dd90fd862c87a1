/*
 * Two-cursor range selector drawn as a horizontal track. Both cursors hold whole positions in
 * 0..max, and left never goes above right. xOf maps a position to x, and indexAt maps x back, both
 * over the same span inset by the cursor radius. A touch-down picks a cursor and saves both
 * positions. Each move clamps that cursor through the selection setters and redraws. On release or
 * cancel, the listener is told only about cursors that moved since the down, once per gesture.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorrorel.activity.R;

/**
 * Range bar with two cursors over the positions 0..cdsv_max (such as a price range). Dragging a
 * cursor moves it by whole positions, never past the other one; on release the listener hears the
 * cursor's new position and its text (from cdsv_values when given, else the number).
 */
public class ConditionDoubleSeekView extends View {

    /**
     * At most one method runs per gesture: the one for both cursors when both moved, else the one
     * for the cursor that moved.
     */
    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int index, String leftValueText);

        void onRightCursorChanged(int index, String rightValueText);

        void onCursorChanged(int indexLeft, String leftValueText, int indexRight, String rightValueText);
    }

    private final int max;
    /**
     * Optional labels from cdsv_values; null when the attribute is absent.
     */
    private final CharSequence[] values;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cursorRadius;
    /**
     * Selected positions; the setters keep 0 <= left <= right <= max.
     */
    private int left;
    private int right;
    /**
     * Positions at the last touch-down, compared on release to tell which cursors moved.
     */
    private int leftAtDown;
    private int rightAtDown;
    /** 1 while dragging the left cursor, 2 the right one, 0 otherwise. */
    private int dragging;
    private OnCursorChangeListener listener;

    public ConditionDoubleSeekView(Context context) {
        this(context, null);
    }

    public ConditionDoubleSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionDoubleSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ConditionDoubleSeekView, defStyleAttr, 0);
        values = array.getTextArray(R.styleable.ConditionDoubleSeekView_cdsv_values);
        // Without cdsv_max, the last label index is the maximum, so five labels give positions
        // 0..4; with neither attribute, the maximum is 100.
        max = array.getInt(R.styleable.ConditionDoubleSeekView_cdsv_max, values != null ? values.length - 1 : 100);
        array.recycle();
        // The selection starts as the full range 0..max.
        right = max;
        cursorRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        trackPaint.setStrokeWidth(cursorRadius / 3);
        activePaint.setStrokeWidth(cursorRadius / 3);
        changeTheme();
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    public void setLeftSelection(int index) {
        // Clamped to [0, right], so the left cursor stops at the right one; the listener is not
        // called from here.
        left = Math.max(0, Math.min(index, right));
        invalidate();
    }

    public void setRightSelection(int index) {
        right = Math.min(max, Math.max(index, left));
        invalidate();
    }

    /** Takes the colours of the current day or night theme. */
    public void changeTheme() {
        trackPaint.setColor(getContext().getResources().getColor(R.color.color_divider_secondary));
        int active = themedColor(R.attr.color_blue_normal, R.color.color_blue_normal);
        activePaint.setColor(active);
        cursorPaint.setColor(active);
        invalidate();
    }

    private int themedColor(int attr, int defColor) {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(attr, value, true)) {
            // An attribute that refers to a colour resource gives an id to load; otherwise data
            // holds the colour value itself.
            return value.resourceId != 0 ? getResources().getColor(value.resourceId) : value.data;
        }
        return getResources().getColor(defColor);
    }

    private String textOf(int index) {
        // Positions past the end of values, possible when cdsv_max exceeds the label count, fall
        // back to the number.
        return values != null && index < values.length ? values[index].toString() : String.valueOf(index);
    }

    private float xOf(int index) {
        float start = getPaddingLeft() + cursorRadius;
        float width = getWidth() - getPaddingRight() - cursorRadius - start;
        // A max of 0 would divide by zero, so every position then sits at the start. Example:
        // padding 0, radius 30 and width 660 give start 30 and span 600, so index 2 of max 4 lies
        // at 330.
        return max == 0 ? start : start + width * index / max;
    }

    private int indexAt(float x) {
        float start = getPaddingLeft() + cursorRadius;
        float width = getWidth() - getPaddingRight() - cursorRadius - start;
        if (width <= 0) return 0;
        // Inverse of xOf, rounded to the nearest position and clamped to 0..max. With the numbers
        // above, x 200 gives (170 / 600) * 4 = 1.13, which rounds to position 1.
        return Math.max(0, Math.min(max, Math.round((x - start) / width * max)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a cursor's diameter plus the vertical padding; the width comes from the
        // parent's spec.
        int height = (int) (cursorRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical middle of the area inside the padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(xOf(0), y, xOf(max), y, trackPaint);
        canvas.drawLine(xOf(left), y, xOf(right), y, activePaint);
        canvas.drawCircle(xOf(left), y, cursorRadius, cursorPaint);
        canvas.drawCircle(xOf(right), y, cursorRadius, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                leftAtDown = left;
                rightAtDown = right;
                int index = indexAt(event.getX());
                // The nearer cursor is taken; at equal distance the one that can move that way.
                float toLeft = Math.abs(event.getX() - xOf(left));
                float toRight = Math.abs(event.getX() - xOf(right));
                dragging = toLeft < toRight || (toLeft == toRight && index <= left) ? 1 : 2;
                // Keeps a scrolling parent from taking over the drag while a cursor is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    setLeftSelection(indexAt(event.getX()));
                } else if (dragging == 2) {
                    setRightSelection(indexAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    boolean leftMoved = left != leftAtDown;
                    boolean rightMoved = right != rightAtDown;
                    if (leftMoved && rightMoved) {
                        listener.onCursorChanged(left, textOf(left), right, textOf(right));
                    } else if (leftMoved) {
                        listener.onLeftCursorChanged(left, textOf(left));
                    } else if (rightMoved) {
                        listener.onRightCursorChanged(right, textOf(right));
                    }
                }
                // Ends the drag, so moves that arrive without a new down change nothing.
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
