/*
 * Fills a header row of the car brands list from one CarBrands value: a contrast badge, up to
 * eight search shortcuts, eight brand tiles, six hot series, four tool tiles and four fixed action
 * buttons. onBindView hands each part of the data to its own update method, and each method shows,
 * hides or fills a fixed set of pre-inflated views. Every click handler goes through the click()
 * extension and only calls the listener when it returns non-null. Handlers read mListener when
 * clicked, so a listener set after binding is still used.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.CarBrandsAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.basic.utils.click
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarBrandsSearch
import com.dorrorel.data.entity.CarBrandsSeries
import com.dorrorel.data.entity.FindCarNewEnergyTools

/**
 * Holder for the header layout; it is bound through RecyclerHolderBinder with a nullable
 * CarBrands.
 */
class CarBrandsHeaderHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_brands_header, parent, false)), RecyclerHolderBinder<CarBrands> {

    private val mTvCarContrast: TextView by bindView(R.id.tv_contrast)

    /**
     * The update methods treat position i in each of these view lists as slot i, so the order of
     * IDs decides which item lands where.
     */
    private val mViewSearchItems: List<TextView> by bindViews(R.id.tv_search_1, R.id.tv_search_2, R.id.tv_search_3, R.id.tv_search_4, R.id.tv_search_5, R.id.tv_search_6, R.id.tv_search_7, R.id.tv_search_8)

    private val mViewsContainerBrandsItems: List<RelativeLayout> by bindViews(R.id.rl_brand_1, R.id.rl_brand_2, R.id.rl_brand_3, R.id.rl_brand_4, R.id.rl_brand_5, R.id.rl_brand_6, R.id.rl_brand_7, R.id.rl_brand_8)
    private val mViewsSdvBrandsItems: List<SimpleDraweeView> by bindViews(R.id.sdv_brand_1, R.id.sdv_brand_2, R.id.sdv_brand_3, R.id.sdv_brand_4, R.id.sdv_brand_5, R.id.sdv_brand_6, R.id.sdv_brand_7, R.id.sdv_brand_8)
    private val mViewsTvBrandsItems: List<TextView> by bindViews(R.id.tv_brand_1, R.id.tv_brand_2, R.id.tv_brand_3, R.id.tv_brand_4, R.id.tv_brand_5, R.id.tv_brand_6, R.id.tv_brand_7, R.id.tv_brand_8)

    /**
     * Six series slots; the container, icon and title at the same index form one slot.
     */
    private val mViewsContainerSeriesItems: List<LinearLayout> by bindViews(R.id.ll_series_1, R.id.ll_series_2, R.id.ll_series_3, R.id.ll_series_4, R.id.ll_series_5, R.id.ll_series_6)
    private val mViewsSdvSeriesItems: List<SimpleDraweeView> by bindViews(R.id.sdv_series_1, R.id.sdv_series_2, R.id.sdv_series_3, R.id.sdv_series_4, R.id.sdv_series_5, R.id.sdv_series_6)
    private val mViewsTvSeriesItems: List<TextView> by bindViews(R.id.tv_series_1, R.id.tv_series_2, R.id.tv_series_3, R.id.tv_series_4, R.id.tv_series_5, R.id.tv_series_6)

    private val mTvToolsItems: List<TextView> by bindViews(R.id.tv_tools_1, R.id.tv_tools_2, R.id.tv_tools_3, R.id.tv_tools_4)
    private val mSdvToolsItems: List<SimpleDraweeView> by bindViews(R.id.sdv_tools_1, R.id.sdv_tools_2, R.id.sdv_tools_3, R.id.sdv_tools_4)
    /**
     * Only the fourth frame has its visibility switched; the first three stay as the layout sets
     * them.
     */
    private val mFrameTools: List<FrameLayout> by bindViews(R.id.frame_tools_1, R.id.frame_tools_2, R.id.frame_tools_3, R.id.frame_tools_4)

