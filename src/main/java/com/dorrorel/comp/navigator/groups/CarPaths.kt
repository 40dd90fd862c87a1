/*
 * Opens the car comparison and car calculator screens by building ARouter postcards and sending
 * them with navigation. The calculator also passes a source type and a position as int extras.
 * Each extension has a @JvmName top-level twin that takes the context as an argument, for Java
 * callers.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

const val CAR_CONTRAST_PATH = "/cars/contrast"

/**
 * 跳转到车系对比
 */
fun Context?.toContrast() {
    ARouter.getInstance().build(CAR_CONTRAST_PATH).navigation(this)
}
@JvmName("toContrastOf")
fun toContrast(context: Context?) = context.toContrast()


const val CAR_CALCULATOR_PATH = "/cars/calculator"

/**
 * 跳转到车系计算器
 */
fun Context?.toCalculator(fromType: Int, position: Int) {
    ARouter.getInstance().build(CAR_CALCULATOR_PATH)
            .withInt("key_from_type", fromType)
            .withInt("key_position", position).navigation(this)
}
@JvmName("toCalculatorOf")
fun toCalculator(context: Context?, fromType: Int, position: Int) = context.toCalculator(fromType, position)

