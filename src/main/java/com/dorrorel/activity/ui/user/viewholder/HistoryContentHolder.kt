/*
 * Binds a HistoryEntity into a history row showing a picture, title, tag, an optional video icon
 * and, for self-media types, an author portrait and name. Each onBindView call fills the views and
 * installs fresh click listeners that capture the entity now bound. isEdit is set from outside and
 * decides two things: whether the selection checkbox shows, and whether a row tap toggles
 * selection or reports an item click. Selection state lives in the entity's isSelect, and each
 * toggle ends with onSelectClick on the shared listener.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.user.TYPE_HISTORY_VIDEO
import com.dorrorel.activity.ui.user.TYPE_SELF_MEDIA
import com.dorrorel.activity.ui.user.TYPE_SELF_MEDIA_VIDEO
import com.dorrorel.activity.ui.user.adapter.HistoryContentAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.bbs.R
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.CompatRadioButton
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder
import com.dorrorel.lib.widgets.view.recyclerview.view.SwipeItemLayout
import com.dorrorel.lib.widgets.view.vp.expression.Expressions

class HistoryContentHolder : BaseHolder, RecyclerHolderBinder<HistoryEntity> {

    constructor(
        adapter: HistoryContentAdapter,
        parent: ViewGroup?,
        onHistoryContentListener: HistoryContentListener?
    ) : super(
        adapter,
        LayoutInflater.from(parent?.context)
            .inflate(com.dorrorel.activity.R.layout.item_history_content_index, parent, false)
    ) {
        // Clicks on the delete view are registered through BaseHolder's addOnClickListener, and
        // this holder sets no handler of its own for it.
        addOnClickListener(R.id.tv_delete)
        // A secondary constructor body runs after the class's property initializers, so the null
        // default declared below does not overwrite this assignment.
        this.onHistoryContentListener = onHistoryContentListener
    }

    /**
     * Checkbox visibility reads this only at bind time, while row taps read it at click time, so
     * flipping it shows or hides the checkbox only after the row is rebound.
     */
    var isEdit = false
    var onHistoryContentListener: HistoryContentListener? = null
    private val mContentContainer: SwipeItemLayout by bindView(R.id.rl_content)
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvTag: TextView by bindView(R.id.tv_tag)
    private val mIvVideoIcon: ImageView by bindView(com.dorrorel.activity.R.id.iv_video_icon)
    private val mCrb: CompatRadioButton by bindView(R.id.crb)
    private val mSdvPortraitContainer: RelativeLayout by bindView(com.dorrorel.activity.R.id.rl_sdv_portrait)
    private val mSdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val mIvAuthentication: ImageView by bindView(com.dorrorel.activity.R.id.iv_authentication)
    private val mTvAuthor: TextView by bindView(R.id.tv_author)

    private fun toPersonalPage(view: View, entity: HistoryEntity?) {
        // Author taps are forwarded only when an entity is bound and view.click() returns
        // non-null.
        if (entity == null || view.click() == null) return
        onHistoryContentListener?.onUserClick(entity)
    }

    override fun onBindView(context: Context?, data: HistoryEntity?) {
        if (context == null || data == null) {
            return
        }
        mSdv.setImageURI(data.imageUrl)
        // The title view's current text size is passed in pixels, truncated to Int.
        mTvTitle.text = Expressions.parseExpressions(context, data.title, mTvTitle.textSize.toInt())
        mTvTag.text = data.tag
        // INVISIBLE rather than GONE keeps the icon's space in the layout for rows that are not
        // videos.
        mIvVideoIcon.visibility =
            if (data.type == TYPE_HISTORY_VIDEO || data.type == TYPE_SELF_MEDIA_VIDEO) View.VISIBLE else View.INVISIBLE
        mCrb.visibility = if (isEdit) View.VISIBLE else View.GONE
        // The checked state comes from the entity, so a reused row shows the selection of the item
        // now bound, not the previous one.
        mCrb.isChecked = data.isSelect
        // New listeners are built on every bind so each one captures the entity currently shown.
        mContentContainer.setOnClickListener(ContentClickListener(context, this@HistoryContentHolder, data))
        bindSelfMediaInfo(context, data)
        mCrb.setOnClickListener(CheckBoxClickListener(context, this@HistoryContentHolder, data))
        mSdvPortraitContainer.setOnClickListener { view ->
            toPersonalPage(view, data)
        }
        mTvAuthor.setOnClickListener { view ->
            toPersonalPage(view, data)
        }
    }

    private fun bindSelfMediaInfo(context: Context, entity: HistoryEntity) {
        // Both branches set visibility so a reused row never keeps the author portrait and name of
        // an earlier self-media item.
        if (entity.type == TYPE_SELF_MEDIA || entity.type == TYPE_SELF_MEDIA_VIDEO) {
            mSdvPortraitContainer.visibility = View.VISIBLE
            mTvAuthor.visibility = View.VISIBLE
            mSdvPortrait.setImageURI(entity.authorPic)
            mIvAuthentication.setSelfMediaAuthenticationIcon(context, entity.mediaLevel)
            mTvAuthor.text = entity.authorName
        } else {
            mSdvPortraitContainer.visibility = View.GONE
            mTvAuthor.visibility = View.GONE
        }
    }

    class ContentClickListener(
        private val context: Context,
        private val holder: HistoryContentHolder,
        private val data: HistoryEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (holder.isEdit) {
                // The box is set from the old value before the flip, so both agree afterwards:
                // with isSelect false the box becomes checked, then isSelect becomes true.
                holder.mCrb.isChecked = !data.isSelect
                data.isSelect = !data.isSelect
                // The listener is told only after the entity has changed, so it sees the new
                // isSelect.
                holder.onHistoryContentListener?.onSelectClick()
            } else {
                holder.onHistoryContentListener?.setItemClick(data)
            }
        }
    }

    class CheckBoxClickListener(
        private val context: Context,
        private val holder: HistoryContentHolder,
        private val data: HistoryEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Unlike the row tap, this toggles whether or not isEdit is set, and it uses the same
            // set-then-flip order.
            holder.mCrb.isChecked = !data.isSelect
            data.isSelect = !data.isSelect
            holder.onHistoryContentListener?.onSelectClick()
        }
    }

}
