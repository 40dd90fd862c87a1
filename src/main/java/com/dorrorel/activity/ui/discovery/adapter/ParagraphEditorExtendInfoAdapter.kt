/*
 * Shows extend-info items in a RecyclerView and reports row clicks to a listener. Each row shows
 * the item's name next to one content string shared by all rows. The caller drives the adapter
 * through update, which replaces the rows, content, listener and type in one call and then rebinds
 * every row. Until the first update the list is empty and the type is EXTEND_TYPE_ACTIVITY.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.ParagraphExtendInfoItem
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphEditorExtendInfoItemHolder

const val EXTEND_TYPE_ACTIVITY = 1003
const val EXTEND_TYPE_ANSWER = 1004

class ParagraphEditorExtendInfoAdapter : RecyclerView.Adapter<ParagraphEditorExtendInfoItemHolder>() {

    interface ExtendInfoClickListener {
        fun onTypeClick(content: ParagraphExtendInfoItem, dataIndex: Int, type: Int)
    }

    private var mData = ArrayList<ParagraphExtendInfoItem>()
    private var mListener: ExtendInfoClickListener? = null
    private var content: String = ""
    private var currentType = EXTEND_TYPE_ACTIVITY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParagraphEditorExtendInfoItemHolder(parent)

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ParagraphEditorExtendInfoItemHolder, position: Int) {
        holder.onBindView(mData[position].name, content)
        // The lambda reads currentType when the row is tapped, not when it is bound, so it reports
        // whatever type the latest update set; position is the value captured at bind time.
        holder.itemView.setOnClickListener { mListener?.onTypeClick(mData[position], position, currentType) }
    }

    /**
     * The type is stored before the data is swapped, so clicks handled after this call report the
     * new type for every row.
     */
    fun update(data: List<ParagraphExtendInfoItem>, currentContent: String, listener: ExtendInfoClickListener?, type: Int) {
        currentType = type
        mData.clear()
        mData.addAll(data)
        content = currentContent
        mListener = listener
        this.notifyDataSetChanged()
    }
}
