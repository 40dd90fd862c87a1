/*
 * Runs each result through process, which copies the original final flag into the final flag and
 * hands the item list to one duplicate helper kept for this object's whole life; reset passes a
 * reset on to that same helper.
 */
package com.dorrorel.data.util

import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil
import com.dorrorel.lib.rx.ResultFunc

/*
 * 去除返回时页面重复问题
 */
open class RemoveDuplicateResultFunc<T : RemoveDuplicateItemsHelper<*>> : ResultFunc<T>() {
    private val duplicateUtil: RemoveDuplicateUtil = RemoveDuplicateUtil()

    /**
     * 处理接口返回的数据，去除重复
     */
    override fun process(t: T): T {
        val isFinalOrigin = t.isOriginalFinal
        t.setFinal(isFinalOrigin)
        duplicateUtil.removeDuplicateObjects(t.items)
        return t
    }

    /**
     * 重置去除重复功能
     */
    fun reset() {
        duplicateUtil.reset()
    }
}
