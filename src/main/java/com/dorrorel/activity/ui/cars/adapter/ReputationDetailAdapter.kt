/*
 * Flattens a list of ReputationItemDetail into one list of rows. Each detail expands through
 * buildItems(isElectricCar) into header infos and labels. The class of each row, and the wid of
 * each label, decide which of four holders shows it. The adapter also records where the first
 * reputation detail starts, so that getTargetPosition can turn a wid into a scroll index. Until
 * setData runs, there are no rows and the count is 0.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.activity.ui.cars.holder.ReputationHeaderHolder
import com.dorrorel.activity.ui.cars.holder.ReputationImgHolder
import com.dorrorel.activity.ui.cars.holder.ReputationRateHolder
import com.dorrorel.activity.ui.cars.holder.ReputationSatisfyHolder
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.ReputationItemDetail
import com.dorrorel.data.entity.ReputationLabel

class ReputationDetailAdapter(private var contextHelper: ContextHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var details: List<ReputationItemDetail>? = null
    private var mItems: ArrayList<Any>? = null
    private val headerViewType = 1
    private val satisfyViewType = 2
    private val rateViewType = 3
    private val imgViewType = 4
    /**
     * Row index where the detail flagged isFirstReputation begins. It stays 0 if no detail is
     * flagged, and if several are flagged, the last one wins.
     */
    private var firstReputationPosition: Int = 0
    private var isElectricCar: Boolean = false

    /**
     * Rebuilds every row from scratch, then asks for a full refresh.
     */
    fun setData(isElectricCar: Boolean, reputationList: List<ReputationItemDetail>?) {
        this.isElectricCar = isElectricCar
        this.details = reputationList
        rebuildItems(details, this.isElectricCar)
        notifyDataSetChanged()
    }

    fun getFirstReputationPostion(): Int {
        return firstReputationPosition
    }

    /**
     * With no data, returns 0. A wid of 0 maps to firstReputationPosition. Any other wid is
     * searched from that index onward. For example, if the first reputation starts at 5 and the
     * first label with wid 22 is at 7, the result is 7. If no label matches, the result is -1.
     */
    fun getTargetPosition(wid: Int): Int {
        val items = mItems ?: return 0
        if (wid == 0) {
            return firstReputationPosition
        }
        for (index in firstReputationPosition until items.size) {
            val any = items[index]
            if (any !is ReputationLabel) {
                continue
            }
            if (wid == any.wid) {
                return index
            }
        }
        return -1
    }

    /**
     * Build this ReputationDetail to list.
     *
     * @param details ReputationItemDetail, include headerInfo and reputation labels.
     */
    private fun rebuildItems(details: List<ReputationItemDetail>?, isElectricCar: Boolean) {
        // Reset here so a stale index from earlier data is not kept when no detail is flagged this
        // time.
        this.firstReputationPosition = 0
        val buildItems = ArrayList<Any>()
        mItems = buildItems
        if (details != null) {
            for (detail in details) {
                // Reads the field rather than the parameter. setData assigns the field first, so
                // both hold the same value.
                val items = detail.buildItems(this.isElectricCar)
                if (detail.isFirstReputation) {
                    // The size is taken before this detail's rows are added. If earlier details
                    // produced 4 rows, this detail starts at index 4.
                    this.firstReputationPosition = buildItems.size
                }
                buildItems.addAll(items)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            headerViewType -> return ReputationHeaderHolder(contextHelper.context, parent)
            satisfyViewType -> return ReputationSatisfyHolder(contextHelper.context, parent)  //满意度的holder
            rateViewType -> return ReputationRateHolder(contextHelper.context, parent)      //非满意度的holder
            imgViewType -> return ReputationImgHolder(contextHelper, parent)                //图片的holder
            else -> return ReputationHeaderHolder(contextHelper.context, parent)
        }
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = mItems ?: return
        val any = items[position] ?: return
        // Each holder receives the row class that getItemViewType paired with its view type.
        when (holder) {
            is ReputationHeaderHolder -> holder.onBindView(any as ReputationItemDetail.HeaderInfo)
            is ReputationSatisfyHolder -> holder.onBindView(any as ReputationLabel)
            is ReputationRateHolder -> holder.onBindView(any as ReputationLabel)
            is ReputationImgHolder -> holder.onBindView(any as ReputationLabel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val any = mItems?.get(position)
        if (any is ReputationItemDetail.HeaderInfo) {
            return headerViewType
        } else if (any is ReputationLabel) {
            // Labels with wid 22 or 23 use the satisfaction holder, wid 100 uses the image holder,
            // and any other wid uses the rate holder.
            return when (any.wid) {
                22, 23 -> satisfyViewType
                100 -> imgViewType
                else -> rateViewType
            }
        }
        // Any row that is neither a HeaderInfo nor a label returns -1. onCreateViewHolder sends
        // this to the header holder through its else branch.
        return -1
    }
}
