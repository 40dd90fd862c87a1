/*
 * Compound LinearLayout that inflates a layout holding an expression pager and a page indicator,
 * then binds the indicator to that pager. Every constructor calls initView, so the binding is the
 * same however the view is created.
 */
package com.dorrorel.lib.widgets.view.vp.expression

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorrorel.lib.widgets.R
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator
import kotlinx.android.synthetic.main.layout_epression_luca.view.*

class ExpressionLucaView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children directly, so the synthetic
        // references on the next line resolve only after this call.
        View.inflate(context, R.layout.layout_epression_luca, this)
        vp_expressions_indicator.setViewPager(vp_expressions)
    }
}
