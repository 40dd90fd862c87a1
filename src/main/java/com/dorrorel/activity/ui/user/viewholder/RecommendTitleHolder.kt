/*
 * Header row of the recommended-user list: a tap on its refresh label posts a RefreshUsersEvent to
 * the default EventBus, and whichever subscriber handles that event reloads the list.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.Event.RecommendUserEvent
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class RecommendTitleHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_user_title, parent, false)) {
    private val mTvRefresh: TextView by bindView(R.id.tv_refresh)

    fun bindData() {
        AppUtil.clicks(mTvRefresh, RefreshClickConsumer)
    }

    /**
     * This stateless singleton is shared by every holder, so each bind reuses it instead of
     * creating a new consumer.
     */
    private object RefreshClickConsumer : Consumer<Any>{
        override fun accept(t: Any) {
            EventBus.getDefault().post(RecommendUserEvent.RefreshUsersEvent())
        }
    }

}
