/*
 * Builds the two pages of an article detail pager: page 0 is the article content and page 1 the
 * series recommendations. Each page fragment gets the article id in its arguments under "id". The
 * two titles come from string resources, and their count sets the page count. getItem makes a new
 * fragment on each call and records it in a list, which getFragment reads back by position.
 */
package com.dorrorel.comp.articles.detail.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.ArticleDetailFragment
import com.dorrorel.comp.articles.detail.ArticleDetailRecommendFragment
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.NavAdapter

class ArticleDetailNavAdapter(fm: FragmentManager?) : NavAdapter(fm) {
    /**
     * Holds the fragments made by getItem, each stored at its page position.
     */
    private val fragments3: MutableList<Fragment>
    /**
     * Has two entries, so getCount returns 2 and the valid positions are 0 and 1.
     */
    private val titles: Array<String>
    /**
     * Stays 0 when only the one-argument constructor is used.
     */
    private var articleId: Long = 0

    init {
        fragments3 = ArrayList()
        titles = arrayOf(sGetApplicationContext().getString(R.string.article_text_content), sGetApplicationContext().getString(R.string.article_text_recommend_series))
    }

    /**
     * The primary constructor and init block run first, so the list and titles exist before
     * articleId is set.
     */
    constructor(fm: FragmentManager?, articleId: Long) : this(fm) {
        this.articleId = articleId
        fragments3.clear()
    }

    /**
     * Position 0 gives the content page and 1 the recommendation page; any other position returns
     * null and records nothing.
     */
    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        if (position == 0) {
            val detail = ArticleDetailFragment()
            val bundle = Bundle()
            bundle.putLong("id", articleId)
            detail.setArguments(bundle)
            fragment = detail
            fragments3.add(position, detail)
        } else if (position == 1) {
            val recommend = ArticleDetailRecommendFragment()
            val bundle = Bundle()
            bundle.putLong("id", articleId)
            recommend.setArguments(bundle)
            fragment = recommend
            fragments3.add(position, recommend)
        }
        return fragment
    }

    /**
     * Returns whatever getItem stored at this index.
     */
    fun getFragment(position: Int): Fragment? {
        return fragments3[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
