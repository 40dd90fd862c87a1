/*
 * Binds one top-level article reply into a RecyclerView row and routes the row's taps. onBindView
 * fills four areas from the ArticleReplyItem passed in: the author header, the review and praise
 * state, the text and image content, and an inline block of at most two child replies. Taps on the
 * header, praise, comment, content and image views are registered with the base holder when it is
 * built. Taps inside the child-reply block come back through the IReplyListSecondListener
 * callbacks, which open the reply detail screen, copy text, report through a context that
 * implements IArticleReportListener, or pass the event to the child listener. Call
 * setChildListener and setCType before those callbacks fire: child reply and praise events are
 * dropped while mListener is null, and navigation uses whatever mCtype holds at that moment, which
 * is 0 by default.
 */
package com.dorrorel.comp.articles.reply

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.navigator.groups.toReplyDetail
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

class ArticleReplyListItemHolder(adapter: ArticleReplyListAdapter, itemView: View) :
        BaseHolder(adapter, itemView), IReplyListSecondListener, RecyclerHolderBinder<ArticleReplyItem>, IUserClickListener {


    /**
     * Receives child reply and praise events; while it is null, onChildReply and onChildPraised do
     * nothing.
     */
    var mListener: IArticleChildReplyListListener? = null

    /**
     * Passed as the last argument to toReplyDetail on every navigation from this row.
     */
    var mCtype = 0

    /***************************************************************************************************************/

    init {
        val view = itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content)

        // Installed once per holder, not once per bind, so the listener reads the current text and
        // adapter position at click time, which keeps it correct after the holder is rebound to
        // another item.
        view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                val context = itemView.context

                // Menu index 0 copies the visible text with the article clip label, index 1
                // reports the item at the current position, and any other index is ignored.
                when (which) {
                    0 -> sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), view.text.toString())
                    1 -> {
                        // adapterPosition is NO_POSITION (-1) while the row is detached or pending
                        // layout, so the lookup is skipped instead of calling getItem with -1.
                        if( adapterPosition != RecyclerView.NO_POSITION ) {
                            val item = adapter.getItem(adapterPosition)
                            item?.let {
                                // Reporting works only when the view's context implements
                                // IArticleReportListener; with any other context the menu item
                                // does nothing.
                                if (context is IArticleReportListener) {
                                    (context as IArticleReportListener).onReport(item)
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }


            }
        })



        // These six views hand their taps to BaseHolder's click registration rather than to
        // handlers in this holder.
        addOnClickListener(R.id.article_sdv_avatar)
        addOnClickListener(R.id.article_actv_user_name)
        addOnClickListener(R.id.article_cl_praise_count)
        addOnClickListener(R.id.article_aciv_comment)
        addOnClickListener(R.id.article_etv_content)
        addOnClickListener(R.id.article_sdv_image)
    }

    /***************************************************************************************************************/

    fun setChildListener(listener: IArticleChildReplyListListener) {

        mListener = listener
    }

    fun setCType(ctype: Int) {
        mCtype = ctype
    }

    /***************************************************************************************************************/

    override fun onBindView(context: Context, data: ArticleReplyItem) {
        // Each bind step sets visibility in both of its branches, because holders are recycled and
        // a row must not keep views shown for the previous item.
        bindUserInfo(data)
        bindPraiseState(data)
        bindContent(data)
        bindChildReplies(data)
    }

    private fun bindUserInfo(item: ArticleReplyItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_avatar).apply {
            setImageUrl(item.userAvatar)
        }

        itemView.findViewById<AppCompatTextView>(R.id.article_actv_user_name).apply {
            text = item.userName
        }

        itemView.findViewById<AppCompatTextView>(R.id.article_actv_time).apply {
            text = item.time
        }

        // The badge is chosen by priority: mediaType 1 shows the personal media icon, 2 shows the
        // enterprise icon, otherwise isAuthorized shows the VIP icon, and if none apply it is
        // hidden but keeps its space. For example, mediaType 2 with isAuthorized true shows the
        // enterprise icon.
        itemView.findViewById<AppCompatImageView>(R.id.article_aciv_vip).apply {
            visibility = if (item.isAuthorized) View.VISIBLE else View.INVISIBLE

            if (item.mediaType == 1) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_public_self_media_personal_v10)
            } else if (item.mediaType == 2) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_public_self_media_enterprise_v10)
            } else if (item.isAuthorized) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.article_ic_vip_user)
            } else {
                visibility = View.INVISIBLE
            }

        }
    }

    private fun bindPraiseState(item: ArticleReplyItem) {
        // The pending-review label shows only for an item that is neither local nor approved
        // (isLocal false and isCheckOkay false).
        itemView.findViewById<AppCompatTextView>(R.id.article_actv_wating_for_check).apply {
            visibility = if (item.isLocal || item.isCheckOkay) View.GONE else View.VISIBLE
        }

        itemView.findViewById<ConstraintLayout>(R.id.article_cl_action_praise).apply {
            // Praise controls appear only for approved, non-local replies, so a local item shows
            // neither the pending label nor the praise controls.
            if (item.isCheckOkay && !item.isLocal) {

                visibility = View.VISIBLE

                findViewById<AppCompatImageView>(R.id.article_aciv_praise).apply {
                    isSelected = item.isPraised
                }

                findViewById<AppCompatTextView>(R.id.article_actv_praise_count).apply {
                    // A count of zero shows empty text rather than "0"; any other count goes
                    // through format with Level.W.
                    text = if (item.praiseCount == 0) "" else format(item.praiseCount, Level.W)
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun bindContent(item: ArticleReplyItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv_image).apply {
            val url = item.imageUrl
            // A null or empty url hides the image; in the else branch url is non-empty, so the ?:
            // "" only satisfies the String type.
            if (url.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                setImageUrl(url ?: "")
            }
        }

        itemView.findViewById<ExpressionsSelectableTextView>(R.id.article_etv_content).apply {
            if (item.content.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setContent(item.content)
            }

            // Selection and clicks on the content follow the same approved-and-not-local rule as
            // the praise controls.
            val enable = !item.isLocal && item.isCheckOkay
            setSelectModeEnable(enable)
            isClickable = enable
        }
    }

    private fun bindChildReplies(item: ArticleReplyItem) {
        val replyLayout: ReplyListSecondLayout = itemView.findViewById(R.id.article_rll)

        // childCount, not the size of childItems, decides whether the block shows and is the total
        // passed to setItems. For example, childCount 5 with three loaded children builds two
        // entries and passes 5.
        val list = item.childItems
        val commentCount = item.childCount

        if (commentCount > 0) {
            // If childItems is null but childCount is positive, an empty list is passed and the
            // block is still made visible.
            val build = ArrayList<ReplyListSecondItem>(list?.size ?: 0)
            if (list != null) {
                // only the first two child replies are shown inline
                val subItems = list.take(2)
                for (subItem in subItems) {
                    // Each entry carries the child item as its tag and the parent reply as its
                    // parent; the callbacks below cast both back to their types.
                    val secondItemBuilder = ReplyListItemSecondBuilder()
                            .userId1(subItem.userId)
                            .userName1(subItem.userName)
                            .userId2(subItem.parentUserId)
                            .userName2(subItem.parentUserName)
                            .content(subItem.content)
                            .time(subItem.time)
                            .isPraised(subItem.isSupport)
                            .praiseCount(subItem.praiseCount)
                            .isSelectEnable(!subItem.isLocal && subItem.isCheckOkay)
                            .listener(this)
                            .tag(subItem)
                            .parent(item)

                    // userId2 starts as parentUserId. It is set again from parentUserId only when
                    // that is non-zero, so a zero parentUserId stays as the second user id.
                    if (subItem.parentUserId != 0L) {
                        secondItemBuilder.userId2(subItem.parentUserId)
                                .userName2(subItem.parentUserName)
                    }

                    build.add(secondItemBuilder.build())
                }
            }

            replyLayout.setItems(build, commentCount)
            replyLayout.visibility = View.VISIBLE
        } else {
            replyLayout.visibility = View.GONE
        }
        // The listener is set again on every bind, even when the block is hidden.
        replyLayout.setListener(this)
    }

    /***************************************************************************************************************/

    override fun onReplyClicked(index: Int, tag: Any?) {
        // A tapped child opens the detail screen with the article id, the parent reply id and the
        // child's own id, but only for approved, non-local children.
        if (tag is ArticleChildReplyItem) {
            tag.let {
                if (!it.isLocal && it.isCheckOkay) {
                    itemView.context.toReplyDetail(it.articleId, it.parentId, it.id, mCtype)
                }
            }
        }
    }

    override fun onUserClick(uid: Long, name: String) {
        // Opens the personal page route, passing the uid converted to a string and the display
        // name.
        ARouter.getInstance()
                .build("/app/account/personalPage")
                .withString("uid", uid.toString())
                .withString("name", name)
                .navigate(itemView.context)
    }

    override fun onMoreReplyClicked(view: View) {
        // Opens the detail screen for this top-level reply with a null child id, logging
        // "togetherComment" first; the item must still resolve to an ArticleReplyItem at the
        // current position.
        val position = adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val item = adapter.getItem(position) as? ArticleReplyItem
            item?.let {
                trackAppClick("togetherComment", "")
                itemView.context.toReplyDetail(it.articleId, it.id, null, mCtype)
            }
        }
    }

    override fun onClip(view: View, content: String?) {
        // A null content value is ignored.
        content?.let { sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), it) }
    }

    override fun onReport(view: View, tag: Any?) {
        // Child reports call onChildReport on the context, while the content menu path calls
        // onReport for the top-level item.
        val item = tag as? ArticleChildReplyItem
        item?.let {
            val context = itemView.context
            if (context is IArticleReportListener) {
                context.onChildReport(it)
            }
        }
    }

    override fun onChildReply(view: View, parent: Any?, tag: Any?) {
        // Both casts must succeed before anything happens, and "secondComment" is logged only when
        // the event is forwarded.
        mListener?.let {
            val child = tag as? ArticleChildReplyItem
            val article = parent as? ArticleReplyItem
            if (child != null && article != null) {
                trackAppClick("secondComment", "")
                it.onChildReplyListReply(view, article, child)
            }
        }
    }

    override fun onChildPraised(view: View, parent: Any?, tag: Any?) {
        mListener?.let {
            val child = tag as? ArticleChildReplyItem
            val article = parent as? ArticleReplyItem
            if (child != null && article != null) {
                // Only an isSupport value equal to 1 is passed as true; any other value is passed
                // as false.
                it.onChildReplyListPraised(view, article, child.isSupport == 1, child)
            }
        }
    }
}
