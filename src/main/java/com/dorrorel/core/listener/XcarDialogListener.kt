/*
 * Dialog listener whose two flags both default to true unless an implementer overrides them.
 */
package com.dorrorel.core.listener

interface XcarDialogListener {

    fun isAutoSign(): Boolean = true

    //判断是否是七日任务
    fun isSevenDayAction(): Boolean = true

}
