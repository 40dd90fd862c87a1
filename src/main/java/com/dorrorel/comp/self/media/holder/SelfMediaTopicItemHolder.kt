/*
 * Binds a topic list row through synthetic view accessors on itemView. It loads the topic image,
 * shows the recommend label only when isRecommend is 1, and fills the title and view-count texts
 * from format strings.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.data.SelfMediaTopicItem
import com.dorrorel.configuration.sGetApplicationContext
import kotlinx.android.synthetic.main.self_media_item_self_media_topic_list.view.*

class SelfMediaTopicItemHolder(context: Context, parent: ViewGroup)
    : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.self_media_item_self_media_topic_list, parent, false)) {


    // A null item leaves the row as previously bound. The strings are resolved from the
    // application context, not the inflating context.
    fun onBindView(data: SelfMediaTopicItem?) {
        data?.apply {
            itemView.run {
                self_media_sdv.setImageURI(data.image)

                if (data.isRecommend == 1) {
                    self_media_tv_label.visibility = View.VISIBLE
                } else {
                    // GONE collapses the label so other views take its space, unlike the INVISIBLE
                    // tag in the images row.
                    self_media_tv_label.visibility = View.GONE
                }
                self_media_tv_title.text = sGetApplicationContext().getString(R.string.self_media_text_topic, data.title)
                self_media_tv_count.text = sGetApplicationContext().getString(R.string.self_media_topic_comment, data.views)
            }
        }
    }
}
