/*
 * View helpers that show or hide the soft keyboard through InputMethodManager, measure a view with
 * no parent, forward EditText edits to a lambda, hide a view and show a long Snackbar. The
 * nullable variants ignore a null receiver.
 */
package com.dorrorel.basic.ext

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

fun View?.showSoftInput() {
    if (this == null) return
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

fun View?.hideSoftInput() {
    if (this == null) return
    val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * Manually measure the view, in the same way as its parent will typically do.
 * This method will create a temporary layout params instance for the view if
 * there isn't one already.
 *
 * @return The view that was passed in originally.
 */
fun View.measureSelf(): View {
    var layoutParams = this.layoutParams
    if (layoutParams == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    // Only a RelativeLayout keeps the fallback params. Other views are measured with temporary
    // params that are then discarded.
    if (this is RelativeLayout) {
        this.layoutParams = layoutParams
    }

    // With parent spec 0 and no padding, MATCH_PARENT or WRAP_CONTENT gives UNSPECIFIED size 0,
    // while a fixed width such as 100 gives EXACTLY 100.
    val widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width)
    val height = layoutParams.height
    // Height is exact only when positive. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all measure
    // unconstrained.
    val heightSpec: Int = if (height > 0) {
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }

    this.measure(widthSpec, heightSpec)
    return this
}

/**
 * Listen EditText content change
 */
fun EditText.setTextChangeListener(body: (c: String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only this callback forwards. The lambda receives the whole current text after each
            // edit, and a null sequence arrives as "null".
            body(s.toString())
        }

    })
}

/**
 * Set invisible
 */
fun View?.setInvisible() {
    if (this != null) this.visibility = View.INVISIBLE
}

/**
 * 在CoordinatorLayout中显示Snackbar
 */
fun CoordinatorLayout?.showSnackBar(message: String) {
    // A null layout shows nothing.
    this?.run { Snackbar.make(this, message, Snackbar.LENGTH_LONG).show() }
}
