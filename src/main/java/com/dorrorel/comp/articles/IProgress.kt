package com.dorrorel.comp.articles

/**
 * The message defaults to null, so callers may omit it.
 */
interface IProgress {
    /**
     * 展示进度弹窗对话框。
     *
     * @param message 提示语
     */
    fun showProgress(message: String? = null)

    /**
     * 隐藏进度弹窗对话框。
     */
    fun hideProgress()
}
