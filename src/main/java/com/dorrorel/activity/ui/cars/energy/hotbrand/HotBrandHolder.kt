/*
 * Binds one hot-brand row of an energy-vehicle list. The row shows either a single series card or,
 * when expanded, a list of child series. onBind reads the model's isExpand flag to choose which of
 * the two layouts is visible. The expand toggle flips that flag on HotBrandInfo and asks
 * HotBrandAdapter to rebind this position, so the expanded state lives on the model rather than in
 * the holder. Taps on child series go to the caller's listener along with the tapped
 * EnergyChildSeriesList.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.EnergyChildSeriesList
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrandInfo
import com.dorrorel.basic.utils.bindView
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter

/**
 * Inflates item_energy_hot_brand_group with attachToRoot false, so the parent list attaches the
 * view itself.
 */
class HotBrandHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater
        .from(context).inflate(R.layout.item_energy_hot_brand_group, parent, false)) {

    /**
     * Kept so the expanded branch can build its PowerAdapter; it is the nullable context passed to
     * the constructor.
     */
    var context = context

    /**
     * When info is null nothing is drawn, but the expand listener is still installed and a tap
     * only triggers a rebind of this position.
     */
    fun onBind(info: HotBrandInfo?, onItemClickListener: HotBrandAdapter
    .OnItemClickListener<HotBrandInfo>?, hotBrandAdapter: HotBrandAdapter) {
        if (info != null) {
            //隐藏展开按钮
            updateSeriesListVisibility(info)
            //更新展开状态
            updateExpandState(info)
            // Expanded: hides the single card, shows the child list with the series-list
            // background, and uses the brand's seriesName as the title.
            if (info.isExpand) {
                mRlSeriesSingle.visibility = View.GONE
                mLlSeriesList.visibility = View.VISIBLE
                mLlRoot.setBackgroundResource(R.drawable.bg_car_brand_series)
                mTitle.text = info.seriesName
                // A new adapter is built on every bind, so the child rows always reflect the
                // current childSeriesList.
                val adapter = object : PowerAdapter<EnergyChildSeriesList>(context, R.layout
                .item_energy_hot_brand, info.childSeriesList) {
                    override fun convert(holder: com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder, item: EnergyChildSeriesList) {
                        holder.setImageURI(R.id.sdv, item.seriesImage)
                        holder.setText(R.id.name, item.seriesName)
                        holder.setText(R.id.sale_type, item.guidePrice)
                        holder.setText(R.id.bright, item.brightConf)
                        holder.setText(R.id.endurance, item.endurance)
                        // Example: saleType 1 puts guidePrice in price and hides sale_type; any
                        // other value blanks price and shows sale_type, which already holds
                        // guidePrice from the line above.
                        if (item.saleType == 1) {
                            holder.setText(R.id.price, item.guidePrice)
                            holder.setVisible(R.id.sale_type,false)
                        } else {
                            holder.setText(R.id.price, "")
                            holder.setVisible(R.id.sale_type,true)
                        }
                        holder.setVisible(R.id.subsidy, item.isSaving())
                        // Only an exact match on 暂无 selects the shorter title 续航; any other
                        // endurance text, including an empty one, gets 续航最高.
                        if (item.endurance == "暂无") {
                            holder.setText(R.id.endurance_title, "续航")
                        } else {
                            holder.setText(R.id.endurance_title, "续航最高")
                        }
                    }
                }
                mLlvSeries.adapter = adapter
                mLlvSeries.setAdapter(adapter)
                mLlvSeries.setOnItemClickListener(object : AdapterView
                .OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // position indexes childSeriesList directly; if the list is null, the
                        // listener receives null.
                        onItemClickListener?.onItemClick(info.childSeriesList?.get(position))
                    }

                })
            } else {
                // Collapsed: applies the same field rules as the child rows to the brand's own
                // card, looking up each view on itemView.
                mRlSeriesSingle.visibility = View.VISIBLE
                mLlSeriesList.visibility = View.GONE
                mLlRoot.setBackgroundResource(R.color.transparent)
                itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(info.seriesImage)
                itemView.findViewById<TextView>(R.id.name).text = info.seriesName
                itemView.findViewById<TextView>(R.id.sale_type).text = info.guidePrice
                itemView.findViewById<TextView>(R.id.bright).text = info.brightConf
                itemView.findViewById<TextView>(R.id.endurance).text = info.endurance
                if (info.saleType == 1) {
                    itemView.findViewById<TextView>(R.id.price).text = info.guidePrice
                    itemView.findViewById<TextView>(R.id.sale_type).visibility=View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.price).text = ""
                    itemView.findViewById<TextView>(R.id.sale_type).visibility=View.VISIBLE
                }
                if (info.isSaving()) {
                    itemView.findViewById<ImageView>(R.id.subsidy).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.subsidy).visibility = View.GONE
                }
                if (info.endurance == "暂无") {
                    itemView.findViewById<TextView>(R.id.endurance_title).text = "续航"
                } else {
                    itemView.findViewById<TextView>(R.id.endurance_title).text = "续航最高"
                }

            }
        }
        // Toggling changes the HotBrandInfo itself, so the flag persists across rebinds;
        // notifyItemChanged reruns onBind, which swaps the layouts and updates the toggle's text
        // and icon.
        mLlExpand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (info != null) {
                    info.isExpand = !info.isExpand
                }
                hotBrandAdapter.notifyItemChanged(adapterPosition)
            }
        })
    }

    /**
     * When expanded, the toggle offers collapse; otherwise it offers expand.
     */
    private fun updateExpandState(info: HotBrandInfo) {
        if (info.isExpand) {
            mTvExpand.setText(R.string.text_collapse)
            mIvExpand.setImageResource(R.drawable.ic_text_collapse)
        } else {
            mTvExpand.setText(R.string.text_expand)
            mIvExpand.setImageResource(R.drawable.ic_text_expand)
        }
    }

    /**
     * With no child series (null or empty list), the toggle is hidden, so the row's expanded state
     * cannot be changed from here.
     */
    private fun updateSeriesListVisibility(info: HotBrandInfo) {
        if (info.childSeriesList == null || info.childSeriesList!!.isEmpty()) {
            mLlExpand.visibility = View.GONE
        } else {
            mLlExpand.visibility = View.VISIBLE
        }
    }

    private val mRlSeriesSingle: LinearLayout by bindView(R.id.rl_series_single)

    private val mLlSeriesList: LinearLayout by bindView(R.id.ll_series_list)

    /**
     * This id resolves through com.dorrorel.bbs.R rather than this module's R.
     */
    private val mTitle: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)

    /**
     * Hosts the child-series rows in the expanded layout.
     */
    private val mLlvSeries: LimitedListView by bindView(R.id.llv_series)

    private val mLlExpand: LinearLayout by bindView(R.id.ll_expand)

    private val mIvExpand: ImageView by bindView(R.id.iv_expand)

    private val mTvExpand: TextView by bindView(R.id.tv_expand)

    private val mLlRoot: LinearLayout by bindView(R.id.ll_root)
}
