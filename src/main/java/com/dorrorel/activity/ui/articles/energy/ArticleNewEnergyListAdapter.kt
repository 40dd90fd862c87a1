/*
 * Builds a feed list made of up to three fixed header rows followed by articles, and creates and
 * binds a holder for each row type. setData rebuilds everything. It puts placeholder entities into
 * mData for the focus carousel, the energy tools row and the recommended series, and copies their
 * contents into side lists. It then appends the news items after giving each one a layout type.
 * addMore only appends articles, and convert chooses what to bind by the holder's class.
 */
package com.dorrorel.activity.ui.articles.energy

import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.articles.data.RecommendSeriesResponse
import com.dorrorel.activity.ui.articles.holder.ArticleEnergyRecommendSeriesHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.Article
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Energy
import com.dorrorel.holder.CommonSingleImageHolder
import com.dorrorel.holder.CommonThreeImageHolder
import com.dorrorel.holder.FocusViewPageHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleNewEnergyListAdapter(data: List<BaseFeedEntity>?) : LoadMoreAdapter<BaseFeedEntity, BaseViewHolder>(data) {

    private var commonListener: BaseFeedListener<BaseFeedEntity>? = null

    private var fragmentManager: FragmentManager? = null
    private var page: Int = 0
    /**
     * These placeholder rows are built with 1, 2 and -9, the same view types onCreateDefViewHolder
     * maps to the focus, tools and recommend holders. The same instances are reused on every
     * setData.
     */
    private val focusEntity = BaseFeedEntity(1)
    private val toolsEntity = BaseFeedEntity(2)
    private val recommendEntity = BaseFeedEntity(-9)
    val topFocus = ArrayList<BaseFeedEntity>()
    val toolList = ArrayList<Energy>()
    val items = ArrayList<BaseFeedEntity>()
    val recommendList = ArrayList<RecommendSeriesResponse>()

    fun setCommonListener(listener: BaseFeedListener<BaseFeedEntity>?) {
        commonListener = listener
    }

    fun setData(fm: FragmentManager?, recommends: List<RecommendSeriesResponse>?, focus: List<BaseFeedEntity>?, tools: List<Energy>?, news: List<BaseFeedEntity>?, page: Int) {
        // Clears mData and every side list first, so each call fully replaces the previous
        // content. Headers are added in the order focus, tools, recommend, each only when its list
        // is non-empty.
        mData.clear()
        topFocus.clear()
        toolList.clear()
        items.clear()
        recommendList.clear()
        fragmentManager = fm
        // onCreateDefViewHolder reads fragmentManager and page later, so holders created before
        // any setData call get null and 0.
        this.page = page
        if (focus != null && focus.isNotEmpty()) {
            mData.add(focusEntity)
            topFocus.addAll(focus)
        }
        if (tools != null && tools.isNotEmpty()) {
            mData.add(toolsEntity)
            toolList.addAll(tools)
        }
        if (recommends != null && recommends.isNotEmpty()) {
            mData.add(recommendEntity)
            recommendList.addAll(recommends)
        }
        val newItems = assignItemTypes(news)
        if (newItems != null && newItems.isNotEmpty()) {
            mData.addAll(newItems)
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    fun addMore(articles: List<BaseFeedEntity>?) {
        val newItems = assignItemTypes(articles)
        // Null or empty input changes nothing and triggers no refresh.
        if (newItems != null && newItems.isNotEmpty()) {
            mData.addAll(newItems)
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The row is reported to ExposureTools only when its adapter position is below itemCount.
        if (holder.adapterPosition < itemCount)
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.adapterPosition))
    }

    // Fewer than three images shows the single-image layout, otherwise the three-image one
    private fun assignItemTypes(list: List<BaseFeedEntity>?): List<BaseFeedEntity>? {
        // Changes each item in place and returns the same list. Two images give type 3, five
        // images give 4, and a null image list also gives 4. Null input returns null.
        list?.run {
            forEach { item ->
                item.itemType = item.imageUrlList?.run {
                    when {
                        size < 3 -> 3
                        else -> 4
                    }
                } ?: 4
            }
        }
        return list
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> FocusViewPageHolder(parent.context, parent, fragmentManager, page)
            2 -> ArticleEnergyTopHolder(parent.context, parent)
            4 -> CommonThreeImageHolder(parent.context, parent)
            3 -> CommonSingleImageHolder(parent.context, parent)
            -9 -> ArticleEnergyRecommendSeriesHolder(parent.context, parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * Dispatches on the holder's class, not on item. Header holders ignore item and read topFocus,
     * toolList or recommendList, while the two article holders bind the row's own entity. Any
     * other holder is bound to nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) =
            when (helper) {
                is FocusViewPageHolder -> helper.onBindView(this@ArticleNewEnergyListAdapter, topFocus, commonListener)
                is CommonThreeImageHolder -> helper.onBindView(this, item, commonListener)
                is CommonSingleImageHolder -> helper.onBindView(this, item, commonListener)
                is ArticleEnergyTopHolder -> helper.onBindView(toolList, commonListener)
                is ArticleEnergyRecommendSeriesHolder -> helper.onBindView(helper.itemView.context, recommendList, commonListener)
                else -> Unit
            }


    /**
     * The carousel holder uses these callbacks: onImageClick passes on a tapped image, and
     * onImageSelect the newly selected page.
     */
    interface OnEnergyClickListener : BaseQuickAdapter.OnItemClickListener {
        fun onEnergyClick(position: Int, article: Energy?)

        fun onImageClick(view: View?, data: Article?, position: Int?)

        fun onImageSelect(position: Int)

        fun onSeriesClick(view: View?, data: Article?)
    }
}

/**
 * These constants hold the same values, 0 to 3, as the indices the top holder's four listeners
 * pass with each Energy item.
 */
const val ARTICLE_ENERGY_CHARGE = 0
const val ARTICLE_ENERGY_SUBSIDY = 1
const val ARTICLE_ENERGY_CHARGE_GUIDANCE = 2
const val ARTICLE_ENERGY_CARD_GUIDANCE = 3
