/*
 * Inflates the static header for the recommendation section; it has no data binding and no
 * listener.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.R

class MotoCompareRecommendSectionHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moto_compare_recommend_section, parent, false))
