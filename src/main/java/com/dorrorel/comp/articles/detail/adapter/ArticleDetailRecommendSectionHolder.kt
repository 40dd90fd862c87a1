/*
 * Binds the section header that sits above the news rows. It sets a fixed title from a string
 * resource and a click listener that does nothing.
 */
package com.dorrorel.comp.articles.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.articles.R
import com.dorrorel.configuration.sGetApplicationContext

class ArticleDetailRecommendSectionHolder(context: Context, parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.article_fragment_recommend_series_section, parent, false)) {

    /**
     * Takes no data because the title is always the same resource string.
     */
    fun onBindView() {
        (itemView.findViewById<View>(R.id.tv_title) as TextView).text = sGetApplicationContext().getString(R.string.article_text_recommend_series_news)
        itemView.setOnClickListener(EmptyClickListener.instance)
    }

    /**
     * Its onClick has an empty body, so a click on the header runs no code of its own.
     */
    private class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}

        companion object {
            /**
             * One stateless instance, reused by every header bind.
             */
            val instance = EmptyClickListener()
        }
    }
}
