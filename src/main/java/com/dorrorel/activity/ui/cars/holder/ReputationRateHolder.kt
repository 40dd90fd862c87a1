/*
 * Binds one rating row: the label name, a five-star score and a comment. The five star views are
 * looked up on every bind and each one is set to yellow or gray, so a recycled row never keeps
 * stars from an earlier item.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.data.entity.ReputationLabel

class ReputationRateHolder(mContext: Context, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reputation_rate, parent, false)) {

    private val context: Context = mContext

    fun onBindView(data: ReputationLabel) {

        val tv_tittle = itemView.findViewById<TextView>(R.id.tv_tittle)
        // The title is set on every bind, so a recycled row always shows the current label.
        tv_tittle.text = data.ename


        val score = data.score
        val imageViews = arrayListOf(itemView.findViewById<ImageView>(R.id.rate_1),
                itemView.findViewById<ImageView>(R.id.rate_2),
                itemView.findViewById<ImageView>(R.id.rate_3),
                itemView.findViewById<ImageView>(R.id.rate_4),
                itemView.findViewById<ImageView>(R.id.rate_5))

        // Star at index i is yellow when i < score. A score of 3 lights indices 0–2 and grays 3–4,
        // 0 or below leaves all five gray, and anything above 5 lights all five.
        for (index in 0 until imageViews.size) {
            if (index < score) {
                imageViews[index].setImageResource(R.drawable.rating_star_yellow)
            } else {
                imageViews[index].setImageResource(R.drawable.rating_start_gray)
            }
        }

        // An empty comment clears the view's text.
        if (!TextUtils.isEmpty(data.comment)) {
            val tv_comment = itemView.findViewById<TextView>(R.id.tv_comment)
            tv_comment.text = data.comment
        } else {
            itemView.findViewById<TextView>(R.id.tv_comment).text = ""
        }

    }
}
