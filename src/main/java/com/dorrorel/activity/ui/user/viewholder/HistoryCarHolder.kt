/*
 * Binds one history car row inside a swipe layout, with an image, title, price, a selection button
 * and a delete action. The delete view's id is registered through the adapter's child-click
 * mechanism. isEdit switches behaviour: in edit mode the selection button shows and row taps
 * toggle the entity's isSelect, otherwise a row tap reports the entity. Every selection change is
 * reported through onSelectClick.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.HistoryCarAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.CompatRadioButton
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.recyclerview.view.SwipeItemLayout

class HistoryCarHolder(adapter: HistoryCarAdapter, parent: ViewGroup?, onHistoryContentListener: HistoryContentListener?) :
        BaseHolder(adapter as BaseQuickAdapter<HistoryEntity, BaseViewHolder>,
                LayoutInflater.from(parent?.context).inflate(R.layout.item_history_car, parent, false)) {
    /**
     * Read at bind time for button visibility and at click time for the row action. A change only
     * shows on the button after the row is bound again.
     */
    var isEdit = false
    var onHistoryContentListener: HistoryContentListener? = null

    init {
        // The id comes from the com.dorrorel.bbs module's R, not this module's.
        addOnClickListener(com.dorrorel.bbs.R.id.tv_delete)
        this.onHistoryContentListener = onHistoryContentListener
    }

    /**
     * The listeners are set again on every bind and capture the current entity, so a recycled row
     * never acts on an earlier entity.
     */
    fun onBindView(context: Context?, entity: HistoryEntity?) {
        // Swipe is enabled even when context or entity is null. Then nothing else is bound, and
        // the views keep what the last bind set.
        itemView.findViewById<SwipeItemLayout>(R.id.rl_car_swipe).setSwipeEnable(true)
        if (context != null && entity != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(entity.imageUrl)
            itemView.findViewById<TextView>(R.id.tv_car).setText(entity.title)
            itemView.findViewById<TextView>(R.id.tv_price).setText(entity.price)
            itemView.findViewById<CompatRadioButton>(R.id.crb).visibility = if (isEdit) View.VISIBLE else View.GONE
            itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = entity.isSelect

            itemView.findViewById<SwipeItemLayout>(R.id.rl_car_swipe).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (isEdit) {
                        // The button is set to the flipped value before the entity flips, so both
                        // end equal: isSelect false gives checked true and isSelect true.
                        itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = !entity.isSelect
                        entity.isSelect = !entity.isSelect
                        onHistoryContentListener?.onSelectClick()
                    } else
                        onHistoryContentListener?.setItemClick(entity)
                }
            })
            itemView.findViewById<CompatRadioButton>(R.id.crb).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Setting checked explicitly from the entity keeps the button in step with
                    // isSelect, whatever its own click toggle did.
                    itemView.findViewById<CompatRadioButton>(R.id.crb).isChecked = !entity.isSelect
                    entity.isSelect = !entity.isSelect
                    onHistoryContentListener?.onSelectClick()
                }
            })
        }
    }

}
