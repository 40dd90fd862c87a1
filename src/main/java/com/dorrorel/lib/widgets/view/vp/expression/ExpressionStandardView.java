/*
 * Inflates the expression layout into this vertical layout, then links the indicator found there
 * to the pager, all from the constructor, so the page works once built.
 */
package com.dorrorel.lib.widgets.view.vp.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrorel.lib.widgets.R;
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator;

/**
 * The keyboard page of the standard expressions: their pager over its page indicator.
 */
public class ExpressionStandardView extends LinearLayout {

    public ExpressionStandardView(Context context) {
        // Code-built views take the same inflation and wiring path as inflated ones.
        this(context, null);
    }

    public ExpressionStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.layout_expression_standard, this);
        ExpressionVp pager = findViewById(R.id.vp_expressions);
        ViewPagerIndicator indicator = findViewById(R.id.vp_expressions_indicator);
        // Both ids must exist in the inflated layout; otherwise this call fails on null.
        indicator.setViewPager(pager);
    }
}
