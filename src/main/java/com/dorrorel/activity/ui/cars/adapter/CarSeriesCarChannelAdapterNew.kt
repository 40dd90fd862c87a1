/*
 * Feeds a sectioned RecyclerView for a car series page. initItems flattens series data into
 * dataItems, a mixed list of tab strips, group headers, car rows and extra cards (loan,
 * recommended series, second-hand, ad). getViewType maps each item's class to a view type, and
 * onCreateViewHolder turns that type into an inner holder. A main series shows a tab strip
 * followed by the cars of its selected tab; any other series shows a collapsed group header that
 * toggleGroupClassA expands into its own strip and cars. Tab clicks in CarModelTabHolder call
 * switchTab, which cuts the rows below the strip up to the next boundary and inserts the chosen
 * tab's cars. MSuctionTopObjectList holds tab state per series index, shared by initItems, the tab
 * holder and toggleGroupClassA, while sectionExpandStates remembers which section headers are
 * folded.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment
import com.dorrorel.activity.ui.cars.holder.CarSeriesRecommendSectionHolder
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.SaleTypeUtil
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.CarSeries
import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.data.entity.LoanItem
import com.dorrorel.data.entity.SecondHandCar
import com.dorrorel.lib.widgets.data.SectionHeader
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager
import java.util.ArrayList
import java.util.HashMap

/**
 * Row changes in switchTab, toggleGroupClassA, expandSection and collapseSection each post
 * item-range notifications, whereas initItems changes dataItems without notifying, so nothing is
 * redrawn by initItems itself.
 */
class CarSeriesCarChannelAdapterNew : SuperSlimAdapterImpl<RecyclerView.ViewHolder>() {
    /**
     * Values written into each row's itemView.tag in onBindViewHolder: FIRST_STICKY_VIEW for a tab
     * strip at position 0, HAS_STICKY_VIEW for a tab strip further down, NONE_STICKY_VIEW for
     * every other row.
     */
    companion object {
        //置顶 sticky view
        val FIRST_STICKY_VIEW = 1

        // 有吸顶
        val HAS_STICKY_VIEW = 2
        val NONE_STICKY_VIEW = 3
    }

    /**
     * Kept from the last initItems call with a non-null list; switchTab and toggleGroupClassA
     * index into it by series index to rebuild rows.
     */
    private var seriesInfoList: List<CarSeriesInfo.SeriesInfoData>? = null
    /**
     * Cars already picked for comparison; CarListHolder matches rows against it by id to enable or
     * disable the add-to-contrast button.
     */
    private var contrastList: List<CarContrast>? = null
    /**
     * Folded state of section headers found in dataItems: false means collapsed, and a header with
     * no entry is treated as expanded when clicked. Entries are dropped when switchTab or
     * toggleGroupClassA removes their header row.
     */
    private val sectionExpandStates = HashMap<SectionHeader<*>, Boolean>()
    /**
     * View-type ids returned by getViewType; RecommendData and SecondHandData share
     * VIEW_TYPE_RECOMMEND, and VIEW_TYPE_EMPTY covers any unrecognised item.
     */
    private val VIEW_TYPE_CAR = 1
    private val VIEW_TYPE_RECOMMEND = 2
    private val VIEW_TYPE_AD = 4
    private val VIEW_TYPE_EMPTY = 3
    private val VIEW_TYPE_LOAN = 5
    private val VIEW_TYPE_CAR_GROUP = 6  //分组
    private val VIEW_TYPE_CAR_MODEL = 7
    private val VIEW_TYPE_E_HOLDER = 8  //outline holder
    //用于占位
    private val placeholderItem = Object()

    /**
     * Tab state keyed by series index (the loop index m in initItems), with one entry for each
     * series that has non-empty tabs. CarModelTabHolder binds from this map rather than from the
     * row's own item, so selectPosition here decides which tab shows as selected.
     */
    val MSuctionTopObjectList = hashMapOf<Int, CarModelTabInfo>()

    /**
     * Flat row list backing getCount, getItem and getViewType; initItems replaces it, and the
     * expand, collapse and tab-switch methods edit it in place.
     */
    private var dataItems: ArrayList<Any> = ArrayList()

    /**
     * Replaces the contrast list and rebinds every row so each add-to-contrast button reflects the
     * new list.
     */
    fun setContrastList(data: List<CarContrast>) {
        this.contrastList = data
        notifyDataSetChanged()
    }

    /**
     * Linear scan for the first CarModelTabInfo row with the given series index; returns -1 when
     * that series has no tab strip in the list, for example while its group is collapsed.
     */
    fun getTargetPosition(groupIndex: Int): Int {
        dataItems.forEachIndexed { index, item ->
            if (item is CarModelTabInfo) {
                if (item.groupIndex == groupIndex) {
                    return index
                }
            }
        }
        return -1
    }

    override fun getItem(position: Int): Any {
        return dataItems[position]
    }

