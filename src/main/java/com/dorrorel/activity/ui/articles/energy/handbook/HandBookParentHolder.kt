/*
 * Binds an entry's image, name, card type and description, and makes the row a toggle. A click
 * first collapses any other expanded row recorded in HandBookFragment.clickInfo. It then expands
 * or collapses this row through the adapter's listener, swaps the arrow icon and divider
 * visibility to match, and updates clickInfo, so at most one row is expanded at a time.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R

class HandBookParentHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_energy_handbook_parent, parent, false)) {

    fun onBindView(data: HandBookInfo, listener: HandBookAdapter.ItemClickListener) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.imageUrl)
        itemView.findViewById<TextView>(R.id.tv_name).text = data.name
        itemView.findViewById<TextView>(R.id.tv_type).text = data.cardType
        itemView.findViewById<TextView>(R.id.tv_describe).text = data.describe

        // The listener is reattached on every bind, so it acts on the currently bound data.
        itemView.setOnClickListener {
            // 收回上次点击
            HandBookFragment.clickInfo?.let {
                // Tapping the already expanded row skips this step and is collapsed by the toggle
                // below instead.
                if (it.handBookInfo.id != data.id) {
                    // The old child is removed before this row expands, so the index lookup below
                    // sees the shifted list. With A at 0, A's child at 1 and B at 2, tapping B
                    // removes row 1, B moves to 1, and its child goes to 2.
                    listener.onHideChildren(it.handBookInfo)
                    it.clickView?.let {
                        it.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.ic_attitude_down)
                        val divider = it.findViewById<View>(R.id.divider) as View
                        divider.setVisibility(View.VISIBLE)
                    }
                    HandBookFragment.clickInfo = null
                }
            }
            // 展开/收起
            if (data.isExpand) {
                // Collapsing restores the down arrow and divider and clears the record, since
                // nothing is expanded now.
                listener.onHideChildren(data)
                itemView.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.ic_attitude_down)
                val divider = itemView.findViewById<View>(R.id.divider) as View
                divider.setVisibility(View.VISIBLE)
                HandBookFragment.clickInfo = null
            } else {
                listener.onExpandChildren(data)

                // 记录本次点击
                var click = ClickInfo()
                click.handBookInfo = data
                click.clickView = itemView
                itemView.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.ic_attitude_up)
                val divider = itemView.findViewById<View>(R.id.divider) as View
                divider.setVisibility(View.GONE)
                HandBookFragment.clickInfo = click
            }
        }


    }
}
