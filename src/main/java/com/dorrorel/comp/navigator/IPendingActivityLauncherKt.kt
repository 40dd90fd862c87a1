/*
 * Reads the PendingIntent stored under PENDING_INTENT; a null intent returns null.
 */
@file:JvmName("IPendingActivityLauncherKt")

package com.dorrorel.comp.navigator

import android.app.PendingIntent
import android.content.Intent

fun getPendingIntent(intent: Intent?): PendingIntent? {
    return intent?.getParcelableExtra(PENDING_INTENT)
}
