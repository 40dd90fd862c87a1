/*
 * Starts CarsSlideActivity with the fragment class name under "class_name", merges in any extra
 * arguments, and starts it through the helper with the constant 1.
 */
package com.dorrorel.comp.cars.activity

import android.content.Intent
import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper

fun carsSlideOpen(
        helper: ContextHelper,
        className: String,
        args: Bundle?) {
    Intent(helper.context, CarsSlideActivity::class.java).apply {
        putExtra("class_name", className)
        args?.let { putExtras(it) }
    }.let {
        helper.startActivity(it, 1)
    }
}
