/*
 * Contract for a view that receives search change info, possibly null.
 */
package com.dorrorel.activity.ui.pub.view.inter

import com.dorrorel.data.entity.SearchChangeInfo

interface SearchChangeInfoInterface {
    fun setChangeInfo(info: SearchChangeInfo?)
}