    /**
     * Chooses by the runtime class of the item, so the wrapper classes RecommendData and
     * SecondHandData are what let two kinds of list be told apart; placeholderItem falls through
     * to VIEW_TYPE_EMPTY.
     */
    override fun getViewType(position: Int): Int {
        val item = dataItems[position]
        return when (item) {
            is CarSeriesInfo.InnerCar -> {
                VIEW_TYPE_CAR
            }
            is BaseFeedEntity -> {
                VIEW_TYPE_AD
            }
            is LoanItem -> {
                VIEW_TYPE_LOAN
            }

            is CarModelGroup -> {
                VIEW_TYPE_CAR_GROUP
            }
            is CarModelTabInfo -> {
                VIEW_TYPE_CAR_MODEL
            }
            is RecommendData -> {
                VIEW_TYPE_RECOMMEND
            }
            is SecondHandData -> {
                VIEW_TYPE_RECOMMEND
            }
            is EHolderData -> {
                VIEW_TYPE_E_HOLDER
            }
            else -> {
                VIEW_TYPE_EMPTY
            }
        }
    }

    /**
     * These three getters expose the private view-type ids to code outside the adapter.
     */
    fun getCAR_GROUP(): Int {
        return VIEW_TYPE_CAR_GROUP
    }

    fun getCAR_MODEL(): Int {
        return VIEW_TYPE_CAR_MODEL
    }

    fun getE_HOLDER(): Int {
        return VIEW_TYPE_E_HOLDER
    }

    /**
     * A null seriesInfoList returns at once and leaves the previous rows untouched. For each
     * series with non-empty tabs, the tab titles go into MSuctionTopObjectList. A main series adds
     * its tab strip and the first tab's cars; any other series adds a CarModelGroup and an
     * EHolderData marker. Example: series 0 is main with a first tab of 3 cars, series 1 is not
     * main; rows become TabInfo(0), 3 cars, Group(1), EHolderData, then the extra cards.
     */
    fun initItems(
            seriesInfoList: List<CarSeriesInfo.SeriesInfoData>?,
            recommend: List<CarSeries>?,
            adInfo: BaseFeedEntity?,
            secondHand: List<SecondHandCar>?,
            loanItem: LoanItem?
    ) {
        if (seriesInfoList == null) {
            return
        }
        this.seriesInfoList = seriesInfoList
        val listAllCars = java.util.ArrayList<Any>()
        // Stays true only if no series has non-empty tabs; in that case the rows are built from
        // the extra cards alone.
        var isMaybeOutlineModal = true

        for (m in seriesInfoList.indices) {
            val seriesInfoData = seriesInfoList[m]
            // Series whose tabs are null or empty add nothing and leave the flag unchanged.
            seriesInfoData.tabs?.apply {
                if (isNotEmpty()) {
                    //outline model
                    if (!seriesInfoData.isMainCarModelData) {
                        // A non-main series starts collapsed, with only its group header and the
                        // EHolderData marker; the marker later acts as the lower boundary when the
                        // group's expanded rows are cut.
                        val name = seriesInfoData.seriesName
                        val tips = seriesInfoData.saleCarCount
                        listAllCars.add(CarModelGroup(name, tips, m))
                        listAllCars.add(EHolderData())
                    }
                    // Tabs without a name are skipped, so the title list can be shorter than the
                    // tab list.
                    val categoryList = ArrayList<String>()
                    for (i in 0 until size) {
                        get(i).name?.let { item ->
                            categoryList.add(item)
                        }
                    }
                    // Stored for every series with tabs, main or not, so toggleGroupClassA and
                    // CarModelTabHolder can find it later by series index.
                    MSuctionTopObjectList.put(m, CarModelTabInfo(categoryList, m))
                    if (seriesInfoData.isMainCarModelData) {
                        MSuctionTopObjectList[m]?.let { listAllCars.add(it) }
                        // Only the first tab's cars are listed initially, matching the default
                        // selectPosition of 0.
                        listAllCars.addAll(get(0).data)
                    }
                    // 有传统数据
                    isMaybeOutlineModal = false
                }
            }
        }

        // No series had tabs. Rows are the loan card (only when it has a loansLink), recommended
        // series, second-hand cars and ad, in that order, added without build. If none exist, a
        // single placeholder row shows the empty-text view.
        if (isMaybeOutlineModal) {
            var isNoData = true
            dataItems.clear()
            if (loanItem != null && loanItem.loansLink != null) {
                dataItems.add(loanItem)
                isNoData = false
            }
            if (!recommend.isNullOrEmpty()) {
                dataItems.add(RecommendData(recommend))
                isNoData = false
            }
            if (!secondHand.isNullOrEmpty()) {
                dataItems.add(SecondHandData(secondHand))
                isNoData = false
            }
            if (adInfo != null) {
                dataItems.add(adInfo)
                isNoData = false
            }
            if (isNoData) {
                dataItems.add(placeholderItem)
            }
            return
        }

        // Extra cards follow all series rows in the same order as the fallback path. The whole
        // list then goes through build, and the result is cast to ArrayList.
        if (loanItem != null && loanItem.loansLink != null) {
            listAllCars.add(loanItem)
        }
        if (!recommend.isNullOrEmpty()) {
            listAllCars.add(RecommendData(recommend))
        }
        if (!secondHand.isNullOrEmpty()) {
            listAllCars.add(SecondHandData(secondHand))
        }
        adInfo?.let {
            listAllCars.add(adInfo)
        }
        dataItems = build(listAllCars) as ArrayList<Any>
    }

