package com.dorrorel.lib.widgets.view.recyclerview.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorrorel.basic.utils.click

/**
 * BaseQuickAdapter fix
 */
abstract class BaseAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) :
        BaseMultiItemQuickAdapter<T, K>(data) {

    /**
     * Passes the clicked view through [click] before dispatching the item click.
     */
    override fun setOnItemClick(v: View?, position: Int) {
        // When click returns null, the item click is not dispatched.
        v.click()?.apply { super.setOnItemClick(this, position) }
    }

}
