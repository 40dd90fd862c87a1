package com.dorrorel.comp.articles

import android.content.Intent

/**
 * 命令式Fragment Result回调
 */
interface IArticleDataResult {

    /**
     * startFragmentForResult的响应回调，所有返回值都会在该方法中被调用。
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带的数据
     */
    fun onDataResult(requestCode: Int, resultCode: Int, data: Intent?)
}
