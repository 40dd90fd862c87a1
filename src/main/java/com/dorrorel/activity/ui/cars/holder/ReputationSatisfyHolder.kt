/*
 * Shows a satisfied or unsatisfied label as one line of text: the label name, three spaces, then
 * the comment. Only the name is colored, and its color depends on which resource string it
 * matches.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.data.entity.ReputationLabel

class ReputationSatisfyHolder(context: Context, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reputation_satisfy, parent, false)) {

    fun onBindView(data: ReputationLabel) {
        val sb = data.ename.plus("   ").plus(data.comment)
        val span = SpannableString(sb)
        val colorSpan = ForegroundColorSpan(Color.parseColor(resolveColorHex(data.ename, itemView.context)))
        // The span runs from 0 up to ename.length, so for a two-character ename only characters 0
        // and 1 are colored; the spaces and comment keep the TextView's own color.
        span.setSpan(colorSpan, 0, data.ename.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        itemView.findViewById<TextView>(R.id.tv_comment).text = span
    }


    private fun resolveColorHex(type: String, context: Context): String {

        // ename is compared with the localized strings, so it gets red or blue only on an exact
        // match with the resource text; any other value gets dark gray.
        return when {
            context.resources.getString(R.string.text_reputation_unsatisfy) == type -> "#FC4840"
            context.resources.getString(R.string.text_reputation_satisfy) == type -> "#0088ff"
            else -> "#44494D"
        }
    }
}
