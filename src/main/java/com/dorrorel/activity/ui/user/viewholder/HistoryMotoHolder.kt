/*
 * Binds one history entry into a swipeable row with an image, title, price and a selection radio
 * button, and routes row and button taps to a HistoryContentListener. The edit flag, set from
 * outside through setEdit, decides at bind time whether the radio button is shown and at tap time
 * whether a row tap toggles selection or opens the item. Selection is kept on the entity's
 * isSelect field, so it survives rebinding; each toggle flips it and then calls onSelectClick.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.HistoryMotoAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.CompatRadioButton
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.recyclerview.view.SwipeItemLayout

class HistoryMotoHolder(
        adapter: HistoryMotoAdapter,
        parent: ViewGroup?,
        var onHistoryContentListener: HistoryContentListener?
) : BaseHolder(adapter, LayoutInflater.from(parent?.context).inflate(R.layout.item_history_moto, parent, false)) {
    /**
     * Read by onBindView for radio button visibility and by the row click handler through isEdit;
     * changing it after a bind affects taps at once but visibility only after the next bind.
     */
    private var edit: Boolean = false

    init {
        // Passes the delete button id to BaseHolder's addOnClickListener once, when the holder is
        // created.
        addOnClickListener(com.dorrorel.bbs.R.id.tv_delete)
    }

    fun onBindView(context: Context?, entity: HistoryEntity?) {
        val mSwipeItemLayout: SwipeItemLayout = itemView.findViewById(R.id.rl_car_swipe)
        // Swipe is enabled before the null check, so it is on even when a null context or entity
        // leaves the rest of the row unbound.
        mSwipeItemLayout.setSwipeEnable(true)
        if (context != null && entity != null) {
            val sdv_moto: SimpleDraweeView = itemView.findViewById(R.id.sdv)
            sdv_moto.setImageURI(entity.imageUrl)
            val tv_Name: TextView = itemView.findViewById(R.id.tv_car)
            tv_Name.setText(entity?.title)
            val tv_Price: TextView = itemView.findViewById(R.id.tv_price)
            tv_Price.setText(entity?.price)
            val crb: CompatRadioButton = itemView.findViewById(R.id.crb)
            crb.setVisibility(if (edit) View.VISIBLE else View.GONE)
            val crb2: CompatRadioButton = itemView.findViewById(R.id.crb)
            crb2.setChecked(entity.isSelect)

            itemView.findViewById<SwipeItemLayout>(R.id.rl_car_swipe).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (isEdit()) {
                                // The button is set from the old value before the flip, so button
                                // and entity end up equal: isSelect false gives setChecked(true),
                                // then isSelect becomes true.
                                itemView.findViewById<CompatRadioButton>(R.id.crb).setChecked(!entity.isSelect)
                                entity.isSelect = !entity.isSelect
                                onHistoryContentListener?.onSelectClick()
                            } else {
                                onHistoryContentListener?.setItemClick(entity)
                            }
                        }
                    }
            )

            itemView.findViewById<CompatRadioButton>(R.id.crb).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // Same toggle order as the row tap in edit mode, but this runs whether
                            // or not edit is on.
                            itemView.findViewById<CompatRadioButton>(R.id.crb).setChecked(!entity.isSelect)
                            entity.isSelect = !entity.isSelect
                            onHistoryContentListener?.onSelectClick()
                        }
                    }
            )

        }
    }

    fun isEdit(): Boolean {
        return edit
    }

    fun setEdit(edit: Boolean) {
        this.edit = edit
    }
}
