/*
 * An inline image span that draws a drawable, sized when the span is built, over a filled
 * rectangle in a chosen color, and centers the image vertically in the line. getSize reports the
 * right edge of the drawable's bounds as the advance and rewrites the font metrics so the line is
 * as tall as the image. draw fills that same width, then translates the canvas to center the
 * drawable. The same color also goes to the text paint's bgColor through updateDrawState.
 */
package com.dorrorel.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;

public class DynamicDrawableSpanImpl extends DynamicDrawableSpan {

    /**
     * Zero unless set; as an ARGB color int, zero is fully transparent.
     */
    private int backgroundColor = 0;
    private Drawable drawable;

    /**
     * Bounds start at the origin, so bounds.right equals width and bounds.bottom equals height in
     * the later measurements.
     */
    public DynamicDrawableSpanImpl(Context context, @DrawableRes int resId, int width, int height) {
        super();
        drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
    }

    public DynamicDrawableSpanImpl(Context context, @DrawableRes int resId, int width, int height, int backgroundColor) {
        super();
        drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 图片的边界
        Rect bounds = getDrawable().getBounds();
        // Metrics are adjusted only when the caller passes fm; the advance is returned either way.
        if (fm != null) {
            // 取出文字的尺寸
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // 文字的高度
            int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drHeight = bounds.bottom - bounds.top;
            int centerY = drHeight / 2;
            // y坐标需要偏移的像素
            int offsetY = centerY - fontHeight / 4;
            // Ascent and descent sum to twice centerY, which equals the drawable height. Example:
            // drawable height 40 and font height 20 give centerY 20 and a quarter font height of
            // 5, so top is -25 and bottom is 15, 40 in all.
            fm.top = fm.ascent = -(centerY + fontHeight / 4);
            fm.bottom = fm.descent = offsetY;
        }
        return bounds.right;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = backgroundColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        // The fill uses the bounds' right edge, the same width that getSize returns as the
        // advance.
        canvas.drawRect(x, top, x + getDrawable().getBounds().right, bottom, paint); // Draw the background
        Drawable drawable = getDrawable();
        // The translation is wrapped in save and restore so it does not shift anything drawn on
        // the canvas afterward.
        canvas.save();
        // 图片也要垂直居中
        int translateY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
