/*
 * Shows compared motorcycles in a RecyclerView, ending with one placeholder add item while the
 * list is below MotoCompareResultFragment.UPPER_LIMIT. updateCar rebuilds the list from the cars
 * and then appends the placeholder. convert passes the column width, the click-forbidden flag and
 * the listener to whichever holder type is bound. Drag moves swap entries in place and are
 * forwarded to the DragItemListener.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.IDragItem
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCarResultEmptyHolder
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCarResultHolder
import com.dorrorel.data.entity.MotoCar
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter
import java.util.Collections

class MotoCarsResultAdapter(data: List<MotoCar>?) : LoadMoreAdapter<MotoCar, BaseViewHolder>(data),
        IDragItem{

    private var columnWidth: Int = 0
    private var forbidden: Boolean = false
    private var carTotalNum: Int = 0
    private var showContrast: Boolean = false
    private val emptyItemType = 1
    private val carItemType = 0

    /**
     * This single placeholder instance is what addEmptyCar appends and what hasAddItem and getIds
     * look for.
     */
    private val emptyCar = MotoCar(emptyItemType)

    private var listener: MotoCarsResultListener? = null

    private var dragItemListener: DragItemListener? = null

    init {
        addItemType(emptyItemType, R.layout.item_moto_car_result_empty)
        addItemType(carItemType, R.layout.item_moto_result_car_list)
    }

    override fun onItemDragged(from: Int, to: Int) {
        // The swap happens before notifyItemMoved so the list and the animation agree. The
        // DragItemListener sees the order after the move.
        Collections.swap(data, from, to)
        notifyItemMoved(from, to)

        dragItemListener?.onDragged(from, to)
    }

    override fun isContainAdd(): Boolean {
        return hasAddItem()
    }

    override fun onRefreshData() {
        dragItemListener?.onRefreshData()
    }

    /**
     * An empty list reports no placeholder. Otherwise contains uses equals, while getIds compares
     * by reference.
     */
    private fun hasAddItem(): Boolean = if (data.isNullOrEmpty()) false
        else data.contains(emptyCar
    )

    fun setListener(carResultListener: MotoCarsResultListener?) {
        this.listener = carResultListener
    }

    fun updateCar(cars: List<MotoCar>?, columnWidth: Int, carTotalNum: Int, showContrast: Boolean)  {
        // The list is rebuilt from scratch, so cars from an earlier call never linger beside the
        // new ones.
        data.clear()

        addCars(cars)
        this.carTotalNum = carTotalNum
        this.columnWidth = columnWidth
        this.showContrast = showContrast
        addEmptyCar()
    }

    private fun addEmptyCar() {
        // A list already at UPPER_LIMIT cars gets no placeholder, so no add slot is shown. The
        // contains check prevents a second placeholder.
        if (data.size < MotoCompareResultFragment.UPPER_LIMIT && !data.contains(emptyCar)) {
            // 空 item
            data.add(emptyCar)
        }
    }

    private fun addCars(list: List<MotoCar>?) {
        if(!list.isNullOrEmpty()) {
            data.addAll(list)
        }
    }

    fun setDragItemListener(dragItemListener: DragItemListener) {
        this.dragItemListener = dragItemListener
    }

    fun forbidClick(forbid: Boolean) {
        forbidden = forbid
        // Every row is redrawn so each holder receives the new flag through convert.
        notifyDataSetChanged()
    }

    fun getIds(): ArrayList<Long> {
        val carIds = ArrayList<Long>()
        for (car in data) {
            // Reference comparison skips only the placeholder instance itself, so the result is
            // the car ids in display order.
            if (car !== emptyCar) {
                carIds.add(car.carId)
            }
        }
        return carIds
    }


    /**
     * Each view is inflated with attachToRoot false, as RecyclerView requires. View types other
     * than the two registered ones fall back to the base adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: BaseViewHolder
        when {
            viewType == emptyItemType -> {
                val view = inflater.inflate(R.layout.item_moto_car_result_empty, parent, false)
                holder = MotoCarResultEmptyHolder(this, view)
            }
            viewType == carItemType -> {
                val view = inflater.inflate(R.layout.item_moto_result_car_list, parent, false)
                holder = MotoCarResultHolder(this@MotoCarsResultAdapter, view)
            }
            else -> holder = super.onCreateDefViewHolder(parent, viewType)
        }
        return holder
    }

    override fun convert(helper: BaseViewHolder?, item: MotoCar?) {
        if (helper is MotoCarResultHolder) {
            // The listener is handed over on every bind, so a listener set after creation reaches
            // a holder the next time it is bound.
            helper.setListener(listener)
            helper.onBindData(this, item, forbidden, columnWidth)
        } else if (helper is MotoCarResultEmptyHolder) {
            helper.setListener(listener)
            helper.onBindView(columnWidth, forbidden)
        }
    }

    interface MotoCarsResultListener {
        fun onAddClicked()
        fun onDeleteClicked(adapter: MotoCarsResultAdapter, position: Int)
    }
}
