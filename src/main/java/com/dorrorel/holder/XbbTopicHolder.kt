/*
 * Binds one feed entry into a topic row: a cover image, the title, a top label, count texts and a
 * row of overlapping round head views sized to the screen width. onBindView does all the work on
 * each bind. It first calls bindClickListener, which sends taps to the BaseFeedListener stored by
 * setListener. Because RecyclerView reuses the holder, each bind resets the views it touches, such
 * as hiding the delete confirmation and clearing the head row, so nothing from an earlier entry
 * stays visible.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.XBBHotTopicView

@Deprecated("话题只会在资源位里出现，展示位单图的样式")
class XbbTopicHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.holder_item_xbb_topic, parent, false)) {
    private val mSdv: SimpleDraweeView by  bindView(R.id.sdv)
    private val mTvTitle: TextView by  bindView(R.id.topic_title)
    private val mTvTopicNum: TextView by  bindView(R.id.topic_num)
    private val mTvLabel: TextView by  bindView(R.id.tv_label)
    private val mTvJoinNum: TextView by  bindView(R.id.tv_count)
    private val mRlJoinHeader: RelativeLayout by  bindView(R.id.rl_join_head)
    private val mRlBottom: RelativeLayout by  bindView(R.id.rl_bottom)
    private val mIvDelete: ImageView by  bindView(R.id.iv_delete)
    private val mRlConfirmDelete: RelativeLayout by  bindView(R.id.rl_confirm_delete)
    private val mDivider: View by  bindView(R.id.divider)

    /**
     * Read when the row is tapped, not when it is bound, so a listener set after onBindView still
     * gets clicks; null means taps are ignored.
     */
    private var listener: BaseFeedListener<BaseFeedEntity>? = null

    fun setListener(listener: BaseFeedListener<BaseFeedEntity>?) {
        this.listener = listener
    }

    fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, isShowDivider: Boolean) {
        val conntext = itemView?.context
        // Without a context or data nothing is bound, and the views keep whatever an earlier bind
        // showed.
        if (conntext == null || data == null) return

        // Rebinding replaces the earlier click listener, so a tap always reports the entry bound
        // last.
        bindClickListener(adapter, data)

        mRlConfirmDelete.visibility = View.GONE
        mTvTitle.text = data.title
        mSdv.hierarchy.setFailureImage(ThemeUtil.getResourcesId(conntext, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        mSdv.hierarchy.setPlaceholderImage(ThemeUtil.getResourcesId(conntext, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        val imageList = data.imageUrlList

        // Only the first URL is used; a null or empty list, or an empty first URL, shows the
        // themed placeholder as the actual image.
        if (imageList == null || imageList.isEmpty()) {
            mSdv.setActualImageResource(ThemeUtil.getResourcesId(conntext, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        } else {
            val imageUrl = imageList[0]
            if (imageUrl.isEmpty()) {
                mSdv.setActualImageResource(ThemeUtil.getResourcesId(conntext, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            } else {
                mSdv.setImageURI(imageUrl)
            }
        }

        // Only the label visibility set in this branch lasts, because the divider and the delete
        // icon are set again at the end of the method.
        if (data.isTop) {
            mDivider.visibility = View.INVISIBLE
            mIvDelete.visibility = View.GONE
            mTvLabel.visibility = View.VISIBLE
        } else {
            mTvLabel.visibility = View.GONE
            mIvDelete.visibility = View.VISIBLE
            mDivider.visibility = View.VISIBLE
        }

        val num = "3w"
        mTvTopicNum.text = conntext.resources.getString(R.string.text_xbb_hot_topic_num, num)
        val joinNum = "1.2w"
        if (joinNum.isEmpty()) {
            mRlBottom.visibility = View.INVISIBLE
        } else {
            mRlBottom.visibility = View.VISIBLE
            mTvJoinNum.text = conntext.getString(R.string.text_xbb_hot_topic_join_num, joinNum)

            val headList = listOf("2w", "3w", "4w")
            if (headList.isNotEmpty()) {
                val screenWidth = conntext.getScreenWidth() - dp2px(120)
                val maxCount: Int
                // Example on a 360dp-wide screen: 360 - 120 leaves 240dp, minus 30 is 210dp, and
                // 210 / 25 gives 8 heads by integer division. When the space is 25dp or less, no
                // heads fit and maxCount is 0.
                maxCount = if ((screenWidth - dp2px(30)) > dp2px(25)) {
                    (screenWidth - dp2px(30)) / dp2px(25)
                } else {
                    0
                }
                // Clears heads added by an earlier bind of this recycled holder; without this they
                // would pile up.
                mRlJoinHeader.removeAllViews()
                // Caps the count at the list size, so with three entries and room for 8 only three
                // heads are added; a cap of zero makes the loop below empty.
                var minCount = maxCount
                if (minCount > headList.size) {
                    minCount = headList.size
                }
                for (i in 0..minCount - 1) {
                    val xbbHotTopicView = XBBHotTopicView(conntext)
                    val padding = dp2px(1)
                    xbbHotTopicView.setPadding(padding, padding, padding, padding)
                    xbbHotTopicView.setUri(headList.get(i))
                    val bgResId = ThemeUtil.getResourcesId(conntext, R.drawable.drawable_xbb_hot_topic_head_bg, R.drawable.drawable_xbb_hot_topic_head_bg)
                    xbbHotTopicView.setBackgroundResource(bgResId)
                    val params = RelativeLayout.LayoutParams(dp2px(32), dp2px(32))
                    // Heads are 32dp wide but placed 25dp apart, so each overlaps the one before
                    // it by 7dp, with left edges at 0, 25 and 50dp.
                    params.leftMargin = (dp2px(25) * i)
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                    xbbHotTopicView.setLayoutParams(params)
                    mRlJoinHeader.addView(xbbHotTopicView)
                }
            }
        }

        if (isShowDivider) {
            mDivider.visibility = View.VISIBLE
        } else {
            mDivider.visibility = View.GONE
        }
        mIvDelete.visibility = View.GONE
    }

    private fun bindClickListener(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity) {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //双击处理
                val listener1 = click(view)
                if (listener1 != null && listener != null)
                    listener!!.onItemClick(adapter, itemView, adapterPosition, data)
            }
        })
    }
}
