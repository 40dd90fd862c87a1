/*
 * Lists top-level article replies, using `ArticleReplyListItemHolder` for view type 1 and the base
 * adapter for any other type. The child-reply listener and `cType` are copied into each holder
 * only when it is created. `setChildListener` and `setCType` therefore need to be called before
 * rows are built, or existing holders keep the old values. Binding in `convert` is delegated to
 * the holder.
 */
package com.dorrorel.comp.articles.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleReplyListAdapter(data: MutableList<ArticleReplyItem>?) : LoadMoreAdapter<ArticleReplyItem, BaseViewHolder>(data) {

    init {
        // Type 1 is the only registered type. `onCreateDefViewHolder` inflates the same layout for
        // it itself.
        addItemType(1, R.layout.article_fragment_article_reply_list_item)
    }

    var mListener: IArticleChildReplyListListener? = null
    fun setChildListener(listener : IArticleChildReplyListListener){
        mListener = listener
    }

    var mCtype: Int = 0
    fun setCType(ctype : Int){
        mCtype = ctype
    }

    override fun convert(helper: BaseViewHolder?, item: ArticleReplyItem?) {
        // Holders of other types, and null items, are left unbound.
        if(helper is ArticleReplyListItemHolder){
            if(item != null){
                helper.apply { this.onBindView(helper.itemView.context,item) }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if(viewType == 1){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.article_fragment_article_reply_list_item, parent, false)
            val childViewHolder = ArticleReplyListItemHolder(this,view)
            // A null listener is skipped, so holders created before `setChildListener` never
            // receive one.
            if(mListener != null){
                childViewHolder.setChildListener(mListener!!)
            }
            childViewHolder.setCType(mCtype)
            return childViewHolder
        }else{
            return super.onCreateDefViewHolder(parent, viewType)
        }
    }

}
