/*
 * Lists reward strings in a RecyclerView and reports taps on a row back to a listener. Every row
 * is bound with its own string plus the single content string given to the last update call. The
 * update call is the only way to fill the adapter, and each call replaces all rows and redraws
 * them.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphEditorExtendInfoItemHolder

class ParagraphEditorRewardAdapter : RecyclerView.Adapter<ParagraphEditorExtendInfoItemHolder>() {

    interface RewardClickListener {
        fun onRewardClick(content: String, dataIndex: Int)
    }

    private var mData = ArrayList<String>()
    private var mListener: RewardClickListener? = null
    private var content=""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParagraphEditorExtendInfoItemHolder(parent)

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ParagraphEditorExtendInfoItemHolder, position: Int) {
        holder.onBindView(mData[position],content)
        // A null listener makes rows clickable but silent, since the call is skipped through the
        // safe call.
        holder.itemView.setOnClickListener { mListener?.onRewardClick(mData[position], position) }
    }

    /**
     * Passing an empty list clears the rows.
     */
    fun update(data: List<String>, currentContent: String,listener: RewardClickListener?) {
        mData.clear()
        mData.addAll(data)
        content=currentContent
        mListener = listener
        this.notifyDataSetChanged()
    }
}
