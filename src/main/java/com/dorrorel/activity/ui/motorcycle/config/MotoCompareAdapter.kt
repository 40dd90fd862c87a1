/*
 * Drives a RecyclerView list for comparing motorcycle models. The rows are a header row, then the
 * compared MotoCarContrast entries, then, when recommendations exist, a section row followed by
 * MotoCar recommendations. The header is the add row when entries exist and the empty-add row when
 * none do. displayItems is the flat list that is rendered, and it is rebuilt from contrastItems
 * and motoCarList on each data change. Edit mode shows only the compared entries and gathers rows
 * to remove in deleteItems. Selection lives in each entry's checked flag, is mirrored in
 * checkedItems, and is capped by unchecking the earliest-checked entries.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCompareEmptyAddHolder
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCompareItemAddHolder
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCompareItemCarHolder
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCompareRecommendCarHolder
import com.dorrorel.activity.ui.motorcycle.config.holder.MotoCompareRecommendSectionHolder
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.data.entity.MotoCar

class MotoCompareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; 1, 2 and 4 double as the type of the marker rows below, which getItemViewType
     * reads back, and a MotoCarContrast with any other type renders as a car row.
     */
    private val viewTypeEmptyAdd: Int = 1
    private val viewTypeItemAdd: Int = 2
    private val viewTypeItemCar: Int = 3
    private val viewTypeRecommendSection: Int = 4
    private val viewTypeRecommendCar: Int = 5

    /**
     * Cap on checked entries, enforced only from add() through checkedItemsLimitStatus; checked()
     * itself does not enforce it.
     */
    private val maxCheckedItems = 10

    var mListener: MotoCompareListener? = null

    /**
     * Rendered rows: marker MotoCarContrast rows, compared entries and MotoCar recommendations, in
     * display order.
     */
    private val displayItems: ArrayList<Any> = ArrayList()
    /**
     * Entries marked for removal in edit mode; the car holder receives this list to draw the
     * marks.
     */
    private val deleteItems: ArrayList<MotoCarContrast> = ArrayList()
    /**
     * Cache of checked entries, refreshed from displayItems by getCheckedItems.
     */
    private val checkedItems: ArrayList<MotoCarContrast> = ArrayList()
    /**
     * The compared entries that every rebuild of displayItems starts from.
     */
    private val contrastItems: ArrayList<MotoCarContrast> = ArrayList()
    /**
     * Recommendations, filled only by the second constructor and never replaced afterwards.
     */
    private val motoCarList: ArrayList<Any> = ArrayList()

    /**
     * Marker rows are created once and reused by every rebuild, so add() can look up and remove
     * emptyAddItem.
     */
    private val emptyAddItem = MotoCarContrast(viewTypeEmptyAdd)
    private val itemAddItem = MotoCarContrast(viewTypeItemAdd)
    private val recommendSectionItem = MotoCarContrast(viewTypeRecommendSection)

    constructor()

    /**
     * Example: 2 entries and 3 recommendations give 1 add row + 2 + 1 section row + 3 = 7 rows; a
     * null or empty contrastCar gives the empty-add row instead.
     */
    constructor(contrastCar: List<MotoCarContrast>?, motoCars: List<MotoCar>?,
                listener: MotoCompareListener) : this() {
        mListener = listener
        displayItems.clear()
        if (contrastCar != null && contrastCar.isNotEmpty()) {
            displayItems.add(itemAddItem)
            contrastItems.addAll(contrastCar)
            displayItems.addAll(contrastCar)
        } else {
            displayItems.add(emptyAddItem)
        }

        if (motoCars != null && motoCars.isNotEmpty()) {
            displayItems.add(recommendSectionItem)
            motoCarList.addAll(motoCars)
            displayItems.addAll(motoCars)
        }
    }

    /**
     * Rebuilds the rows through fillContrastItems and keeps the existing recommendations.
     */
    fun update(contrastCar: List<MotoCarContrast>?) {
        this.displayItems.clear()
        this.fillContrastItems(contrastCar)
        notifyDataSetChanged()
    }

    fun updateDataBase(contrastCar: List<MotoCarContrast>?) {
        displayItems.clear()
        contrastItems.clear()
        if (contrastCar != null && contrastCar.isNotEmpty()) {
            displayItems.add(itemAddItem)
            contrastItems.addAll(contrastCar)
            displayItems.addAll(contrastCar)
        } else {
            displayItems.add(emptyAddItem)
        }

        if (motoCarList.isNotEmpty()) {
            displayItems.add(recommendSectionItem)
            displayItems.addAll(motoCarList)
        }
        notifyDataSetChanged()
    }

    /**
     * The newest entry goes to the front of contrastItems and to index 1, directly under the
     * header row; an empty list first swaps the empty-add row for the add row.
     */
    fun add(data: MotoCarContrast) {
        if (this.contrastItems.isEmpty()) {
            displayItems.remove(emptyAddItem)
            contrastItems.add(0, data)
            displayItems.add(0, itemAddItem)
            displayItems.add(1, data)
        } else {
            contrastItems.add(0, data)
            displayItems.add(1, data)
        }

        // getCheckedItems refreshes checkedItems first; with 11 checked, the earliest-checked
        // entry is unchecked, leaving 10.
        getCheckedItems()?.apply {
            if (this.size > maxCheckedItems) {
                checkedItemsLimitStatus()
            }
        }

        notifyDataSetChanged()
    }

    /**
     * 开始编辑
     */
    fun startEdit() {
        isEditMode = true
        // Edit mode shows only the compared entries, with no header or recommendations; when there
        // are none, the rows stay unchanged.
        restoreContrastItems()
        notifyDataSetChanged()
    }

    /**
     * 复原数据,去除显示的推荐车型列表数据
     */
    private fun restoreContrastItems() {
        if (contrastItems.isNotEmpty()) {
            displayItems.clear()
            displayItems.addAll(contrastItems)
        }
    }

    /**
     * 退出编辑
     */
    fun exitEdit() {
        isEditMode = false
        deleteItems.clear()
        // Restores the full layout, with header, entries and recommendations.
        rebuildItems()
        notifyDataSetChanged()
    }

    /**
     * 是否包含某个对比款
     */
    fun contains(car: MotoCarContrast): Boolean {
        // Searches displayItems, so during edit mode only compared entries can match.
        return displayItems.contains(car)
    }

    /**
     * 还原数据,重新填充推荐车型
     */
    private fun rebuildItems() {
        displayItems.clear()
        if (contrastItems.isNotEmpty()) {
            displayItems.add(itemAddItem)
            displayItems.addAll(contrastItems)
        } else {
            displayItems.add(emptyAddItem)
        }

        if (motoCarList.isNotEmpty()) {
            displayItems.add(recommendSectionItem)
            displayItems.addAll(motoCarList)
        }
    }

    var isEditMode = false

    fun isInEditMode(): Boolean {
        return isEditMode
    }

    /**
     * Toggles the row's flag and stamps the time when it turns on; CheckedTimeComparator uses that
     * stamp to find the oldest. MotoCar rows are ignored.
     */
    fun checked(position: Int) {
        val item: Any = getItem(position)
        (item as? MotoCarContrast)?.let {
            it.checked = !it.checked
            if (it.checked) {
                it.checkedMillis = System.currentTimeMillis()
            }
            this.notifyDataSetChanged()
        }
    }

    /**
     * 获取当前页选中的车款
     */
    fun getCheckedItems(): List<MotoCarContrast>? {
        // Only displayed rows are scanned; a checked entry that is not displayed stays cached
        // while its flag is still on.
        displayItems.forEach { item ->
            if (item is MotoCarContrast) {
                if (item.checked && !checkedItems.contains(item)) {
                    checkedItems.add(item)
                }

                if (!item.checked) {
                    checkedItems.remove(item)
                }
            }
        }
        // Drops entries whose flag was cleared elsewhere, for example by removeOldestChecked.
        removeUncheckedFromChecked()
        return checkedItems
    }

    /**
     * Toggles the row in deleteItems and refreshes just that row.
     */
    fun addOrRemoveDeleteItem(position: Int) {
        val item: Any = getItem(position)
        (item as? MotoCarContrast)?.let {
            if (deleteItems.contains(it)) {
                deleteItems.remove(it)
            } else {
                deleteItems.add(it)
            }
            this.notifyItemChanged(position)
        }
    }

    /**
     * 过滤保证选中对比数不超过10，超出时取消最早选中的车款
     */
    fun checkedItemsLimitStatus() {
        // Each pass drops one entry, so 12 checked takes 2 passes; it works on checkedItems as
        // last refreshed by getCheckedItems.
        if (checkedItems.size > 0) {
            while (checkedItems.size > maxCheckedItems) {
                removeOldestChecked()
            }
            this.notifyDataSetChanged()
        }
    }

    /**
     * 获取当前选中车款的id列表
     */
    fun getItemIds(): LongArray {
        // Ids follow checkedItems order, which is the order entries were first found checked, not
        // their check times.
        val ls = LongArray(checkedItems.size)
        var i = 0
        val length = ls.size
        while (i < length) {
            ls[i] = checkedItems[i].id
            i++
        }
        return ls
    }

    /**
     * Sorts a copy ascending by checkedMillis, so list[0] is the earliest checked; after
     * unchecking it, the listener is told so the host can reflect the change.
     */
    private fun removeOldestChecked() {
        if (checkedItems.size > 0) {
            val list = ArrayList<MotoCarContrast>()
            list.addAll(checkedItems)
            list.sortWith(CheckedTimeComparator)
            val contrast = list[0]
            contrast.checked = false
            if (checkedItems.contains(contrast)) {
                checkedItems.remove(contrast)
            }
            mListener?.onItemPreviousStatusChange(this@MotoCompareAdapter, contrast)
        }
    }

    private fun removeUncheckedFromChecked() {
        if (checkedItems.size > 0) {
            val iterator = checkedItems.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (!item.checked) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Returns the internal list itself.
     */
    fun getDeleteItems(): List<MotoCarContrast>? {
        return deleteItems
    }

    /**
     * Marks every compared entry for removal and also sets its checked flag; with no entries,
     * deleteItems keeps its previous contents.
     */
    fun getAllDeleteItems(): List<MotoCarContrast>? {
        if (contrastItems.isNotEmpty()) {
            deleteItems.clear()
            contrastItems.forEach {
                it.checked = true
                deleteItems.add(it)
            }
        }
        notifyDataSetChanged()
        return deleteItems
    }

    /**
     * Leaves only the empty-add row plus recommendations, each recommendation with isEnable set to
     * false.
     */
    fun deleteAll() {
        contrastItems.clear()
        displayItems.clear()
        checkedItems.clear()
        deleteItems.clear()
        displayItems.add(emptyAddItem)
        if (motoCarList.isNotEmpty()) {
            displayItems.add(recommendSectionItem)
            motoCarList.forEach {
                (it as? MotoCar)?.let { car -> car.isEnable = false }
            }
            displayItems.addAll(motoCarList)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the marked entries, disables the matching recommendations, and drops the entries
     * from checkedItems. It ends with displayItems empty, so no rows show until a rebuild such as
     * update, updateDataBase or exitEdit.
     */
    fun delete() {
        displayItems.removeAll(deleteItems)
        contrastItems.removeAll(deleteItems)

        for (item in deleteItems) {
            val contrast = item.id
            // A MotoCar built from the entry id serves only as a lookup key, so a match depends on
            // MotoCar equality.
            val car = MotoCar(contrast)
            if (motoCarList.contains(car)) {
                val indexOf = motoCarList.indexOf(car)
                if (indexOf > -1 && indexOf < motoCarList.size) {
                    val item1 = motoCarList[indexOf]
                    (item1 as? MotoCar)?.let { car -> car.isEnable = false }
                }
            }
        }

        if (checkedItems.size > 0 && deleteItems.size > 0) {
            val willRemove = ArrayList<MotoCarContrast>()
            for (deleteItem in deleteItems) {
                if (checkedItems.contains(deleteItem)) {
                    willRemove.add(deleteItem)
                }
            }
            if (willRemove.size > 0) {
                checkedItems.removeAll(willRemove)
            }
        }

        deleteItems.clear()

        displayItems.clear()

        notifyDataSetChanged()
    }

    /**
     * Clears the removal marks only when entries exist; checked flags set by getAllDeleteItems
     * stay on.
     */
    fun cancelDeleteAllItems() {
        if (contrastItems.isNotEmpty()) {
            deleteItems.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Counts only compared entries, so recommendations alone still report empty.
     */
    fun isEmpty(): Boolean {
        return contrastItems.isEmpty()
    }

    private fun fillContrastItems(list: List<MotoCarContrast>?) {
        contrastItems.clear()

        if (list != null && list.isNotEmpty()) {
            displayItems.add(itemAddItem)
            contrastItems.addAll(list)
            displayItems.addAll(list)
        } else {
            displayItems.add(emptyAddItem)
        }

        if (motoCarList.isNotEmpty()) {
            displayItems.add(recommendSectionItem)
            displayItems.addAll(motoCarList)
        }
    }

    /**
     * A MotoCar gives the recommend-car type. A MotoCarContrast maps by its type field, and
     * anything else falls to type 0 and then to the car row; for example, a stored entry with type
     * 3 shows as a car row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = displayItems[position]
        if (item is MotoCar) {
            return viewTypeRecommendCar
        }
        var type: Int = 0
        (item as? MotoCarContrast)?.let {
            type = it.type
        }
        return when (type) {
            viewTypeEmptyAdd -> viewTypeEmptyAdd
            viewTypeItemAdd -> viewTypeItemAdd
            viewTypeRecommendSection -> viewTypeRecommendSection
            else -> viewTypeItemCar
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeEmptyAdd -> MotoCompareEmptyAddHolder(parent.context, parent)
            viewTypeItemAdd -> MotoCompareItemAddHolder(parent.context, parent)
            viewTypeRecommendSection -> MotoCompareRecommendSectionHolder(parent.context, parent)
            viewTypeRecommendCar -> MotoCompareRecommendCarHolder(parent.context, parent)
            else -> MotoCompareItemCarHolder(parent.context, parent)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    fun getItem(position: Int): Any {
        return displayItems[position]
    }

    /**
     * Section rows need no binding; the other row types get the listener, and car rows also get
     * the delete marks and edit flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MotoCompareEmptyAddHolder) {
            holder.setListener(mListener)
            holder.bindView()
        } else if (holder is MotoCompareItemAddHolder) {
            holder.setListener(mListener)
            holder.bindView()
        } else if (holder is MotoCompareRecommendSectionHolder) {
            //do nothing
        } else if (holder is MotoCompareRecommendCarHolder) {
            holder.setListener(mListener)
            val item = getItem(position)
            holder.bindData(item as? MotoCar)
        } else if (holder is MotoCompareItemCarHolder) {
            holder.setListener(mListener)
            val item = getItem(position)
            holder.bindData(item as? MotoCarContrast, deleteItems, isEditMode)
        }
    }

    /**
     * Host callbacks handed to the holders; onItemPreviousStatusChange fires when the cap unchecks
     * an entry.
     */
    interface MotoCompareListener {
        fun addContrast()
        fun onMotoAdd(car: MotoCar)
        fun onRecommendCarClick(car: MotoCar)
        fun onItemClick(position: Int, motoCar: MotoCarContrast)
        fun onItemPreviousStatusChange(adapter: MotoCompareAdapter, carContrast: MotoCarContrast)
    }

    /**
     * Orders entries by checkedMillis, ascending; a null argument throws through !!.
     */
    private object CheckedTimeComparator : Comparator<MotoCarContrast> {
        override fun compare(o1: MotoCarContrast?, o2: MotoCarContrast?): Int {
            return o1!!.checkedMillis.compareTo(o2!!.checkedMillis)
        }
    }
}
