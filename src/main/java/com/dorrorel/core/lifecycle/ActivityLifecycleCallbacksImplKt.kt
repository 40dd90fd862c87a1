/*
 * Holds the configuration keys and the shared list of started activities, named
 * ActivityLifecycleCallbacksImplKt for Java callers.
 */
@file:JvmName("ActivityLifecycleCallbacksImplKt")

package com.dorrorel.core.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

const val KEY_ISINSAFEEYE = "is_inSafeEye"
const val KEY_ISINBACKGROUND = "is_inBackGround"
val refs = ArrayList<WeakReference<Activity>>()
