/*
 * Binds one label item into a recycled row: its title, its icon URI, and a tip whose visibility
 * depends on the item and on a stored flag for each title.
 */
package com.dorrorel.activity.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.UseCarLabelListItem

class CustomizeLabelHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(data: UseCarLabelListItem?) {
        // A null item returns early and leaves the row's previous contents in place.
        if (null == data) return

        itemView.findViewById<TextView>(R.id.tv_name).text = data.title

        itemView.findViewById<SimpleDraweeView>(R.id.sdv_icon).setImageURI(data.icon)

        // The tip shows only when the item asks for it and the preference keyed by
        // "customize_label_show_tip_" plus the title is true, which is the default when the key is
        // absent. Labels with the same title share one flag.
        itemView.findViewById<TextView>(R.id.tv_tip).visibility =
            if (data.needShowTip() && SharePreferenceUtil.getBooleanValue(
                    sGetApplicationContext(),
                    "customize_label_show_tip_" + data.title, true
                )
            ) View.VISIBLE
            else View.GONE
        itemView.findViewById<TextView>(R.id.tv_tip).text = data.showText
    }
}
