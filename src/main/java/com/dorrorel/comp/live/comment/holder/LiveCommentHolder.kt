/*
 * Binds one live comment row in a RecyclerView. onBindView fills in the author, content, praise,
 * optional image and the action area that matches the comment's state, then bindChildReplies fills
 * a ReplyListLayout with at most two child replies. The holder is the listener for that reply list
 * and for user taps, and it opens the reply detail or personal page through navigation. Reports
 * from the content text's selection menu and from child replies go to the listener field, so
 * nothing is reported until someone assigns it.
 */
package com.dorrorel.comp.live.comment.holder

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.ILiveCommentReportListener
import com.dorrorel.comp.live.comment.adapter.LiveCommentAdapter
import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentChildReplyEntity
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.navigator.groups.toCommentReplyDetail
import com.dorrorel.comp.views.list.IReplyListListener
import com.dorrorel.comp.views.list.ReplyListItem
import com.dorrorel.comp.views.list.ReplyListItemBuilder
import com.dorrorel.comp.views.list.ReplyListLayout
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class LiveCommentHolder(adapter: LiveCommentAdapter, itemView: View) :
        BaseHolder(adapter, itemView), IReplyListListener, IUserClickListener {

    /**
     * Receives report callbacks. It stays null unless it is assigned from outside, and then every
     * report is silently dropped.
     */
    var listener: ILiveCommentReportListener? = null

    init {
        // In the selection menu, index 0 copies the whole content text to the clipboard and index
        // 1 reports the comment at this row. Any other index is ignored.
        val lContentTextTextView = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)

        lContentTextTextView.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context: Context = itemView.context
                when (which) {
                    0 -> sGetApplicationContext().clip(
                            sGetApplicationContext().getString(R.string.live_comment_text_content_clip_label),
                            lContentTextTextView.text.toString()
                    )
                    // The position is NO_POSITION while the row is being removed or rebound, and
                    // getItem would then be given an invalid index.
                    1 -> if (adapterPosition != RecyclerView.NO_POSITION) {
                        val article = adapter.getItem(adapterPosition) as? CommentReplyEntity
                        article?.let { listener?.onReport(it) }
                    }
                }
            }
        })

        // These child views are registered with BaseHolder's click handling, so their taps are not
        // handled in this class.
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_action_praise)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_aciv_comment)
    }

    override fun onReplyClicked(index: Int, tag: Any?) {
        // Only child replies that are not local and have passed the check open the detail, which
        // matches the isSelectEnable rule in bindChildReplies. Other taps do nothing.
        if (tag is LiveCommentChildReplyEntity && !tag.isLocal && tag.isCheckOkay) {
            itemView.context.toCommentReplyDetail(tag.articleId, tag.parentId, tag.childId)
        }
    }

    override fun onMoreReplyClicked() {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val article = adapter.getItem(adapterPosition) as? CommentReplyEntity
            article?.let {
                // No child id is passed, so the detail opens for the parent comment as a whole.
                itemView.context.toCommentReplyDetail(it.articleId, it.commentId)
            }
        }
    }

    fun onBindView(context: Context?, data: CommentReplyEntity?) {
        // Null data leaves the views as a previous bind left them. A local comment hides both the
        // check area and the praise/reply area, an approved one shows only praise/reply, and any
        // other comment shows only the check area.
        data?.let {
            if (data.isLocal) {
                itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_check).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_praise_reply).visibility = View.GONE
            } else if (data.isCheckOkay) {
                itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_check).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_praise_reply).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_check).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_praise_reply).visibility = View.GONE
            }
            itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_avatar).setImageURI(data.icon)
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).visibility = if (data.is_vip) View.VISIBLE else View.GONE
            itemView.findViewById<AppCompatTextView>(R.id.article_actv_user_name).text = data.userName
            itemView.findViewById<AppCompatTextView>(R.id.article_actv_time).text = data.time
            itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content).setContent(data.content)
            itemView.findViewById<AppCompatTextView>(R.id.article_actv_praise_count).text =
                    if (data.praiseCount == 0) "" else data.praiseCount.format(Level.W)
            itemView.findViewById<AppCompatImageView>(R.id.article_aciv_praise).isSelected = data.isSupport
            val imageView = itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_image)
            // Both branches set visibility because the row is recycled, so a null or empty URL
            // must hide an image left from an earlier item.
            if (data.imageUrl?.isNotEmpty() == true) {
                imageView.visibility = View.VISIBLE
                imageView.setImageURI(data.imageUrl)
            } else {
                imageView.visibility = View.GONE
            }
            // The list is hidden first, and bindChildReplies shows it again only when childNum is
            // above zero.
            itemView.findViewById<ReplyListLayout>(R.id.article_rll).visibility = View.GONE
            bindChildReplies(data)
        }
    }


    /**
     * The choice depends on childNum, not on the size of childItems. For example, with childNum 5
     * and three childItems, two rows are built and setItems receives those rows with a total of 5.
     * If childNum is positive but childItems is empty, an empty row list is passed with the count.
     */
    private fun bindChildReplies(entity: CommentReplyEntity) {
        val reItem = itemView.findViewById<ReplyListLayout>(R.id.article_rll)
        val childReplies = entity.childItems
        val repliesNumber = entity.childNum

        if (repliesNumber > 0) {
            val replyItems = ArrayList<ReplyListItem>(childReplies.size)

            childReplies.take(2).forEach { reply ->
                // Only published, approved replies are selectable
                val builder = ReplyListItemBuilder()
                        .userId1(reply.childUserId)
                        .userName1(reply.childUserName)
                        .content(reply.childContent)
                        .isSelectEnable(!reply.isLocal && reply.isCheckOkay)
                        .listener(this@LiveCommentHolder)
                        .tag(reply)

                // A parent user id of 0L is taken to mean the reply has no target user, so the
                // second user is left unset.
                if (reply.childParentUserId != 0L) {
                    builder.userId2(reply.childParentUserId)
                            .userName2(reply.childParentUserName)
                }

                replyItems.add(builder.build())
            }

            reItem.setItems(replyItems, repliesNumber)
            reItem.setVisibility(View.VISIBLE)
        } else {
            reItem.setVisibility(View.GONE)
        }

        // The listener is set on every bind, even when the list is hidden.
        reItem.setListener(this)
    }

    override fun onUserClick(uid: Long, name: String) {
        // The uid is passed as a string along with the display name.
        ARouter.getInstance().build("/app/account/personalPage")
                .withString("uid", uid.toString())
                .withString("name", name)
                .navigate(itemView.context)
    }


    override fun onClip(view: View, content: String?) {
        // A null content is ignored. Child reply text is copied under a different clip label from
        // the main content.
        if (content != null) {
            sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.live_comment_text_clip), content)
        }
    }

    override fun onReport(view: View, tag: Any?) {
        // Only tags that are child reply entities reach onChildReport; any other tag is dropped.
        val article = tag as? LiveCommentChildReplyEntity
        article?.let { listener?.onChildReport(it) }
    }
}
