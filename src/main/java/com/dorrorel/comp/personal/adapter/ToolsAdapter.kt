/*
 * Binds ToolsEntity rows to the personal_tools_item layout through LoadMoreAdapter. Every
 * ToolsEntity reports TOOLS_DEFAULT_TYPE, so onCreateDefViewHolder builds a ToolsHolder, and
 * convert passes it the entity.
 */
package com.dorrorel.comp.personal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.entity.TOOLS_DEFAULT_TYPE
import com.dorrorel.comp.personal.entity.ToolsEntity
import com.dorrorel.comp.personal.holder.ToolsHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ToolsAdapter(datas: MutableList<ToolsEntity>?) : LoadMoreAdapter<ToolsEntity, BaseViewHolder>(datas) {
    init {
        addItemType(TOOLS_DEFAULT_TYPE,R.layout.personal_tools_item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == TOOLS_DEFAULT_TYPE){
            return ToolsHolder(this, LayoutInflater.from(parent?.context),parent)
        }
        // Any other view type falls back to the base adapter's holder.
        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Holders that are not ToolsHolder are left unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: ToolsEntity?) {
        (helper as? ToolsHolder)?.bindData(item)
    }
}
