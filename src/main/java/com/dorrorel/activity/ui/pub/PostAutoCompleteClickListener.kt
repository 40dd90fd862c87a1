/*
 * Callback for a tap on an auto-complete suggestion, which receives that suggestion's Associative
 * item.
 */
package com.dorrorel.activity.ui.pub

import com.dorrorel.data.entity.Associative

interface PostAutoCompleteClickListener {

    fun onItemClick(info: Associative)
}
