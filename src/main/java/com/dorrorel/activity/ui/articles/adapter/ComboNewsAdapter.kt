/*
 * Binds articles into load-more list rows, each shown through ComboNewsHolder with the right-image
 * article layout.
 */
package com.dorrorel.activity.ui.articles.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.combo.holder.ComboNewsHolder
import com.dorrorel.data.entity.Article
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ComboNewsAdapter(datas : List<Article>?) : LoadMoreAdapter<Article, BaseViewHolder>(datas) {

    /**
     * The only view type registered here, and onCreateDefViewHolder maps it to ComboNewsHolder.
     */
    private val itemType = 1

    init {
        addItemType(itemType, R.layout.item_article_right_image);
    }


    override fun convert(helper: BaseViewHolder?, item: Article?) {
        // Rows whose holder is not a ComboNewsHolder, or whose item is null, are left unbound.
        if(helper is ComboNewsHolder && item != null){
            helper.setData(helper.itemView.context,item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if(viewType == itemType){
            return ComboNewsHolder(parent)
        }
        // Any other view type falls back to the base adapter's default holder.
        return super.onCreateDefViewHolder(parent, viewType)
    }
}
