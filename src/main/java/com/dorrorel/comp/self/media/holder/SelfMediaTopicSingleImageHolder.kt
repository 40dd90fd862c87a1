/*
 * Binds one self-media topic item into a list row that has a single image, a title, the author's
 * portrait, name and authentication icon, and a comment count. The adapter creates the holder with
 * its parent view and then calls onBindView for each item. A null item leaves every view
 * unchanged. Clicks on the image container or on the author name go through handleHomePageClick to
 * the adapter's listener.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaTopicDetailAdapter
import com.dorrorel.comp.self.media.data.SelfMediaDetailTopicItem
import com.dorrorel.comp.self.media.utils.createIndentedText
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon

/**
 * The layout is inflated without being attached to the parent, as a list row should be, and each
 * field below looks up its view by id in that layout.
 */
class SelfMediaTopicSingleImageHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_single_image, parent, false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mSdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val mIvIcon: ImageView by bindView(R.id.iv_icon)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mTvComments: TextView by bindView(R.id.tv_comments)
    private val mSdvContainer: RelativeLayout by bindView(R.id.rl_sdv)
    private val mTvTag: TextView by bindView(R.id.tv_tag)
    fun onBindView(context: Context, data: SelfMediaDetailTopicItem?, l: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?) {
        data?.let {
            // A null image list counts as empty, and only the first URL is shown; with no image
            // the view is cleared.
            if (data.imageUrl?.size ?: 0 > 0) {
                mSdv.setImageURI(data.imageUrl?.get(0))
            } else {
                mSdv.setImageURI(null as String?)
            }
            mSdvPortrait.setImageURI(data.mediaPortrait)
            data.title?.let {
                // The tag is shown only when isRecommend is 1, and the title is then indented by
                // 40 dp converted to pixels; otherwise INVISIBLE hides the tag but keeps its space
                // in the layout.
                if (data.isRecommend == 1) {
                    mTvTag.visibility = View.VISIBLE
                    mTvTitle.text = createIndentedText(data.title, 40.dp2px(), 0)
                } else {
                    mTvTag.visibility = View.INVISIBLE
                    mTvTitle.text = data.title
                }
            }
            mTvName.text = data.mediaName
            mTvComments.text = context.getString(R.string.self_media_comments)?.format(data.commentCount)
            mIvIcon.setSelfMediaAuthenticationIcon(context, data.icon)
            // Already-viewed items are shown with the secondary text color
            if (FootprintManager.contains(17, data.id)) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            }
            // Both listeners capture this item's uid and mediaName, so binding a new item replaces
            // them with that item's values.
            mSdvContainer.setOnClickListener { handleHomePageClick(l, it, data.uid, data.mediaName) }
            mTvName.setOnClickListener { handleHomePageClick(l, it, data.uid, data.mediaName) }
        }
    }

    /**
     * The listener is called only when view.click() returns non-null, and it receives that result
     * in place of the view; with a null listener the click does nothing.
     */
    private fun handleHomePageClick(listener: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?, view: View, uid: Long, name: String) {
        view.click()?.let {
            listener?.onHomePageClick(it, uid, name)
        }
    }
}
