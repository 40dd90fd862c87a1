/*
 * Binds a PostEntity into a feed row with a header, a title, one image and a bottom bar, in the
 * same header, title and bottom order as the text-only row. setShowFlag stores display flags that
 * the next onBindView reads. isDynamicState separately switches the row between a plain layout and
 * a padded content block with relay text. It runs independently of onBindView, so the caller
 * chooses the order, and whatever it sets on the views stays there until it is called again,
 * because onBindView never touches relay visibility, title color or padding.
 */
package com.dorrorel.holder.postholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * 单图
 */
class SingleImagePostHolder(parent: ViewGroup) : BaseFeedHolder<PostEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.holder_item_single_image_post, parent, false)) {

    private val mHeader by bindView<PostHeaderLayout>(R.id.layout_header)
    private val mTvTitle by bindView<LinksClickableTextView>(R.id.tv_title)
    private val mTvWhole by bindView<TextView>(R.id.tv_whole)
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mBottom by bindView<PostBottomLayout>(R.id.layout_bottom)
    private val mLlContent by bindView<LinearLayout>(R.id.ll_content)
    private val mRelayContent by bindView<LinksClickableTextView>(R.id.relay_content)
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    // 是否显示类型标签
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null

    /**
     * This only stores the flags. They are applied on the next onBindView, and a null is passed
     * through unchanged.
     */
    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null entity leaves the row showing its previous contents.
        entity?.let { it ->
            mHeader.setShowLevel(this.showLevel)
            mHeader.setShowType(this.showType)
            mHeader.bindData(it, listener, adapterPosition)
            // An empty title hides both the title and the whole-text view. Unlike the text-only
            // row, this row never sets maxLines, so the title keeps whatever the layout gives it.
            if (it.title.isEmpty()) {
                mTvTitle.visibility = View.GONE
                mTvWhole.visibility = View.GONE
            } else {
                mTvTitle.visibility = View.VISIBLE
                // Link spans in the title report inner-click code 5 with the tapped url and the
                // post.
                mTvTitle.setText(it.title, LinksClickableTextView.SpanClickListener { view, position, url ->
                    listener?.onItemInnerClick(5, view, position, it, url)
                })
                mTvTitle.setOnClickListener { view ->
                    val v = click(view)
                    if (v != null) {
                        listener?.onItemClick(adapter, view, adapterPosition, it)
                    }
                }
            }
            // A tap on the relay text reports the whole post. Links inside that text, set up in
            // isDynamicState, report code 18 instead.
            mRelayContent.setOnClickListener { view ->
                val v = click(view)
                if (v != null) {
                    listener?.onItemClick(adapter, view, adapterPosition, it)
                }
            }

            val imageUrlList = it.imageUrlList
            // Only the first url is shown. With a null or empty list, the image is cleared.
            if (imageUrlList != null && imageUrlList.isNotEmpty()) {
                mSdv.setImageURI(it.imageUrlList?.get(0))
            } else {
                // The cast picks the String overload of setImageURI, because a bare null would be
                // ambiguous between that overload and the Uri one.
                mSdv.setImageURI(null as String?)
            }

            // The flags go into the bottom layout before bindData so that they apply to this bind.
            mBottom.setShowTop(it.isTop)
            mBottom.setShowLable(showLable)
            mBottom.setShowCount(showCount)
            mBottom.bindData(it, listener, adapterPosition)
            initClick(adapter, listener, it)

            // This call comes last, after the title text has been set.
            footPrint(itemView.context, it.type, it.id, mTvTitle)
        }
    }

    /**
     * When isDynamic is true, the relay text is shown only for non-empty content. The title
     * switches to the origin-content color, and the content block gets 12dp of top and bottom
     * padding, converted to pixels by dip2px. When isDynamic is false, the padding is removed, but
     * relay visibility and title color stay as they were.
     */
    fun isDynamicState(isDynamic: Boolean, content: String, listener: BaseFeedListener<BaseFeedEntity>?) {
        if (isDynamic) {
            if (!TextUtils.isEmpty(content)) {
                mRelayContent.visibility = View.VISIBLE
                // Link spans in the relay content report code 18 and pass getCommentUserInfo(url)
                // in place of the post.
                mRelayContent.setText(content, LinksClickableTextView.SpanClickListener { view, pos, url ->
                    listener?.onItemInnerClick(18, view, pos, getCommentUserInfo(url), url)
                })
            } else {
                mRelayContent.visibility = View.GONE
            }
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            mLlContent.setPadding(0, dip2px(sGetApplicationContext(), 12f), 0, dip2px(sGetApplicationContext(), 12f))
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        }
    }

}
