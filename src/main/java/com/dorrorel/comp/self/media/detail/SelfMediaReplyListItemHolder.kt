/*
 * Binds one top-level self-media reply row in a RecyclerView: author info, review state and
 * praise, optional image and text, and a preview of its child replies in a nested
 * ReplyListSecondLayout. The holder is also the listener for that nested layout and for the
 * selectable text. It routes their events to navigation, to the clipboard, to reporting through a
 * hosting context that implements ISelfMediaReportListener, or to mListener for child praise and
 * child reply. Child praise and reply events reach nothing until setChildListener has been called.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.basic.ext.clip
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.navigator.groups.toSelfMediaReplyDetail
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.views.reply.list.IReplyListSecondListener
import com.dorrorel.comp.views.reply.list.ReplyListItemSecondBuilder
import com.dorrorel.comp.views.reply.list.ReplyListSecondItem
import com.dorrorel.comp.views.reply.list.ReplyListSecondLayout
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.setAuthenticationIcon
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class SelfMediaReplyListItemHolder(adapter: SelfMediaReplyListAdapter, itemView: View) :
    BaseHolder(adapter, itemView),
    IReplyListSecondListener,
    RecyclerHolderBinder<SelfMediaReplyItem>,
    IUserClickListener {
    /**
     * Stays null until setChildListener is called; while null, child praise and child reply events
     * are dropped, though onChildReply still records its tracking event.
     */
    var mListener: ISelfMediaChildReplyListListener? = null

    init {
        val etvContent = itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
        // Menu index 0 copies the text currently shown in the content view. Index 1 reports the
        // row's item, but only when the hosting context implements ISelfMediaReportListener. Any
        // other index does nothing.
        etvContent.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context
                when (which) {
                    0 -> {
                        sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.self_media_text_content_clip_label), etvContent.text.toString())
                    }
                    1 -> {
                        //举报
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            // The position is read when the menu is clicked, not when the holder
                            // is built, so the report targets the item the holder shows at that
                            // moment. getItem can return null, which skips the report.
                            adapter.getItem(adapterPosition)?.let {
                                if (context is ISelfMediaReportListener) {
                                    context.onReport(it)
                                }
                            }
                        }
                    }
                }
            }
        })
        // These views' clicks go through BaseHolder's click registration rather than through
        // listeners set in this class.
        addOnClickListener(R.id.self_media_sdv_avatar)
        addOnClickListener(R.id.self_media_actv_user_name)
        addOnClickListener(R.id.self_media_cl_praise_count)
        addOnClickListener(R.id.self_media_aciv_comment)
        addOnClickListener(R.id.self_media_etv_content)
        addOnClickListener(R.id.self_media_sdv_image)
    }

    /**
     * 设置 listener
     */
    fun setChildListener(listener: ISelfMediaChildReplyListListener) {
        this.mListener = listener
    }

    /**
     * Every bind step sets both the shown and hidden state of its views, so a recycled holder
     * keeps nothing from the item it showed before.
     */
    override fun onBindView(context: Context, data: SelfMediaReplyItem) {
        bindUserInfo(data)
        bindStatusAndPraise(data)
        bindImageAndContent(data)
        bindChildReplies(data)
    }

    /**
     * 绑定用户头像，名称，认证判断
     */
    private fun bindUserInfo(item: SelfMediaReplyItem) {
        val sdvUserAvatar = itemView.findViewById<SimpleDraweeView>(R.id.self_media_sdv_avatar)
        sdvUserAvatar.setImageUrl(item.userAvatar)

        val actvUserName = itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_user_name)
        actvUserName.text = item.userName

        val actvTime = itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_time)
        actvTime.text = item.time

        val acivVip = itemView.findViewById<AppCompatImageView>(R.id.self_media_aciv_vip)
        acivVip.setAuthenticationIcon(itemView.context, 1, item.isAuthorized)

    }

    /**
     * 绑定点赞数和是否正在审核中
     */
    private fun bindStatusAndPraise(item: SelfMediaReplyItem) {
        val actvWatingForCheck = itemView.findViewById<AppCompatTextView>(R.id.self_media_actv_wating_for_check)
        // The waiting label shows only for a reply that is neither local nor approved. For
        // example, isLocal=false and isCheckOkay=false gives VISIBLE. A local reply hides both
        // this label and the praise row.
        actvWatingForCheck.visibility = if (item.isLocal || item.isCheckOkay) GONE else VISIBLE

        val clActionPraise = itemView.findViewById<ConstraintLayout>(R.id.self_media_cl_action_praise)
        // The praise row shows only for approved, non-local replies, which is the same rule
        // bindImageAndContent uses for text selection.
        if (!item.isCheckOkay || item.isLocal) {
            clActionPraise.visibility = GONE
        } else {
            clActionPraise.visibility = VISIBLE
            val acivPraise = clActionPraise.findViewById<AppCompatImageView>(R.id.self_media_aciv_praise)
            acivPraise.isSelected = item.isPraised
            val actvPraiseCount = clActionPraise.findViewById<AppCompatTextView>(R.id.self_media_actv_praise_count)
            // A count of zero shows empty text rather than "0"; any other count goes through
            // format(Level.W).
            actvPraiseCount.text = if (item.praiseCount == 0) "" else item.praiseCount.format(Level.W)
        }
    }

    /**
     * 绑定里面的照片和文字
     */
    private fun bindImageAndContent(item: SelfMediaReplyItem) {
        val sdvImage = itemView.findViewById<SimpleDraweeView>(R.id.self_media_sdv_image)
        val url = item.imageUrl
        if (url.isNullOrEmpty()) {
            sdvImage.visibility = GONE
        } else {
            sdvImage.visibility = VISIBLE
            // The url is already known to be non-empty here; the elvis only satisfies the nullable
            // type.
            sdvImage.setImageUrl(item.imageUrl ?: "")
        }

        val etvContent = itemView.findViewById<ExpressionsSelectableTextView>(R.id.self_media_etv_content)
        if (item.content.isEmpty()) {
            etvContent.visibility = GONE
        } else {
            etvContent.visibility = VISIBLE
            etvContent.setContent(item.content)
        }
        // Selecting text and clicking the content are allowed only for approved, non-local
        // replies.
        val canSelectable = !item.isLocal && item.isCheckOkay
        if (canSelectable) {
            etvContent.setSelectModeEnable(true)
        } else {
            etvContent.setSelectModeEnable(false)
        }
        etvContent.isClickable = canSelectable
    }

    /**
     * 绑定评论
     */
    private fun bindChildReplies(item: SelfMediaReplyItem) {
        val replyLayout = itemView.findViewById<ReplyListSecondLayout>(R.id.self_media_rll)
        val list = item.childItems
        val count = item.childCount
        // Visibility follows childCount, not the size of the loaded list. For example,
        // childCount=5 with three loaded children builds two items and passes 5 as the total. If
        // count is above zero but the list is null, an empty list is passed along with the count.
        if (count > 0) {
            val secondItems = ArrayList<ReplyListSecondItem>(list?.size ?: 0)
            list?.take(2)?.forEach {
                // tag holds the child and parent holds this row's item. The nested layout hands
                // them back to onReplyClicked, onReport, onChildPraised and onChildReply, which
                // cast them back to these types.
                val builder =
                    ReplyListItemSecondBuilder()
                        .userId1(it.userId)
                        .userName1(it.userName)
                        .userId2(it.parentUserId)
                        .userName2(it.parentUserName)
                        .content(it.content)
                        .time(it.time)
                        .isPraised(it.isSupport)
                        .praiseCount(it.praiseCount)
                        .isSelectEnable(!it.isLocal && it.isCheckOkay)
                        .listener(this)
                        .tag(it)
                        .parent(item)
                if (it.parentUserId != 0L) {
                    builder
                        .userId2(it.parentUserId)
                        .userName2(it.parentUserName)
                }
                secondItems.add(builder.build())
            }
            replyLayout.setItems(secondItems, count)
            replyLayout.visibility = VISIBLE
        } else {
            replyLayout.visibility = GONE
        }
        // The listener is set even when the layout is hidden.
        replyLayout.setListener(this)
    }

    /**
     * Any other tag type is ignored. Only an approved, non-local child opens the detail page,
     * which gets the article, parent and child ids.
     */
    override fun onReplyClicked(index: Int, tag: Any?) {
        if (tag !is SelfMediaChildReplyItem) return
        if (!tag.isLocal && tag.isCheckOkay) {
            itemView.context.toSelfMediaReplyDetail(tag.articleId, tag.parentId, tag.id)
        }
    }

    /**
     * Opens the personal page route and passes the user id as a string.
     */
    override fun onUserClick(userId: Long, name: String) {
        ARouter.getInstance().build("/app/account/personalPage")
            .withString("uid", userId.toString())
            .withString("name", name)
            .navigate(itemView.context)
    }

    /**
     * Navigation needs three things: a valid position, an item that casts to SelfMediaReplyItem,
     * and a non-null result from view.click(). It passes only the article and reply ids.
     */
    override fun onMoreReplyClicked(view: View) {
        val position = adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            (adapter.getItem(position) as? SelfMediaReplyItem)?.also { item ->
                if (view.click() != null) {
                    itemView.context.toSelfMediaReplyDetail(item.articleId, item.id)
                }
            }
        }

        // Tracking runs even when navigation was skipped.
        Tracker.trackView(view, hashMapOf("source_url" to "togetherComment"))
    }

    /**
     * Null content copies nothing.
     */
    override fun onClip(view: View, content: String?) {
        content?.also {
            sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.self_media_text_content_clip_label), it)
        }
    }

    /**
     * A child reply is reported through onChildReport; the top-level reply is reported from the
     * menu set up in init.
     */
    override fun onReport(view: View, tag: Any?) {
//        举报
        (tag as? SelfMediaChildReplyItem)?.also {
            val context = itemView.context
            if (context is ISelfMediaReportListener) {
                context.onChildReport(it)
            }
        }
    }

    override fun onChildPraised(
        view: View,
        parent: Any?,
        tag: Any?
    ) {
        // The praised flag passed on is true only when the child's isSupport equals 1. Nothing
        // happens if mListener is null or either cast fails.
        mListener?.also {
            (tag as? SelfMediaChildReplyItem)?.also { child ->
                (parent as? SelfMediaReplyItem)?.also { parent ->
                    it.onChildReplyListPraised(view, parent, child.isSupport == 1, child)
                }
            }
        }

    }

    override fun onChildReply(
        view: View,
        parent: Any?,
        tag: Any?
    ) {
        // Tracking is recorded before the listener check, so it happens even when no listener is
        // set.
        Tracker.trackView(view, hashMapOf("source_url" to "secondComment"))
        mListener?.also { listener ->
            (tag as? SelfMediaChildReplyItem)?.also { child ->
                (parent as? SelfMediaReplyItem)?.also { parent ->
                    listener.onChildReplyListReply(view, parent, child)
                }
            }
        }
    }
}
