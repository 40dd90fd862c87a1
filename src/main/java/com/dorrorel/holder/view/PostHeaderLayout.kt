/*
 * Lays out the header row of a feed post: the author's avatar, an authentication icon, the name,
 * the time, and a right-hand area. That area shows nothing, a follow button or a share button,
 * depending on the mode. The mode and the level flag come from XML attributes read in the
 * constructors, or from the setters. They are only read when bindData runs, so they must be set
 * before it. bindData fills the views, picks the right-hand controls through updateFocusState and
 * setFollowData, and routes every click to the listener with a numeric code and the adapter
 * position. Delete mode, the follow spinner and the follow label can be changed later without
 * rebinding.
 */
package com.dorrorel.holder.view

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setAuthenticationIcon
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setIvLevel

class PostHeaderLayout : LinearLayout {

    /**
     * Passed to setIvLevel during bindData, so changing it afterwards has no visible effect until
     * the next bind.
     */
    private var showLevel: Boolean = false
    //是否显示私密图标
    private var showPrivateStatus: Boolean = false
    //是否处于删除状态
    private var deleteStatus: Boolean = false
    /**
     * Each child view is looked up by id inside the layout that initView inflates into this view.
     */
    private val mSdv: SimpleDraweeView by bindView(R.id.header_author_sdv)
    private val mIvLevel: ImageView by bindView(R.id.header_author_iv_v)
    private val mTvName: TextView by bindView(R.id.header_tv_name)
    private val mTvTime: TextView by bindView(R.id.header_tv_time)
    private val mIvType: ImageView by bindView(R.id.header_iv_type)
    private val mRlFocus: RelativeLayout by bindView(R.id.header_rl_focus)
    private val mLlFocus: LinearLayout by bindView(R.id.ll_focus)
    private val mTvFocus: TextView by bindView(R.id.header_tv_focus)
    private val mIvFocus: ImageView by bindView(R.id.header_iv_focus)
    private val mPb: ProgressBar by bindView(R.id.self_media_pb_focus)
    private val mIvShare: ImageView by bindView(R.id.header_iv_share)
    private val mIvPrivateStatus: ImageView by bindView(R.id.header_iv_private_status)
    private val mFrameDelete: FrameLayout by bindView(R.id.frame_delete)
    private val mHeaderRlRight: RelativeLayout by bindView(R.id.header_rl_right)

    /**
     * Chooses which right-hand control updateFocusState reveals.
     */
    private var showType = ShowType.TYPE_SHOW_NONE//默认什么都不显示

    /**
     * The type values must match the integers of the showType XML attribute, because
     * readAttributes maps them back by comparing against these values.
     */
    enum class ShowType(val type:Int) {
        TYPE_SHOW_NONE(0),//0: 什么都不显示
        TYPE_SHOW_FOCUSE(1),//1: 显示关注按钮
        TYPE_SHOW_MORE(2)}//2： 显示分享更多

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attributes are read before inflation so that showType and showLevel hold their final
        // values before any bind.
        readAttributes(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        initView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(attrs)
        initView()
    }

    /**
     * Converts the integer showType attribute into an enum. Any value outside 0 to 2, for example
     * 5, falls back to TYPE_SHOW_NONE.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.PostHeaderLayout)
            try {
                val integer = array.getInteger(R.styleable.PostHeaderLayout_showType, ShowType.TYPE_SHOW_NONE.type)
                showType = when(integer){
                    ShowType.TYPE_SHOW_NONE.type -> ShowType.TYPE_SHOW_NONE
                    ShowType.TYPE_SHOW_FOCUSE.type -> ShowType.TYPE_SHOW_FOCUSE
                    ShowType.TYPE_SHOW_MORE.type -> ShowType.TYPE_SHOW_MORE
                    else -> ShowType.TYPE_SHOW_NONE
                }
                showLevel = array.getBoolean(R.styleable.PostHeaderLayout_showLevel, false)
            } finally {
                // The TypedArray is recycled in finally, so it is released even if reading an
                // attribute throws.
                array.recycle()
            }
        }
    }

    private fun initView() {
        View.inflate(context, R.layout.holder_item_post_header_layout, this)
    }

    /**
     * 在设置 bindData 之前调用
     */
    fun setShowType(type: ShowType?) {
        // A null argument is ignored and the previous mode is kept.
        type?.let {
            showType = it
        }
    }

    /**
     * 在设置 bindData 之前调用
     */
    fun setShowLevel(isShow: Boolean?) {
        isShow?.let {
            showLevel = it
        }
    }

    /**
     * 是否处于删除状态
     */
    fun setDeleteStatus(isDelete: Boolean) {
        // Takes effect immediately, unlike the mode and level setters, which wait for bindData.
        deleteStatus = isDelete
        updateDeleteStatus()
    }

