/*
 * Lists vote option strings for a popup in a RecyclerView and reports row taps with a type tag.
 * The type is one of the VOTE_ constants, or any other int the caller passes. Each update replaces
 * the rows, the shared content string, the listener and the type together. The same adapter can
 * therefore serve different option lists, such as a validity or a max-choices list.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphEditorExtendInfoItemHolder

const val VOTE_VALID = 1001
const val VOTE_MAX_CHOICES = 1002

class ParagraphEditorVotePopViewAdapter : RecyclerView.Adapter<ParagraphEditorExtendInfoItemHolder>() {

    interface ItemClickListener {
        fun onItemClick(content: String, dataIndex: Int, type: Int)
    }


    private var mData = ArrayList<String>()
    private var mListener: ItemClickListener? = null
    private var content = ""
    /**
     * Holds the tag echoed back in onItemClick, so the listener can tell which option list the
     * tapped row belongs to.
     */
    private var currentType = VOTE_VALID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParagraphEditorExtendInfoItemHolder(parent)

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: ParagraphEditorExtendInfoItemHolder, position: Int) {
        holder.onBindView(mData[position], content)
        // With content "3" and tapped row "5" at index 2, the listener gets ("5", 2, currentType).
        holder.itemView.setOnClickListener { mListener?.onItemClick(mData[position], position,currentType) }
    }

    fun update(data: List<String>, currentContent: String, listener: ItemClickListener?, type: Int) {
        currentType = type
        mData.clear()
        mData.addAll(data)
        content = currentContent
        mListener = listener
        this.notifyDataSetChanged()
    }
}
