/*
 * Callback contract that matches Android's onActivityResult signature, where the result Intent may
 * be null.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Intent

interface IActivitySelfMediaResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