    fun bindData(data: PostEntity, listener: BaseFeedListener<BaseFeedEntity>?, position: Int) {
        mSdv.setImageURI(data.headPortrait)
        mIvLevel.setAuthenticationIcon(context, data.mediaType, data.isVip())
        mTvName.text = data.userName
        // Both an empty time and the literal "0" show a blank label instead of a zero timestamp.
        if (!data.time.isNullOrEmpty() && data.time != "0")
            mTvTime.text = data.time
        else mTvTime.text = ""

        mIvType.setIvLevel(data, showLevel)

        // The private icon follows showPrivateStatus, which starts false.
        mIvPrivateStatus.visibility = (if(showPrivateStatus) View.VISIBLE else View.GONE)

        updateFocusState(data)

        // The name, time and avatar all send code 18, so the listener can only tell them apart by
        // the view argument.
        mLlFocus.setOnClickListener { listener?.onItemInnerClick(16, mLlFocus, position, data) }
        mIvShare.setOnClickListener { listener?.onItemInnerClick(17, mIvShare, position, data) }
        mTvName.setOnClickListener { listener?.onItemInnerClick(18, mTvName, position, data) }
        mTvTime.setOnClickListener { listener?.onItemInnerClick(18, mTvTime, position, data) }
        mSdv.setOnClickListener { listener?.onItemInnerClick(18, mSdv, position, data) }
        mFrameDelete.setOnClickListener { listener?.onItemInnerClick(29, mFrameDelete, position, data) }
    }

    /**
     * 更新删除状态
     */
    private fun updateDeleteStatus(){
        // Delete mode swaps the whole right-hand area for the delete frame, so the follow and
        // share controls disappear together.
        if (deleteStatus){
            mFrameDelete.visibility = View.VISIBLE
            mHeaderRlRight.visibility = View.GONE
        } else {
            mFrameDelete.visibility = View.GONE
            mHeaderRlRight.visibility = View.VISIBLE
        }
    }

    /**
     * In every mode the follow area and the share icon are set together, so switching modes and
     * rebinding never leaves both visible.
     */
    private fun updateFocusState(entity: PostEntity?) {
        when (showType) {
            ShowType.TYPE_SHOW_NONE -> {
                mRlFocus.visibility = View.GONE
                mIvShare.visibility = GONE
            }
            ShowType.TYPE_SHOW_FOCUSE -> {
                // If the signed-in user is the post's author, the follow button is hidden.
                // Otherwise it copies this header's own visibility. With a null entity the uid
                // becomes the string "null", which is then compared against the logged-in uid.
                mRlFocus.visibility = if (LoginUtil.getInstance().checkLogin()) {
                    if ((entity?.uid).toString() == LoginUtil.getInstance().uid)
                        View.GONE else visibility
                } else {
                    visibility
                }
                mIvShare.visibility = View.GONE

                // The follow label is only refreshed when there is an entity, so a null entity
                // leaves the previous label in place.
                entity?.let {
                    setFollowData(entity.isFollowed)
                }
            }
            ShowType.TYPE_SHOW_MORE -> {
                mRlFocus.visibility = View.GONE
                // The share icon copies this header's own visibility rather than being forced to
                // VISIBLE.
                mIvShare.visibility = visibility
            }
        }
    }

    /**
     * Swaps the follow button for the progress bar while a follow request runs. hideFocusLoading
     * reverses this.
     */
    fun showFocusLoading() {
        mLlFocus.visibility = View.GONE
        mPb.visibility = View.VISIBLE
    }

    fun hideFocusLoading() {
        mLlFocus.visibility = View.VISIBLE
        mPb.visibility = View.GONE
    }


    /**
     * States 0 and 2 show the blue add-follow style, 1 shows the grey followed style and 3 shows
     * the grey mutual-follow style. Any other value leaves every view unchanged.
     */
    fun setFollowData(followState: Int) {
        when (followState) {
            0, 2 -> {
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focus_selector, R.drawable.ic_xbb_focus_selector))
                mIvFocus.visibility = View.VISIBLE
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
                mRlFocus.background = ThemeUtil.getItDrawable(context, R.drawable.drawable_blue_frame)
            }
            1 -> {
                mIvFocus.visibility = View.VISIBLE
                mIvFocus.visibility = View.GONE
                // The followed icon is still assigned even though the icon was just hidden.
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focused_single, R.drawable.ic_xbb_focused_single))
                mTvFocus.text = context.resources.getText(R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
                mRlFocus.background = ThemeUtil.getItDrawable(context, R.drawable.bg_post_focus_grey)
            }
            // Mutual follow reuses the grey background and text colour of state 1 and only changes
            // the text and the icon resource.
            3 ->{
                mTvFocus.text = context.resources.getText(R.string.text_follow_each_other)
                mIvFocus.visibility = View.GONE
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus))
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
                mRlFocus.background = ThemeUtil.getItDrawable(context, R.drawable.bg_post_focus_grey)
            }
        }
    }
}
