/*
 * Extends the generic item click listener with a separate callback that the header row calls.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.interactor

import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener

interface SelectorOnItemClickListener : OnItemClickListener<Any> {
    /**
     * 点击headview　全部品牌
     */
    fun onItemAllClick(data: Any)
}
