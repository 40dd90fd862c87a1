/*
 * Binds a HistoryEntity into a text-only history row with a title, a tag and a selection checkbox,
 * reaching its views through Kotlin synthetic properties on itemView. Edit mode and selection work
 * as in the picture row: isEdit, set from outside, controls checkbox visibility at bind time. At
 * tap time it decides between toggling the entity's isSelect and calling setItemClick, and each
 * toggle is followed by onSelectClick.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.HistoryContentAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.vp.expression.Expressions
import kotlinx.android.synthetic.main.item_history_content_index_no_pic.view.*

class HistoryContentNoPicHolder : BaseHolder, RecyclerHolderBinder<HistoryEntity> {

    constructor(
        adapter: HistoryContentAdapter,
        parent: ViewGroup?,
        onHistoryContentListener: HistoryContentListener?
    ) : super(
        adapter,
        LayoutInflater.from(parent?.context).inflate(R.layout.item_history_content_index_no_pic, parent,
            false)
    ) {
        // The delete id comes from the bbs R class, while the layout comes from the activity R.
        // BaseHolder's addOnClickListener handles it, not this holder.
        addOnClickListener(com.dorrorel.bbs.R.id.tv_delete)
        // This runs after the property initializers, so it survives the null default declared
        // below.
        this.onHistoryContentListener = onHistoryContentListener
    }

    var isEdit = false

    var onHistoryContentListener: HistoryContentListener? = null

    override fun onBindView(context: Context?, data: HistoryEntity?) {
        if (context == null || data == null) return
        // The text size is passed in pixels, truncated to Int.
        itemView.tv_title.text = Expressions.parseExpressions(context, data.title, itemView.tv_title.textSize.toInt())
        itemView.tv_tag.text = data.tag
        itemView.crb.visibility = if (isEdit) View.VISIBLE else View.GONE
        itemView.crb.isChecked = data.isSelect
        // Fresh listeners are created on each bind so they capture the entity now shown.
        itemView.rl_content.setOnClickListener(ContentClickListener(context, this, data))
        itemView.crb.setOnClickListener(CheckBoxClickListener(context, this, data))
    }

    class ContentClickListener(
        private val context: Context,
        private val holder: HistoryContentNoPicHolder,
        private val data: HistoryEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (holder.isEdit) {
                // The box is set from the old isSelect before the flip, so the box and the entity
                // end up equal, and the change is reported only afterwards.
                holder.itemView.crb.isChecked = !data.isSelect
                data.isSelect = !data.isSelect
                holder.onHistoryContentListener?.onSelectClick()
            } else {
                holder.onHistoryContentListener?.setItemClick(data)
            }
        }
    }

    class CheckBoxClickListener(
        private val context: Context,
        private val holder: HistoryContentNoPicHolder,
        private val data: HistoryEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // This toggles regardless of isEdit.
            holder.itemView.crb.isChecked = !data.isSelect
            data.isSelect = !data.isSelect
            holder.onHistoryContentListener?.onSelectClick()
        }
    }

}