    private val mMoreHotCarContainer: FrameLayout by bindView(R.id.fl_more_hot_car)

    private val mSearchContainer: LinearLayout by bindView(R.id.ll_search)
    private val mBrandContainer: LinearLayout by bindView(R.id.ll_brand)
    private val mSeriesContainer: LinearLayout by bindView(R.id.ll_series)

    /**
     * Nullable. Each callback is skipped with ?. while it is null.
     */
    private var mListener: CarBrandsAdapter.OnItemClickListener? = null

    fun setOnItemClickListener(listener: CarBrandsAdapter.OnItemClickListener?) {
        this.mListener = listener
    }

    /**
     * A null data gives a count of 0 and null lists, which hide the badge and the search, brand
     * and series sections. The tool tiles are left as they were.
     */
    override fun onBindView(context: Context?, data: CarBrands?) {

        updateContrastCount(data?.carContrastCount ?: 0)

        updateSearchItems(data?.searchList)

        updateBrandItems(data?.recommendBrands)

        updateSeriesItems(data?.recommendSeries)

        bindActionClicks()

        updateToolItems(context, data?.tools)

    }

    /**
     * A null or empty tool list changes nothing, so the tiles keep their last values.
     */
    private fun updateToolItems(context: Context?, tools: List<FindCarNewEnergyTools>?) {
        if (tools !== null && tools.isNotEmpty()) {
            // The fourth tile shows only for exactly four tools. With three it is hidden and slots
            // 0 to 2 are filled.
            if (tools.size == 4) {
                mFrameTools[3].visibility = View.VISIBLE
            } else {
                mFrameTools[3].visibility = View.GONE
            }
            tools.forEachIndexed { index, item ->
                mTvToolsItems[index].text = item.name
                mSdvToolsItems[index].setImageURI(item.imgUrl)
                // The listener keeps the whole list and the index, and looks up the tool again
                // when clicked.
                mSdvToolsItems[index].setOnClickListener(ToolClickListener(index, tools, this))
            }
        }
    }

    /**
     * Example: a count of 3 shows "3". A count of 0 or less uses INVISIBLE, so the badge still
     * takes its space in the layout.
     */
    private fun updateContrastCount(count: Long) {
        if (count > 0) {
            mTvCarContrast.visibility = View.VISIBLE
            mTvCarContrast.text = count.toString()
        } else {
            mTvCarContrast.visibility = View.INVISIBLE
        }
    }

    private fun updateSearchItems(list: List<CarBrandsSearch>?) {
        if (!list.isNullOrEmpty()) {
            mSearchContainer.visibility = View.VISIBLE
            // Loops over all eight search views, not over the list, reading list[index] for each
            // one.
            mViewSearchItems.forEachIndexed { index, tv ->
                tv.text = list[index].name
                tv.setOnClickListener(SearchClickListener(index, list, this))
            }
        } else {
            mSearchContainer.visibility = View.GONE
        }
    }

    /**
     * Icons and names are bound only for indexes below the size of the view lists. Extra brands
     * are ignored.
     */
    private fun updateBrandItems(list: List<CarBrand>?) {

        if (!list.isNullOrEmpty()) {

            mBrandContainer.visibility = View.VISIBLE

            list.forEachIndexed { index, brand ->

                if (index < mViewsSdvBrandsItems.size) {
                    mViewsSdvBrandsItems[index].setImageURI(brand.imageUrl)
                }

                if (index < mViewsTvBrandsItems.size) {
                    mViewsTvBrandsItems[index].text = brand.name
                }

            }

            // All eight containers get a listener, even past the end of the list.
            // BrandClickListener uses getOrNull for this case: with five brands, a click on slot 6
            // finds nothing and calls no callback.
            mViewsContainerBrandsItems.forEachIndexed { index, rl ->
                rl.setOnClickListener(BrandClickListener(index, list, this))
            }

        } else {
            mBrandContainer.visibility = View.GONE
        }

    }

