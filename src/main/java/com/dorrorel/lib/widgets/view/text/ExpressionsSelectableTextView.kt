/*
 * Passes the current text size in whole pixels to Expressions.parseExpressions. It also passes the
 * selectable-mode background color while the view is selectable, and transparent otherwise.
 */
package com.dorrorel.lib.widgets.view.text

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.dorrorel.lib.widgets.view.vp.expression.Expressions

open class ExpressionsSelectableTextView : SelectableUserClickTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun parseExpressions(text: CharSequence?): CharSequence =
        Expressions.parseExpressions(context, text, textSize.toInt(),
                if (isTextSelectableMode()) getSelectableModeBackgroundColor() else Color.TRANSPARENT, true)
}
