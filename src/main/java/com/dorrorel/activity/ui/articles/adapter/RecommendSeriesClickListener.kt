/*
 * Forwards a tap on a recommended series row to the feed listener, passing 15 and that row's
 * response.
 */
package com.dorrorel.activity.ui.articles.adapter

import android.view.View
import com.dorrorel.activity.ui.articles.data.RecommendSeriesResponse
import com.dorrorel.basic.utils.click
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.data.entity.BaseFeedEntity

internal class RecommendSeriesClickListener(private val listener: BaseFeedListener<BaseFeedEntity>?, private val response: RecommendSeriesResponse) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null view, or a null result from click(), returns early so nothing reaches the
        // listener.
        if (v == null || v.click() == null) return
        listener?.onItemInnerClick(15, v, null, null, response)
    }
}
