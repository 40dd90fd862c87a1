/*
 * Text view that can collapse long text to a set number of lines and expand it again. Both
 * setIText overloads keep the raw text, render it through Expressions.parseExpressions and count
 * its lines. They mark the view expandable when that count exceeds the maxLines attribute.
 * setExpand then switches between the full text and the limited, ellipsized form. The ellipsize
 * mode is tracked across setEllipsize calls so that collapsing can restore it.
 */
package com.dorrorel.activity.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

public class ExpandableTextView extends LinksClickableTextView {

    /**
     * Line limit read from the first styleable attribute; -1 means no limit, so the text is never
     * expandable.
     */
    private int maxLines;

    private boolean collapseOnOverflow;

    private boolean expandable;

    private boolean expanded;

    /**
     * Raw text before expression parsing and links, reused to rebuild the text when expanding.
     */
    private CharSequence originalText;

    private TextUtils.TruncateAt ellipsize;

    /**
     * Width passed to the line count by the listener overload of setIText; set it with setMetrics
     * before that call.
     */
    private int metrics;

    private SpanClickListener spanClickListener;

    public ExpandableTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            // Indexes 0 and 1 are read by position from R.styleable.ExpandableTextView.
            maxLines = array.getInt(0, -1);
            collapseOnOverflow = array.getBoolean(1, false);
            array.recycle();
        }
        // Captures the mode the superclass constructor set, so setExpand(false) can put it back.
        ellipsize = getEllipsize();
    }

    public void setIText(CharSequence text) {
        originalText = text;
        spanClickListener = null;

        CharSequence expressionText = Expressions.parseExpressions(getContext(), text, (int) getTextSize());
        setText(expressionText);

        // Lines are counted on the raw text at the current measured width; e.g. with maxLines 3, a
        // count of 5 makes the view expandable and a count of 3 does not.
        int measure = TextExtensionKt.calculateLines(text, getMeasuredWidth(), (int) getTextSize());

        if (maxLines != -1 && measure > maxLines) {
            expandable = true;
            // Without collapseOnOverflow, the text keeps whatever line limit the view already has.
            if (collapseOnOverflow) {
                setExpand(false);
            }
        } else {
            expandable = false;
            setExpand(false);
        }
    }

    public void setIText(CharSequence text, SpanClickListener listener) {
        originalText = text;
        spanClickListener = listener;

        // attachLink runs before expression parsing, and the line count below uses the parsed text
        // at the metrics width.
        CharSequence clickText = attachLink(text, listener);

        CharSequence expressionText = Expressions.parseExpressions(getContext(), clickText, (int) getTextSize());
        setText(expressionText);

        int measure = TextExtensionKt.calculateLines(expressionText, metrics, (int) getTextSize());

        if (maxLines != -1 && measure > maxLines) {
            expandable = true;
            if (collapseOnOverflow) {
                setExpand(false);
            }
        } else {
            expandable = false;
            setExpand(false);
        }
    }

    public boolean isExpandable() {
        return expandable;
    }

    /**
     * Does nothing unless the current text was found expandable.
     */
    public void setExpand(boolean expand) {
        if (expandable) {
            if (expand) {
                // The superclass call is used so the stored ellipsize mode survives for the next
                // collapse.
                super.setEllipsize(null);
                setMaxLines(Integer.MAX_VALUE);
                if (spanClickListener == null) {
                    // The text is rebuilt from originalText, with links again when a listener was
                    // given, instead of reusing the displayed text.
                    CharSequence text = Expressions.parseExpressions(getContext(), originalText, (int) getTextSize());
                    setText(text);
                } else {
                    CharSequence clickText = attachLink(originalText, spanClickListener);
                    CharSequence text = Expressions.parseExpressions(getContext(), clickText, (int) getTextSize());
                    setText(text);
                }
            } else {
                // Goes through the override, which also stores the mode again.
                setEllipsize(ellipsize);
                setMaxLines(maxLines);
            }
            expanded = expand;
        }
    }

    public boolean isExpanded() {
        // Stays false for text that is not expandable, even after setExpand(true).
        return expandable && expanded;
    }

    public void setMetrics(int metrics) {
        this.metrics = metrics;
    }

    /**
     * Records each mode set from outside, so a collapse restores the last mode chosen.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        super.setEllipsize(ellipsize);
        this.ellipsize = ellipsize;
    }
}
