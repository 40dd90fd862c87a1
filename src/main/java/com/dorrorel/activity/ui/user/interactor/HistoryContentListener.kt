/*
 * Item-level click callbacks for a history list: the item itself, its user, and the selection
 * toggle.
 */
package com.dorrorel.activity.ui.user.interactor

import com.dorrorel.data.entity.HistoryEntity

interface HistoryContentListener {
    fun setItemClick(data: HistoryEntity)
    fun onSelectClick()
    fun onUserClick(data: HistoryEntity)
}
