/*
 * Binds one topic item with three images into a list row. onBindView fills the three images, the
 * portrait, the name, the comment count and the authentication icon. It marks recommended items
 * with a tag and an indented title, and dims the title when the footprint store already holds the
 * item's id. It then attaches two listener objects, one to the image container and one to the
 * name. Both forward through notifyHomePageClick to the adapter's optional
 * OnSelfMediaTopicListener with the item's uid and mediaName.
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
 * Inflates the row with attachToRoot false, leaving the RecyclerView to add itemView to parent
 * itself.
 */
class SelfMediaTopicImagesHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
                R.layout.self_media_item_article_multi_image_holder, parent, false)) {

    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val sdv1: SimpleDraweeView by bindView(R.id.sdv_1)
    private val sdv2: SimpleDraweeView by bindView(R.id.sdv_2)
    private val sdv3: SimpleDraweeView by bindView(R.id.sdv_3)
    private val sdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val ivIcon: ImageView by bindView(R.id.iv_icon)
    private val tvName: TextView by bindView(R.id.tv_name)
    private val tvComments: TextView by bindView(R.id.tv_comments)
    private val sdvContainer: RelativeLayout by bindView(R.id.rl_sdv)
    private val tvTag: TextView by bindView(R.id.tv_tag)

    /**
     * A null data leaves every view untouched, so a recycled row keeps whatever the previous bind
     * showed. Each call rebuilds both click listeners so they capture the item bound now, not one
     * from an earlier position.
     */
    fun onBindView(
        context: Context, data: SelfMediaDetailTopicItem?,
        l: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?
    ) {
        data?.let {
            // Positions 0, 1 and 2 of imageUrl go to the three image views in order; a null list
            // passes null to each view.
            sdv1.setImageURI(it.imageUrl?.get(0))
            sdv2.setImageURI(it.imageUrl?.get(1))
            sdv3.setImageURI(it.imageUrl?.get(2))
            sdvPortrait.setImageURI(it.mediaPortrait)
            // Only the value 1 counts as recommended; any other value, including 0, takes the
            // plain branch.
            if (it.isRecommend == 1) {
                tvTag.visibility = View.VISIBLE
                // While the tag is shown, the title is built by createIndentedText with 40.dp2px()
                // and 0 instead of being set as plain text.
                tvTitle.text = createIndentedText(it.title, 40.dp2px(), 0)
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout.
                tvTag.visibility = View.INVISIBLE
                tvTitle.text = it.title
            }
            tvName.text = it.mediaName
            // The comment count is inserted into the self_media_comments format string with
            // String.format, which uses the default locale.
            tvComments.text = String.format(context.getString(R.string.self_media_comments), it.commentCount)
            ivIcon.setSelfMediaAuthenticationIcon(context, it.icon)

            // 17: footprint type of viewed topics; viewed ones are dimmed
            if (FootprintManager.contains(17, it.id)) {
                // The color comes from the theme attribute, with the color resource as the
                // fallback.
                tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            } else {
                tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            }
            // Both targets send the same uid and mediaName, so a tap on the images or on the name
            // leads to the same onHomePageClick call.
            sdvContainer.setOnClickListener(ContainerClickListener(it,this,context,l))
            tvName.setOnClickListener(NameClickListener(it,this,context,l))
        }

    }

    /**
     * Holds the item from the bind that created it, so taps report that item until the next bind
     * replaces the listener.
     */
    private class ContainerClickListener(private val item:SelfMediaDetailTopicItem, private val holder:SelfMediaTopicImagesHolder, private val context: Context, private val listener: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?):View.OnClickListener{
        override fun onClick(view: View?) {
            // Notifies only when click() on the tapped view yields a non-null value, which is then
            // passed on as the view argument.
            view?.click()?.let { holder.notifyHomePageClick(listener,it,item.uid,item.mediaName) }
        }

    }

    /**
     * Uses the same forwarding as ContainerClickListener, attached to the name text instead of the
     * image area.
     */
    private class NameClickListener(private val item:SelfMediaDetailTopicItem, private val holder:SelfMediaTopicImagesHolder, private val context: Context, private val listener: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?):View.OnClickListener{
        override fun onClick(view: View?) {
            view?.click()?.let { holder.notifyHomePageClick(listener,it,item.uid,item.mediaName) }
        }

    }

    /**
     * With a null listener the tap is dropped silently.
     */
    private fun notifyHomePageClick(listener: SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener?,v: View,uid:Long,name:String){
        listener?.onHomePageClick(v,uid,name)
    }
}