    /**
     * Each view type gets its own holder. The else branch builds a plain centred TextView with the
     * empty-content text and 24dp vertical padding, used for VIEW_TYPE_EMPTY.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CAR -> {
                //如果viewType是1，创建CarListHolder实例
                CarListHolder(parent.context, parent)
            }
            VIEW_TYPE_RECOMMEND -> {
                CarSeriesRecommendSectionHolder(parent.context, parent)
            }
            VIEW_TYPE_AD -> {
                CarAdHolder(parent.context, parent)
            }
            VIEW_TYPE_LOAN -> {
                CarLoanHolder(parent.context, parent)
            }
            VIEW_TYPE_CAR_GROUP -> {
                CarModelGroupHolder(parent.context, parent)
            }
            VIEW_TYPE_CAR_MODEL -> {
                CarModelTabHolder(parent.context, parent)
            }
            VIEW_TYPE_E_HOLDER -> {
                EHolder(parent.context, parent)
            }
            else -> {
                EmptyHolder(TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.context.resources.getDimensionPixelSize(R.dimen.text_size_secondary).toFloat())
                    setTextColor(parent.context.resources.getColor(R.color.color_text_secondary))
                    val vMargin = 24.dp2px()
                    setPadding(0, vMargin, 0, vMargin)
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setText(R.string.text_content_empty)
                })
            }
        }
    }

    /**
     * Binds in three steps: tags the row's sticky role, lets any RecyclerHolderBinder bind itself
     * from dataItems, then hands recommendation rows their list and listener.
     */
    override fun onBindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        holder.apply {
            // The tag is rewritten on every bind because a recycled tab-strip holder can be bound
            // at position 0 one time and at a later position another time.
            when (holder) {
                is CarModelTabHolder -> {
                    if (position == 0) {
                        itemView.tag = FIRST_STICKY_VIEW
                    } else {
                        itemView.tag = HAS_STICKY_VIEW
                    }
                }
                else -> {
                    itemView.tag = NONE_STICKY_VIEW
                }
            }

            // The cast to RecyclerHolderBinder<Any> relies on getViewType and onCreateViewHolder
            // pairing each item class with the holder that binds it.
            if (holder is RecyclerHolderBinder<*>) {
                @Suppress("UNCHECKED_CAST")
                (holder as RecyclerHolderBinder<Any>).onBindView(context, dataItems[position])
            }
            // Both RecommendData and SecondHandData land in this holder; the item's wrapper class
            // picks which onBindView overload receives the list.
            if (holder is CarSeriesRecommendSectionHolder) {
                val itemClickListener = itemClickListener

                // The listener is passed only when it is the fragment's CarListListener.
                if (itemClickListener is CarSeriesCarsFragment.CarListListener) {
                    holder.setCarListListener(itemClickListener)
                }

                val item = getItem(position)
                when (item) {
                    is RecommendData -> {
                        holder.onBindView(item.recommendData)
                    }
                    is SecondHandData -> {
                        holder.onBindView(item.secondHandData)
                    }
                }
            }

            // Recommendation rows have their itemView made non-clickable.
            if (this@CarSeriesCarChannelAdapterNew.getItemViewType(position) == VIEW_TYPE_RECOMMEND)
                holder.itemView.isClickable = false
        }
    }

    override fun getCount(): Int {
        return dataItems.size
    }

    /**
     * Sets the header's arrow and label from sectionExpandStates, then wires a click that toggles
     * the section. With no stored states at all, the label just shows text_collapse. A header
     * stored as false gets the text_expand label and a 180° arrow; any other state gets
     * text_collapse and 0°.
     */
    override fun onBindSection(holder: SuperSlimAdapterImpl.SectionHolder, header: SectionHeader<*>): SuperSlimAdapterImpl.SectionHolder {
        val viewTriangle = holder.itemView.findViewById<View>(R.id.view_triangle)

        val tvValue = holder.itemView.findViewById<TextView>(R.id.tv_value)
        if (sectionExpandStates.size > 0) {
            if (sectionExpandStates[header] == false) {
                expandTriangle(viewTriangle, tvValue)
            } else
                collapseTriangle(viewTriangle, tvValue)
        } else {

            tvValue.text = holder.itemView.context.getString(R.string.text_collapse)
        }

        // A header without an entry is treated as expanded, so its first click collapses it and
        // stores false.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (sectionExpandStates[header] == false) {
                    sectionExpandStates[header] = true
                    expandSection(header, viewTriangle, tvValue)
                } else {
                    sectionExpandStates[header] = false
                    collapseSection(header, viewTriangle, tvValue)
                }
            }
        })

        // Rotation is set again here to cover the empty-map branch above, which changed only the
        // label.
        if (sectionExpandStates[header] == false) {
            viewTriangle.rotation = 180f
        } else {
            viewTriangle.rotation = 0f
        }

        return super.onBindSection(holder, header)
    }

    /**
     * Used when a section is open: arrow at 0° and the text_collapse label.
     */
    private fun collapseTriangle(triangle: View, textView: TextView) {
        triangle.rotation = 0f
        textView.text = triangle.context.getString(R.string.text_collapse)
    }

    /**
     * Used when a section is folded: arrow at 180° and the text_expand label.
     */
    private fun expandTriangle(triangle: View, textView: TextView) {
        triangle.rotation = 180f
        textView.text = triangle.context.getString(R.string.text_expand)
    }

    /**
     * 顶部tab切换
     */
    fun switchTab(itemPosition: Int, tabIndex: Int, groupIndex: Int) {
        // itemPosition is the tab-strip row, and the cars of its current tab start right after it.
        val dataPosition = itemPosition + 1

        // Rebinds the strip so it picks up the new selectPosition.
        notifyItemChanged(itemPosition)

        //移除groupOfModelPosition下面数据
        var removePosition = 0
        // 0 means no boundary was found. A real match cannot be 0 because the scan starts at
        // dataPosition, which is at least 1 for a valid itemPosition. The first group header or
        // EHolderData marker below ends the range.
        for (item in dataPosition until dataItems.size) {
            if (this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_CAR_GROUP
                    || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_E_HOLDER) {
                removePosition = item
                break
            }
        }

        if (removePosition == 0) {
            // With no later group, the first recommendation, ad or loan card ends the range
            // instead, so those extra cards stay.
            for (item in dataPosition until dataItems.size) {
                //处理推荐位等
                if (this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_RECOMMEND
                        || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_AD
                        || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_LOAN) {
                    removePosition = item
                    break
                }
            }
        }

        //后面没有分组头等，移除到末尾
        if (removePosition == 0) {
            // No boundary at all: every row to the end of the list belongs to this tab.
            removePosition = dataItems.size
        }

        // Worked example: strip at 0, three cars at 1..3 and a group header at 4 give dataPosition
        // 1 and removePosition 4. Three rows are removed at index 1, and each removal shifts the
        // next row into index 1.
        if (removePosition > dataPosition) {
            repeat(removePosition - dataPosition) {
                val data = dataItems[dataPosition]
                // Removed section headers also lose their stored fold state, so the map keeps no
                // entries for rows that have left the list.
                when (data) {
                    is SectionHeader<*> ->
                        sectionExpandStates.remove(data)
                }
                dataItems.removeAt(dataPosition)
            }
        }

        notifyItemRangeRemoved(dataPosition, removePosition - dataPosition)

        //新增groupOfModelPosition下面数据
        if (seriesInfoList != null) {
            val listCarModels = java.util.ArrayList<Any>()
            // groupIndex indexes seriesInfoList by the same series index that initItems used as
            // the map key.
            val list = seriesInfoList!![groupIndex].tabs

            if (list?.isNotEmpty() == true) {
                listCarModels.addAll(list[tabIndex].data)
            }
            // The selected tab's cars go through build, as in initItems, and are inserted right
            // below the strip.
            val insertList = build(listCarModels)
            dataItems.addAll(dataPosition, insertList)
            notifyItemRangeInserted(dataPosition, insertList.size)
        }
    }

    /**
     * Group点击事件
     */
    fun toggleGroupClassA(itemPosition: Int, groupIndex: Int, toExpand: Boolean) {
        // itemPosition is the group header row. Collapsing removes the rows below it using the
        // same boundary search as switchTab. Expanding inserts a fresh tab strip for the series
        // plus its first tab's cars.
        val dataPosition = itemPosition + 1

        if (!toExpand) {
            // 收起，移除分组下的数据
            var removePosition = 0
            // An EHolderData marker sits right after each non-main group's header, so rows
            // inserted on expand land between header and marker. This search stops at that marker
            // and removes exactly those rows.
            for (item in dataPosition until dataItems.size) {
                if (this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_CAR_GROUP
                        || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_E_HOLDER) {
                    removePosition = item
                    break
                }
            }

            if (removePosition == 0) {
                for (item in dataPosition until dataItems.size) {
                    //处理推荐位等
                    if (this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_RECOMMEND
                            || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_AD
                            || this@CarSeriesCarChannelAdapterNew.getViewType(item) == VIEW_TYPE_LOAN) {
                        removePosition = item
                        break
                    }
                }
            }

            //后面没有分组头等，移除到末尾
            if (removePosition == 0) {
                removePosition = dataItems.size
            }

            if (removePosition > dataPosition) {
                repeat(removePosition - dataPosition) {
                    val data = dataItems[dataPosition]
                    when (data) {
                        is SectionHeader<*> ->
                            sectionExpandStates.remove(data)
                    }
                    dataItems.removeAt(dataPosition)
                }
            }

            notifyItemRangeRemoved(dataPosition, removePosition - dataPosition)
        } else {
            // 新增groupOfModelPosition下面数据
            if (seriesInfoList != null) {
                val listCarModels = java.util.ArrayList<Any>()
                val list = seriesInfoList!![groupIndex].tabs
                if (list?.isNotEmpty() == true) {
                    val categoryList = ArrayList<String>()
                    for (i in 0 until list.size) {
                        list[i].name?.let { item ->
                            categoryList.add(item)
                        }
                    }
                    // Resets the shared entry rather than the inserted object because
                    // CarModelTabHolder reads selectPosition from MSuctionTopObjectList. The new
                    // strip therefore starts at tab 0, matching the first tab's cars inserted
                    // below it.
                    MSuctionTopObjectList[groupIndex]?.selectPosition = 0
                    // A new CarModelTabInfo becomes the row item; the holder uses only its
                    // groupIndex to look up the map entry.
                    listCarModels.add(CarModelTabInfo(categoryList, groupIndex))
                    listCarModels.addAll(list[0].data)
                }

                val insertList = build(listCarModels)
                dataItems.addAll(dataPosition, insertList)
                notifyItemRangeInserted(dataPosition, insertList.size)
            }
        }
    }

    /**
     * Inserts the header's children right after the header's current index and notifies that
     * range; header.children is cast to List<Any>.
     */
    private fun expandSection(header: SectionHeader<*>, triangle: View, textView: TextView) {
        val sectionChildren = header.children as List<Any>
        val headerPosition = dataItems.indexOf(header)
        val insertPosition = headerPosition + 1
        dataItems.addAll(insertPosition, sectionChildren)
        triangle.rotation = 0f
        textView.text = triangle.context.getString(R.string.text_collapse)
        notifyItemRangeInserted(insertPosition, sectionChildren.size)
    }

    /**
     * Removes the children by equality wherever they are in dataItems, but reports the removal as
     * a block right after the header. It therefore relies on expandSection having placed them
     * there contiguously.
     */
    private fun collapseSection(header: SectionHeader<*>, triangle: View, textView: TextView) {
        val sectionChildren = header.children as List<Any>
        val headerPosition = dataItems.indexOf(header)
        val removePosition = headerPosition + 1
        dataItems.removeAll(sectionChildren)
        triangle.rotation = 180f
        textView.text = triangle.context.getString(R.string.text_expand)
        notifyItemRangeRemoved(removePosition, sectionChildren.size)
    }

    /**
     * Builds one tag chip for the FlexboxLayout in CarListHolder: 5dp right margin and horizontal
     * padding, small secondary text. Colour and background come from ThemeUtil, which is given a
     * theme attribute and a fallback resource.
     */
    private fun createLabelView(context: Context, text: CharSequence): TextView {
        val textView = TextView(context)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = 5.dp2px()
        params.rightMargin = margin
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.setPadding(margin, 0, margin, 0)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_smaller).toFloat())
        textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
        textView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_normal_label, R.drawable.bg_normal_label))
        textView.text = text
        return textView
    }

    /**
     * Layout and text view id that SuperSlimAdapterImpl uses for section header rows.
     */
    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_car_series
    }

    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }

    /**
     * Row for one car: name, price block, tag chips, contrast and ask-price buttons, and a
     * calculator link. Each control forwards its clicks to the adapter's itemClickListener when
     * that listener is a CarListListener.
     */
    inner class CarListHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_series_car, parent, false)), RecyclerHolderBinder<CarSeriesInfo.InnerCar> {
        private val mTvName by bindView<TextView>(com.dorrorel.bbs.R.id.tv_name)
        private val mTvRefPrice by bindView<TextView>(R.id.tv_ref_price)
        private val mTvRefPriceTitle by bindView<TextView>(R.id.tv_ref_price_title)
        private val mTvGuidePriceTitle by bindView<TextView>(R.id.tv_guide_price_title)
        private val mTvGuidePrice by bindView<TextView>(com.dorrorel.bbs.R.id.tv_guide_price)
        private val mIbAddContrast by bindView<TextView>(R.id.tv_add_contrast)
        private val mFbl by bindView<FlexboxLayout>(R.id.fbl)
        private val mBtnAskPrice by bindView<Button>(com.dorrorel.bbs.R.id.btn_ask_price)
        private val mDivider by bindView<View>(com.dorrorel.bbs.R.id.divider)
        private val mIvSubsidy by bindView<ImageView>(R.id.iv_price_issaving)
        private val mLlSecondHand by bindView<LinearLayout>(R.id.ll_second_hand)
        private val mTvSecondHand by bindView<TextView>(R.id.tv_second_hand)
        /**
         * Captured once from the inflated layout, before any bind, so rows that blank the title
         * can get the original text back.
         */
        private val mRefPriceTitleText: CharSequence = mTvRefPriceTitle.text
        /**
         * Original guide-price colours, restored on each bind after the sale-type branch may have
         * recoloured the text.
         */
        private val mGuidePriceColors = mTvGuidePrice.textColors

        /**
         * Linear scan of contrastList by id; a null list counts as not in contrast.
         */
        private fun isInContrast(data: CarSeriesInfo.InnerCar): Boolean {
            if (contrastList == null) {
                return false
            }

            contrastList?.let {
                for (contrast in it) {
                    if (contrast.id == data.id) {
                        return true
                    }
                }
            }

            return false
        }

        /**
         * Every view is first reset to its default state because the holder is recycled across
         * cars; then one of three price layouts is applied.
         */
        override fun onBindView(context: Context, data: CarSeriesInfo.InnerCar) {
            mTvName.text = data.shortDisplayName
            val saleType = data.saleType
            mLlSecondHand.visibility = View.GONE
            mTvRefPrice.visibility = View.VISIBLE
            mBtnAskPrice.background = ContextCompat.getDrawable(context, R.drawable.btn_blue_no_border_selector_update)
            mBtnAskPrice.setTextColor(context.resources.getColor(R.color.color_text_blue_selector_update))
            mTvRefPriceTitle.visibility = View.INVISIBLE
            mTvRefPriceTitle.text = mRefPriceTitleText
            mTvGuidePrice.setTextColor(mGuidePriceColors)
            mTvGuidePriceTitle.setText(R.string.text_guide_price)
            //是二手车
            if (data.isUsedCar && !TextUtils.isEmpty(data.usedCarPrice)) {
                // A used car with a price: the second-hand block replaces the reference price, and
                // the ask button switches to the filled blue style.
                mLlSecondHand.visibility = View.VISIBLE
                mTvRefPrice.visibility = View.GONE
                mTvSecondHand.text = data.usedCarPrice
                mTvGuidePrice.text = data.price
                mBtnAskPrice.background = ContextCompat.getDrawable(context, R.drawable.btn_blue_selector_update)
                mBtnAskPrice.setTextColor(context.resources.getColor(R.color.color_text_white_selector_update))
            } else if (saleType == 8 || saleType == 6 || saleType == 4) {
                mTvRefPrice.text = data.localPrice
                mTvGuidePrice.text = data.price
                mTvRefPriceTitle.text = ""
                mTvGuidePriceTitle.text = ""
                val mPrice = data.price
                // The guide price turns red only when it contains the fixed marker text; empty or
                // other prices use the dark secondary colour.
                if (mPrice.isNullOrEmpty() || !mPrice.contains("即将上市")) {
                    mTvGuidePrice.setTextColor(context.resources.getColor(R.color.color_text_secondary_dark))
                } else {
                    mTvGuidePrice.setTextColor(context.resources.getColor(R.color.color_red))
                }
            } else {
                // Any other car shows the reference price title, which the reset above had hidden.
                mTvRefPriceTitle.visibility = View.VISIBLE
                mTvRefPrice.text = data.localPrice
                mTvGuidePrice.text = data.price
            }
            // Applied after every branch, including the used-car one where mTvRefPrice is hidden.
            mTvRefPrice.setTextColor(SaleTypeUtil.getColor(context, data.saleType))
            // The add button is disabled for cars already in the contrast list.
            mIbAddContrast.isEnabled = !isInContrast(data)
            mBtnAskPrice.isEnabled = true
            mBtnAskPrice.setText(R.string.text_ask_price)

            //二手车
            if (data.isUsedCar && !TextUtils.isEmpty(data.usedCarUrl)) {
                // The buy label needs a usedCarUrl, which is checked separately from the
                // usedCarPrice that chose the price layout. Otherwise, a sale type that
                // SaleTypeUtil reports as not askable disables the button and greys it.
                mBtnAskPrice.setText(R.string.text_buy_sec_car)
            } else if (!SaleTypeUtil.isAskPriceEnable(data.saleType)) {
                mBtnAskPrice.isEnabled = false
                mBtnAskPrice.setTextColor(context.resources.getColor(R.color.color_text_secondary))
                mBtnAskPrice.setText(R.string.text_ask_price)
            }

            // Chips are rebuilt from scratch on every bind; hasLabel hides the whole FlexboxLayout
            // when none were added.
            mFbl.removeAllViews()
            var hasLabel = false

            // powerType 2 and 3 map to the hybrid and electric label strings; other values add no
            // power chip.
            when (data.powerType) {
                2 -> {
                    mFbl.addView(createLabelView(context, context.getString(R.string.text_power_type_hybrid)))
                    hasLabel = true
                }
                3 -> {
                    mFbl.addView(createLabelView(context, context.getString(R.string.text_power_type_electric)))
                    hasLabel = true
                }
            }

            if (!data.transmission.isNullOrEmpty()) {
                mFbl.addView(createLabelView(context, data.transmission))
                hasLabel = true
            }

            if (!data.drive.isNullOrEmpty()) {
                mFbl.addView(createLabelView(context, data.drive))
                hasLabel = true
            }

            if (data.isTaxReduction) {
                mFbl.addView(createLabelView(context, context.getString(R.string.text_tax_reduction)))
                hasLabel = true
            }

            mFbl.visibility = if (hasLabel) View.VISIBLE else View.GONE
            // The subsidy icon follows data.isSaving().
            mIvSubsidy.visibility = if (data.isSaving()) View.VISIBLE else View.GONE

            // The last row, or the second-to-last row when the last row is a recommendation card,
            // gets a full-width divider, and that second-to-last case also hides it. Example: with
            // 10 rows and a recommendation at 9, row 8 has 0 margins and an invisible divider,
            // while row 7 has padding_horizontal margins.
            val position = adapterPosition
            val params = mDivider.layoutParams as RelativeLayout.LayoutParams

            if (position == itemCount - 1 ||
                    position == itemCount - 2 &&
                    this@CarSeriesCarChannelAdapterNew.getItemViewType(itemCount - 1) == VIEW_TYPE_RECOMMEND) {
                params.leftMargin = 0
                params.rightMargin = 0
            } else {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.padding_horizontal)
                params.rightMargin = params.leftMargin
            }
            mDivider.layoutParams = params

            if (position == itemCount - 2 &&
                    this@CarSeriesCarChannelAdapterNew.getItemViewType(itemCount - 1) == VIEW_TYPE_RECOMMEND) {
                mDivider.visibility = View.INVISIBLE
            } else {
                mDivider.visibility = View.VISIBLE
            }

            // Click handlers re-read adapterPosition at click time and check it against getCount,
            // since rows may have shifted or been removed after binding. The item is fetched again
            // instead of using the bound data.
            mIbAddContrast.setOnClickListener {
                AppUtil.clickEvent("7jiaduibi", "车系")
                val clickListener = itemClickListener
                if (clickListener is CarSeriesCarsFragment.CarListListener && adapterPosition >= 0 && this@CarSeriesCarChannelAdapterNew.getCount() > adapterPosition) {
                    val car = getItem(adapterPosition) as CarSeriesInfo.InnerCar
                    // The add flag is computed from contrastList at click time, and the button is
                    // disabled right after the listener call.
                    clickListener.onAddContrastClicked(this@CarSeriesCarChannelAdapterNew as SmartRecyclerAdapter<Any, RecyclerView.ViewHolder>, car, !isInContrast(car), it)
                    mIbAddContrast.isEnabled = false
                }
            }

            mBtnAskPrice.setOnClickListener {
                val clickListener = itemClickListener
                if (clickListener is CarSeriesCarsFragment.CarListListener && adapterPosition >= 0 && this@CarSeriesCarChannelAdapterNew.getCount() > adapterPosition) {
                    clickListener.onAskPriceClicked(this@CarSeriesCarChannelAdapterNew as SmartRecyclerAdapter<Any, RecyclerView.ViewHolder>, getItem(adapterPosition) as CarSeriesInfo.InnerCar, it)
                }
            }

            // Looked up on each bind rather than bound as a field; its handler applies the same
            // position checks.
            val tvCalc = itemView.findViewById<TextView>(com.dorrorel.bbs.R.id.tv_calculator)
            tvCalc.setOnClickListener {
                val clickListener = itemClickListener
                if (clickListener is CarSeriesCarsFragment.CarListListener) {
                    if (adapterPosition >= 0 && this@CarSeriesCarChannelAdapterNew.getCount() > adapterPosition) {
                        clickListener.onCalculatorClicked(this@CarSeriesCarChannelAdapterNew as SmartRecyclerAdapter<Any, RecyclerView.ViewHolder>, getItem(adapterPosition) as CarSeriesInfo.InnerCar)
                    }
                }
            }
        }
    }

    /**
     * Wrapper that lets getViewType tell a recommended-series list apart from other items; the
     * list is stored as given.
     */
    class RecommendData(data: List<CarSeries>) {
        var recommendData: List<CarSeries>? = null

        init {
            recommendData = data
        }
    }

    /**
     * Same wrapper for second-hand cars; it shares VIEW_TYPE_RECOMMEND and the recommend holder.
     */
    class SecondHandData(data: List<SecondHandCar>) {
        var secondHandData: List<SecondHandCar>? = null

        init {
            secondHandData = data
        }
    }

    /**
     * Ad row showing the first image URL. The click handler is set only when the image list is
     * non-empty; it reports the click to the listener, then records a feed click with the row's
     * adapterPosition.
     */
    inner class CarAdHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_ad_layout, parent, false)), RecyclerHolderBinder<BaseFeedEntity> {
        private val mSdv by bindView<SimpleDraweeView>(com.dorrorel.bbs.R.id.sdv)

        override fun onBindView(context: Context, data: BaseFeedEntity) {
            val list = data.imageUrlList
            if (!list.isNullOrEmpty()) {
                mSdv.setImageURI(data.imageUrlList?.get(0))
                mSdv.setOnClickListener {

                    val itemClickListener = itemClickListener
                    if (itemClickListener is CarSeriesCarsFragment.CarListListener) {
                        itemClickListener.onCarAdClicked(this@CarSeriesCarChannelAdapterNew as SmartRecyclerAdapter<Any, RecyclerView.ViewHolder>, it, data)
                        mSdv.trackFeedClick(1, adapterPosition, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                    }
                }
            }
        }
    }

    /**
     * Holder for the plain TextView built in the else branch of onCreateViewHolder.
     */
    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Marker item placed right after each non-main group header; its row marks where the group's
     * expanded rows end.
     */
    class EHolderData()

    /**
     * Row for EHolderData, inflated from item_car_e_holder with no binding.
     */
    inner class EHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_e_holder, parent, false))

    /**
     * Loan card: fills titles, up to two feature labels and the payment plan from LoanItem.
     */
    class CarLoanHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_loan, parent, false)), RecyclerHolderBinder<LoanItem> {
        private val mTvTitle by bindView<TextView>(com.dorrorel.bbs.R.id.tv_title)
        private val mTvYear by bindView<TextView>(com.dorrorel.bbs.R.id.tv_year)
        private val mTvYearIntro by bindView<TextView>(R.id.tv_year_intro)
        private val mTvFeature1 by bindView<TextView>(R.id.tv_feature1)
        private val mTvFeature2 by bindView<TextView>(R.id.tv_feature2)
        private val mTvFirstPay by bindView<TextView>(R.id.tv_first_pay)
        private val mTvMonthRent by bindView<TextView>(R.id.tv_month_rent)
        private val mTvMonthCount by bindView<TextView>(R.id.tv_month_count)
        private val mTvPlanTitle by bindView<TextView>(R.id.tv_plan_title)
        private val mTvPlan by bindView<TextView>(R.id.tv_plan)

        @SuppressLint("SetTextI18n")
        override fun onBindView(context: Context, data: LoanItem) {
            mTvTitle.text = data.lpName
            mTvYear.text = data.givingTitle
            mTvYearIntro.text = data.givingDesc
            // The first label always fills feature1. feature2 is shown only when there are exactly
            // two labels, so with three or more only the first is displayed.
            data.label?.let {
                if (it.isNotEmpty()) {
                    mTvFeature1.text = it[0]
                    if (it.size == 2) {
                        mTvFeature2.text = it[1]
                        mTvFeature2.visibility = View.VISIBLE
                    } else {
                        mTvFeature2.visibility = View.GONE
                    }
                }
            }
            mTvFirstPay.text = data.downPaymentAmount
            mTvMonthRent.text = data.firstYearRent
            mTvMonthCount.text = data.firstYearDeadline
            mTvPlanTitle.text = data.planTitle
            // The plan line is a fixed prefix followed by monthly payment x period; for example, a
            // payment of 1200 and a period of 24 give the prefix then "1200 x 24".
            mTvPlan.text = "尾款分期 ${data.extensionMonthlyPayment} x ${data.extensionDeadline}"
        }

    }

    /**
     * Header item for a non-main series. index is the series position in seriesInfoList, and
     * isExpanded starts false and is flipped by a click on CarModelGroupHolder.
     */
    class CarModelGroup(var name: String, var tips: String, index: Int) {
        var isExpanded: Boolean = false
        var index: Int = 0

        init {
            this.index = index
        }
    }


    /**
     * Tab-strip state for one series: the titles, the selected tab position (0 at creation) and
     * the series index used as the key into MSuctionTopObjectList.
     */
    class CarModelTabInfo(data: ArrayList<String>, groupIndex: Int) {
        var carTabInfo: ArrayList<String>? = null
        var selectPosition: Int = 0
        var groupIndex: Int = groupIndex

        init {
            carTabInfo = data
        }
    }

    /**
     * Tab strip row: binds a SmartTabLayout to a ViewPager whose pages are empty layouts, and
     * turns tab clicks into switchTab calls.
     */
    inner class CarModelTabHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_category_layout, parent, false)), RecyclerHolderBinder<CarModelTabInfo> {
        private val mStl by bindView<SmartTabLayout>(com.dorrorel.bbs.R.id.stl)
        private val mVp by bindView<NoneSwipeViewPager>(com.dorrorel.bbs.R.id.vp)
        private var tabAdapter: CategoryTabAdapter? = null

        var mAdapter: CategoryTabAdapter?
            set(value) {
                this.tabAdapter = value
            }
            get() = this.tabAdapter

        override fun onBindView(context: Context, data: CarModelTabInfo?) {
            // Reads the shared map entry by the row's groupIndex, so the selection survives
            // rebinding and toggleGroupClassA's reset takes effect.
            val categoriesTabInfo = MSuctionTopObjectList[data?.groupIndex]
            categoriesTabInfo?.carTabInfo?.let {
                if (it.isNotEmpty()) {
                    // A new pager adapter is created on every bind.
                    val categoryTabAdapter = CategoryTabAdapter(categoriesTabInfo.carTabInfo)
                    // ViewPager适配
                    tabAdapter = categoryTabAdapter
                    mVp.adapter = categoryTabAdapter
                    val inflater = LayoutInflater.from(context)
                    // Tabs are custom TextViews, and the last one gets a 12dp right margin.
                    mStl.setCustomTabView { container, position, adapter ->
                        val tabView: View = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false)
                        val textView = tabView as TextView
                        textView.text = adapter.getPageTitle(position)

                        if (position == adapter.count - 1) {
                            val textLayoutParams = textView.layoutParams as LinearLayout.LayoutParams
                            val lastTextMarginRight = 12.dp2px()
                            textLayoutParams.rightMargin = lastTextMarginRight
                        }
                        textView
                    }

                    mStl.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
                        override fun onTabClicked(position: Int) {
                            // Clicking the already selected tab does nothing. Otherwise the shared
                            // selectPosition is updated before switchTab rebinds the strip.
                            if (categoriesTabInfo.selectPosition != position) {
                                categoriesTabInfo.selectPosition = position
                                switchTab(adapterPosition, position, categoriesTabInfo.groupIndex)
                            }
                        }
                    })

                    // The current item is set before setViewPager so the strip opens on the stored
                    // tab.
                    mVp.currentItem = categoriesTabInfo.selectPosition
                    mStl.setViewPager(mVp)
                }
            }
        }

        /**
         * Notifies the current tab adapter, if any, that its data changed.
         */
        fun refreshStatus() {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Pager adapter whose pages are empty views. The count and titles come from titles; a null
     * list gives zero pages, and a null list's title lookup gives an empty title.
     */
    class CategoryTabAdapter(val titles: List<String>?) : PagerAdapter() {



        override fun isViewFromObject(view: View, ob: Any): Boolean {
            return view == ob
        }

        override fun getCount(): Int {
            return titles?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles?.get(position) ?: ""
        }

        @SuppressLint("InflateParams")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with no parent; the view itself is returned as the page key, matching the
            // identity check in isViewFromObject.
            val view = LayoutInflater.from(container.context).inflate(R.layout.layout_empty, null)
            return view
        }


        override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView(ob as View)
        }
    }

    /**
     * Group header row for a non-main series: name, count text, and an arrow at -90° when expanded
     * and 90° when collapsed.
     */
    inner class CarModelGroupHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_car_series_group, parent, false)), RecyclerHolderBinder<CarModelGroup> {
        private val mName by bindView<TextView>(com.dorrorel.bbs.R.id.tv_name)
        private val mCount by bindView<TextView>(com.dorrorel.bbs.R.id.tv_count)
        private val mTriangle by bindView<View>(R.id.view_triangle)

        @SuppressLint("SetTextI18n")
        override fun onBindView(context: Context, data: CarModelGroup?) {
            data?.apply {
                mName.text = data.name
                mCount.text = data.tips
                if (data.isExpanded) {
                    mTriangle.rotation = -90f
                } else {
                    mTriangle.rotation = 90f
                }

                // The click flips the group's own isExpanded, turns the arrow, and calls
                // toggleGroupClassA with the header's current adapterPosition and series index.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (data.isExpanded) {
                            data.isExpanded = false
                            mTriangle.rotation = 90f
                            toggleGroupClassA(adapterPosition, data.index, false)
                        } else {
                            data.isExpanded = true
                            mTriangle.rotation = -90f
                            toggleGroupClassA(adapterPosition, data.index, true)
                        }
                    }
                })
            }
        }

    }
}
