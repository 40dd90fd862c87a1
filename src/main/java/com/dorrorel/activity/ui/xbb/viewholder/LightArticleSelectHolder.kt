/*
 * Renders three selection rows (forum, topic and series), each showing either a placeholder prompt
 * with an arrow icon or the chosen name with a delete icon. bindView sets each row from its
 * arguments and then attaches click handlers. Tapping a row asks the listener to open that row's
 * picker. Tapping a row's icon resets the row to its placeholder and reports clearSelect with 0, 1
 * or 2. Handlers read mListener only when clicked, so setListener can come before or after
 * binding.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.adapter.XbblightArticleAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.configuration.sGetApplicationContext

class LightArticleSelectHolder(context: Context,parent:ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_select_post_type_bottom,parent,false)) {
    /**
     * When null, every row and icon click is ignored.
     */
    private var mListener: XbblightArticleAdapter.OnItemClickListener? = null
    private val mTvForum: TextView by bindView(R.id.tv_forum)
    private val mTvTopic: TextView by bindView(R.id.tv_topic)
    private val mTvSeries: TextView by bindView(R.id.tv_series)
    private val mIvTopicArrow: ImageView by bindView(R.id.iv_topic_arrow)
    private val mIvSeriesArrow: ImageView by bindView(R.id.iv_series_arrow)
    private val mIvForumArrow: ImageView by bindView(R.id.iv_forum_arrow)

    fun setListener(listener: XbblightArticleAdapter.OnItemClickListener?) {
        mListener = listener
    }

    /**
     * A null or empty value selects the placeholder state for its row. fourm_id and topic_id are
     * captured by the forum icon's handler at this call. Binding again replaces all six handlers,
     * because setOnClickListener keeps only one handler per view.
     */
    fun bindView(forum: String?, series: String?, topic: String?, fourm_id: Int?, topic_id: Int?) {
        if (series.isNullOrEmpty()) {
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
            mTvSeries.text = sGetApplicationContext().getString(R.string.post_text_select_car)
        } else {
            mTvSeries.text = series
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_condition_delete)
        }

        if (topic.isNullOrEmpty()) {
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
            mTvTopic.text = sGetApplicationContext().getString(R.string.post_text_select_topic)
        } else {
            mTvTopic.text = topic
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_condition_delete)
        }

        if (forum.isNullOrEmpty()) {
            mIvForumArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
            mTvForum.text = sGetApplicationContext().getString(R.string.post_text_select_post)
        } else {
            mTvForum.text = forum
            mIvForumArrow.setBackgroundResource(R.drawable.ic_condition_delete)
        }

        //选择帖子分区
        itemView.findViewById<RelativeLayout>(R.id.rl_select_forum).setOnClickListener {
            mListener?.selectForumClick()
        }
        //选择帖子话题
        itemView.findViewById<RelativeLayout>(R.id.rl_select_topic).setOnClickListener {
            mListener?.selectTopicClick()
        }
        //选择帖子车系
        itemView.findViewById<RelativeLayout>(R.id.rl_select_series).setOnClickListener {
            mListener?.selectSeriesClick()
        }

        /*************清除所选*************/
        mIvForumArrow.setOnClickListener {
            // Clearing is refused when fourm_id is 3 or topic_id is 4, for example bindView(f, s,
            // t, 3, null). The listener's shoePostToast is called instead, and the row keeps its
            // value. The ids are the bound ones, not later selections.
            if ((fourm_id != null && fourm_id == 3) || (topic_id != null && topic_id == 4))
                mListener?.shoePostToast()
            else {
                // The forum reports to the listener before resetting its own row, while topic and
                // series reset first and then report. The row updates here without a rebind.
                mListener?.clearSelect(0)
                mIvForumArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
                mTvForum.text = sGetApplicationContext().getString(R.string.post_text_select_post)
            }
        }
        mIvTopicArrow.setOnClickListener {
                mIvTopicArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
                mTvTopic.text = sGetApplicationContext().getString(R.string.post_text_select_topic)
                // 1 marks topic and 2 marks series, alongside 0 for the forum above.
                mListener?.clearSelect(1)
        }
        mIvSeriesArrow.setOnClickListener {
                mIvSeriesArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right)
                mTvSeries.text = sGetApplicationContext().getString(R.string.post_text_select_car)
                mListener?.clearSelect(2)
        }

    }

}
