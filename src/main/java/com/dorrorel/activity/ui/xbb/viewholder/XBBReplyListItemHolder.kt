/*
 * Binds one top-level reply row: author info, review state and praise count, an optional image and
 * text, and a preview of at most two child replies. onBindView runs four bind steps, each of which
 * looks up its views by id and shows or hides them based on the item's isLocal and isCheckOkay
 * flags. Because each step sets visibility in both branches, a recycled holder does not keep state
 * from the previous item. The holder also listens to the child-reply layout and to user-name taps,
 * opening reply detail or a personal page. Reports go to the listener given through
 * setReportListener.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.adapter.XBBReplyListAdapter
import com.dorrorel.activity.ui.xbb.data.XBBChildReplyItem
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem
import com.dorrorel.activity.ui.xbb.interactor.IXBBReportListener
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.navigator.groups.toXBBReplyDetail
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.views.list.IReplyListListener
import com.dorrorel.comp.views.list.ReplyListItem
import com.dorrorel.comp.views.list.ReplyListItemBuilder
import com.dorrorel.comp.views.list.ReplyListLayout
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.fresco.setImageUrl
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.IUserClickListener
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

class XBBReplyListItemHolder(adapter: XBBReplyListAdapter, parent: ViewGroup?) :
        BaseHolder(adapter as BaseQuickAdapter<XBBReplyItem, BaseViewHolder>,
                LayoutInflater.from(parent?.context).inflate(R.layout.xbb_fragment_reply_list_item, parent, false)), IReplyListListener, IUserClickListener {

    /**
     * Stays null until setReportListener is called; while it is null, report actions from the menu
     * and from child replies are dropped without effect.
     */
    private var reportListener: IXBBReportListener? = null

    init {
        val view = itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content)
        // Menu index 0 copies the whole content text under the clip label, index 1 reports the
        // whole reply, and any other index is ignored.
        view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, item: String) {
                when (which) {
                    0 -> sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), view.text.toString())
                    1 -> {
                        // adapterPosition is NO_POSITION while the holder is detached or waiting
                        // for layout; the check keeps getItem from being called with that value.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            val item = adapter.getItem(adapterPosition)
                            if (item != null) {
                                reportListener?.onReport(item)
                            }
                        }
                    }
                }
            }
        })
        // Registers these child views for click handling on the adapter side, so taps on avatar,
        // name, praise, comment, content and image are handled outside this holder.
        addOnClickListener(R.id.xbb_sdv_avatar)
        addOnClickListener(R.id.xbb_actv_user_name)
        addOnClickListener(R.id.xbb_cl_praise_count)
        addOnClickListener(R.id.xbb_aciv_comment)
        addOnClickListener(R.id.xbb_etv_content)
        addOnClickListener(R.id.xbb_sdv_image)
    }

    /**
     * The steps do not depend on each other's results, so their order only affects which views are
     * updated first.
     */
    fun onBindView(data: XBBReplyItem) {
        bindUserInfo(data)
        bindCheckAndPraise(data)
        bindImageAndContent(data)
        bindChildReplies(data)
    }

    fun setReportListener(listener: IXBBReportListener?) {
        reportListener = listener
    }

    private fun bindUserInfo(item: XBBReplyItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.xbb_sdv_avatar).setImageUrl(item.userAvatar)
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_user_name).text = item.userName
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_time).text = item.time
        // INVISIBLE rather than GONE keeps the badge's space, so the name and time do not shift
        // between authorized and other users.
        itemView.findViewById<AppCompatImageView>(R.id.xbb_aciv_vip).visibility = if (item.isAuthorized) View.VISIBLE else View.INVISIBLE
    }

    private fun bindCheckAndPraise(item: XBBReplyItem) {
        // Shown only for non-local replies that have not passed the check; a local reply never
        // shows it, even when isCheckOkay is false.
        itemView.findViewById<AppCompatTextView>(R.id.xbb_actv_wating_for_check).visibility =
                if (item.isLocal || item.isCheckOkay) View.GONE else View.VISIBLE

        val clPraise = itemView.findViewById<ConstraintLayout>(R.id.xbb_cl_action_praise)
        // Praising is offered only for checked, non-local replies; for example, isLocal=true hides
        // the whole area whatever the check state is.
        if (item.isCheckOkay && !item.isLocal) {
            clPraise.visibility = View.VISIBLE
            clPraise.findViewById<AppCompatImageView>(R.id.xbb_aciv_praise).isSelected = item.isPraised
            // A count of 0 shows empty text instead of "0"; any other count is formatted with
            // Level.W.
            clPraise.findViewById<AppCompatTextView>(R.id.xbb_actv_praise_count).text =
                    if (item.praiseCount == 0)
                        ""
                    else
                        item.praiseCount.format(Level.W)
        } else {
            clPraise.visibility = View.GONE
        }
    }

    private fun bindImageAndContent(item: XBBReplyItem) {
        itemView.findViewById<SimpleDraweeView>(R.id.xbb_sdv_image).let { sdv ->
            val imageUrl = item.imageUrl
            // Both a null URL and an empty URL hide the image view.
            if (imageUrl.isNullOrEmpty()) {
                sdv.visibility = View.GONE
            }else{
                sdv.visibility = View.VISIBLE
                sdv.setImageUrl(item.imageUrl ?: "")
            }
        }

        itemView.findViewById<ExpressionsSelectableTextView>(R.id.xbb_etv_content).let { etvContent ->
            val content = item.content
            if (content.isEmpty()) {
                etvContent.visibility = View.GONE
            } else {
                etvContent.visibility = View.VISIBLE
                etvContent.setContent(item.content)
            }
            // Equivalent to !isLocal && isCheckOkay, the same rule the praise area uses; it also
            // turns off clicks on the text.
            val selectEnable = !(item.isLocal || !item.isCheckOkay)
            etvContent.setSelectModeEnable(selectEnable)
            etvContent.isClickable = selectEnable
        }
    }

    private fun bindChildReplies(item: XBBReplyItem) {
        val replyListLayout = itemView.findViewById<ReplyListLayout>(R.id.xbb_rll)
        val childItems = item.childItems
        val total = item.childCount
        // The decision uses childCount, not the list size; with childCount 5 and three loaded
        // items, only the first two are built and 5 is passed as the total.
        if (total > 0) {
            val list = ArrayList<ReplyListItem>(childItems?.size ?: 0)
            childItems?.take(2)?.forEach {
                val builder = ReplyListItemBuilder()
                        .userId1(it.userId).userName1(it.userName).content(it.content)
                        .isSelectEnable(!it.isLocal && it.isCheckOkay).listener(this@XBBReplyListItemHolder).tag(it)
                // A parentUserId of 0 gets only the first user; any other value adds the
                // replied-to user as the second id and name pair.
                if (it.parentUserId != 0L) {
                    builder.userId2(it.parentUserId).userName2(it.parentUserName)
                }
                list.add(builder.build())
            }
            replyListLayout.setItems(list, total)
            replyListLayout.visibility = View.VISIBLE
        } else {
            replyListLayout.visibility = View.GONE
        }
        // Set even when the layout is hidden, so the listener is always this holder after any
        // bind.
        replyListLayout.setListener(this)
    }

    override fun onReplyClicked(index: Int, tag: Any?) {
        // The tag is the XBBChildReplyItem attached through the builder; local or unchecked child
        // replies do not open the detail page.
        if (tag is XBBChildReplyItem && !tag.isLocal && tag.isCheckOkay) {
            val item = tag
            toXBBReplyDetail(itemView.context, item.xbbId, item.parentId, item.id)
        }
    }

    //子回复，回复人昵称点击
    override fun onUserClick(userId: Long, name: String) {
        // The user id is passed as a string extra together with the display name.
        val postcard = ARouter.getInstance().build("/app/account/personalPage")
                .withString("uid", userId.toString()).withString("name", name)
        postcard.navigate(itemView.context)
    }

    override fun onMoreReplyClicked() {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // The item type from the base adapter is not known here, so the safe cast skips
            // anything that is not an XBBReplyItem; detail opens without a child id.
            adapter.getItem(adapterPosition)?.let { item ->
                (item as? XBBReplyItem)?.let {item1->
                    toXBBReplyDetail(itemView.context, item1.xbbId, item1.id)
                }
            }
        }
    }

    //选中文本，复制
    override fun onClip(view: View, content: String?) {
        // A null selection copies nothing.
        if (content != null) {
            sGetApplicationContext().clip(sGetApplicationContext().getString(R.string.article_text_content_clip_label), content)
        }
    }

    /**
     * Only tags that are child reply items are reported, through onChildReport.
     */
    override fun onReport(view: View, tag: Any?) {
        (tag as? XBBChildReplyItem)?.let {
            reportListener?.onChildReport(it)
        }
    }
}
