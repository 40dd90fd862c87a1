/*
 * Binds an XbbEntity into the item_xbb_long layout. It fills an author row (avatar, VIP mark,
 * name, level, follow button), one cover image and the clickable description text, then sets the
 * badges, a location row and either the pinned label or the divider. onBindView checks the type,
 * stores the entity in mData and then calls initClick. The avatar, name and follow handlers read
 * mData when tapped rather than capturing the entity. Taps reach the BaseFeedListener as inner
 * clicks 5 (description spans) or 6 (follow button), or as onItemClick with the holder's current
 * adapter position.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XbbEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.base.XbbLogo
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class XbbLongHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.item_xbb_long, parent, false)) {
    /**
     * args is read only for items that are not pinned. In that case it must hold at least one
     * element, and a non-null first element is cast to Boolean to decide whether the divider
     * shows.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context = itemView.context

        // Null, or any entity that is not an XbbEntity, returns before anything is bound, so mData
        // and the views keep the previous item's values.
        if (data == null || data !is XbbEntity) return
        mData = data
        initClick(adapter, listener, data)

        // RecyclerView reuses holders, so these views are reset on every bind. The delete views
        // stay hidden, and the progress bar keeps its space while invisible.
        mRlConfirmDelete.visibility = View.GONE
        mIvDelete.visibility = View.GONE
        mProgress.visibility = View.INVISIBLE
        mSdvIcon.setImageURI(data.headPortrait)
        mIvVip.visibility = if (data.isVip()) View.VISIBLE else View.INVISIBLE
        mTvName.text = data.userName
        if (data.xbbLevel.isEmpty()) {
            mTvLevel.visibility = View.GONE
        } else {
            mTvLevel.visibility = View.VISIBLE
            mTvLevel.text = data.xbbLevel
        }
        val logoType = data.logoType
        // Editor-selection items show both badges, essence items show only the essence badge, and
        // any other logo type shows neither.
        if (logoType.toInt() == XbbLogo.LOGO_EDITOR_SELECTION.type) {
            mIvEssence.visibility = View.VISIBLE
            mIvEditorSelection.visibility = View.VISIBLE
        } else if (logoType.toInt() == XbbLogo.LOGO_ESSENCE.type) {
            mIvEssence.visibility = View.VISIBLE
            mIvEditorSelection.visibility = View.GONE
        } else {
            mIvEssence.visibility = View.GONE
            mIvEditorSelection.visibility = View.GONE
        }

        val loginAccount = LoginUtil.getInstance()
        // The follow button is hidden when the logged-in account's uid string equals this item's
        // uid written as a string.
        if (loginAccount.uid == data.uid.toString()) {
            mLlFocus.visibility = View.GONE
        } else {
            mLlFocus.visibility = View.VISIBLE
        }
        updateFocusState(context, data.isFollowed)

        // The failure and placeholder images are resolved through ThemeUtil on every bind, with
        // the drawable as the fallback for the theme attribute.
        mSdv.hierarchy
                .setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
        mSdv.hierarchy
                .setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))

        // With a null or empty list the placeholder becomes the actual image, which replaces any
        // image from an earlier bind. With ["a", "b"] only "a" loads.
        data.imageUrlList.let {
            if (it != null && it.isNotEmpty()) {
                mSdv.setImageURI(it[0])
            } else {
                mSdv.setActualImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            }
        }

        // A tap on a span in the description goes to the listener as inner click 5 with the span
        // type and URL. A tap elsewhere on the text goes to onItemClick.
        mTvDes.setText(data.title, ItemInnerClickListener(data, context, this, data, adapter, listener, args))
        mTvDes.setOnClickListener(ItemClickListener(context, this, data, adapter, listener, args))

        // Pinned items hide the divider but keep its space, and show the top label in blue.
        if (data.isTop) {
            mDivider.visibility = View.INVISIBLE
            mTvBottomLabel.visibility = View.VISIBLE
            mTvBottomLabel.text = context.getString(R.string.text_type_top)
            mTvBottomLabel.setTextColor(ThemeUtil.getColor(context, R.color.color_blue_normal, R.color.color_blue_normal))
            mTvBottomLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
        } else {
            val arg = args[0]
            arg?.let {
                if (it as Boolean) {
                    mDivider.visibility = View.VISIBLE
                } else {
                    mDivider.visibility = View.GONE
                }
            }
            mTvBottomLabel.visibility = View.GONE
        }

        // 显示地理位置
        if (data.location.isNotEmpty()) {
            mLinearLoc.visibility = View.VISIBLE
            mTvLoc.text = data.location
        } else {
            mLinearLoc.visibility = View.GONE
        }
        footPrint(context, data.type, data.id, mTvDes)
    }

    /**
     * Each handler acts only when the view's click() result is non-null. The avatar and the name
     * both open the personal page for mData's uid and userName.
     */
    override fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, data: BaseFeedEntity) {
        super.initClick(adapter, listener, data)

        mSdvIcon.setOnClickListener { view ->
            if (view.click() != null) {
                mData?.apply {
                    personalPage(view.context, uid.toString(), userName)
                }
            }
        }

        mTvName.setOnClickListener { view ->
            if (view.click() != null) {
                mData?.apply {
                    personalPage(view.context, uid.toString(), userName)
                }
            }
        }

        mLlFocus.setOnClickListener { view ->
            if (view.click() != null) {
                // Passes the progress bar, the current adapter position, the stored entity and the
                // follow layout to the listener as inner click 6.
                listener?.onItemInnerClick(6, mProgress, adapterPosition, mData, mLlFocus)
            }
        }
    }

    private val mSdvIcon: SimpleDraweeView by bindView(R.id.avatar)

    private val mIvVip: ImageView by bindView(R.id.iv_vip)

    private val mTvName: TextView by bindView(R.id.header_name)

    private val mTvLevel: TextView by bindView(R.id.header_time)

    private val mLlFocus: LinearLayout by bindView(R.id.ll_focus)

    private val mIvFocus: ImageView by bindView(R.id.iv_focus_header)

    private val mTvFocus: TextView by bindView(R.id.tv_focus_header)

    private val mIvDelete: ImageView by bindView(R.id.iv_delete_header)

    private val mRlConfirmDelete: RelativeLayout by bindView(R.id.rl_confirm_delete_header)

    private val mIvEssence: ImageView by bindView(R.id.iv_essence)

    private val mIvEditorSelection: ImageView by bindView(R.id.iv_editor_selection)

    private val mProgress: ProgressBar by bindView(R.id.progress)

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)

    private val mTvDes: LinksClickableTextView by bindView(R.id.tv_des)

    private val mLinearLoc: LinearLayout by bindView(R.id.linear_location)

    private val mTvLoc: TextView by bindView(R.id.tv_location)

    private val mDivider: View by bindView(R.id.divider)

    private val mTvBottomLabel: TextView by bindView(R.id.tv_bottom_label)

    /**
     * Set on each bind that gets an XbbEntity and read by the click handlers. It stays null until
     * the first such bind, and until then avatar, name and follow taps find no data.
     */
    private var mData: XbbEntity? = null

    /**
     * Maps the follow state to text, icon and colour: 0 and 2 show text_xbb_add_focus, 1 shows
     * text_xbb_has_focus, and 3 shows text_follow_each_other. Any other value leaves the previous
     * item's text and icon in place, and only state 1 sets the icon visible.
     */
    private fun updateFocusState(context: Context, state: Int) {
        when (state) {
            0, 2 -> {
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focus_selector, R.drawable.ic_xbb_focus_selector))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
            1 -> {
                mIvFocus.visibility = View.VISIBLE
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focused_single, R.drawable.ic_xbb_focused_single))
                mTvFocus.text = context.resources.getText(R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            }
            3 -> {
                mTvFocus.text = context.resources.getText(R.string.text_follow_each_other)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary))
            }
        }

    }

    /**
     * Forwards each span tap as inner click 5, passing the tapped view, the span type, the item
     * and the URL.
     */
    private class ItemInnerClickListener(private val item: BaseFeedEntity, private val context: Context, private val holder: XbbLongHolder, private val entity: BaseFeedEntity, private val adapter: RecyclerView.Adapter<*>?, private val listener: BaseFeedListener<BaseFeedEntity>?, private val args: Array<out Any?>) : LinksClickableTextView.SpanClickListener {

        override fun onClick(view: View?, type: Int, url: String?) {
            listener?.onItemInnerClick(5, view, type, item, url)
        }
    }

    /**
     * Reads holder.adapterPosition at click time, so the listener gets the holder's position when
     * tapped rather than when it was bound.
     */
    private class ItemClickListener(private val context: Context, private val holder: XbbLongHolder, private val entity: BaseFeedEntity, private val adapter: RecyclerView.Adapter<*>?, private val listener: BaseFeedListener<BaseFeedEntity>?, private val args: Array<out Any?>) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.click() != null) {
                listener?.onItemClick(adapter, v, holder.adapterPosition, entity)
            }
        }
    }
}
