/*
 * Shows recommended car series and related news for one article, loading them through the
 * presenter with the article id from the arguments and the city id from CityMemory. The presenter
 * calls onLoadStart, onLoadSuccess or showMessage, and these switch the MultiStateLayout between
 * its loading, content, empty and failure states. Clicks on adapter rows open other screens, and
 * the clicked flag lets only one of them start until onResume clears it. The floating button
 * collapses on the first scroll and opens again when the fragment becomes invisible; tapping it
 * hands control to the host activity.
 */
package com.dorrorel.comp.articles.detail

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.adapter.ArticleDetailRecommendAdapter
import com.dorrorel.comp.articles.detail.data.IArticleDetailNewInteractor
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.comp.navigator.groups.images.CarSeriesChannelType
import com.dorrorel.comp.navigator.groups.images.toCarSeriesGallery
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.comp.navigator.groups.images.toCarSeriesSummary
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.ArticleRecommendSeries
import com.dorrorel.data.entity.ArticleRecommendSeriesEntity
import com.dorrorel.data.entity.RecommendNews
import com.dorrorel.data.entity.RecommendSeriesImage
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ArticleDetailRecommendPresenter::class)
class ArticleDetailRecommendFragment : AbsFragment<ArticleDetailRecommendPresenter>(), FloatButton.Listener, IArticleDetailRecommendInteractor, ArticleDetailRecommendAdapter.OnArticleSeriesClickListener {

    /**
     * Set by the first scroll state change and cleared in onSupportInvisible; it also picks the
     * tracking location sent by onButtonClick.
     */
    private var scrolled: Boolean = false
    /**
     * Blocks repeated navigation. Each click handler returns at once while it is true, and
     * onResume clears it. For example, two quick taps on a series open the series screen only
     * once.
     */
    private var clicked: Boolean = false
    /**
     * Only passed to the gallery screen, and never reassigned here, so it stays 0.
     */
    private var sourceType: Int = 0
    private val pageStyle: Int = 2
    private val galleryType: Int = 1
    /**
     * Passed as the last argument to toAskPrice.
     */
    private val askPriceFrom: Int = 2
    private var seriesList = mutableListOf<ArticleRecommendSeries>()

