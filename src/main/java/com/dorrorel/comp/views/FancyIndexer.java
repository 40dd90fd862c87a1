/*
 * Draws each letter centred in an equal slice of the padded height, the touched one in
 * selectedColor, and maps touch positions to letters through letterIndexAt. On down and move it
 * reports a letter only when the index changes, and up or cancel clears the highlight. Letters,
 * colours and text size come from XML attributes, with A to Z and 11sp text as defaults.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index beside a list: its letters are spread evenly over its height, and touching or
 * sliding over it reports each newly touched letter, so the list can jump to that letter's section.
 */
public class FancyIndexer extends View {

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }

    private static final String DEFAULT_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String[] letters;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor;
    private int selectedColor;
    /**
     * -1 while nothing is touched, so no letter is highlighted.
     */
    private int touchedIndex = -1;
    private OnTouchLetterChangedListener listener;

    public FancyIndexer(Context context) {
        this(context, null);
    }

    public FancyIndexer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyIndexer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FancyIndexer, defStyleAttr, 0);
        String letterText = array.getString(R.styleable.FancyIndexer_fi_letters);
        textColor = array.getColor(R.styleable.FancyIndexer_fi_text_color, 0xFF666666);
        selectedColor = array.getColor(R.styleable.FancyIndexer_fi_selected_color, 0xFF3377FF);
        float textSize = array.getDimension(R.styleable.FancyIndexer_fi_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        array.recycle();
        // A missing or empty attribute falls back to A to Z.
        setLetters(letterText == null || letterText.isEmpty() ? DEFAULT_LETTERS : letterText);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Each character of the text is one letter of the index. */
    public void setLetters(String text) {
        letters = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            letters[i] = String.valueOf(text.charAt(i));
        }
        invalidate();
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        // Example: 260 px of content and 26 letters give 10 px cells, so letter 3 is centred 35 px
        // below the top padding.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touchedIndex ? selectedColor : textColor);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2;
            // ascent is negative and descent positive, so subtracting their mean puts the glyph's
            // middle on centerY.
            canvas.drawText(letters[i], x, centerY - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterIndexAt(event.getY());
                // Sliding within one cell reports its letter once; the listener hears only
                // changes.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchLetterChanged(letters[index]);
                    }
                }
                // Returning true on down keeps the move events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight without notifying the listener.
                touchedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The letter under y, clamped to the first and last letters. */
    int letterIndexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding fills the view, there is no height to divide, so the
        // first letter is used.
        if (height <= 0) return 0;
        // Example: y 125 in 260 px with 26 letters gives 12.5, truncated to 12; touches above or
        // below the letters clamp to the ends.
        int index = (int) ((y - getPaddingTop()) / height * letters.length);
        return Math.max(0, Math.min(letters.length - 1, index));
    }
}
