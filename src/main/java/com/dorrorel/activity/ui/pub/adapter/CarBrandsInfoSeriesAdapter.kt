/*
 * Feeds an expandable list with groups of car series. Each group row shows the group name and an
 * expand/collapse label. Each child row shows either a single series summary or, when that series
 * is expanded, a nested LimitedListView of its sub-series. Groups are loaded through setData,
 * which also sets the isBrand flag that picks whether rows show the level or the mdisl text. The
 * expanded state lives on each CarBrandCarSeries item, so flipping it and calling
 * notifyDataSetChanged makes getChildView rebind every visible row from that flag. Taps on nested
 * sub-series go to the listener registered with setCarBrandsClickListener.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarBrandCarGroup
import com.dorrorel.data.entity.CarBrandCarSeries
import com.dorrorel.data.entity.ChildSeriesList
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter

class CarBrandsInfoSeriesAdapter(private var mContext: Context?) : BaseExpandableListAdapter() {
    /**
     * Backing list owned by the adapter. setData copies into it instead of keeping the caller's
     * list, so later changes to that list are not seen until setData runs again.
     */
    private val datas = ArrayList<CarBrandCarGroup>()
    /**
     * Read at bind time, so a change reaches all rows only on the next redraw.
     */
    private var isBrand = true//区分子品牌和子车系

    /**
     * Stays null until setCarBrandsClickListener is called. Nested-item clicks are ignored while
     * it is null.
     */
    private var listener: ChildViewHolder.CarBrandsClickListener? = null

    /**
     * Replaces all groups, and a null list leaves zero groups. The flag is set before
     * notifyDataSetChanged so that the redraw already uses it.
     */
    fun setData(list: List<CarBrandCarGroup>?, isBrand: Boolean) {
        this.isBrand = isBrand
        this.datas.clear()
        if (list != null) {
            this.datas.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return datas.size
    }

    override fun getGroup(groupPosition: Int): Any? {
        // Out-of-range positions give null instead of throwing.
        return if (groupPosition < datas.size) {
            datas[groupPosition]
        } else null
    }

    /**
     * Ids are the group positions themselves.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: GroupViewHolder
        val v: View
        // A null convertView means no recycled row is available. The layout is then inflated, and
        // its views are looked up once and cached in a GroupViewHolder on the tag, which recycled
        // rows reuse.
        if (convertView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_car_brand_info_series_group, parent, false)
            holder = GroupViewHolder()
            holder.tvTittle = v.findViewById(R.id.tv_tittle) as TextView?
            holder.tvExpand = v.findViewById(R.id.tv_expand) as TextView?
            holder.ivExpand = v.findViewById(R.id.iv_expand) as ImageView?
            holder.divider = v.findViewById(R.id.divider_group)
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as GroupViewHolder
        }
        val item = datas[groupPosition]
        holder?.tvTittle?.setText(item.name)
        // Hides the divider above the first group only. For example, group 0 has none, while
        // groups 1 and 2 show it.
        if (groupPosition == 0) {
            holder.divider?.visibility = View.GONE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        // The label and icon follow the list's own expanded state for the group, not any field on
        // the group item.
        if (isExpanded) {
            holder?.tvExpand?.setText(R.string.text_collapse)
            holder?.ivExpand?.setImageResource(R.drawable.ic_text_collapse)
        } else {
            holder?.tvExpand?.setText(R.string.text_expand)
            holder?.ivExpand?.setImageResource(R.drawable.ic_text_expand)
        }
        return v
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Indexes datas directly, so groupPosition must be in range here.
        return datas[groupPosition].brandPseridModelList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return datas[groupPosition].brandPseridModelList.get(childPosition)
    }

    /**
     * Child ids are only the position within the group, so children at the same index in different
     * groups share an id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: ChildViewHolder
        val v: View
        // Same caching as for group rows: views are looked up once on inflate and kept in a
        // ChildViewHolder on the tag.
        if (convertView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_car_brand_info_series_child_group, parent, false)
            holder = ChildViewHolder()
            holder.ivImg = v.findViewById(R.id.iv_car_series) as SimpleDraweeView?
            holder.tvName = v.findViewById(R.id.tv_series_name) as TextView?
            holder.tvLevel = v.findViewById(R.id.tv_series_level) as TextView?
            holder.tvPrice = v.findViewById(R.id.tv_series_price) as TextView?
            holder.llSeriesSingle = v.findViewById(R.id.ll_series_single) as RelativeLayout?
            holder.llSeriesList = v.findViewById(R.id.ll_series_list) as LinearLayout?
            holder.tvTitle = v.findViewById(R.id.tv_title) as TextView?
            holder.llvSeries = v.findViewById(R.id.llv_series) as LimitedListView?
            holder.llExpand = v.findViewById(R.id.ll_expand) as LinearLayout?
            holder.tvExpand = v.findViewById(R.id.tv_expand) as TextView?
            holder.ivExpand = v.findViewById(R.id.iv_expand) as ImageView?
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ChildViewHolder
        }
        // Both helpers run before the branch, so each recycled row gets its toggle label and
        // toggle visibility reset from this item.
        val item = datas.get(groupPosition).brandPseridModelList.get(childPosition)
        //绑定是否展开
        bindExpandState(item, holder)
        //更新是否显示展开操作
        updateExpandVisibility(item, holder)
        if (item.isExpand) {// isExpand为true时代表展开状态
            holder.llSeriesSingle?.visibility = View.GONE
            holder.llSeriesList?.visibility = View.VISIBLE
            holder.tvTitle?.setText(item.psname)
            // A new PowerAdapter is built on every bind of an expanded row. It lists
            // item.childSeriesList and uses the same level/mdisl choice as the collapsed row.
            val adapter = object : PowerAdapter<ChildSeriesList>(mContext, R.layout.item_car_brand_info_series, item.childSeriesList) {
                override fun convert(holder: BaseViewHolder, data: ChildSeriesList) {
                    holder.setImageURI(R.id.iv_car_series, data.getpURL())
                    holder.setText(R.id.tv_series_name, data.psname)
                    holder.setText(R.id.tv_series_level, if (isBrand) data.level else data.mdisl)
                    holder.setText(R.id.tv_series_price, data.price)
                }
            }
            holder.llvSeries?.adapter = adapter
            if (holder.llvSeries != null) {
                // The handler captures this item, so position indexes into this item's
                // childSeriesList. pserid is converted to Long before it reaches the listener.
                holder.llvSeries?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (listener != null) {
                            val pserid = item.childSeriesList[position].pserid
                            val psName = item.childSeriesList[position].psname
                            listener?.toCarSeriesInfo(pserid.toLong(), psName)
                        }
                    }
                })
            }
            if (holder.llExpand != null) {
                // In the expanded state the toggle flips isExpand, so it collapses the row, and
                // the full redraw then takes the else branch.
                holder.llExpand?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        item.isExpand = !item.isExpand
                        notifyDataSetChanged()//在任何数据集改变后，数据的观察者或者关联的数据都应当调用这种方法。
                    }
                })
            }
        } else {
            // Collapsed rows show the item's own image, name, level or mdisl, and price.
            holder.llSeriesSingle?.visibility = View.VISIBLE
            holder.llSeriesList?.visibility = View.GONE
            holder.ivImg?.setImageURI(item.getpURL())
            holder.tvName?.setText(item.psname)
            holder.tvLevel?.setText(if (isBrand) item.level else item.mdisl)
            holder.tvPrice?.setText(item.price)
            // The toggle of a collapsed row expands this item, as a tap on the row does.
            holder.llExpand?.setOnClickListener { setExpandClick(it, item, childPosition) }
        }
        return v
    }

    /**
     * 更新是否显示展开操作
     */
    private fun updateExpandVisibility(item: CarBrandCarSeries, holder: ChildViewHolder) {
        // The toggle shows only when there is at least one sub-series, and a null or empty
        // childSeriesList hides it. For example, 3 children show it and 0 hide it.
        val childList = item.childSeriesList
        if (childList != null && childList.size > 0) {
            holder.llExpand?.visibility = View.VISIBLE
        } else {
            holder.llExpand?.visibility = View.GONE
        }
    }

    /**
     * 绑定展开收起状态
     */
    private fun bindExpandState(item: CarBrandCarSeries, holder: ChildViewHolder) {
        // Uses the same strings and icons as the group toggle, but reads them from the item's
        // isExpand flag.
        if (item.isExpand) {
            holder.tvExpand?.setText(R.string.text_collapse)
            holder.ivExpand?.setImageResource(R.drawable.ic_text_collapse)
        } else {
            holder.tvExpand?.setText(R.string.text_expand)
            holder.ivExpand?.setImageResource(R.drawable.ic_text_expand)
        }
    }

    /**
     * Returns true for every child, so child clicks reach the list's child-click handling.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Updates an already bound group row in place from the given flag, without a full rebind.
     * Views whose tag is not a GroupViewHolder are left unchanged.
     */
    fun groupExpand(v: View, isExpand: Boolean) {
        val holder = v.tag
        if (holder is GroupViewHolder) {
            if (isExpand) {
                holder.tvExpand?.setText(R.string.text_collapse)
                holder.ivExpand?.setImageResource(R.drawable.ic_text_collapse)
            } else {
                holder.tvExpand?.setText(R.string.text_expand)
                holder.ivExpand?.setImageResource(R.drawable.ic_text_expand)
            }
        }
    }

    /**
     * @param v             点击的list元素
     * @param data          要展开的车系
     */
    fun setExpandClick(v: View, data: CarBrandCarSeries, childPosition: Int) {
        // Only moves an item from collapsed to expanded. An already expanded item is left as it
        // is, and no redraw happens.
        if (!data.isExpand) {
            data.isExpand = !data.isExpand
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces any previous listener. The nested sub-series item clicks call it.
     */
    fun setCarBrandsClickListener(carBrandsClickListener: ChildViewHolder.CarBrandsClickListener) {
        this.listener = carBrandsClickListener
    }

}
