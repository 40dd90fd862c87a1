/*
 * Inflates item_personal_service as a RecyclerView row and turns taps on its entries into calls on
 * the adapter's OnItemClickListener. The click handlers are set once in init, and each one reads
 * mListener when the tap happens. Because of this, setListener can be called at any time after
 * construction, and a tap that comes before any listener is set does nothing. setData can be
 * called again on each rebind. It refreshes the draft and order labels and the message badge from
 * a HolderBuilder.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.PersonalCenterAdapter
import com.dorrorel.basic.utils.bindView

class PersonalServiceHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_personal_service, parent, false)) {
    private val mBadgeMessage by bindView<TextView>(R.id.badge_message)
    /**
     * Stays null until setListener gets a non-null argument, so the safe calls in the click
     * handlers make early taps no-ops.
     */
    private var mListener: PersonalCenterAdapter.OnItemClickListener<Any>? = null

    init {
        itemView.findViewById<TextView>(R.id.tv_favorite).setOnClickListener {
            mListener?.onOpenMyFavorite()
        }

        itemView.findViewById<TextView>(R.id.tv_my_car).setOnClickListener {
            mListener?.onOpenMyCar()
        }
        itemView.findViewById<TextView>(R.id.tv_my_order).setOnClickListener {
            mListener?.onOpenOrder()
        }
        itemView.findViewById<TextView>(R.id.tv_my_drafts).setOnClickListener {
            mListener?.onOpenMyDrafts()
        }
        itemView.findViewById<TextView>(R.id.tv_my_tools).setOnClickListener {
            mListener?.onOpenTools()
        }
        itemView.findViewById<TextView>(R.id.tv_my_focus).setOnClickListener {
            mListener?.onOpenFocusList()
        }
        itemView.findViewById<TextView>(R.id.tv_my_history).setOnClickListener {
            mListener?.onOpenHistory()
        }
        itemView.findViewById<FrameLayout>(R.id.rl_message_container).setOnClickListener {
            mListener?.onOpenMessage()
        }
    }

    /**
     * A null argument is ignored, so the listener set earlier is kept and there is no way to clear
     * it through this method.
     */
    fun setListener(listener: PersonalCenterAdapter.OnItemClickListener<Any>?) {
        listener?.let { this.mListener = listener }
    }

    /**
     * With null data nothing is touched, so the row keeps whatever text and badge state the last
     * binding left.
     */
    fun setData(data: PersonalSysNavigationHolder.HolderBuilder?) {
        data?.let {
            itemView.findViewById<TextView>(R.id.tv_my_drafts).text =
                    if (it.number > 0) {
                        itemView.context.getString(R.string.text_personal_item_my_drafts).format(it.number)
                    } else
                        itemView.context.getString(R.string.text_personal_item_my_drafts_no)
            itemView.findViewById<TextView>(R.id.tv_my_order).text =
                    if (it.orderCount > 0) {
                        itemView.context.getString(R.string.text_personal_order_has_count).format(it.orderCount)
                    } else {
                        itemView.context.getString(R.string.text_personal_order)
                    }

            // INVISIBLE rather than GONE keeps the badge's space, so the message entry does not
            // shift when the badge toggles.
            mBadgeMessage.visibility = if (it.isShowMessageBadge) View.VISIBLE else View.INVISIBLE
        }
    }
}
