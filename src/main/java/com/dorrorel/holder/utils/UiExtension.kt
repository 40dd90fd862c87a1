/*
 * Extension functions that set a view's text, image, background and visibility from feed entities.
 * Every extension except setPostType has a @JvmName wrapper that takes the view as its first
 * argument, for Java callers. Every extension does nothing on a null receiver. Several hide the
 * view first and show it only when a value passes their checks. The post-type helpers map the
 * special codes 4, 1 and 3 to a string, a color and a drawable, and give null for any other code.
 */
package com.dorrorel.holder.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R

/**
 * A count equal to this string counts as having no value and keeps the count view hidden.
 */
const val NULL_FLAG = "-1"

// Shows the browse count with its copywriter, or hides the view
fun <T : TextView?> T.setTvCount(data: BaseFeedEntity?) {
    this?.apply {
        // A null entity returns before the view is hidden, so the view keeps its earlier
        // visibility and text.
        data ?: return
        visibility = View.GONE
        data.apply {
            // isTop is tested first, so a top item that is also a special resource still shows its
            // count.
            when {

                // top items always show the count
                isTop -> {
                    if (browseCount.isNotEmpty() && browseCount != NULL_FLAG) {
                        text = "$browseCount$copywriter"
                        visibility = View.VISIBLE
                    }
                }

                // special resources show no count
                isSpecialResource -> Unit

                browseCount.isNotEmpty() && browseCount != NULL_FLAG -> {
                    text = "$browseCount$copywriter"
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
/**
 * The two setTvCountOf wrappers share a JVM name but differ in their parameter lists.
 */
@JvmName("setTvCountOf")
fun setTvCount(view: TextView?, data: BaseFeedEntity?) = view.setTvCount(data)


// Shows the given count with its copywriter, or hides the view
fun <T : TextView?> T.setTvCount(browseCount: String?, copywriter: String?) {
    this?.apply {
        visibility = View.GONE
        if (!browseCount.isNullOrEmpty() && browseCount != NULL_FLAG) {
            // A null copywriter becomes empty, so count "12" with no copywriter shows just "12".
            text = "$browseCount${copywriter.orEmpty()}"
            visibility = View.VISIBLE
        }
    }
}
@JvmName("setTvCountOf")
fun setTvCount(view: TextView?, browseCount: String?, copywriter: String?) = view.setTvCount(browseCount, copywriter)


// Shows the label, or hides the view when it is empty
fun <T : TextView?> T.setTvLabel(label: String?) {
    this?.apply {
        if (label.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            text = label
            visibility = View.VISIBLE
        }
    }
}
@JvmName("setTvLabelOf")
fun setTvLabel(view: TextView?, label: String?) = view.setTvLabel(label)


// Shows the formatted publish time of an article, or hides the view
fun <T : TextView?> T.setTvTime(data: BaseFeedEntity?) {
    this?.apply {
        visibility = View.GONE
        (data as? ArticleEntity)?.run {
            // Only an ArticleEntity gets this far. A putTimeInt below 1 counts as unset and keeps
            // the view hidden.
            putTimeInt.apply {
                if (this < 1) {
                    visibility = View.GONE
                } else {
                    text = NumberUtils.getFormatTime(this.toLong())
                    visibility = View.VISIBLE
                }
            }
        }
    }

}
@JvmName("setTvTimeOf")
fun setTvTime(view: TextView?, data: BaseFeedEntity?) = view.setTvTime(data)


/**
 * Shows the view only when the text needs more than three lines at the given width.
 */
fun <T : View?> T.setTvWhole(width: Any?, text: CharSequence) {
    this?.apply {
        // A null width leaves visibility unchanged. A non-null width that is not an Int throws
        // ClassCastException at the cast.
        width?.apply {
            // calLines is true when calculateLines, for text size 16, returns more than 3, so text
            // of exactly three lines hides the view.
            if (
                calLines(
                    s = text,
                    width = this as Int,
                    maxLines = 3,
                    textSize = 16
                )
            ) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
@JvmName("setTvWholeOf")
fun setTvWhole(view: View?, width: Any?, text: CharSequence) = view.setTvWhole(width, text)


/**
 * Shows the level icon matching the post's sub type.
 */
fun <T : ImageView?> T.setIvLevel(data: PostEntity, isShow: Boolean) {
    this?.apply {
        if (!isShow) {
            visibility = View.GONE
        } else {
            // Sub types 6 and 2 each pick a themed drawable through ThemeUtil. Any other sub type
            // hides the icon.
            if (data.subType == 6) {
                val id = ThemeUtil.getResourcesId(
                    context,
                    R.drawable.ic_public_strong_post,
                    R.drawable.ic_public_strong_post
                )
                setImageResource(id)
                visibility = View.VISIBLE
            } else if (data.subType == 2) {
                val id = ThemeUtil.getResourcesId(
                    context,
                    R.drawable.ic_public_filter_post,
                    R.drawable.ic_public_filter_post
                )
                setImageResource(id)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}

@JvmName("setIvLevelOf")
fun setIvLevel(view: ImageView?, data: PostEntity, isShow: Boolean) = view.setIvLevel(data, isShow)


fun <T : TextView> T?.setPostType(data: PostEntity) {
    this?.apply {
        // isShowPostType gates the whole label. When it passes, the view is shown first and hidden
        // again below if special has no text.
        if (!data.isShowPostType()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            val context = this.context
            // For a special other than 4, 1 or 3, the background and text color stay as they were.
            getPostTypeBackground(context, data.special)?.let {
                setBackgroundResource(it)
            }

            getPostTypeColor(context, data.special)?.let {
                setTextColor(it)
            }

            // Example: special 3 gets text_forum_sort_qa, color_text_post_qa and bg_text_post_qa,
            // while special 2 gets null text and hides the view.
            getForumTypeText(context, data.special).apply {
                if (this.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = this
                }
            }
        }
    }
}

private fun getForumTypeText(context: Context, type: Int): String? = when (type) {
    4 -> context.getString(R.string.text_forum_type_activity)
    1 -> context.getString(R.string.text_forum_type_vote)
    3 -> context.getString(R.string.text_forum_sort_qa)
    else -> null
}

private fun getPostTypeColor(context: Context, type: Int) = when (type) {
    4 -> context.resources.getColor(R.color.color_text_post_activity)
    1 -> context.resources.getColor(R.color.color_text_post_vote)
    3 -> context.resources.getColor(R.color.color_text_post_qa)
    else -> null
}

private fun getPostTypeBackground(context: Context, type: Int): Int? = when (type) {
    4 -> ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_activity, R.drawable.bg_text_post_activity)
    1 -> ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_vote, R.drawable.bg_text_post_vote)
    3 -> ThemeUtil.getResourcesId(context, R.drawable.bg_text_post_qa, R.drawable.bg_text_post_qa)
    else -> null
}
