package com.dorrorel.basic.ext

import android.content.Context
import android.support.annotation.ColorInt
import android.support.design.widget.CoordinatorLayout
import android.text.Spanned
import android.view.View
import android.widget.EditText

/*
 * The extensions that callers also call with the receiver as the first argument.
 */

/**
 * [dp2px] with the value as an argument.
 */
fun dp2px(value: Number): Int = value.dp2px()

/**
 * [Context.clip] with the context as an argument.
 */
fun clip(context: Context?, label: CharSequence, text: CharSequence): Boolean = context.clip(label, text)

/**
 * [CoordinatorLayout.showSnackBar] with the layout as an argument.
 */
fun showSnackBar(container: CoordinatorLayout?, message: String) = container.showSnackBar(message)

fun getScreenWidth(context: Context): Int = context.getScreenWidth()

fun showSoftInput(view: View?) = view.showSoftInput()

fun hideSoftInput(view: View?) = view.hideSoftInput()

fun setTextChangeListener(editText: EditText, body: (c: String) -> Unit) = editText.setTextChangeListener(body)

fun isEmpty(text: CharSequence?): Boolean = text.isEmpty()

fun trim(text: CharSequence?): CharSequence? = text.trim()

fun fromHtml(text: String?): Spanned = text.fromHtml()

fun color(text: String, @ColorInt color: Int): String = text.color(color)

fun checkTopicsLength(text: String): Boolean = text.checkTopicsLength()
