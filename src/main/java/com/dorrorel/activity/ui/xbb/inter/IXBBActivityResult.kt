/*
 * Declares one callback taking an activity result's request code, result code and optional Intent.
 */
package com.dorrorel.activity.ui.xbb.inter

import android.content.Intent

interface IXBBActivityResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
