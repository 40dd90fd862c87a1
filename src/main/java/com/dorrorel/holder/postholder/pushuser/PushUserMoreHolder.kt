/*
 * Binds the trailing "more" cell that the adapter places after the user cards. Tapping it reports
 * code 19 to listener, which is read at tap time, so the adapter can set it after onBindData.
 */
package com.dorrorel.holder.postholder.pushuser

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedListener

class PushUserMoreHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_post_ir_user_more_item, parent, false)) {
    private val mRlMore: RelativeLayout by bindView(R.id.rl_more)
    var listener: BaseFeedListener<BaseFeedEntity>? = null
    fun onBindData() {
        mRlMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The callback runs only when view.click() returns non-null.
                if (view.click() != null) {
                    listener?.onItemInnerClick(19, view, null, null)
                }
            }
        })
    }
}
