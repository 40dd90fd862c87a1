/*
 * Inflates the header layout of the new-car launch list into a plain RecyclerView.ViewHolder that
 * has no fields or binding logic.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R

class NewCarsLaunchHeaderHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_newcars_launch_header, parent, false)) {

}
