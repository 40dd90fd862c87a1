package com.dorrorel.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Text view that keeps its text and its left or right drawable together in its middle, instead of
 * the drawable at the edge.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawableWidth = (left != null ? left.getBounds().width() : 0) + (right != null ? right.getBounds().width() : 0);
            float contentWidth = textWidth + drawableWidth + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            if (free > 0) {
                // With a left drawable all is drawn from the left edge and moved right by half the
                // free space; with only a right one, from the right edge and moved left.
                setHorizontalGravity(left != null ? Gravity.START : Gravity.END);
                canvas.save();
                canvas.translate(left != null ? free / 2 : -free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }

    private void setHorizontalGravity(int horizontal) {
        int gravity = (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | horizontal;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
