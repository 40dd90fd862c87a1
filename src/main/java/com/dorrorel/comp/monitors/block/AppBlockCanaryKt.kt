/*
 * Installs BlockCanary and starts it at once. A null receiver falls back to the application
 * context, and a null configuration falls back to AppBlockCanaryContext.
 */
@file:JvmName("AppBlockCanaryKt")

package com.dorrorel.comp.monitors.block

import android.content.Context
import com.github.moduth.blockcanary.BlockCanary
import com.github.moduth.blockcanary.BlockCanaryContext
import com.dorrorel.configuration.sGetApplicationContext

/**
 * 安装BlockCanary页面
 * @param blockCanaryContext BlockCanary配置项
 */
fun Context?.installBlockCanary(blockCanaryContext: BlockCanaryContext? = null) {
    BlockCanary.install(this?: sGetApplicationContext(), blockCanaryContext?: AppBlockCanaryContext()).start()
}
