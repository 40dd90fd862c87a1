/*
 * Shows a row of label icons and sends a tap on an icon to a listener callback chosen by the
 * label's id. onBindView gives the list a new PowerAdapter on each bind. That adapter's items come
 * from filterLabels, which clears and refills one reused list. The enroll and info labels are each
 * kept only for their own set of user check statuses. All other labels always pass through.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.comp.self.media.data.SelfMediaGoldenPosition
import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter

class ArticleSelfMediaLabelHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_label, parent, false)) {

    /**
     * These ids are matched against SelfMediaGoldenPosition.id, both for filtering and for
     * choosing the click callback. A label with any other id is still shown, but tapping it does
     * nothing.
     */
    private val weekHotId = 1L
    private val hotUserId = 2L
    private val enrollId = 3L//入驻
    private val infoId = 4L
    private val topicId = 5L

    private val llv_label: LimitedListView by bindView<LimitedListView>(R.id.llv_label)
    /**
     * This list is not reallocated. Each filterLabels call clears and refills it, and the adapter
     * receives this same list object.
     */
    private var filteredLabels: ArrayList<SelfMediaGoldenPosition>? = ArrayList()

    /**
     * When data is null nothing is rebound, so the adapter from the last bind stays in place.
     */
    fun onBindView(context: Context?, data: SelfMediaData?, listener: ArticleSelfMediaAdapter.OnArticleSelfMediaListener?) {
        data?.let {
            llv_label.adapter = object : PowerAdapter<SelfMediaGoldenPosition>(context, R.layout.self_media_item_article_label_item, filterLabels(data.labelList, data.userCheckStatus)) {
                override fun convert(holder: com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder, item: SelfMediaGoldenPosition) {
                    holder.setImageURI(R.id.sdv, item.labelIcon)
                    holder.setText(R.id.tv_label, item.name)
                    holder.setOnClickListener(R.id.sdv, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (item.id == weekHotId) {
                                listener?.onWeekHotClick(v)
                            } else if (item.id == hotUserId) {
                                listener?.onHotUserClick(v)
                            } else if (item.id == topicId) {
                                listener?.onTopicClick(v)
                            } else if (item.id == infoId || item.id == enrollId) {
                                // Enroll and info taps share one callback, which receives the
                                // check status. A null failureReason is passed as an empty string.
                                listener?.onEnrollOrInfoClick(v, data.userCheckStatus, data.failureReason ?: "")
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Labels are kept in their original order. For example, with label ids 1, 3, 4, 5 and status
     * CHECKING, the result is 1, 3, 5. Info (4) is dropped because it is only kept for SUCCESS,
     * TWICE_CHECK or TWICE_CHECK_FAILURE.
     */
    private fun filterLabels(list: ArrayList<SelfMediaGoldenPosition>, status: Int): List<SelfMediaGoldenPosition> {
        if (filteredLabels != null) {
            filteredLabels?.clear()
        }
        val size = list.size
        for (i in 0..size - 1) {
            if (list[i].id == enrollId) {
                if (status == SelfMediaUserCheckStatus.UNKONW.status ||
                    status == SelfMediaUserCheckStatus.CHECKING.status ||
                    status == SelfMediaUserCheckStatus.FAILURE.status
                ) {
                    filteredLabels?.add(list[i])
                }
            } else if (list[i].id == infoId) {
                if (status == SelfMediaUserCheckStatus.SUCCESS.status ||
                    status == SelfMediaUserCheckStatus.TWICE_CHECK.status ||
                    status == SelfMediaUserCheckStatus.TWICE_CHECK_FAILURE.status
                ) {
                    filteredLabels?.add(list[i])
                }
            } else {
                filteredLabels?.add(list[i])
            }
        }
        // The field starts non-null and is never set to null, so this assertion holds.
        return filteredLabels!!
    }
}
