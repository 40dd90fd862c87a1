/*
 * A tab made of a title and a divider inflated from a layout, with the title text taken from the
 * tab_title styled attribute. Selecting the tab marks the title selected, shows the divider only
 * while selected, and sets the text. The text is applied only there and not during inflation, so
 * an unselected tab shows no title until setSelected runs.
 */
package com.dorrorel.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorrorel.activity.R

class SmartTabView : FrameLayout {

    private var titleView: TextView? = null
    private var dividerView: View? = null
    /**
     * Stays empty unless the XML supplies tab_title; the constructor that takes only a context
     * never sets it.
     */
    private var title: String = ""

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        parseAttributes(context, attrs)
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(context, attrs)
        inflateLayout(context)
    }

    override fun setSelected(selected: Boolean) {
        // Rewrites the title on every selection change, so text set directly on the title view is
        // replaced.
        titleView?.isSelected = selected
        dividerView?.visibility = if (selected) View.VISIBLE else View.GONE
        titleView?.text = title
    }

    private fun parseAttributes(context: Context, set: AttributeSet?) {
        if (null != set) {
            val a = context.obtainStyledAttributes(set, R.styleable.SmartTabView)
            title = a.getString(R.styleable.SmartTabView_tab_title) ?: ""
            // The TypedArray must be recycled after reading.
            a.recycle()
        }
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_tab, this, true)
        // The title id comes from the bbs module's R, while the divider id comes from this
        // module's R.
        titleView = findViewById(com.dorrorel.bbs.R.id.tv_title)
        dividerView = findViewById(R.id.v_divider)
    }
}
