/*
 * Shows the bottom row of a post: every constructor inflates a fixed layout into this view, and
 * bindData then fills and shows or hides five text views for one post. Three flags, changed only
 * through the setters, decide what bindData shows, so set them before calling bindData. bindData
 * writes the visibility of the top, forum and topic views on every call, so stale state from an
 * earlier post does not leak into those.
 */
package com.dorrorel.holder.view

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setPostType
import com.dorrorel.holder.utils.setTvCount

class PostBottomLayout : RelativeLayout {
    private val mTvCount by bindView<TextView>(R.id.bottom_tv_count)
    private val mTvPostType by bindView<TextView>(R.id.bottom_tv_type)
    private val mTvForum by bindView<TextView>(R.id.bottom_tv_forum)
    private val mTvTopic by bindView<TextView>(R.id.bottom_tv_topic)
    private val mTvTop by bindView<TextView>(R.id.tv_top)

    /**
     * All three default to false, so without setter calls bindData hides the top, forum, topic and
     * count views.
     */
    private var showCount = false
    private var showLable = false
    private var showTop = false

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout()
    }

    /**
     * A null argument keeps the previous value rather than resetting it to false.
     */
    fun setShowCount(isShow: Boolean?) {
        if (isShow != null) {
            showCount = isShow!!
        }
    }

    fun setShowLable(isShow: Boolean?) {
        if (isShow != null) {
            showLable = isShow!!
        }
    }

    fun setShowTop(isShow: Boolean?) {
        if (isShow != null) {
            showTop = isShow!!
        }
    }

    private fun inflateLayout() {
        // Inflates with this view as the parent, so the inflated children become children of this
        // layout.
        inflate(context, R.layout.holder_item_post_bottom_layout, this)
    }

    fun bindData(data: PostEntity, mListener: BaseFeedListener<BaseFeedEntity>?, pos: Int) {
        // The top flag wins: when it is on, the post type is hidden and the top marker is shown
        // instead.
        if (!showTop)
            mTvPostType.setPostType(data)
        else
            mTvPostType.visibility = View.GONE

        if (showTop)
            mTvTop.visibility = View.VISIBLE
        else
            mTvTop.visibility = View.GONE

        // At most one of topic and forum is shown, and topic comes first; for example, an empty
        // topicName with forumName "x" shows only the forum.
        if (showLable && !showTop) {
            if (!data.topicName.isNullOrEmpty()) {
                mTvTopic.text = data.topicName
                mTvTopic.visibility = View.VISIBLE
                mTvForum.visibility = View.GONE
            } else if (!data.forumName.isNullOrEmpty()) {
                mTvForum.text = data.forumName
                mTvForum.visibility = View.VISIBLE
                mTvTopic.visibility = View.GONE
            } else {
                mTvForum.visibility = View.GONE
                mTvTopic.visibility = View.GONE
            }
        } else {
            mTvForum.visibility = View.GONE
            mTvTopic.visibility = View.GONE
        }

        if (showCount)
            // Passes both browseCount and copywriter to setTvCount.
            mTvCount.setTvCount(data.browseCount, data.copywriter)
        else
            mTvCount.visibility = View.GONE
    }
}
