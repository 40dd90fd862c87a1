/*
 * Feeds a looping carousel pager with one fragment per item, plus the extra pages the loop needs
 * at each end. The item list is copied in at construction and replaced by update.
 * getOrCreateFragment builds each page's fragment and caches it by a weak reference, keyed by
 * position and item, so a live fragment is reused and a collected one is rebuilt. Every page
 * reports POSITION_NONE, so notifyDataSetChanged rebuilds all pages.
 */
package com.dorrorel.core.carouselfigure

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorrorel.lib.widgets.utils.ICarouselFigureDataListener
import com.dorrorel.lib.widgets.view.vp.LoopViewPager

import java.lang.ref.WeakReference

abstract class CarouselFigureAdapter<T : ICarouselFigureDataListener>(fm: FragmentManager?, data: List<T>, private var listener: ICarouselFigureListener<T>) : LoopViewPager.LoopPagerAdapter<T>(fm) {
    private val items = ArrayList<T>()
    private val fragmentCache = HashMap<String, WeakReference<Fragment>>()

    init {
        items.clear()
        items.addAll(data)
    }

    /**
     * A null or empty list is ignored, so the carousel keeps its old items instead of going blank.
     */
    fun update(data: List<T>?) {
        if (data != null && data.isNotEmpty()) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun getItems(): List<T> {
        return items
    }

    override fun getRealCount(): Int {
        return items.size
    }

    override fun getFragment(position: Int): Fragment {
        return getOrCreateFragment(position, items[position])
    }

    override fun getPreFragment(data: T): Fragment {
        return getOrCreateFragment(realCount, data)
    }

    override fun getSuffixFragment(data: T): Fragment {
        return getOrCreateFragment(-1, data)
    }

    /**
     * With no items this throws, and so does getSuffixItem.
     */
    override fun getPreItem(): T {
        return items[realCount - 1]
    }

    override fun getSuffixItem(): T {
        return items[0]
    }

    private fun getOrCreateFragment(position: Int, data: T): Fragment {
        val key = getKeyByPosition(position, data)
        val wrf = fragmentCache[key]
        var fragment = wrf?.get()
        if (fragment != null) {
            return fragment
        }
        val imageUrl = if (data!!.getCarouselFigureImages() != null && data.getCarouselFigureImages()!!.isNotEmpty()) data.getCarouselFigureImages()!![0] else ""
        // Items are Parcelable through ICarouselFigureDataListener; a null item throws above.
        fragment = CarouselFigureFragment.newInstance(position, data.getCarouselFigureTitle(), imageUrl, data)
        fragmentCache[key] = WeakReference(fragment)
        fragment.setListener(listener)
        return fragment
    }

    private fun getKeyByPosition(position: Int, data: T): String {
        var data2: T = data

        // The two loop ends key on a fixed item, not the one passed in: with items a, b, c,
        // position -1 keys on c and position 3 keys on a.
        when (position) {
            -1 -> data2 = preItem
            realCount -> data2 = suffixItem
        }

        return StringBuilder().append(position).append(":").append(data2).toString()
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
