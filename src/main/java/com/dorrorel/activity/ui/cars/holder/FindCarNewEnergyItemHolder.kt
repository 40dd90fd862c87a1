/*
 * Binds one new-energy car series into a list row: its image, name, VR and whole-info badges,
 * highlight config, endurance line, and a price area chosen by saleType. onBindView first hides
 * both the price container and the sale-type label. The saleType switch then shows exactly one of
 * them, so a recycled holder never shows both at once. Clicks on the row container are filtered
 * through click() before the stored listener receives the bound series.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.FindCarNewEnergyAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.FindCarNewEnergySeries

/**
 * Inflates its own row with attachToRoot false so RecyclerView can attach it. Several ids come
 * from com.dorrorel.bbs.R and must exist in this same layout.
 */
class FindCarNewEnergyItemHolder(context: Context?, parent: ViewGroup?, listener: FindCarNewEnergyAdapter.FindCarNewEnergyListener?)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_car_new_energy_brands, parent, false)) {
    private val mContainer by bindView<LinearLayout>(R.id.ll_container)
    private val mSdv by bindView<SimpleDraweeView>(com.dorrorel.bbs.R.id.sdv)
    private val mTvBrandName by bindView<TextView>(com.dorrorel.bbs.R.id.tv_brand_name)
    private val mContainerPrice by bindView<LinearLayout>(R.id.ll_container_price)
    private val mTvPrice by bindView<TextView>(com.dorrorel.bbs.R.id.tv_price)
    private val mIvSubSidy by bindView<ImageView>(R.id.iv_subsidy)
    private val mTvSaleType by bindView<TextView>(R.id.tv_sale_type)
    private val mTvBrightConf by bindView<TextView>(R.id.tv_bright_conf)
    private val mTvEnduranceTitle by bindView<TextView>(R.id.tv_endurance_title)
    private val mTvEndurance by bindView<TextView>(R.id.tv_endurance)
    private val mTvVr by bindView<TextView>(com.dorrorel.bbs.R.id.tv_vr)
    private val mTvWholeInfo by bindView<TextView>(R.id.tv_whole_info)

    /**
     * Nullable. When it is null, clicks that pass the click() check are silently ignored.
     */
    private var mListener: FindCarNewEnergyAdapter.FindCarNewEnergyListener? = listener
    /**
     * Returns before touching any view when either argument is null, so a recycled row keeps
     * whatever the previous bind left on screen.
     */
    fun onBindView(context: Context?, data: FindCarNewEnergySeries?) {
        if (context == null || data == null) {
            return
        }
        // Both areas start hidden so that each branch below only needs to reveal its own area.
        mContainerPrice.visibility = View.GONE
        mTvSaleType.visibility = View.GONE
        mSdv.setImageURI(data.seriesImage)
        mTvBrandName.text = data.seriesName
        mTvVr.visibility = if (data.isVr) View.VISIBLE else View.GONE
        mTvWholeInfo.visibility = if (data.isWholeInfo) View.VISIBLE else View.GONE
        mTvSaleType.text = data.guidePrice
        mTvBrightConf.text = data.brightConf
        // Only an exact match with this literal gives the hard-coded title; any other value,
        // including an empty string, uses the string resource.
        if (data.endurance == "暂无") {
            mTvEnduranceTitle.text = "续航"
        } else {
            mTvEnduranceTitle.text = context.getString(R.string.text_electic_car_pedm)
        }
        mTvEndurance.text = data.endurance
        val saleType = data.saleType
        // Cases 1, 3 and 7 show the price container with guidePrice. Cases 4, 6 and 8 each show
        // the label with their own resource text. Case 2 and every other value share the no-price
        // text; for example, saleType 5 falls to else.
        when (saleType) {
            1, 3, 7 -> {
                mContainerPrice.visibility = View.VISIBLE
                mTvSaleType.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the subsidy icon's space in the price row when
                // there is no subsidy.
                mIvSubSidy.visibility = if (data.isMissaving) View.VISIBLE else View.INVISIBLE
                // All three branches assign the same guidePrice text.
                when (saleType) {
                    3 -> {
                        mTvPrice.text = data.guidePrice
                    }
                    7 -> {
                        mTvPrice.text = data.guidePrice
                    }
                    else -> {
                        mTvPrice.text = data.guidePrice
                    }
                }
            }
            4 -> {
                mContainerPrice.visibility = View.GONE
                mTvSaleType.visibility = View.VISIBLE
                mTvSaleType.text = context.getString(R.string.text_search_not_sale)
            }
            6 -> {
                mContainerPrice.visibility = View.GONE
                mTvSaleType.visibility = View.VISIBLE
                mTvSaleType.text = context.getString(R.string.text_search_not_in_list)
            }
            8 -> {
                mContainerPrice.visibility = View.GONE
                mTvSaleType.visibility = View.VISIBLE
                mTvSaleType.text = context.getString(R.string.text_search_pre_sale)
            }
            2 -> {
                mContainerPrice.visibility = View.GONE
                mTvSaleType.visibility = View.VISIBLE
                mTvSaleType.text = context.getString(R.string.text_find_car_sale_no_price)
            }
            else -> {
                mContainerPrice.visibility = View.GONE
                mTvSaleType.visibility = View.VISIBLE
                mTvSaleType.text = context.getString(R.string.text_find_car_sale_no_price)
            }
        }
        // The listener is replaced on every bind, so the lambda captures only the current row's
        // data. If click() yields null, the tap stops here.
        mContainer.setOnClickListener {
            it.click() ?: return@setOnClickListener
            mListener?.onItemClick(it, data)
        }

    }

}
