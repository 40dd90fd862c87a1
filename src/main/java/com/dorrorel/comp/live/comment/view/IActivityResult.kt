package com.dorrorel.comp.live.comment.view

import android.content.Intent

/**
 * 在使用startActivityForResult的页面，实现结果回调
 */
interface IActivityResult {
    /**
     * startActivityForResult结果回调方法
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
