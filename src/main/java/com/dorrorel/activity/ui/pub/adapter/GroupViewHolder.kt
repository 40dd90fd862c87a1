/*
 * Holds optional references to a group row's title, expand text, expand icon and divider views.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

public class GroupViewHolder {
    var tvTittle: TextView? = null
    var tvExpand: TextView? = null
    var ivExpand: ImageView? = null
    var divider: View? = null
}
