/*
 * Supplies the three selector pages (forum, topic and car series) to a NavAdapter pager, and
 * creates a new fragment each time getItem is called.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.dorrorel.activity.ui.pub.CarSeriesPagerFragment
import com.dorrorel.activity.ui.pub.ForumPagerFragment
import com.dorrorel.activity.ui.pub.TopicPagerFragment
import com.dorrorel.core.NavAdapter

class PostSelectorContainerAdapter(fm: FragmentManager) : NavAdapter(fm) {
    private var forumPosition = 0
    private val topicPosition = 1
    private val titles = arrayOf("论坛", "话题", "车系")

    /**
     * Position 0 gives the forum page and 1 the topic page. Any other position, such as 2, gives
     * the car series page.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == forumPosition) {
            ForumPagerFragment.newInstance()
        } else if (position == topicPosition) {
            TopicPagerFragment.newInstance()
        } else {
            CarSeriesPagerFragment.newInstance()
        }
    }

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int) = titles[position]
}
