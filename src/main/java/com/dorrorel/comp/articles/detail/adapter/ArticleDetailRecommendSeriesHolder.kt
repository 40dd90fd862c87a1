/*
 * Shows a horizontally paged list of recommended series, one card per series, with an image strip
 * beneath the pager that follows the selected page. onBindView installs a new PagerAdapter and
 * indicator, then swaps in a page-change listener that calls updatePicInfo with the series at the
 * selected position. updatePicInfo shows or hides the image strip and rebinds its click handlers
 * to that series. The holder keeps the listener and the page-change listener between binds. The
 * adapter's pages report clicks through the same listener object that was passed to onBindView.
 */
package com.dorrorel.comp.articles.detail.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.articles.isAskPriceEnable
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.ArticleRecommendSeries
import com.dorrorel.lib.widgets.view.ShadowDrawable
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator

import me.grantland.widget.AutofitTextView

/**
 * Reused by the enclosing list for many binds, so each bind replaces the state left behind by the
 * previous one.
 */
class ArticleDetailRecommendSeriesHolder : BaseViewHolder {

    /**
     * Replaced on every bind. The strip's click handlers read this field when the click happens,
     * not when the handler is created, so they always call the most recently bound listener.
     */
    var mListener: ArticleDetailRecommendAdapter.OnArticleSeriesClickListener? = null
    var mCurrentPosition = -1
    /**
     * Kept so the next bind can remove it. Without the removal, each rebind would stack another
     * listener, and older listeners would call updatePicInfo with series lists from earlier binds.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Inflated with attachToRoot false because the owning list adds the item view to its parent
     * itself.
     */
    constructor(context: Context, parent: ViewGroup) : super(LayoutInflater.from(context).inflate(R.layout.article_fragment_recommend_series_item, parent, false)) {

    }

