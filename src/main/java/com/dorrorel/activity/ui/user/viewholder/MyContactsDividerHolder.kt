package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The row between the phone contacts already on the site and those to invite; it binds nothing.
 */
class MyContactsDividerHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
        com.dorrorel.activity.R.layout.item_my_contacts_divider, parent, false))
