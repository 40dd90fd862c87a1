/*
 * A display-only text view that, while its expressions flag is on, runs every setText through
 * Expressions.parseExpressions at its current text size. It reads its flags from the
 * ExpressionEditText styleable, so both views accept the same XML attributes. It passes its own
 * big-expressions flag where the edit text always passes true.
 */
package com.dorrorel.lib.widgets.view.vp.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorrorel.lib.widgets.R;

@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class ExpressionTextView extends AppCompatTextView {

    private boolean expressionsEnabled;

    // Read only at construction, with a default of false; this class has no setter for it.
    private boolean bigExpressions;


    public ExpressionTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public ExpressionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ExpressionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpressionEditText);
        expressionsEnabled = ta.getBoolean(R.styleable.ExpressionEditText_eet_enable_expressions, true);
        bigExpressions = ta.getBoolean(R.styleable.ExpressionEditText_eet_isbig_expressions, false);

        ta.recycle();

        if (expressionsEnabled && getText() != null && getText().length() > 0) {
            // The superclass constructor already set this text while expressionsEnabled was still
            // false, so it is set again to get it parsed.
            setText(getText());
        }
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        text = expressionsEnabled ? parseExpressions(text) : text;
        super.setText(text, type);
    }

    /**
     * 解析处理过的文字,不会改变自身内容
     *
     * @param text 原文字
     * @return 富文本
     */
    public CharSequence parseExpressions(CharSequence text) {
        // The text size is truncated to whole pixels.
        return Expressions.parseExpressions(getContext(), text, (int) getTextSize(), bigExpressions);
    }

    /**
     * 是否使用表情
     */
    public boolean isExpressionsEnable() {
        return expressionsEnabled;
    }
}
