/*
 * Provides a text span that draws a drawable resource at a fixed size in place of its characters
 * and paints the text background in a chosen color. Each constructor loads the drawable and sets
 * its bounds, and DynamicDrawableSpan measures and draws from those bounds; updateDrawState then
 * puts the background color on the paint.
 */
package com.dorrorel.lib.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.style.DynamicDrawableSpan

class MyDynamicDrawableSpan() : DynamicDrawableSpan() {

    private var drawable: Drawable? = null
    /**
     * Defaults to 0, which is a fully transparent color.
     */
    private var backgroundColor: Int = 0

    constructor(context: Context, @DrawableRes resId: Int, width: Int, height: Int) : this() {
        drawable = ContextCompat.getDrawable(context, resId)
        drawable?.setBounds(0, 0, width, height)
    }

    constructor(context: Context, @DrawableRes resId: Int, width: Int, height: Int, backgroundColor: Int) : this() {
        drawable = ContextCompat.getDrawable(context, resId)
        drawable?.setBounds(0, 0, width, height)
        this.backgroundColor = backgroundColor
    }

    fun setBackgroundColor(color: Int) {
        this.backgroundColor = color
    }

    override fun getDrawable(): Drawable? {
        return drawable
    }

    override fun updateDrawState(ds: TextPaint?) {
        ds?.bgColor = backgroundColor
    }
}
