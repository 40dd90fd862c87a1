/*
 * Supplies the header row of a comparison table: one fixed-width column per car entry, followed by
 * an add column bound to a placeholder entry kept at the end of the backing list. Callers fill or
 * replace the entries with refreshData, remove them with either deleteItem, and read them back
 * through getItemData, which skips the add column. Header clicks go to a HeaderClickListener set
 * through setHeaderClickListener. Drag moves swap entries in place and are passed on to the
 * DragItemListener with the same indices. At most ten columns are shown.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.CompareExterioAndInterioResp
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.BaseHeaderEntity
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragAnimationUtils
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.IDragItem
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.ViewHolderStatusListener

import java.util.Collections

/**
 * 图片比较表，头数据适配器
 */
class CompareHeaderAdapter(items: List<BaseHeaderEntity>?, private val columnWidth: Int, private val dragItemListener: DragItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IDragItem {

    /**
     * Swaps the two entries and animates the move, then reports the same indices so the listener
     * can reorder its own data to match.
     */
    override fun onItemDragged(from: Int, to: Int) {
        Collections.swap(mItems, from, to)
        notifyItemMoved(from, to)
        dragItemListener.onDragged(from, to) //通知系列列表做刷新
    }

    /**
     * Holds the real items with one add placeholder at the end. The placeholder must stay last,
     * because getItemViewType treats the last entry as the add column. This is null when the
     * constructor got null, until refreshData is called.
     */
    private var mItems: MutableList<BaseHeaderEntity>?
    private var headerClickListener: HeaderClickListener? = null
    private val addViewType = 1
    private val headerViewType = 2
    /**
     * Created once in init and appended again by refreshData, so the add column always binds this
     * same instance.
     */
    private val addPlaceholder: BaseHeaderEntity
    /**
     * Reuses the existing list if there is one, clears it, copies the new entries and appends the
     * placeholder; for example, two entries give a list of three and an item count of three.
     */
    fun refreshData(items: List<BaseHeaderEntity>) {
        mItems = (mItems ?: mutableListOf()).apply { clear() }
        mItems?.addAll(items)
        mItems?.add(addPlaceholder)
        notifyDataSetChanged()
    }

    /**
     * Removes the entry by equality and returns the new size, which still counts the placeholder,
     * so a return of 1 means only the add column is left; returns 0 when the list was never set.
     */
    fun deleteItem(item: BaseHeaderEntity): Int {
        if (mItems == null) return 0
        mItems!!.remove(item)
        notifyDataSetChanged()
        return mItems!!.size
    }

    /**
     * True when the list holds only the placeholder, so no car entry remains; false while the list
     * is null.
     */
    val isItemEmpty: Boolean
        get() = mItems != null && mItems!!.size == 1

    /**
     * Removes by adapter position with no range check, so callers must pass an index inside the
     * list.
     */
    fun deleteItem(position: Int) {
        mItems?.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Returns the car entry at a position, or null for the add column and out-of-range positions.
     * With three entries the list has four, the add column shows, positions 0 to 2 return entries
     * and 3 returns null. With eleven entries the list has twelve, the count is capped at 10, no
     * add column shows, and positions 0 to 9 all return entries.
     */
    fun getItemData(position: Int): BaseHeaderEntity? {
        if (!isContainAdd) {
            return if (position in 0..itemCount - 1) {
                mItems!![position]
            } else null
        } else if (position < itemCount - 1 && position >= 0) {
            return mItems!![position]
        }
        return null
    }

    /**
     * Returns the backing list itself, placeholder included.
     */
    fun getItemDatas(): List<BaseHeaderEntity>? {
        return mItems
    }

    /**
     * Same swap as onItemDragged, but it rebinds every row and does not tell the drag listener.
     */
    fun drag(from: Int, to: Int) {
        Collections.swap(mItems, from, to)
        notifyDataSetChanged()
    }

    fun getItemIndex(item: BaseHeaderEntity): Int {
        return if (mItems == null) -1 else mItems!!.indexOf(item)
    }

    fun setHeaderClickListener(listener: HeaderClickListener) {
        headerClickListener = listener
    }

    /**
     * Inflates the add layout for the add view type and the header layout for every other type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == addViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_compare_exterio_and_interio_add, parent, false)
            holder = AddHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_compare_exterio_and_interio_header, parent, false)
            holder = CompareHeaderHolder(view)
        }
        return holder
    }

    /**
     * Every bound column is forced to columnWidth; when the view has no layout params yet, new
     * ones are made that also fill the parent's height.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompareHeaderHolder) {
            holder.onBindView(mItems!![position])
        } else {
            (holder as AddHolder).onBindView()
        }
        val itemView = holder.itemView
        var layoutParams = itemView.layoutParams
        if (layoutParams == null) {
            layoutParams = RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        layoutParams.width = columnWidth
        itemView.layoutParams = layoutParams
    }

    /**
     * Only the last list entry, where the placeholder sits, gets the add view type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems != null && position == mItems!!.size - 1) {
            addViewType
        } else {
            headerViewType
        }
    }

    /**
     * Caps the visible columns at ten, so with more than ten list entries the trailing ones, the
     * placeholder included, are not shown.
     */
    override fun getItemCount(): Int {
        return if (mItems == null) 0 else if (mItems!!.size <= 10) mItems!!.size else 10
    }

    /**
     * True while the list size, placeholder included, fits within the ten-column cap, which is
     * when the add column is visible at the last position.
     */
    override fun isContainAdd(): Boolean =
            if (mItems != null) {
            mItems!!.size <= 10
        } else false

    override fun onRefreshData() {
        dragItemListener.onRefreshData()
    }

    /**
     * Binds a car column: the series name, the year and car name joined by a space, and a delete
     * area that reports its own entry to the click listener.
     */
    inner class CompareHeaderHolder(itemView: View?) : RecyclerView.ViewHolder(itemView), ViewHolderStatusListener {
        fun onBindView(item: BaseHeaderEntity) {
            val seriesName = itemView.findViewById<TextView>(R.id.tv_series_name)
            seriesName.text = item.seriesName
            val carName = itemView.findViewById<TextView>(R.id.tv_car_name)
            carName.text = String.format("%s %s", item.carYear, item.carName)
            itemView.findViewById<View>(R.id.ll_delete).setOnClickListener { headerClickListener?.onDeleteClick(item) }
        }

        /**
         * Clears any running animation on the head view before starting the selected animation on
         * it.
         */
        override fun onItemSelected() {
            itemView.findViewById<View>(R.id.rl_head).clearAnimation()
            DragAnimationUtils.itemSelected(itemView.findViewById(R.id.rl_head))
        }

        override fun onItemUnSelected() {
            itemView.findViewById<View>(R.id.rl_head).clearAnimation()
            DragAnimationUtils.itemUnSelected(itemView.findViewById(R.id.rl_head))
        }


    }

    /**
     * The add column only forwards its click to onAddCarClick.
     */
    inner class AddHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        fun onBindView() {
            itemView.setOnClickListener { headerClickListener?.onAddCarClick() }
        }

    }

    interface HeaderClickListener {
        /**
         * 增加车型
         */
        fun onAddCarClick()

        /**
         * 删除车型
         */
        fun onDeleteClick(item: BaseHeaderEntity)
    }

    /**
     * A null items list leaves mItems null, so the placeholder is added only once refreshData
     * runs.
     */
    init {
        mItems = items?.toMutableList()
        addPlaceholder = CompareExterioAndInterioResp()
        mItems?.add(addPlaceholder)
    }
}
