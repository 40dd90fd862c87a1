/*
 * Detail adapter in which video and text content both use the tiny-light-article holder. A
 * source-info item with quote == 1 gets its own type, 5003, and a dedicated holder. build copies
 * the quote fields from info onto sourceInfo and inserts sourceInfo into the items, so
 * getItemViewType and the holder can read them from that single object.
 */
package com.dorrorel.activity.ui.xbb.adapter

import android.view.ViewGroup
import com.dorrorel.activity.ui.base.util.ActivityHelper
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailHolder
import com.dorrorel.activity.ui.xbb.viewholder.XBBDetailTextTinyLightArticleHolder
import com.dorrorel.activity.ui.xbb.viewholder.XbbDetailQuoteShareLiveHolder
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.XBBDetail
import com.dorrorel.data.entity.XBBSourceInfo

class XbbDetailQuoteShareLiveAdapter(helper: ActivityHelper, data: XBBDetail) : AbsXBBDetailAdapter(helper, data) {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder; the two must stay equal.
     */
    private val quoteShareLiveType = 5003

    override fun createVideoHolder(parent: ViewGroup?): XBBDetailHolder {
        return XBBDetailTextTinyLightArticleHolder(parent)
    }

    override fun createTextHolder(parent: ViewGroup?): XBBDetailHolder {
        return XBBDetailTextTinyLightArticleHolder(parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XBBDetailHolder {
        if (viewType == quoteShareLiveType) {
            val holder =  XbbDetailQuoteShareLiveHolder(parent)
            // The holder receives the adapter's helper as a ContextHelper.
            holder.setActivityHelper(helper as ContextHelper)
            return holder
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is XBBSourceInfo) {
            // Other quote values fall through to the base adapter's view types.
            if (item.quote == 1) {
                //分享直播
                return quoteShareLiveType
            }
        }
        return super.getItemViewType(position)
    }


    override fun build(data: XBBDetail?) {
        super.build(data)
        val infoEntity = data?.info
        val sourceInfo = infoEntity?.sourceInfo
        if (infoEntity != null && sourceInfo != null) {
            // The copying is needed because getItemViewType and the holder read the quote fields
            // off sourceInfo, not off info.
            sourceInfo.playCount = infoEntity.videoPlayCount
            sourceInfo.quote = infoEntity.quote
            sourceInfo.quoteDesc = infoEntity.quoteDesc
            sourceInfo.quoteNum = infoEntity.quoteNum
            sourceInfo.quoteUsername = infoEntity.quoteUsername
            sourceInfo.canQuote = infoEntity.canQuote
            sourceInfo.quoteXid = infoEntity.quoteXid
            sourceInfo.quoteUid = infoEntity.quoteUid

            // Inserted at index 1, after the first item that super.build added; this needs items
            // to hold at least one entry.
            items.add(1, sourceInfo)

        }
    }
}
