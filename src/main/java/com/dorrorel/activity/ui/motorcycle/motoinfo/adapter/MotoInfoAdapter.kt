/*
 * Shows a motorcycle's detail page as one list of dealer records, and each record's itemType picks
 * its row: 1 is a dealer, 3 the model header, 4 the recommended-car strip and 5 the dealers
 * heading. The header and strip rows bind the shared motoInfo rather than their own item, so
 * setData must run first. refreshContrastState later edits that same object.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.MotoDealerListAdapter
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder.MotoDealerListHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder.MotoInfoDealersHeaderHolder
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder.MotoInfoHeaderHolder
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder.MotoInfoRecommendCarHolder
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.RecommendCarListResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class MotoInfoAdapter(val listener: OnMotoInfoClickListener) : LoadMoreAdapter<MotoDealerResp, BaseViewHolder>(null) {

    private var motoInfo: MotoInfoResp? = null

    /**
     * The response is stored even when dealerList is null, but then the old rows stay and no
     * redraw is requested, so the new data shows only on a later refresh.
     */
    fun setData(data: MotoInfoResp) {
        motoInfo = data
        data.dealerList?.let {
            mData.clear()
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * 对比刷新
     */
    fun refreshContrastState(isExist: Boolean) {
        // Does nothing before setData has run; otherwise it redraws only position 0, so the header
        // row must come first for the new isExist to show.
        motoInfo?.let {
            it.isExist = isExist
            notifyItemChanged(0)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> MotoDealerListHolder(parent)
            3 -> MotoInfoHeaderHolder(parent)
            4 -> MotoInfoRecommendCarHolder(parent)
            5 -> MotoInfoDealersHeaderHolder(parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: MotoDealerResp?) {
        // Type 5 binds nothing, and each cast holds only while a row's itemType equals the
        // viewType its holder was built for.
        when (item?.itemType) {
            1 -> (helper as MotoDealerListHolder).onBindView(item, listener)
            3 -> (helper as MotoInfoHeaderHolder).onBindView(motoInfo, listener)
            4 -> (helper as MotoInfoRecommendCarHolder).onBindView(motoInfo, listener)
        }
    }

    /**
     * Extends the dealer-list listener so that one object can serve every row kind.
     */
    interface OnMotoInfoClickListener : MotoDealerListAdapter.OnDealerListClickListener {

        fun onImageClick(view: View, serieId: Long, carId: Long, carName: String)

        fun onJoinContrast(data: MotoInfoResp)

        /**
         * 点击推荐车型
         *
         * @param view
         * @param data
         */
        fun onCarItemClick(view: View, pos: Int, data: RecommendCarListResp)

        /**
         * 配置
         */
        fun onConfigClick(data: MotoInfoResp)
    }
}
