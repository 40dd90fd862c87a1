/*
 * Shows a four-tab history screen whose tabs swap child fragments inside fl_history_content. Each
 * tab click goes through switchTab, which posts a ChangeTabStatusEvent, restyles the tab labels,
 * then shows the child fragment for the chosen tag and hides the one recorded in currentTag.
 * currentTag is the only shared state: it names the visible child, is updated after every switch,
 * and is saved and restored with the instance state.
 */
package com.dorrorel.activity.ui.user

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils

import kotlinx.android.synthetic.main.fragment_history_content_index.*

import nucleus5.presenter.Presenter

class HistoryContentIndexFragment : AbsFragment<Presenter<Any>>() {

    /**
     * Starts empty, so on the first switch the lookup for the old child uses "" and normally finds
     * nothing.
     */
    private var currentTag = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_history_content_index, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_all.setOnClickListener {
            switchTab(TAG_HISTORY_ALL)
        }
        tv_post.setOnClickListener {
            switchTab(TAG_HISTORY_POST)
        }
        tv_article.setOnClickListener {
            switchTab(TAG_HISTORY_ARTICLE)
        }
        tv_video.setOnClickListener {
            switchTab(TAG_HISTORY_VIDEO)
        }
        // The restored tag is used only as the "old" child to hide, because the next line always
        // opens the all tab.
        currentTag = savedInstanceState?.getString("current_tag") ?: currentTag
        switchTab(TAG_HISTORY_ALL)
    }

    private fun switchTab(tag: String) {
        // Posted on every switch, including the initial one from onViewCreated.
        HistoryIndexFragment.ChangeTabStatusEvent.post(false, false)
        updateTabStyles(tag)

        val manager = childFragmentManager
        // Must be looked up before currentTag is overwritten below.
        val old = manager.findFragmentByTag(currentTag)
        val new = manager.findFragmentByTag(tag)

        // A missing tag means this tab has not been opened yet. For example, the first tv_post
        // click creates and adds the fragment tagged "tag_post" and hides "tag_all", while later
        // clicks only show the existing fragment.
        if (new == null) {
            ActivityUtils.addFragmentAndHideOldToActivity(manager,
                    historyContentNewInstance(tag),
                    R.id.fl_history_content, tag, old)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(manager, new, old)
        }
        // Recording the tag here lets the next switch hide this child.
        currentTag = tag
    }

    /**
     * The selected tab gets a blue background and white text, and the other three get the
     * unselected background and primary text. Nothing is restyled when the fragment has no
     * context.
     */
    private fun updateTabStyles(tag: String) {
        context?.apply {
            tv_all.setBackgroundColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_ALL) R.color.color_blue_normal
                            else R.color.color_xbb_head_label_not_select)
            )
            tv_all.setTextColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_ALL) R.color.white
                            else R.color.color_text_primary)
            )

            tv_post.setBackgroundColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_POST) R.color.color_blue_normal
                            else R.color.color_xbb_head_label_not_select)
            )
            tv_post.setTextColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_POST) R.color.white
                            else R.color.color_text_primary)
            )

            tv_article.setBackgroundColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_ARTICLE) R.color.color_blue_normal
                            else R.color.color_xbb_head_label_not_select)
            )
            tv_article.setTextColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_ARTICLE) R.color.white
                            else R.color.color_text_primary)
            )

            tv_video.setBackgroundColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_VIDEO) R.color.color_blue_normal
                            else R.color.color_xbb_head_label_not_select)
            )
            tv_video.setTextColor(
                    ContextCompat.getColor(this,
                            if (tag == TAG_HISTORY_VIDEO) R.color.white
                            else R.color.color_text_primary)
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewCreated.
        outState.putString("current_tag", currentTag)
    }

    /**
     * Returns a fixed tracking title that does not depend on the selected tab.
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val map = HashMap<String, String>()
        map["title"] = "detailTab"
        return map
    }
}

fun historyContentIndexNewInstance(): HistoryContentIndexFragment {
    return HistoryContentIndexFragment()
}

/**
 * These strings serve both as child fragment tags and as the argument to
 * historyContentNewInstance.
 */
val TAG_HISTORY_ALL = "tag_all"
val TAG_HISTORY_POST = "tag_post"
val TAG_HISTORY_ARTICLE = "tag_article"
val TAG_HISTORY_VIDEO = "tag_video"