    /**
     * Requires a non-null, non-empty list. A null list throws at seriesList!!, and an empty list
     * throws at seriesList[0]. Both happen only after the new adapter has already been installed.
     */
    fun onBindView(seriesList: List<ArticleRecommendSeries>?,
                   listener: ArticleDetailRecommendAdapter.OnArticleSeriesClickListener?) {
        mListener = listener

        itemView.findViewById<LinearLayout>(R.id.article_ll_series).setOnClickListener(SeriesLayoutClickListener)
        itemView.findViewById<RelativeLayout>(R.id.rl_recommend_image).setOnClickListener(RecommendImageClickListener)

        // Each bind creates a new adapter that holds this list and listener, so pages built for an
        // earlier bind never receive the new listener.
        itemView.findViewById<ViewPager>(R.id.vp_recommend_series).adapter = ViewPagerAdapter(seriesList,mListener)
        // Must run after the adapter is set, so the indicator is bound to the current pager
        // contents.
        itemView.findViewById<ViewPagerIndicator>(R.id.vp_indicator).setViewPager(itemView.findViewById<ViewPager>(R.id.vp_recommend_series))

        // Removes the listener from the previous bind before the new one is created.
        pageListener?.let { itemView.findViewById<ViewPager>(R.id.vp_recommend_series).removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                // The position indexes the same list the adapter was built from, so it stays
                // within 0 until size minus 1.
                updatePicInfo(seriesList?.get(position))
                NBSActionInstrumentation.onPageSelectedExit()
            }
        }.also { itemView.findViewById<ViewPager>(R.id.vp_recommend_series).addOnPageChangeListener(it) }
        // Resets to the first page. The strip is then filled explicitly from seriesList[0] below,
        // so it matches page 0 even if no selection callback arrives.
        itemView.findViewById<ViewPager>(R.id.vp_recommend_series).setCurrentItem(0)
        // process indicator
        val count  = seriesList!!.size
        // The indicator is visible only when there is more than one page to move between.
        itemView.findViewById<ViewPagerIndicator>(R.id.vp_indicator).visibility = if (count > 1) VISIBLE else GONE
        //initial image layout
        updatePicInfo(seriesList[0])

    }

    /**
     * A null series, a null imgList and an empty imgList all hide the strip, its container and the
     * divider. A non-empty list shows all three. Image URIs are set only when the list has exactly
     * three entries. For example, a list with two entries makes the strip visible without setting
     * any image. The click handlers are rebuilt on every call so that they capture this series,
     * which may be null.
     */
    fun updatePicInfo(series: ArticleRecommendSeries?) {
        val imgList  = series?.imgList
        if (imgList == null) {
            itemView.findViewById<RelativeLayout>(R.id.rl_recommend_image).visibility = GONE
            itemView.findViewById<RelativeLayout>(R.id.article_rl_image).visibility = GONE
            itemView.findViewById<View>(R.id.article_rl_image_div).visibility = GONE
        } else if (imgList.isEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rl_recommend_image).visibility = GONE
            itemView.findViewById<RelativeLayout>(R.id.article_rl_image).visibility = GONE
            itemView.findViewById<View>(R.id.article_rl_image_div).visibility = GONE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_recommend_image).visibility = VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.article_rl_image).visibility = VISIBLE
            itemView.findViewById<View>(R.id.article_rl_image_div).visibility = VISIBLE
            if (imgList.size == 3) {
                itemView.findViewById<SimpleDraweeView>(R.id.article_sdv1).setImageURI(imgList[0]?.imageSrc ?: "")
                itemView.findViewById<SimpleDraweeView>(R.id.article_sdv2).setImageURI(imgList[1]?.imageSrc ?: "")
                itemView.findViewById<SimpleDraweeView>(R.id.article_sdv3).setImageURI(imgList[2]?.imageSrc ?: "")
            }
        }
        // Created anew on each page change so that "more" reports the series currently shown, not
        // the one from the first bind.
        itemView.findViewById<TextView>(R.id.article_tv_more).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                run {
                    mListener?.onMoreClick(series)
                }
            }
        })

        // The index passed with each image click matches the slot it was loaded into: sdv1 gets 0,
        // sdv2 gets 1 and sdv3 gets 2.
        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv1).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                run {
                    mListener?.onImageClick(series,0)
                }
            }
        })

        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv2).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                run {
                    mListener?.onImageClick(series,1)
                }
            }
        })

        itemView.findViewById<SimpleDraweeView>(R.id.article_sdv3).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                run {
                    mListener?.onImageClick(series,2)
                }
            }
        })
        
        itemView.findViewById<TextView>(R.id.article_tv_empty).setOnClickListener(EmptyViewClickListener)
    }


    /**
     * Builds one page per series. A null list gives a count of 0, so no pages are created.
     */
    class ViewPagerAdapter(seriesEntityList: List<ArticleRecommendSeries>?,
                           listener: ArticleDetailRecommendAdapter.OnArticleSeriesClickListener?) : PagerAdapter() {

        private var seriesList: List<ArticleRecommendSeries>? = seriesEntityList
        private var mListener: ArticleDetailRecommendAdapter.OnArticleSeriesClickListener? = listener


        override fun isViewFromObject(view: View, ob: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == ob
        }

        override fun getCount(): Int {
            return seriesList?.size ?: 0
        }

        override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
            // Pages are not recycled. A removed page is dropped here and re-inflated when it
            // scrolls back into range.
            container.removeView(ob as View)

        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            // Inflated without a parent, so the root's layout attributes are not applied. The
            // container then adds the view with its own default parameters.
            val view = inflater.inflate(R.layout.article_item_recommend_series, null)
            container.addView(view)
            val series = seriesList?.get(position)

            ShadowDrawable.setShadowDrawable(view!!.findViewById<LinearLayout>(R.id.article_item_recommend_rl)
                    , Color.parseColor("#FFFFFFFF"), dp2px(2), Color.parseColor("#33B5B8BB"), dp2px(8), 0, 0)
            view.findViewById<LinearLayout>(R.id.article_item_recommend_rl).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        mListener?.onSeriesClick(series)
                }
            })

            val cutPrice = series?.cutPrice
            // Computed once per page and captured by the "more" handler below, so the label shown
            // and the action taken always come from the same test.
            val hasCutPrice = !TextUtils.isEmpty(cutPrice)

            val startPrice = series?.startPrice
            view.findViewById<TextView>(R.id.article_item_recommend_name).text = series?.seriesName

            view.findViewById<SimpleDraweeView>(R.id.article_item_recommend_sdv).setImageURI(series?.imageUrl ?:"")

            // Falls back to guidePrice when startPrice is null or empty. For example, a startPrice
            // of "" with a guidePrice of "12.5" displays "12.5".
            view.findViewById<TextView>(R.id.article_item_recommend_price_low).text = if(TextUtils.isEmpty(startPrice)) series?.guidePrice else startPrice

            // When a cut price exists, the high-price field shows it in the red theme color and
            // "more" points to cut-price details. Otherwise it shows the no-cut text in the
            // secondary color and "more" points to series details.
            if (hasCutPrice) {
                view.findViewById<AutofitTextView>(R.id.article_item_recommend_price_high).text = container.context.resources.getString(R.string.article_text_cut_info_tips, cutPrice)

                view.findViewById<AutofitTextView>(R.id.article_item_recommend_price_high).setTextColor(ThemeUtil.getColor(container.context, R.attr.color_red, R.color.color_red))

                view.findViewById<TextView>(R.id.article_item_recommend_more).setText(container.context.resources.getString(R.string.article_text_more_cut_info))
            } else {
                view.findViewById<AutofitTextView>(R.id.article_item_recommend_price_high).text = container.context.resources.getString(R.string.article_text_no_cut)

                view.findViewById<AutofitTextView>(R.id.article_item_recommend_price_high).setTextColor(ThemeUtil.getColor(container.context, R.attr.color_text_secondary, R.color.color_text_secondary))

                view.findViewById<TextView>(R.id.article_item_recommend_more).setText(container.context.resources.getString(R.string.article_text_more_series_info))
            }

            // A disabled TextView does not perform clicks, so the ask-price handler below fires
            // only when isAskPriceEnable allows it for this series.
            view.findViewById<TextView>(R.id.article_item_recommend_ask_price).setEnabled(isAskPriceEnable(series?.saleType ?:6))

            view.findViewById<TextView>(R.id.article_item_recommend_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Mirrors the label choice made above: cut-price info when a cut price is
                    // shown, otherwise the series itself.
                    if (hasCutPrice) {
                        mListener?.onCutInfoClick(series)
                    } else {
                        mListener?.onSeriesClick(series)
                    }
                }
            })

            view.findViewById<TextView>(R.id.article_item_recommend_ask_price).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                        mListener?.onAskPriceClick(series)
                }
            })
            // Returned as the key that isViewFromObject compares against and destroyItem removes.
            return view
        }

    }

    private object SeriesLayoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private object RecommendImageClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private object EmptyViewClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

}
