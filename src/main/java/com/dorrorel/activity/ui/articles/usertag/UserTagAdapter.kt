/*
 * Shows tags in a RecyclerView, each row marked selected or not, and reports taps to a listener.
 * refreshData replaces the backing list and rebinds every row. The holder sets the text, enabled
 * state and check icon for each item. While data is null the count is zero.
 */
package com.dorrorel.activity.ui.articles.usertag

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorrorel.activity.ui.articles.usertag.entity.UserTagItemResp
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R

class UserTagAdapter(var data: ArrayList<UserTagItemResp>?, val listener: UserTagClickListener) : RecyclerView.Adapter<UserTagAdapter.UserTagHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTagHolder {
        return UserTagHolder(parent)
    }

    /**
     * A null argument is ignored. The argument must not be data itself, since clear runs before
     * addAll.
     */
    fun refreshData(dt: List<UserTagItemResp>?) {
        if (dt != null) {
            if (data == null) {
                data = ArrayList()
            }
            data?.clear()
            data?.addAll(dt)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: UserTagHolder, position: Int) {
        val item = data?.get(position)
        holder.onBindView(item, listener)
    }

    class UserTagHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_user_tag, parent, false)) {

        private val mTvTag: TextView by bindView(R.id.tv_tag)

        private val mIvSelected: ImageView by bindView(com.dorrorel.activity.R.id.iv_selected)

        /**
         * Selected rows get an enabled tag and a visible check icon, and unselected rows a
         * disabled tag and a GONE icon. A null item sets nothing.
         */
        fun onBindView(data: UserTagItemResp?, listener: UserTagClickListener) {
            if (data != null) {
                mTvTag.text = data.tagName
                if (data.isSelected) {
                    mTvTag.isEnabled = true
                    mIvSelected.visibility = View.VISIBLE
                } else {
                    mTvTag.isEnabled = false
                    mIvSelected.visibility = View.GONE
                }
                // adapterPosition is read at tap time, so it can be NO_POSITION (-1) while the row
                // is being removed.
                itemView.setOnClickListener {
                    listener.onTagClick(data, adapterPosition)
                }
            }
        }
    }

    interface UserTagClickListener {
        fun onTagClick(data: UserTagItemResp, position: Int)
    }
}
