/*
 * Draws a round progress ring. The constructor gives both paints the same stroke width, setMax and
 * setProgress store a value and ask for a redraw, and onDraw paints the full grey ring and then
 * the blue arc over it. Because setProgress clamps against the max held at that moment, setMax
 * should be called before setProgress.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress of a short video's upload: a grey ring filled clockwise, from the top, up to
 * progress / max.
 */
public class XbbCircleProgressBar extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public XbbCircleProgressBar(Context context) {
        this(context, null);
    }

    public XbbCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XbbCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three density-independent pixels in real pixels; at density 2.0 the stroke is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0xFFDDDDDD);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(stroke);
        frontPaint.setColor(0xFF2F7BEA);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into 0..max; with max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the view; in a
        // 100×80 view with a 6 px stroke the oval is 3..77 on both axes.
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // With max at 0 or below the sweep is not a usable fraction, so only the grey ring is
        // drawn.
        if (max > 0) {
            // Start angle -90 is twelve o'clock; progress 25 of 100 sweeps 90 degrees, to three
            // o'clock.
            canvas.drawArc(oval, -90, 360f * progress / max, false, frontPaint);
        }
    }
}
