/*
 * Launches BottomTabService with the given TabInfo attached to its Intent as an extra under
 * DATA_KEY.
 */
package com.dorrorel.activity.service

import android.app.Activity
import android.content.Intent
import com.dorrorel.data.entity.TabInfo

internal const val DATA_KEY = "key_data"

fun startBottomTabService(context: Activity, data: TabInfo) {
    val tabService = Intent(context, BottomTabService::class.java)
    tabService.putExtra(DATA_KEY, data)
    context.startService(tabService)

}
