/*
 * Binds a PostEntity into one topic pager card: the first image URL, the title wrapped in # signs,
 * and a read count shown only when present. The click listener is kept in a field set through
 * setListener and read on tap, so it may be set before or after binding.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.TopicPagerAdapter
import com.dorrorel.activity.util.TextUtil
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.model.PostEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class TopicPagerHolder(adapter: TopicPagerAdapter, itemView: View) : BaseHolder(adapter, itemView), RecyclerHolderBinder<PostEntity> {

    private var listener: TopicPagerAdapter.TopicClickListener? = null

    fun setListener(listener: TopicPagerAdapter.TopicClickListener?) {
        this.listener = listener
    }

    /**
     * A null post leaves every view as it was, so a recycled card keeps the previous post's
     * content.
     */
    override fun onBindView(context: Context?, post: PostEntity?) {
        post?.let { post ->
            post.imageUrlList?.let {
                // When the image list is null or empty, the image is not reset, so a recycled card
                // keeps its old image.
                if (it.isNotEmpty()) itemView.findViewById<SimpleDraweeView>(R.id.iv).setImageURI(it[0])
            }
            // Example: the title Travel shows as #Travel#, and an empty title clears the text so
            // no stale section remains.
            if (!TextUtil.isEmpty(post.title)) {
                itemView.findViewById<TextView>(R.id.tv_section).text = "#" + post.title + "#"
            } else {
                itemView.findViewById<TextView>(R.id.tv_section).text = ""
            }
            // The text is cleared when hidden, and the other branch sets VISIBLE again, because
            // holders are reused.
            if (TextUtil.isEmpty(post.browseCount)) {
                itemView.findViewById<TextView>(R.id.tv_see_num).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_see_num).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.tv_see_num).text = String.format("阅读 %s", post.browseCount)
                itemView.findViewById<TextView>(R.id.tv_see_num).visibility = View.VISIBLE
            }

            // A null listener makes the tap do nothing.
            itemView.setOnClickListener { listener?.onItemClick(post) }
        }
    }

}
