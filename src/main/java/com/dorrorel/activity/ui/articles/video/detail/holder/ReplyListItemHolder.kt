/*
 * Binds one top-level reply in the video detail list and routes the taps made on it. onBindView
 * fills in the author row, the praise block, the text and image, and a preview of child replies,
 * reading every value from the bound ArticleReplyItem. The listeners, mCType, mVideoType and mVid
 * are kept on the holder through setters and are only read when the user taps, so they must be set
 * before then for reports, child actions and navigation to take effect. Events from the nested
 * child-reply layout come back through the IReplyListSecondListener methods. Praise and reply
 * events go to the child listener, reports go to the report listener, and reply taps open a detail
 * screen.
 */
package com.dorrorel.activity.ui.articles.video.detail.holder

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.adapter.VideoDetailAdapter
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.reply.IArticleChildReplyListListener
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.navigator.groups.toReplyDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaReplyDetail
import com.dorrorel.comp.views.reply.list.IReplyListSecondListener
import com.dorrorel.comp.views.reply.list.ReplyListItemSecondBuilder
import com.dorrorel.comp.views.reply.list.ReplyListSecondItem
import com.dorrorel.comp.views.reply.list.ReplyListSecondLayout
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

/**
 * A holder serves as its own listener for the nested reply layout and for user-name taps. Each
 * callback therefore gets its item from the tag or parent passed in, or from the adapter at
 * adapterPosition, and not from a stored field.
 */
