/*
 * Binds a PostEntity into a text-only feed row made of a header, a clickable title, an optional
 * whole-text view and a bottom bar. setShowFlag only stores display flags; onBindView reads them
 * and passes them to the header and bottom layouts, so setShowFlag must come before the bind for
 * the flags to take effect. A null entity leaves every view showing what the previous bind put
 * there.
 */
package com.dorrorel.holder.postholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

/**
 * 无图
 */
class NoImagePostHolder(parent: ViewGroup) : BaseFeedHolder<PostEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.holder_item_no_image_post, parent, false)) {

    private val mHeader by bindView<PostHeaderLayout>(R.id.layout_header)
    private val mTvTitle by bindView<LinksClickableTextView>(R.id.tv_title)
    private val mTvWhole by bindView<TextView>(R.id.tv_whole)
    private val mBottom by bindView<PostBottomLayout>(R.id.layout_bottom)
    private val mLlContent by bindView<LinearLayout>(R.id.ll_content)
    private val mRelayContent by bindView<LinksClickableTextView>(R.id.relay_content)
    private var showLevel: Boolean? = null
    private var showType: PostHeaderLayout.ShowType? = null
    // 是否显示类型标签
    private var showLable: Boolean? = null
    private var showCount: Boolean? = null

    /**
     * Nothing is redrawn here. Each flag may be null, and a null is handed unchanged to the header
     * or bottom layout on the next bind.
     */
    fun setShowFlag(isShowLevel: Boolean?, showType: PostHeaderLayout.ShowType?, isShowLable: Boolean?, isShowCount: Boolean?) {
        this.showLevel = isShowLevel
        this.showType = showType
        this.showLable = isShowLable
        this.showCount = isShowCount
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        entity?.let { it ->
            mHeader.setShowLevel(showLevel)
            mHeader.setShowType(showType)
            mHeader.bindData(it, listener, adapterPosition)
            // An empty title hides both the title and the whole-text view, and no title click
            // listener is set on this pass.
            if (it.title.isEmpty()) {
                mTvTitle.visibility = View.GONE
                mTvWhole.visibility = View.GONE
            } else {
                // A special above 8 allows three title lines, otherwise two. For example, special
                // 9 gives 3 lines and special 8 gives 2.
                if (it.special > 8) {
                    mTvTitle.maxLines = 3
                } else {
                    mTvTitle.maxLines = 2
                }
                mTvTitle.visibility = View.VISIBLE
                // Link spans inside the title report to the listener with inner-click code 5,
                // passing the tapped url and the post.
                mTvTitle.setText(it.title, LinksClickableTextView.SpanClickListener { view, position, url ->
                    listener?.onItemInnerClick(5, view, position, it, url)
                })
                mTvTitle.setOnClickListener { view ->
                    val v = click(view)
                    if (v != null) {
                        listener?.onItemClick(adapter, view, adapterPosition, it)
                    }
                }
                // The whole-text view is filled from args[0] and the title's current text. This
                // step must follow setText above, and it needs at least one extra argument from
                // the caller.
                if (it.special > 8) {
                    if (!args.isEmpty()) {
                        mTvWhole.setTvWhole(args[0], mTvTitle.text)
                    }
                } else {
                    mTvWhole.visibility = View.GONE
                }
            }
            // A tap on the relay text reports the same post and current position as a tap on the
            // title.
            mRelayContent.setOnClickListener { view ->
                val v = click(view)
                if (v != null) {
                    listener?.onItemClick(adapter, view, adapterPosition, it)
                }
            }
            // The flags are pushed into the bottom layout before bindData so that they apply to
            // this bind.
            mBottom.setShowTop(it.isTop)
            mBottom.setShowLable(showLable)
            mBottom.setShowCount(showCount)
            mBottom.bindData(it, listener, adapterPosition)
            initClick(adapter, listener, it)

            // This call comes last, after the title text has been set.
            footPrint(itemView.context, it.type, it.id, mTvTitle)
        }
    }

}
