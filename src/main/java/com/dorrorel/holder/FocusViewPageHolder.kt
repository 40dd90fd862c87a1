/*
 * Shows a list row that holds a looping carousel of feed entries, an optional ad label and a page
 * indicator, with the row height set to half the screen width. onBindView either refreshes the
 * carousel adapter already attached or creates one on first bind, then sets up the indicator and
 * autoplay and replaces the page-change listener. The carousel adapter calls back into
 * onImageClick and onSelected, which forward to the stored BaseFeedListener with codes 1 and 2 and
 * switch the ad label. currentPage persists across rebinds, so it is shared by every listener
 * created here.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.carouselfigure.CommonCarouselFigureAdapter
import com.dorrorel.core.carouselfigure.ICarouselFigureListener
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.listener.BaseFeedHolderBinder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.vp.LoopViewPager
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator

class FocusViewPageHolder(val context: Context, parent: ViewGroup, private val mFm: FragmentManager?, private val mPosition: Int) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_focus_viewpager, parent, false)), ICarouselFigureListener<BaseFeedEntity>, BaseFeedHolderBinder<List<BaseFeedEntity>> {

    /**
     * Sets the row height to half the screen width (a 1080px screen gives 540). If the inflated
     * view has no layout params, new ones are made with MATCH_PARENT width.
     */
    init {
        var layoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (context.getScreenWidth()/2f).toInt())
        } else {
            layoutParams.height = (context.getScreenWidth()/2f).toInt()
        }
        itemView.layoutParams = layoutParams
    }

    private val mLvp: LoopViewPager by bindView(R.id.lvp)

    private val mVpIndicator: ViewPagerIndicator by bindView(R.id.vpi)

    private val mTvLabel: TextView by bindView(R.id.tv_label)

    private var listener: BaseFeedListener<BaseFeedEntity>? = null

    private var fragment: AbsFragment<*>? = null

    private var pageListener: ViewPager.OnPageChangeListener? = null

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: List<BaseFeedEntity>?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // A null list returns before anything changes, so the previous carousel, listener and
        // label stay as they were.
        if (data == null) return

        this.listener = listener
        var pagerAdapter: PagerAdapter? = mLvp.adapter
        if (pagerAdapter != null && pagerAdapter is CommonCarouselFigureAdapter) {
            // This is list equality, not identity. An equal list skips the update and keeps the
            // current page and label.
            if (pagerAdapter.getItems() != data) {
                pagerAdapter.update(data)
                // After new data arrives, the carousel jumps to the first page and the ad label is
                // set from that entry here.
                mLvp.currentItem = 0
                if (data.isNotEmpty() && data[mLvp.currentItem].isAd) {
                    mTvLabel.text = itemView.context.getString(R.string.text_post_ads_tag)
                    mTvLabel.visibility = View.VISIBLE
                } else {
                    mTvLabel.visibility = View.GONE
                }
            }
        } else {
            // On first bind, the adapter receives this holder as its listener and starts at
            // mPosition rather than at page 0.
            pagerAdapter = CommonCarouselFigureAdapter(mFm, data, this)
            mLvp.adapter = pagerAdapter
            mLvp.currentItem = mPosition
        }
        mVpIndicator.setViewPager(mLvp)
        mLvp.setAutoPlayEnable(true)
        // realCount is used here, so fewer than two entries hides the indicator. INVISIBLE keeps
        // its space in the layout.
        if (pagerAdapter.realCount <= 1) {
            mVpIndicator.visibility = View.INVISIBLE
        } else {
            mVpIndicator.visibility = View.VISIBLE
        }
        mVpIndicator.updateTheme(itemView.context)

        lvpAddListener(pagerAdapter, data)
    }

    private fun lvpAddListener(pagerAdapter: PagerAdapter?, data: List<BaseFeedEntity>) {
        // Without this removal, each rebind would stack another listener, and one selection would
        // be reported once per stale listener.
        pageListener?.let { mLvp.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Reports exposure only once per newly selected page
                if (position == currentPage) {
                    return
                }
                if (pagerAdapter != null && pagerAdapter is CommonCarouselFigureAdapter) {
                    // Reports the title, type and id of the entry at the selected position in the
                    // list captured at bind time.
                    ExposureTools.getInstance().exposureFocusView(data[position].title, data[position].type, data[position].id)
                    currentPage = position
                }
            }
        }.also { mLvp.addOnPageChangeListener(it) }
    }

    override fun onImageClick(view: View, data: BaseFeedEntity?, position: Int) {
        // Code 1 tells the feed listener that a carousel image was clicked.
        listener?.onItemInnerClick(1, view, position, data)
    }

    override fun onSelected(view: View, data: BaseFeedEntity?, position: Int) {
        // A null entry leaves the label unchanged and sends no code 2 callback.
        if (data == null) return
        if (data.isAd) {
            mTvLabel.text = sGetApplicationContext().getString(R.string.text_post_ads_tag)
            mTvLabel.visibility = View.VISIBLE
        } else {
            mTvLabel.visibility = View.GONE
        }
        listener?.onItemInnerClick(2, null, position, null)
    }

    fun setFragment(fragment: Fragment) {
        // Casts the given fragment to AbsFragment, which throws ClassCastException for any other
        // Fragment type.
        this.fragment = fragment as AbsFragment<*>
    }

    /**
     * Starts at -1, so the first selection of any page, including page 0, is reported.
     */
    private var currentPage = -1

}
