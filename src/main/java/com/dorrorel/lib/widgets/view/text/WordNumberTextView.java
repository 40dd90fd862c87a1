/*
 * A text view that counts the characters of each EditText it is registered on, trimmed of
 * surrounding whitespace, and shows either "count/limit" or the number left before the limit.
 * Every count goes through setText(int, int), which also picks the warning color once the count
 * passes warnNumber, choosing the day or night variant from ThemeUtil.THEME. The style and limit
 * setters, and dayOrNight, re-run that method with the stored count so the display refreshes.
 */
package com.dorrorel.lib.widgets.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

import java.util.Locale;

public class WordNumberTextView extends AppCompatTextView implements TextWatcher {
    public static final int STYLE_PROGRESS = 1;

    /**
     * The style values are bit values, but setText compares with ==, so any style other than
     * STYLE_PROGRESS shows the remaining count. Without attributes, style and colors take the
     * same defaults as the attributes.
     */
    public static final int STYLE_REMAIN = 1 << 1;

    /**
     * Limit shown after the slash and compared against in isExceed; it defaults to 0, so without
     * the attribute any nonzero count gets the warning color.
     */
    private int warnNumber;

    /**
     * Last count given to setText(int, int), kept so later refreshes can redraw it.
     */
    private int number;

    private int style;

    private int warnColor;

    private int normalColor;

    private int warnColorNight;

    private int normalColorNight;

    public WordNumberTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public WordNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public WordNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        int previewNumber = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordNumberTextView);

            normalColor = a.getColor(R.styleable.WordNumberTextView_wntv_normal_color, Color.GRAY);
            // Night colors fall back to the day color read just above, so only the day color has
            // to be set.
            normalColorNight = a.getColor(R.styleable.WordNumberTextView_wntv_normal_color_night, normalColor);
            warnColor = a.getColor(R.styleable.WordNumberTextView_wntv_warn_color, Color.RED);
            warnColorNight = a.getColor(R.styleable.WordNumberTextView_wntv_warn_color_night, warnColor);

            warnNumber = a.getInt(R.styleable.WordNumberTextView_wntv_warn_number, 0);

            style = a.getInt(R.styleable.WordNumberTextView_wntv_style, STYLE_PROGRESS);

            // Count shown only in the layout editor preview; at run time the view starts from 0.
            previewNumber = a.getInt(R.styleable.WordNumberTextView_wntv_preview_number, 0);

            a.recycle();
        } else {
            normalColor = normalColorNight = Color.GRAY;
            warnColor = warnColorNight = Color.RED;
            style = STYLE_PROGRESS;
        }

        if (isInEditMode()) {
            setText(previewNumber, warnNumber);
        } else {
            setText(0, warnNumber);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (null != editable) {
            // Counts characters after trim, so "  ab " gives 2 and surrounding spaces never use up
            // the limit.
            setText(editable.toString().trim().length(), warnNumber);
        } else {
            setText(0, warnNumber);
        }
    }

    public void register(EditText editText) {
        editText.addTextChangedListener(this);
    }

    public void unregister(EditText editText) {
        editText.removeTextChangedListener(this);
    }

    /**
     * With warnNumber 10 and number 12, progress style shows "12/10" and remain style shows "-2",
     * both in the warning color since 12 > 10. The warnNumber argument is only displayed; the
     * color test uses the field.
     */
    public void setText(int number, int warnNumber) {
        this.number = number;
        if (style == STYLE_PROGRESS) {
            setText(String.format(Locale.getDefault(), "%1$d/%2$d", number, warnNumber));
        } else {
            setText(String.valueOf(warnNumber - number));
        }

        // Theme value 1 counts as day; any other value selects the night colors.
        final boolean day = ThemeUtil.THEME == 1;
        setTextColor(isExceed() ? day ? warnColor : warnColorNight : day ? normalColor : normalColorNight);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        setText(number, warnNumber);
    }

    public boolean isExceed() {
        return number > warnNumber;
    }

    /**
     * True whenever any character is counted, regardless of the limit.
     */
    public boolean isTitleExceed() {
        return number != 0;
    }

    public void setStyle(int style) {
        this.style = style;
        //refresh
        setNumber(number);
    }

    public void setWarnNumber(int warnNumber) {
        this.warnNumber = warnNumber;
        //refresh
        setNumber(number);
    }

    public void dayOrNight() {
        setNumber(number);
    }
}
