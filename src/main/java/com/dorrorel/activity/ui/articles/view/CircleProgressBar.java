/*
 * Draws a circular progress ring: a full background circle, plus a front arc that starts at the
 * top and sweeps clockwise in proportion to progress/max. onDraw moves progress one step toward
 * targetProgress and reposts a redraw after 10 ms, so setting a target animates the arc up to it.
 * Colors, stroke width, radius and max come from styled attributes when the view is inflated with
 * them. In wrap or unspecified sizing, the view is as large as the diameter plus the stroke width.
 */
package com.dorrorel.activity.ui.articles.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;

public class CircleProgressBar extends View {

    private RectF arcRect;
    private Paint backgroundPaint;
    private Paint frontPaint;

    private float strokeWidth;
    private int backgroundColor;
    private int frontColor;
    private float radius;

    private int progress = 0;
    /**
     * With this default, a view whose target is never set still animates up to 90 once it is
     * drawn.
     */
    private int targetProgress = 90;
    private int max = 100;

    private int measuredWidth;
    private int measuredHeight;

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index into the styleable array. When attrs is null, colors, stroke
     * width and radius keep their zero defaults and max stays 100.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            backgroundColor = attr.getColor(1, ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
            frontColor = attr.getColor(2, ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
            strokeWidth = attr.getDimension(4, getResources().getDimensionPixelSize(R.dimen.x_default_circle_progress_width));
            radius = attr.getDimension(0, getResources().getDimensionPixelSize(R.dimen.x_default_circle_radius));
            max = attr.getInteger(3, 100);
            attr.recycle();
        }

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        frontPaint = new Paint();
        frontPaint.setColor(frontColor);
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Example: radius 40 and stroke width 6 give 86 px under AT_MOST or UNSPECIFIED. Under EXACTLY
     * the spec size is used unchanged.
     */
    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.UNSPECIFIED || specMode == MeasureSpec.AT_MOST) {
                result = (int) ((radius * 2) + strokeWidth);
            } else {
                result = specSize;
            }
        }
        return result;
    }

    /**
     * This neither redraws nor restarts the animation by itself. Callers set progress to 0 and
     * then set a target, which invalidates.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
        // invalidate
        invalidate();
    }

    private void initArcRect() {
        // The rectangle is built only once, from the size measured before the first draw, so a
        // later size change does not move it. Example: 100x100 with radius 40 gives width 80 and a
        // rectangle from (10,10) to (90,90).
        if (arcRect == null) {
            arcRect = new RectF();
            int width = (int) (radius * 2);
            int left = (measuredWidth - width) / 2;
            int top = (measuredHeight - width) / 2;
            arcRect.set(left, top, left + width, top + width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initArcRect();
        // The float division keeps fractions; progress 45 of 100 gives 162 degrees. An angle of
        // -90 puts the start at the top.
        float sweepAngle = (progress / (float) max) * 360;
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius, backgroundPaint);
        canvas.drawArc(arcRect, -90, sweepAngle, false, frontPaint);
        // keep going progress
        if (progress < targetProgress) {
            progress++;
            postInvalidateDelayed(10);
        }
    }

    /**
     * The color takes effect on the next draw, since this does not invalidate.
     */
    public void setFrontPaintColor(int color) {
        frontPaint.setColor(color);
    }
}
