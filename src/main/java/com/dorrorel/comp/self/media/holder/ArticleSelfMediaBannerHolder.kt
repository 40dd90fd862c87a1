/*
 * Holds a looping image banner inside a RecyclerView. The constructor sizes the item, and
 * onBindView stores the fragment manager, position and listener, then fills or creates an
 * ArticleSelfMediaImageAdapter for the pager. The pager adapter calls back through
 * ICarouselFigureListener: image clicks go to the outer listener, and page selection updates the
 * label shown for ad banners. A page change listener, replaced on each bind, reports exposure once
 * per newly selected page, using lastPosition, which is kept across binds.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaImageAdapter
import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.core.carouselfigure.ICarouselFigureListener
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.lib.widgets.view.vp.LoopViewPager
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator

class ArticleSelfMediaBannerHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_viewpager_holder, parent, false)), ICarouselFigureListener<BaseFeedEntity> {
    private val mLvp by this.bindView<LoopViewPager>(R.id.lvp)
    private val mVpIndicator by this.bindView<ViewPagerIndicator>(R.id.vpi)
    private val mTvLabel by this.bindView<TextView>(R.id.tv_label)

    private var fragmentManager: FragmentManager? = null
    private var position: Int = 0
    private var listener: ArticleSelfMediaAdapter.OnArticleSelfMediaListener? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * The height is half the screen width, so a 1080 px wide screen gives a 540 px tall banner.
     * When the inflated view has no layout params, new full-width margin params are created
     * instead of editing the existing ones.
     */
    init {
        val context = parent.context
        val heightForListImage: Int
        var lp: ViewGroup.LayoutParams? = itemView.layoutParams
        if (lp == null) {
            lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (getScreenWidth(context) / 2f).toInt())
        } else {
            heightForListImage = (getScreenWidth(context) / 2f).toInt()
            lp.height = heightForListImage
        }
        itemView.layoutParams = lp
    }

    /**
     * Holders are recycled, so each call overwrites the stored manager, position and listener
     * before the early return on null data.
     */
    fun onBindView(context: Context?,
                   data: SelfMediaData?,
                   fm: FragmentManager?,
                   positionItem: Int,
                   listener: ArticleSelfMediaAdapter.OnArticleSelfMediaListener?) {
        fragmentManager = fm
        this.position = positionItem
        this.listener = listener
        if (data == null) return
        val bannerList = data.bannerList
        mLvp
        var adapter: PagerAdapter? = mLvp.adapter
        // A recycled holder keeps its pager adapter, gives it the new list and resets to the first
        // page. A fresh holder gets a new adapter and starts at the page given by positionItem.
        if (adapter is ArticleSelfMediaImageAdapter) {
            adapter.update(bannerList)
            mLvp.currentItem = 0
        } else {
            adapter = ArticleSelfMediaImageAdapter(fragmentManager, bannerList, this)
            mLvp.setAdapter(adapter)
            mLvp.currentItem = position
        }
        // Reads the banner at the pager's current index, so bannerList must have an entry there.
        val currentBanner = bannerList[mLvp.currentItem]
        if (currentBanner.isAd) {
            mTvLabel.text = "广告"
            mTvLabel.visibility = View.VISIBLE
        } else {
            mTvLabel.visibility = View.INVISIBLE
        }
        mVpIndicator.setViewPager(mLvp)

        mLvp.setAutoPlayEnable(true)
        // The indicator is visible only when realCount is above 1. For example, realCount 1 hides
        // it, and an adapter of any other type counts as 0.
        val count = if ((adapter as? ArticleSelfMediaImageAdapter)?.realCount ?: 0 > 1) View.VISIBLE else View.INVISIBLE
        mVpIndicator.visibility = count

        // Removing the listener from the previous bind keeps listeners from piling up on the same
        // pager.
        pageListener?.let { mLvp.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Because lastPosition is a field, selecting the same page again does not repeat
                // the exposure report, even across binds.
                if (position == lastPosition) return
                ExposureTools.getInstance().exposureFocusView(bannerList[position].title, bannerList[position].type, bannerList[position].id)
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }.also { mLvp.addOnPageChangeListener(it) }
    }

    /**
     * Starts at -1 so that the first page selected, including index 0, gets reported.
     */
    private var lastPosition = -1

    /**
     * Goes to the listener from the latest bind and does nothing if that listener was null.
     */
    override fun onImageClick(view: View, data: BaseFeedEntity?, position: Int) {
        listener?.onImageClick(view, data, position)
    }

    /**
     * Called by the pager adapter when a page is selected, so the label follows the banner on
     * screen; null data leaves the label as it is.
     */
    override fun onSelected(view: View, data: BaseFeedEntity?, position: Int) {
        data?.run {
            if (isAd) {
                mTvLabel.text = "广告"
                mTvLabel.visibility = View.VISIBLE
            } else {
                mTvLabel.visibility = View.GONE
            }
        }
    }
}
