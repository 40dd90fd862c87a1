/*
 * When run, deletes the file at path; an empty path or a missing file does nothing, and the result
 * of delete is not checked.
 */
package com.dorrorel.activity.ui.discovery

import com.dorrorel.activity.util.TextUtil

import java.io.File

internal class DeleteFileRunnable(val path: String) : Runnable {
    override fun run() {
        if (!TextUtil.isEmpty(path)) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
