/*
 * Callback that receives a clicked user's id and name.
 */
package com.dorrorel.lib.widgets.view.text

interface IUserClickListener {
    fun onUserClick(id: Long, name: String)
}
