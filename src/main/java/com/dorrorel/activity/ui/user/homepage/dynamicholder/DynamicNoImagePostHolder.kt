/*
 * Binds a text-only post into a RecyclerView row: the header, the title with clickable links, an
 * optional whole-text control, the relayed content, the bottom bar, the delete state and the
 * avatar-upload prompt. setShowFlag stores display flags that every later onBindView reads, so
 * call it before binding. onBindView fills each section in turn and reports title and relay clicks
 * to the BaseFeedListener with the current adapterPosition. Relay, delete, footprint and prompt
 * handling go to helpers that receive this holder's views.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.view.text.ExpandableTextView
import com.dorrorel.basic.ext.density
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.dip2px
import com.dorrorel.holder.utils.setTvWhole
import com.dorrorel.holder.view.PostBottomLayout
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class DynamicNoImagePostHolder(parent: ViewGroup) : BaseDynamicHolder<PostEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_dynamic_no_image_post, parent, false)) {
     /**
      * Nullable flags are passed as-is to the header and bottom layouts. Null means setShowFlag
      * was not called or was given null.
      */
     private var showLevel:Boolean? = null
     private var showType:PostHeaderLayout.ShowType? = null
     private var showLable:Boolean? = null
     private var showCount:Boolean? = null
     private var delStatus:Boolean = false
    private var isDynamic:Boolean = false//是否来自动态
    private val mHeader: PostHeaderLayout by bindView(R.id.layout_header)
    private val mTvTitle: LinksClickableTextView by bindView(com.dorrorel.bbs.R.id.tv_title)//内容
    private val mTvWhole: TextView by bindView(R.id.tv_whole)
    private val mBottom: PostBottomLayout by bindView(R.id.layout_bottom)//点赞，评论等
    private val mLlContent: LinearLayout by bindView(R.id.ll_content)
    private val mRelayContent :ExpandableTextView by bindView(R.id.relay_content)
    private val mTvRelayWhole:TextView by bindView(R.id.tv_relay_whole)//转发全文
    private val mLlRelayContent:LinearLayout by bindView(R.id.ll_relay_content)
    private val mLlDelete:LinearLayout by bindView(com.dorrorel.bbs.R.id.ll_delete)//删除
    private val ivDeleteIcon: ImageView by bindView(R.id.iv_delete_icon)//删除icon
    private val tvDeleteDesc: TextView by bindView(R.id.tv_delete_desc)//删除描述
    private val llImgexplain:LinearLayout by bindView(R.id.ll_imgexplain)//激活上传头像
    private val tvImgexplain:TextView by bindView(R.id.tv_imgexplain)//激活上传头像描述
    private val tvImge:TextView by bindView(R.id.tv_imge)//上传头像描述

    /**
     * The stored values stay for every later bind of this holder until this is called again.
     */
    fun setShowFlag(isShowLevel:Boolean?, showType:PostHeaderLayout.ShowType?, isShowLable:Boolean?, isShowCount:Boolean?,isDynamic: Boolean){
        showLevel = isShowLevel
        this.showType = showType
        showLable = isShowLable
        showCount = isShowCount
        this.isDynamic = isDynamic
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, entity: PostEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null entity returns at once, so the row keeps whatever the previous bind showed.
        if (entity == null) return
        mHeader.setShowLevel(showLevel)
        mHeader.setShowType(showType)
        mHeader.bindData(entity, listener, adapterPosition)
        // An empty title hides both the title and the whole-text control.
        if (entity.title.isEmpty()) {
            mTvTitle.visibility = View.GONE
            mTvWhole.visibility = View.GONE
        } else {
            // A special value above 8 allows three title lines, otherwise two. For example, 9
            // gives 3 and 8 gives 2.
            if (entity.special > 8) {
                mTvTitle.maxLines = 3
            } else {
                mTvTitle.maxLines = 2
            }
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.setText(entity.title, SpanClickHandler(entity, this@DynamicNoImagePostHolder, listener, entity, adapter, args))
            // The click reaches the listener only when click(v) returns non-null.
            mTvTitle.setOnClickListener { v: View? ->
                if (click(v) != null) {
                    listener?.onItemClick(adapter, v, adapterPosition, entity)
                }
            }
            // With special above 8 but empty args, mTvWhole is not touched, so its visibility
            // stays as the last bind left it.
            if (entity.special > 8) {
                if (args.isNotEmpty()) {
                    setTvWhole(mTvWhole, args[0], mTvTitle.text)
                }
            } else {
                mTvWhole.visibility = View.GONE
            }
        }
        // The relay area forwards clicks to the same onItemClick as the title, with the same
        // non-null click(v) check.
        mRelayContent.setOnClickListener(View.OnClickListener {v ->
            if (click(v)==null){
                return@OnClickListener
            }
            listener?.onItemClick(adapter, v, adapterPosition,entity)
        })
        mBottom.setShowLable(showLable)
        mBottom.setShowCount(showCount)
        mBottom.bindData(entity, listener, adapterPosition)
        initClick(adapter,listener,entity)
        val context = itemView.context
        footPrint(context, entity.type, entity.id, mTvTitle)
        applyDynamicStyle()
        initRelayContent(args,listener,entity,mRelayContent,mTvRelayWhole,mLlRelayContent)
        showDelUIStatus(entity,mLlDelete,tvDeleteDesc,ivDeleteIcon,mLlContent,ICON_TYPE_POST,mHeader)
        showPicCommentStatus(llImgexplain,tvImgexplain,tvImge,listener)
    }

    /**
     * The else branch resets padding and background so a recycled row does not keep the dynamic
     * look. For dynamic rows, 12f dp is converted to pixels by dip2px for the top and bottom
     * padding.
     */
    private fun applyDynamicStyle() {
        if (isDynamic) {
            mTvTitle.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_xbb_origin_content))
            mLlContent.setPadding(0, dip2px(sGetApplicationContext(),12f), 0, dip2px(sGetApplicationContext(),12f))
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.color_background_pressed))
        } else {
            mLlContent.setPadding(0, 0, 0, 0)
            mLlContent.setBackgroundColor(sGetApplicationContext().resources.getColor(R.color.transparent))
        }
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds to the nearest dp. For
     * example, 30 px at density 3 gives 10.5, which becomes 10.
     */
    fun Number.px2dp() = (this.toFloat() / density + 0.5f).toInt()


    /**
     * Only a status of 2 sets delStatus to true. Any other value, such as 1 or 3, clears it.
     */
    fun setDelStatus(showstatus:Int){
        delStatus = showstatus==2
    }


    /**
     * Handles clicks on link spans inside the title. Only entity and listener are used when
     * handling a click.
     */
    internal class SpanClickHandler(private val entity: PostEntity, private val holder: DynamicNoImagePostHolder, private val listener: BaseFeedListener<BaseFeedEntity>?, private val postEntity: PostEntity, private val adapter: RecyclerView.Adapter<*>?, private val args: Array<out Any>) : LinksClickableTextView.SpanClickListener {
        override fun onClick(v: View, type: Int, url: String?) {
            // Forwards the span type and url with a fixed first argument of 5. A null listener
            // drops the click.
            listener?.onItemInnerClick(5, v, type, entity, url)
        }

    }
}
