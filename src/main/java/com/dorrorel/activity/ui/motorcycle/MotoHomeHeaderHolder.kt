/*
 * Fills a list header from one CarBrands object: up to four tools, five recommended brands and up
 * to eight search conditions. onBindView saves the data, then binds tools, recommendations and
 * searches in that order, and the search step reads the saved object for its total count. Clicks
 * go through small listener classes that keep an index and the bound list, look the item up on
 * click and forward it to the adapter's ClickListener only when view.click() returns non-null.
 */
package com.dorrorel.activity.ui.motorcycle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarBrandsSearch
import com.dorrorel.data.entity.FindCarNewEnergyTools

class MotoHomeHeaderHolder(context: Context?,
                           parent: ViewGroup?,
                           listener: MotoHomeAdapter.ClickListener?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_car_moto_header, parent, false)) {
    /**
     * Shared with the nested listeners through their holder reference; when null, every click is
     * dropped.
     */
    private var mListener: MotoHomeAdapter.ClickListener? = listener
    /**
     * bindTools indexes these by tool position, so the tools list may hold at most four entries.
     */
    private val mTvToolsItems: List<TextView> by bindViews(R.id.tv_tools_1, R.id.tv_tools_2, R.id.tv_tools_3, R.id.tv_tools_4)
    private val mFrameTools4: FrameLayout by bindView(R.id.frame_tools_4)
    private val mSdvToolsItems: List<SimpleDraweeView> by bindViews(R.id.sdv_tools_1, R.id.sdv_tools_2, R.id.sdv_tools_3, R.id.sdv_tools_4)
    private val mRecommendContainer: LinearLayout by bindView(R.id.ll_recommend)
    private val mContainerRecommendItems: List<LinearLayout> by bindViews(R.id.ll_container_brand_1, R.id.ll_container_brand_2,
            R.id.ll_container_brand_3, R.id.ll_container_brand_4, R.id.ll_container_brand_5)
    private val mSdvRecommendItems: List<SimpleDraweeView> by bindViews(R.id.sdv_1, R.id.sdv_2, R.id.sdv_3, R.id.sdv_4, R.id.sdv_5)
    private val mTvRecommendItems: List<TextView> by bindViews(R.id.tv_recommend_1, R.id.tv_recommend_2, R.id.tv_recommend_3, R.id.tv_recommend_4, R.id.tv_recommend_5)
    private val mSearchContainer: LinearLayout by bindView(R.id.ll_search)
    private val mMoreCondition: LinearLayout by bindView(com.dorrorel.bbs.R.id.fl_condition)
    private val mTvMoreCondition: TextView by bindView(R.id.tv_more_condition)
    private val mTvSearchItems: List<TextView> by bindViews(R.id.tv_search_1, R.id.tv_search_2, R.id.tv_search_3, R.id.tv_search_4,
            R.id.tv_search_5, R.id.tv_search_6, R.id.tv_search_7, R.id.tv_search_8)
    /**
     * Saved by onBindView before addSearch runs, so addSearch can format the total count; stays
     * null if addSearch is called first.
     */
    private var brands: CarBrands? = null

    /**
     * Null context or data skips all binding, leaving a recycled holder with its earlier content.
     */
    fun onBindView(context: Context?, data: CarBrands?) {
        if (context != null && data != null) {
            this.brands = data
            bindTools(context, data.tools)
            addRecommend(data.recommendBrands)
            addSearch(data.searchList)
        }
    }

    private fun bindTools(cxt: Context, list: List<FindCarNewEnergyTools>?) {
        if (null != list && list.isNotEmpty()) {
            // For example, three tools hide the fourth frame and fill slots one to three, while
            // four tools show it.
            when (list.size) {
                4 -> {
                    mFrameTools4.visibility = View.VISIBLE
                }
                else -> {
                    mFrameTools4.visibility = View.GONE
                }
            }
            list.forEachIndexed { index, tool ->
                mTvToolsItems[index].text = tool.name
                mSdvToolsItems[index].setImageURI(tool.imgUrl)
                // Each listener gets the whole list and its index and looks the tool up when
                // clicked.
                mSdvToolsItems[index].setOnClickListener(ToolsClickListener(index, list, this))
            }
        }
    }

    /**
     * Null or empty input hides the section. Otherwise it binds only when exactly five brands
     * arrive; with three, the section shows but keeps its previous images, names and listeners.
     */
    fun addRecommend(datas: List<CarBrand>?) {
        if (null != datas && datas.isNotEmpty()) {
            mRecommendContainer.visibility = View.VISIBLE
            if (mSdvRecommendItems.size == datas.size) {
                datas.forEachIndexed { index, brand ->
                    mSdvRecommendItems[index].setImageURI(brand.imageUrl)
                    mTvRecommendItems[index].text = brand.name
                }

                mContainerRecommendItems.forEachIndexed { index, view ->
                    view.setOnClickListener(BrandClickListener(index, datas, this))
                }
            }
        } else {
            mRecommendContainer.visibility = View.GONE
        }
    }

    /**
     * Null or empty input hides the section. Up to eight entries bind in order; five fill labels
     * one to five and leave six to eight untouched. With nine or more no label binds, but the more
     * label is still set.
     */
    fun addSearch(datas: List<CarBrandsSearch>?) {
        if (null != datas && datas.isNotEmpty()) {
            mSearchContainer.visibility = View.VISIBLE
            if (mTvSearchItems.size >= datas.size) {
                mTvSearchItems.forEachIndexed { index, textView ->
                    if (index < datas.size) {
                        textView.text = datas[index].name
                        textView.setOnClickListener(ConditionClickListener(textView, index, datas, this))
                    }
                }
            }
            // Formats the more label with totalCarNum from the saved CarBrands; skipped if nothing
            // was saved.
            brands?.let { mTvMoreCondition.text = itemView.context.getString(R.string.text_moto_search_more, it.totalCarNum) }
            mMoreCondition.setOnClickListener { view ->
                if (view.click() != null) {
                    mListener?.onConditionMoreClicked()
                }
            }
        } else {
            mSearchContainer.visibility = View.GONE
        }
    }

    /**
     * Looks up the brand by its stored index at click time and reports the clicked view, index and
     * brand.
     */
    private class BrandClickListener(private val position: Int,
                                     private val brands: List<CarBrand>,
                                     private val holder: MotoHomeHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.click() != null) {
                holder.mListener?.onBrandClicked(v, position, brands[position])
            }
        }
    }

    /**
     * Reports the label captured at bind time, the same view the listener sits on.
     */
    internal class ConditionClickListener(private val textView: TextView,
                                          private val position: Int,
                                          private val list: List<CarBrandsSearch>,
                                          private val holder: MotoHomeHeaderHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.click() != null) {
                holder.mListener?.onConditionClicked(textView, list[position])
            }
        }
    }

    /**
     * Reports the non-null value returned by click() rather than the clicked view itself.
     */
    internal class ToolsClickListener(private val position: Int, private val list: List<FindCarNewEnergyTools>, private val holder: MotoHomeHeaderHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            v.click()?.let {
                holder.mListener?.onToolsClicked(it, list[position])
            }
        }
    }
}
