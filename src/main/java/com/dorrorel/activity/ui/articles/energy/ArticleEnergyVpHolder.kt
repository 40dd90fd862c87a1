/*
 * Shows a looping image carousel of articles inside a list row, with a page indicator and a label
 * that appears for ad entries. The constructor sets the row height. onBindView installs or
 * refreshes the pager adapter and stores the fragment manager, position and click listener in
 * fields. The adapter calls back into this holder as its ICarouselFigureListener, and onImageClick
 * and onSelected pass those events on to the stored OnEnergyClickListener. Until onBindView has
 * run, clickListener is null and those callbacks forward nothing.
 */
package com.dorrorel.activity.ui.articles.energy

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.holder.ArticleVpImageAdapter
import com.dorrorel.activity.view.vp.LoopViewPager
import com.dorrorel.activity.view.vp.ViewPagerIndicator
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.carouselfigure.ICarouselFigureListener
import com.dorrorel.data.entity.Article

@Deprecated("replaced by FocusViewPageHolder")
class ArticleEnergyVpHolder(context: Context, parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article_energy_viewpager_holder, parent, false)),
        ICarouselFigureListener<Article> {

    private var fragmentManager: FragmentManager? = null
    private var position: Int = 0
    private var clickListener: ArticleNewEnergyListAdapter.OnEnergyClickListener? = null

    init {
        // Makes the row half as tall as the screen is wide, so a 1080 px wide screen gives 540 px.
        // If the view has no layout params yet, it creates full-width MarginLayoutParams with that
        // height.
        itemView.layoutParams = itemView.layoutParams?.apply { height = (context.getScreenWidth() / 2f).toInt() }
                ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (context.getScreenWidth() / 2f).toInt())
    }

    fun onBindView(fm: FragmentManager?, context: Context?, data: List<Article>?, position: Int, listener: ArticleNewEnergyListAdapter.OnEnergyClickListener?) {
        fragmentManager = fm
        this.position = position
        clickListener = listener
        var adapter = itemView.findViewById<LoopViewPager>(R.id.lvp).adapter

        if (adapter is ArticleVpImageAdapter) {
            // An existing adapter is refreshed only when its items differ from data. The pager
            // then goes back to page 0, and the ad label is set for the article now shown there.
            if (adapter.getItems() != data) {
                @Suppress("UNCHECKED_CAST")
                adapter.update(data as ArrayList<Article>?)
                itemView.findViewById<LoopViewPager>(R.id.lvp).setCurrentItem(0)
                val article = data?.getOrNull(itemView.findViewById<LoopViewPager>(R.id.lvp).currentItem)
                if (article?.isAd == true) {
                    itemView.findViewById<TextView>(R.id.tv_label).text = context?.getString(R.string.text_post_ads_tag)
                    itemView.findViewById<TextView>(R.id.tv_label).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
                }
            }
        } else {
            // On the first bind, a new adapter is created with this holder as its listener, and
            // the pager starts at the given position. Here data must be a non-null ArrayList,
            // because this cast is not nullable.
            @Suppress("UNCHECKED_CAST")
            adapter = ArticleVpImageAdapter(fragmentManager, data as ArrayList<Article>, this)
            itemView.findViewById<LoopViewPager>(R.id.lvp).adapter = adapter
            itemView.findViewById<LoopViewPager>(R.id.lvp).setCurrentItem(position)
        }
        itemView.findViewById<ViewPagerIndicator>(R.id.vpi).setViewPager(itemView.findViewById<LoopViewPager>(R.id.lvp))
        itemView.findViewById<LoopViewPager>(R.id.lvp).setAutoPlayEnable(true)
        // With one page or none, the indicator is made INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        if (adapter.realCount <= 1)
            itemView.findViewById<ViewPagerIndicator>(R.id.vpi).visibility = View.INVISIBLE
        else
            itemView.findViewById<ViewPagerIndicator>(R.id.vpi).visibility = View.VISIBLE
    }

    override fun onImageClick(view: View, data: Article?, position: Int) {
        clickListener?.onImageClick(view, data, position)
    }

    override fun onSelected(view: View, data: Article?, position: Int) {
        if (data?.isAd == true) {
            // The application context is used here because the holder keeps no Context of its own.
            itemView.findViewById<TextView>(R.id.tv_label).text = sGetApplicationContext().getString(R.string.text_post_ads_tag)
            itemView.findViewById<TextView>(R.id.tv_label).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
        }
        clickListener?.onImageSelect(position)
    }
}