    private fun updateSeriesItems(list: List<CarBrandsSeries>?) {

        // With more than six series, list[index] throws at index 6. The catch prints the error,
        // slots 0 to 5 stay bound, and the more-hot-car click is not set up on that bind.
        try {

            if (!list.isNullOrEmpty()) {

                mSeriesContainer.visibility = View.VISIBLE

                // 先重置，为避免 list 数量不一致
                mViewsContainerSeriesItems.forEach {
                    it.visibility = View.GONE
                }

                // Example: three series make slots 0 to 2 visible. Slots 3 to 5 stay GONE from the
                // reset above.
                list.forEachIndexed { index, series ->

                    mViewsSdvSeriesItems[index].setImageURI(series.seriesIcon)

                    mViewsTvSeriesItems[index].text = series.seriesName

                    val seriesContainer = mViewsContainerSeriesItems[index]
                    seriesContainer.visibility = View.VISIBLE
                    seriesContainer.setOnClickListener(SeriesClickListener(index, series, this))

                }

                // Set again on every non-empty bind. It replaces the earlier listener rather than
                // adding a second one.
                mMoreHotCarContainer.setOnClickListener {
                    it.click()?.run {
                        mListener?.onMoreHotCarClicked()
                    }
                }

            } else {
                mSeriesContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Picks the callback from tools.type: 6, 7 and 8 have their own callbacks. Any other value
     * goes to onSecondHandCarClicked, which also gets the tool item.
     */
    private fun addToolsListener(tools: FindCarNewEnergyTools, it: View) {
        when (tools.type) {
            6 -> mListener?.onHotSaleClicked(it)
            7 -> mListener?.onNewCarClicked(it)
            8 -> mListener?.onCutPriceClicked(it)
            else -> mListener?.onSecondHandCarClicked(it, tools)
        }
    }

    /**
     * Finds the four action views through findViewById on each bind and replaces their listeners.
     * The value returned by click() is passed on as the callback argument.
     */
    private fun bindActionClicks() {
        itemView.findViewById<RelativeLayout>(R.id.fl_pk).setOnClickListener { it.click()?.run { mListener?.onContrastClicked(this) } }
        itemView.findViewById<RelativeLayout>(R.id.fl_favorite).setOnClickListener { it.click()?.run { mListener?.onFavoriteClicked(this) } }
        itemView.findViewById<RelativeLayout>(R.id.fl_history).setOnClickListener { it.click()?.run { mListener?.onHistoryClicked(this) } }
        itemView.findViewById<FrameLayout>(R.id.fl_condition).setOnClickListener { it.click()?.run { mListener?.onConditionClicked(this) } }
    }

    /**
     * Keeps the list and the position. The item is read with items[position] at click time.
     */
    private class SearchClickListener(private val position: Int, private val items: List<CarBrandsSearch>, private val holder: CarBrandsHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            v.click()?.run {
                holder.mListener?.onSearchClick(this, items[position])
            }
        }
    }

    private class BrandClickListener(private val position: Int, private val items: List<CarBrand>, private val holder: CarBrandsHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            v.click()?.run {
                items.getOrNull(position)?.let { holder.mListener?.onBrandClicked(this, position, it) }
            }
        }
    }

    /**
     * Keeps the series object it was bound with, not a list index lookup.
     */
    private class SeriesClickListener(private val position: Int, private val series: CarBrandsSeries, private val holder: CarBrandsHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            v.click()?.run {
                holder.mListener?.onSeriesClicked(this, position, series)
            }
        }
    }

    /**
     * Sends the click to addToolsListener with the clicked view, not the value returned by
     * click().
     */
    private class ToolClickListener(private val position: Int, private val items: List<FindCarNewEnergyTools>, private val holder: CarBrandsHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            v.click()?.run {
                holder.addToolsListener(items[position], v)
            }
        }
    }

}
