/*
 * A text view that folds long text to collapseLines using the saved ellipsize mode and can expand
 * to show all of it. setIText parses expressions into the text, estimates its line count, and
 * marks it expandable only when a collapse limit is set and exceeded. setExpand then switches max
 * lines and ellipsize, and the overridden setEllipsize remembers the last mode so collapsing
 * restores it.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

/**
 * Public expandable textview.
 */
public class PublicExpandableTextView extends LinksClickableTextView {
    private boolean defaultCollapse;
    private int collapseLines;
    private boolean expandable;
    private boolean expanded;
    private TextUtils.TruncateAt ellipsize;
    private CharSequence text;
    private SpanClickListener spanClickListener;
    private int metrics;

    public PublicExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PublicExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PublicExpandableTextView);
            // -1 means no collapse limit, so the text is never expandable.
            collapseLines = ta.getInt(R.styleable.PublicExpandableTextView_public_etv_collapse_lines, -1);
            defaultCollapse = ta.getBoolean(R.styleable.PublicExpandableTextView_public_etv_default_collapse, false);
            ta.recycle();
        }
        ellipsize = getEllipsize();
    }

    public void setIText(CharSequence text) {
        this.text = text;
        setText(Expressions.parseExpressions(getContext(), text, (int) getTextSize()));
        // The estimate uses the raw text at the measured width, which is 0 before the view has
        // been measured.
        int lines = TextExtensionKt.calculateLines(text, getMeasuredWidth(), (int) getTextSize());
        // Example: collapseLines 3 and an estimate of 5 lines make the text expandable; it
        // collapses right away only if defaultCollapse is set.
        if (collapseLines != -1 && lines > collapseLines) {
            expandable = true;
            if(defaultCollapse) {
                setExpand(false);
            }
        } else {
            expandable = false;
            setExpand(false);
        }
    }

    /**
     * Works like the other overload, but attaches links and estimates lines at the width given to
     * setMetrics, so setMetrics has to be called first.
     */
    public void setIText(CharSequence content, SpanClickListener l) {

        // Check expandable.
        this.text = content;
        this.spanClickListener = l;
        SpannableStringBuilder text = attachLink(content, l);
        CharSequence withExpression = Expressions.parseExpressions(getContext(), text, (int) getTextSize());
        setText(withExpression);
        int lines = TextExtensionKt.calculateLines(withExpression, metrics, (int) getTextSize());
        if (collapseLines != -1 && lines > collapseLines) {
            expandable = true;
            if(defaultCollapse) {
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

    public void setExpand(boolean expand) {
        // Does nothing unless the last setIText found the text expandable. Expanding clears the
        // ellipsize through super so the saved mode survives, and re-sets the text, with links
        // when a span listener was given.
        if (expandable) {
            if (expand) {
                super.setEllipsize(null);
                setMaxLines(Integer.MAX_VALUE);
                if(spanClickListener == null) {
                    setText(Expressions.parseExpressions(getContext(), text, (int) getTextSize()));
                } else {
                    SpannableStringBuilder text = attachLink(this.text, spanClickListener);
                    setText(Expressions.parseExpressions(getContext(), text, (int) getTextSize()));
                }
            } else {
                setEllipsize(ellipsize);
                setMaxLines(collapseLines);
            }
            this.expanded = expand;
        }
    }

    public boolean isExpanded() {
        return expandable && expanded;
    }

    public void setMetrics(int metrics) {
        this.metrics = metrics;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        // Saved so that collapsing restores it.
        this.ellipsize = where;
    }
}