class ReplyListItemHolder(adapter: VideoDetailAdapter, itemView: View) :
    BaseHolder(adapter, itemView),
    IReplyListSecondListener, RecyclerHolderBinder<ArticleReplyItem>, IUserClickListener {
    /**
     * Receives praise and reply events for child replies. While it is null, onChildPraised and
     * onChildReply do nothing.
     */
    private var mChildListener: IArticleChildReplyListListener? = null
    /**
     * Receives reports for both the top-level reply (menu item 1) and child replies (onReport).
     * While it is null, reports are dropped.
     */
    private var mReportListener: IArticleReportListener? = null

    /**
     * Passed as ctype to the article reply detail screen, and only on the type-4 paths.
     */
    private var mCType = 0

    // 4 opens the article reply detail, 19 the self-media reply detail
    private var mVideoType = 4

    /**
     * Used as the article id when "more replies" is tapped, so it must be set before that tap.
     */
    var mVid: Long = 0

    /**
     * Listeners are attached once here, not in onBindView, so a recycled holder keeps them. Each
     * tap looks up the current item at that moment.
     */
    init {
        val contentView: ExpressionsSelectableTextView =
            itemView.findViewById(R.id.article_etv_content)
        // For the selection menu, index 0 copies the displayed text to the clipboard and index 1
        // reports this reply. Any other index is ignored.
        contentView.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                when (which) {
                    0 ->
                        clip(
                            sGetApplicationContext(),
                            sGetApplicationContext().getString(R.string.article_text_content_clip_label),
                            contentView.text.toString()
                        )
                    // If the holder has been detached, adapterPosition is NO_POSITION, so the
                    // check skips the report instead of indexing the adapter with it.
                    1 ->
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            val articleReplyItem: ArticleReplyItem? =
                                adapter.getItem(adapterPosition)
                            articleReplyItem?.run {
                                mReportListener?.onReport(this)
                            }
                        }
                }
            }
        })

        // Registers six child view ids through addOnClickListener. Taps on these views are not
        // handled anywhere in this class.
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        addOnClickListener(R.id.article_aciv_comment)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_sdv_image)
    }

    fun setChildListener(listener: IArticleChildReplyListListener?) {
        mChildListener = listener
    }

    fun setReportListener(listener: IArticleReportListener?) {
        mReportListener = listener
    }

    fun setCType(ctype: Int) {
        mCType = ctype
    }

    fun setVideoType(type: Int) {
        mVideoType = type
    }

    fun setVid(vid: Long) {
        mVid = vid
    }

    /**
     * Fills in the avatar, name and time, and picks the badge. mediaType takes priority over
     * isAuthorized. For example, mediaType 2 with isAuthorized true shows the enterprise badge.
     */
    private fun bindAuthor(item: ArticleReplyItem) {
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.article_sdv_avatar)
        avatarView.setImageUrl(item.userAvatar)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.article_actv_user_name)
        nameView.text = item.userName
        val timeView: AppCompatTextView = itemView.findViewById(R.id.article_actv_time)
        timeView.text = item.time
        val vipView: AppCompatImageView = itemView.findViewById(R.id.article_aciv_vip)
        vipView.visibility = if (item.isAuthorized) View.VISIBLE else View.INVISIBLE

        // The chain of conditions decides the final badge, overriding the visibility set just
        // above.
        if (item.mediaType == 1) {
            vipView.visibility = View.VISIBLE
            vipView.setImageResource(R.drawable.ic_public_self_media_personal_v10)
        } else if (item.mediaType == 2) {
            vipView.visibility = View.VISIBLE
            vipView.setImageResource(R.drawable.ic_public_self_media_enterprise_v10)
        } else if (item.isAuthorized) {
            vipView.visibility = View.VISIBLE
            vipView.setImageResource(R.drawable.article_ic_vip_user)
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row's
            // layout does not change between bound items.
            vipView.visibility = View.INVISIBLE
        }
    }

    /**
     * The "waiting for check" label and the praise block are mutually exclusive for a server-side
     * reply. An unchecked remote reply shows the label, a checked one shows praise. A local reply
     * (isLocal true) shows neither.
     */
    private fun bindPraise(item: ArticleReplyItem) {
        val waitingView: AppCompatTextView =
            itemView.findViewById(R.id.article_actv_wating_for_check)
        waitingView.visibility = if (item.isLocal || item.isCheckOkay) View.GONE else View.VISIBLE

        val constraintLayout: ConstraintLayout =
            itemView.findViewById(R.id.article_cl_action_praise)
        if (item.isCheckOkay && !item.isLocal) {
            constraintLayout.visibility = View.VISIBLE
            constraintLayout.run {
                val iconView: AppCompatImageView = findViewById(R.id.article_aciv_praise)
                iconView.isSelected = item.isPraised
                val praiseCountView: AppCompatTextView =
                    findViewById(R.id.article_actv_praise_count)
                // A count of 0 shows an empty string next to the icon. Any other count goes
                // through format(Level.W).
                praiseCountView.text = when {
                    item.praiseCount == 0 -> ""
                    else -> item.praiseCount.format(Level.W)
                }
            }
        } else {
            constraintLayout.visibility = View.GONE
        }
    }

    /**
     * Hides the image when its URL is null or empty, and hides the text when the content is empty.
     * Each branch sets visibility explicitly so a recycled view does not keep the previous item's
     * state.
     */
    private fun bindContent(item: ArticleReplyItem) {
        val contentImage: SimpleDraweeView = itemView.findViewById(R.id.article_sdv_image)
        when {
            item.imageUrl.isNullOrEmpty() -> contentImage.visibility = View.GONE
            else -> {
                contentImage.visibility = View.VISIBLE
                contentImage.setImageUrl(item.imageUrl ?: "")
            }
        }

        val contentView: ExpressionsSelectableTextView =
            itemView.findViewById(R.id.article_etv_content)
        when {
            item.content.isEmpty() -> contentView.visibility = View.GONE
            else -> {
                contentView.visibility = View.VISIBLE
                contentView.setContent(item.content)
            }
        }
        // Selection and clicks are turned on only for a checked, non-local reply. A local draft,
        // for example, cannot open the copy/report menu.
        val enableSelectMode = !item.isLocal && item.isCheckOkay
        contentView.setSelectModeEnable(enableSelectMode)
        contentView.isClickable = enableSelectMode
    }

    /**
     * Uses childCount, not the size of childItems, to decide whether the block appears. With
     * childCount 5 and three loaded children, two rows are built and 5 is passed on. With
     * childCount 0 the block is hidden even if childItems has entries.
     */
    private fun bindChildReplies(item: ArticleReplyItem) {
        val layout: ReplyListSecondLayout = itemView.findViewById(R.id.article_rll)
        val childItems = item.childItems
        val moreReplyCount = item.childCount
        when {
            moreReplyCount > 0 -> {
                // Each row keeps its child item as tag and the parent reply as parent. The
                // IReplyListSecondListener callbacks cast these back to identify what was tapped.
                layout.setItems(
                    (childItems?.take(2) ?: emptyList()).map {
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
                            .apply {
                                // A non-zero parentUserId is set again as the second user; with 0
                                // the zero id stays.
                                if (it.parentUserId != 0L) {
                                    userId2(it.parentUserId)
                                        .userName2(it.parentUserName)
                                }
                            }
                            .build()
                    },
                    moreReplyCount
                )

                layout.visibility = View.VISIBLE
            }
            else -> layout.visibility = View.GONE
        }
        // The listener is set even when the layout is hidden.
        layout.setListener(this)
    }

    /**
     * All four bind steps run on every bind, so every view's state is reset for the new item.
     */
    override fun onBindView(context: Context?, data: ArticleReplyItem) {
        bindAuthor(data)
        bindPraise(data)
        bindContent(data)
        bindChildReplies(data)
    }

    /**
     * Opens the personal page, passing both the uid (as a string) and the display name.
     */
    override fun onUserClick(userId: Long, name: String) {
        navigate(
            ARouter.getInstance().build("/app/account/personalPage")
                .withString("uid", userId.toString())
                .withString("name", name),
            itemView.context
        )
    }

    /**
     * Ignores tags that are not ArticleChildReplyItem, and children that are local or not yet
     * checked. With an mVideoType other than 4 or 19, nothing opens.
     */
    override fun onReplyClicked(index: Int, tag: Any?) {
        val item = tag as? ArticleChildReplyItem ?: return
        if (!item.isLocal && item.isCheckOkay) {
            when (mVideoType) {
                4 ->
                    itemView.context.toReplyDetail(
                        item.articleId,
                        item.parentId,
                        item.id,
                        mCType
                    )
                19 ->
                    itemView.context.toSelfMediaReplyDetail(
                        item.articleId,
                        item.parentId,
                        item.id
                    )
            }
        }
    }

    /**
     * Chooses the screen from the adapter's getVideoType(), not from mVideoType. It passes mVid
     * and the parent reply's id, and ctype only for type 4.
     */
    override fun onMoreReplyClicked(view: View) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val articleReplyItem: ArticleReplyItem? =
                adapter.getItem(adapterPosition) as? ArticleReplyItem
            if (adapter is VideoDetailAdapter) {
                adapter.run {
                    if (articleReplyItem != null) {
                        when (getVideoType()) {
                            4 ->
                                itemView.context.toReplyDetail(
                                    mVid,
                                    articleReplyItem.id,
                                    ctype = mCType
                                )
                            19 ->
                                itemView.context.toSelfMediaReplyDetail(mVid, articleReplyItem.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null content is ignored. Otherwise the text is copied under the same clip label that the
     * top-level reply uses.
     */
    override fun onClip(view: View, content: String?) {
        content?.run {
            clip(
                sGetApplicationContext(),
                sGetApplicationContext().getString(R.string.article_text_content_clip_label),
                this
            )
        }
    }

    /**
     * Only child replies are reported here. The top-level reply is reported from the content menu
     * in init.
     */
    override fun onReport(view: View, tag: Any?) {
        (tag as? ArticleChildReplyItem)?.run {
            mReportListener?.onChildReport(this)
        }

    }

    /**
     * Needs a child listener, a child-reply tag and a parent reply, and does nothing if any one is
     * missing. isSupport == 1 is passed as the child's current praised state.
     */
    override fun onChildPraised(view: View, parent: Any?, tag: Any?) {
        mChildListener?.run {
            (tag as? ArticleChildReplyItem)?.let {
                (parent as? ArticleReplyItem)?.run {
                    onChildReplyListPraised(view, this, it.isSupport == 1, it)
                }
            }
        }
    }

    /**
     * Forwards a reply-to-child request with the parent reply and the child. It has the same three
     * requirements as onChildPraised.
     */
    override fun onChildReply(view: View, parent: Any?, tag: Any?) {
        mChildListener?.run {
            (tag as? ArticleChildReplyItem)?.let {
                (parent as? ArticleReplyItem)?.run {
                    onChildReplyListReply(view, this, it)
                }
            }
        }
    }

}