    /**
     * Created on the first onLoadSuccess and reused after that, so later loads only replace its
     * data.
     */
    private var adapter: ArticleDetailRecommendAdapter? = null
    private var floatButton: FloatButton? = null
    private var failureLayout: LinearLayout? = null
    private var articleId: Long = 0
    private var cityMemory: CityMemory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(inflater.inflate(R.layout.article_fragment_detail_recommend, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering this as the listener routes taps on the button to onButtonClick.
        floatButton = FloatButton(context, 2)
        floatButton?.setTips(getString(R.string.article_text_content))
        floatButton?.setListener(this)

        // Any state change counts, including the drag that starts a scroll. Only the first one
        // after the flag was cleared collapses the button, because the flag is set right after.
        view.findViewById<RecyclerView>(R.id.article_series_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!scrolled) floatButton?.closeAnimation()
                scrolled = true
            }
        })

        view.findViewById<RecyclerView>(R.id.article_series_rv).layoutManager = LinearLayoutManager(context)
        // Falls back to 0 when the fragment has no arguments.
        articleId = arguments?.getLong("id") ?: 0
        cityMemory = CityMemory()

        // Tapping the failure view retries the load with the same article id and the current city,
        // showing the loading state first.
        failureLayout = findViewById(R.id.layout_failure) as LinearLayout?
        failureLayout?.setOnClickListener {
            onLoadStart()
            presenter?.load(articleId, cityMemory?.getCityId()?.toInt() ?: 0)
        }
        onLoadStart()
        // The city id is converted to Int and becomes 0 when CityMemory has no value.
        presenter?.load(articleId, cityMemory?.getCityId()?.toInt() ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets rows respond again after the user returns from a screen one
        // of them opened.
        clicked = false
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Reopens the button only if a scroll collapsed it, then clears the flag so the next
        // scroll collapses it again.
        if (scrolled) {
            floatButton?.openAnimation()
            scrolled = false
        }
    }

    /**
     * Called from outside with a dimension for placement. It does nothing if the view or its root
     * ConstraintLayout is not available yet.
     */
    fun addFloatButton(dimen: Int) {
        val layout = view?.findViewById<ConstraintLayout>(R.id.cl_rootLayout)
        if (layout != null) floatButton?.addToView(layout, dimen)
    }

    /**
     * A null series opens the info screen with id 0 and an empty name.
     */
    override fun onSeriesClick(data: ArticleRecommendSeries?) {
        val context = context ?: return
        if (clicked) return
        clicked = true
        toCarSeriesInfo(context, data?.seriesId ?: 0, data?.seriesName ?: "")
    }

    /**
     * The position must be a valid index into the series image list. The gallery gets the image
     * index plus one, so an index of 0 opens at 1. The flag is set only after every check passes,
     * so an early return leaves taps enabled.
     */
    override fun onImageClick(data: ArticleRecommendSeries?, position: Int) {
        if (clicked) return
        if (data == null) return
        val imgList = data.imgList ?: return
        val image: RecommendSeriesImage? = imgList[position]
        val index = image?.index ?: 0
        val context = context ?: return
        clicked = true
        toCarSeriesGallery(context, sourceType, data.seriesName
                ?: "", data.seriesId, 0, 0, image?.categoryIndex
                ?: 0, data.seriesName, getString(R.string.article_text_article_all_models), getString(R.string.article_text_article_all_colors), index + 1, null)
    }

    /**
     * Opens the summary screen for the series, using id 0 and an empty name when data is null.
     */
    override fun onMoreClick(data: ArticleRecommendSeries?) {
        val context = context ?: return
        if (clicked) return
        clicked = true
        toCarSeriesSummary(context, data?.seriesId ?: 0, data?.seriesName ?: "")
    }

    override fun onAskPriceClick(data: ArticleRecommendSeries?) {
        // The flag is checked now but set only inside the callback once a city is resolved. If the
        // city is null, nothing opens and the flag stays clear.
        if (clicked) return
        cityMemory?.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                if (city == null) return
                val context = context ?: return
                clicked = true
                toAskPrice(context, data?.seriesId ?: 0L, data?.seriesName ?: "", city.getProvinceId(), city.name, city.getCityId(), "", askPriceFrom)
            }
        })
    }

    /**
     * Opens the series info screen on the sales channel.
     */
    override fun onCutInfoClick(data: ArticleRecommendSeries?) {
        if (clicked) return
        val context = context ?: return
        clicked = true
        toCarSeriesInfo(context, data?.seriesId ?: 0L, data?.seriesName
                ?: "", CarSeriesChannelType.CHANNEL_SALES)

    }

    /**
     * Only RecommendNews rows react here; series rows use the dedicated callbacks above. When
     * FootprintManager.put returns true, the tapped row is redrawn.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (clicked) return
        val `object` = adapter?.getItem(position)
        val context = context ?: return
        if (`object` is RecommendNews) {
            clicked = true
            trackAppClick("articalRelation_recommend", null)
            toArticleDetail(context, `object`.id)
            if (FootprintManager.put(`object`.type, `object`.id)) adapter?.notifyItemChanged(position)
        }
    }


    /**
     * Reports location "2" when a scroll has collapsed the button and "1" otherwise. If the host
     * activity does not implement IArticleDetailNewInteractor, the tap only records the tracking
     * event.
     */
    override fun onButtonClick() {
        val floatingLocation = if (scrolled) "2" else "1"
        trackAppClick("recommend_mainText", floatingLocation)
        val i = activity as? IArticleDetailNewInteractor
        i?.onRecommendClick(0)
    }

    override fun onLoadStart() {
        view?.findViewById<MultiStateLayout>(R.id.article_msv)?.setState(MultiStateLayout.STATE_LOADING)
    }

    /**
     * An empty seriesInfos is passed as null, so the adapter then shows only the news list. If the
     * adapter ends with zero items, or the result itself is null, the empty state is shown instead
     * of the content.
     */
    override fun onLoadSuccess(result: ArticleRecommendSeriesEntity?) {

        if (adapter == null) {
            adapter = ArticleDetailRecommendAdapter(null)
            adapter?.onItemClickListener = this

            view?.findViewById<RecyclerView>(R.id.article_series_rv)?.adapter = adapter
        }
        if (result != null) {
            view?.findViewById<MultiStateLayout>(R.id.article_msv)?.setState(MultiStateLayout.STATE_CONTENT)
            val seriesInfos = result.seriesInfos
            if (seriesInfos != null && seriesInfos.size > 0) {
                adapter?.updateData(seriesInfos, result.recommendList)
            } else adapter?.updateData(null, result.recommendList)
            if (adapter?.itemCount == 0) view?.findViewById<MultiStateLayout>(R.id.article_msv)?.setState(MultiStateLayout.STATE_EMPTY)
        } else view?.findViewById<MultiStateLayout>(R.id.article_msv)?.setState(MultiStateLayout.STATE_EMPTY)
    }

    /**
     * Ignores both the text and the flag and always shows the failure state.
     */
    override fun showMessage(message: String, isSuccess: Boolean) {
        view?.findViewById<MultiStateLayout>(R.id.article_msv)?.setState(MultiStateLayout.STATE_FAILURE)
    }
}
