// Stand-in for the multi-item text view library: draws its texts side by side, one per fixed-width cell, optionally underlined.
package com.foolchen.lib.multiitemtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiItemTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> texts = new ArrayList<>();
    private int itemWidth;
    private int itemCount;

    public MultiItemTextView(Context context) {
        this(context, null);
    }

    public MultiItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        paint.setColor(0xff333333);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = (int) itemWidth;
        requestLayout();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
    }

    public void setUnderlineTextEnable(boolean enable) {
        paint.setUnderlineText(enable);
        invalidate();
    }

    public void setTexts(String... texts) {
        setTexts(texts == null ? Collections.<String>emptyList() : java.util.Arrays.asList(texts));
    }

    public void setTexts(List<String> texts) {
        this.texts.clear();
        if (texts != null) {
            this.texts.addAll(texts);
        }
        requestLayout();
        invalidate();
    }

    private int cells() {
        return Math.max(itemCount, texts.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        int width = itemWidth * cells() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getHeight() - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            if (text != null) {
                canvas.drawText(text, getPaddingLeft() + itemWidth * i + itemWidth / 2f, baseline, paint);
            }
        }
    }
}
