package com.dorrorel.core.utils

import android.view.View

/*
 * The functions of this package that callers also call on their first argument, as an extension.
 */

/**
 * [showSnackBar] on the container.
 */
fun View?.showSnackBar(message: String?) = showSnackBar(this, message)
