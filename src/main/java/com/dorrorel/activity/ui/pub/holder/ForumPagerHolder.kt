/*
 * Binds a forum name into a pager row and hands the row's ForumResp to a ForumClickListener when
 * the row is tapped.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.ForumPagerAdapter
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.ForumResp
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class ForumPagerHolder(adapter: ForumPagerAdapter, itemView: View) :
    BaseHolder(adapter, itemView), RecyclerHolderBinder<ForumResp> {

    private var listener: ForumPagerAdapter.ForumClickListener? = null

    fun setListener(listener: ForumPagerAdapter.ForumClickListener?) {
        this.listener = listener
    }

    override fun onBindView(context: Context?, forumResp: ForumResp?) {
        // A null forumResp shows an empty name, yet the click handler is still set and passes null
        // to the listener.
        itemView.findViewById<TextView>(R.id.tv_name).text = forumResp?.forumName ?: ""
        itemView.setOnClickListener {
            listener?.onItemClick(forumResp)
        }
    }
}
