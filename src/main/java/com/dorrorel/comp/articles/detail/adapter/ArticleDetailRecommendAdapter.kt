/*
 * Shows the recommendation list as one flat list: an optional series row, then a section header,
 * then the news items. updateData rebuilds mData and calls notifyDataSetChanged.
 * onCreateDefViewHolder picks one of three holders by view type. convert then binds each row by
 * the holder's class. The series row reads seriesList rather than its own item. It also receives
 * the adapter's item click listener, cast to OnArticleSeriesClickListener.
 */
package com.dorrorel.comp.articles.detail.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.articles.R
import com.dorrorel.data.entity.ArticleRecommendSeries
import com.dorrorel.data.entity.RecommendNews
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleDetailRecommendAdapter(data: List<RecommendNews>? = null) : LoadMoreAdapter<RecommendNews, BaseViewHolder>(data) {
    /**
     * Marker row whose type alone makes it a section header; the same instance is reused on every
     * update.
     */
    private val sectionItem = RecommendNews(TYPE_SECTION)
    /**
     * Marker row for the series block; its content comes from seriesList at bind time.
     */
    private val seriesItem = RecommendNews(TYPE_SERIES)
    private var seriesList: List<ArticleRecommendSeries>? = null
    private val newsList: MutableList<RecommendNews> = ArrayList()

    init {
        addItemType(TYPE_SERIES, R.layout.article_fragment_recommend_series_item)
        addItemType(TYPE_SECTION, R.layout.article_fragment_recommend_series_section)
        addItemType(TYPE_NEWS, R.layout.article_fragment_recommend_series_news_item)
    }

    /**
     * For example, 3 series and 5 news give 7 rows: series, header, then the 5 news. A null or
     * empty series list leaves out the series row. A null recommendList leaves out the header and
     * the news, but an empty one still adds the header.
     */
    fun updateData(seriesEntityList: List<ArticleRecommendSeries>?, recommendList: List<RecommendNews>?) {
        this.seriesList = seriesEntityList
        mData.clear()
        if (seriesList?.run { size > 0 } == true) {
            mData.add(seriesItem)
        }
        if (null != recommendList) {
            val list = mutableListOf<RecommendNews>()
            list.addAll(recommendList)
            newsList.clear()
            newsList.addAll(list)
            mData.add(sectionItem)
            mData.addAll(newsList)
        }
        notifyDataSetChanged()
    }

    /**
     * The view type comes from each item's type; unknown types fall back to the base adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_NEWS -> ArticleDetailRecommendNewsHolder(parent.context, parent)
            TYPE_SERIES -> ArticleDetailRecommendSeriesHolder(parent.context, parent)
            TYPE_SECTION -> ArticleDetailRecommendSectionHolder(parent.context, parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * The series and section holders ignore item, so their marker rows carry no data of their own.
     */
    override fun convert(helper: BaseViewHolder?, item: RecommendNews?) {
        if (helper is ArticleDetailRecommendSeriesHolder) {
            // The registered item click listener must be null or an OnArticleSeriesClickListener,
            // because this cast throws otherwise.
            helper.onBindView(seriesList, onItemClickListener as OnArticleSeriesClickListener?)
        } else if (helper is ArticleDetailRecommendSectionHolder) {
            helper.onBindView()
        } else if (helper is ArticleDetailRecommendNewsHolder) {
            helper.onBindView(item)
        }
    }

    /**
     * Adds callbacks for the parts of a series row on top of the plain item click.
     */
    interface OnArticleSeriesClickListener : BaseQuickAdapter.OnItemClickListener {
        fun onSeriesClick(data: ArticleRecommendSeries?)

        fun onImageClick(data: ArticleRecommendSeries?, position: Int)

        fun onAskPriceClick(data: ArticleRecommendSeries?)

        fun onCutInfoClick(data: ArticleRecommendSeries?)

        fun onMoreClick(data: ArticleRecommendSeries?)
    }

    companion object {
        /**
         * Matched against each item's type and the layouts registered in init.
         */
        private const val TYPE_NEWS = 0
        private const val TYPE_SERIES = 1
        private const val TYPE_SECTION = 2
    }

}
