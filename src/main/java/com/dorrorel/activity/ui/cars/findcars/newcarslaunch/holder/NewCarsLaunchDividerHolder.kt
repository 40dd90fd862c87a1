/*
 * Inflates the divider row layout of the new-car launch list into a BaseViewHolder and keeps the
 * given context in a public field; onBind takes an item but writes nothing to the view.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLauncherInfo

class NewCarsLaunchDividerHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_newcars_launch_divider, parent, false)) {

    var context: Context? = null

    init {
        this.context = context
    }

    fun onBind(item: NewCarsLauncherInfo?) {

    }
}
