/*
 * Binds one visited-forum row: the name, the post and reply counts, and a selection radio button
 * that is shown only in edit mode. The click handlers on the row body and on the button are set
 * again on every bind and capture the current entity, so a recycled holder acts on its latest
 * item. Selection lives in the entity's isSelect flag, which the button mirrors.
 */
package com.dorrorel.activity.ui.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.CompatRadioButton
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.recyclerview.view.SwipeItemLayout

class HistoryForumHolder(adapter: HistoryForumAdapter, parent: ViewGroup?) : BaseHolder(adapter, LayoutInflater.from(parent?.context).inflate(R.layout.item_history_forums, parent, false)) {
    var isEdit: Boolean = false

    init {
        addOnClickListener(com.dorrorel.bbs.R.id.tv_delete)
        addOnClickListener(com.dorrorel.bbs.R.id.crb)
    }

    fun onBindView(context: Context?, entity: HistoryEntity?, listener: HistoryContentListener?) {
        entity?.let {
            itemView.findViewById<TextView>(R.id.tv_forum_name).text = it.title
            // The localized string is used as a format pattern for the count; with a null context,
            // the text becomes null.
            itemView.findViewById<TextView>(R.id.tv_post_count).text = context?.getString(R.string.text_secondary_post)?.format(it.postCount)
            itemView.findViewById<TextView>(R.id.tv_reply_count).text = context?.getString(R.string.text_forum_info_reply_count_pre)?.format(it.replyCount)
            itemView.findViewById<CompatRadioButton>(R.id.crb).visibility = if (isEdit) View.VISIBLE else View.GONE
            itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = it.isSelect

            // isEdit is read when the click happens, so it reflects the value the adapter set at
            // the last bind.
            itemView.findViewById<SwipeItemLayout>(R.id.rl_content_swipe).setOnClickListener { _ ->
                if (isEdit) {
                    // The button is set from the old flag, negated, before the flag flips, so the
                    // two end up equal. The listener is told afterwards and sees the new state.
                    itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = !it.isSelect
                    it.isSelect = !it.isSelect
                    listener?.onSelectClick()
                } else {
                    listener?.setItemClick(it)
                }
            }
            itemView.findViewById<CompatRadioButton>(R.id.crb).setOnClickListener { _ ->
                itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = !it.isSelect
                it.isSelect = !it.isSelect
                listener?.onSelectClick()
            }
        }
    }
}
