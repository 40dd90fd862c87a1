/*
 * Provides a base activity for bottom-tab navigation. The subclass supplies the items, one
 * fragment per item and the bar view. onCreate loads every fragment under one container and shows
 * only the one at initIndex. show hides the current fragment and shows the chosen one, then
 * reports the change. Picking the tab that is already shown reports a click instead. Items and
 * fragments are linked through a map keyed by item.
 */
package com.dorrorel.core.navigate

import android.os.Bundle
import android.support.annotation.IdRes
import com.dorrorel.core.AbsActivity
import nucleus5.presenter.Presenter

abstract class BaseUIBottomActivity<P : Presenter<*>> : AbsActivity<P>() {

    abstract fun onCreateBottomView(items: List<UIBottomItem>)
    abstract fun onCreateBottomItems(): List<UIBottomItem>
    abstract fun onCreateBottomItemDelegate(index: Int, item: UIBottomItem): BaseUIBottomItemFragment<*, *>

    @get:IdRes
    abstract val rootLayoutResId: Int
    abstract val initIndex: Int
    /**
     * Stays -1 until onCreate sets it to initIndex; after that only show changes it.
     */
    var showIndex: Int = -1
        private set

    private val bottomItems = ArrayList<UIBottomItem>()
    private var currentFragment: BaseUIBottomItemFragment<*, *>? = null
    /**
     * Keyed by UIBottomItem, a data class, so two items equal in id, name and icon share one entry
     * and the later fragment replaces the earlier, while the local fragments list in onCreate
     * keeps both.
     */
    private val bottomDelegates = LinkedHashMap<UIBottomItem, BaseUIBottomItemFragment<*, *>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        val fragments = ArrayList<BaseUIBottomItemFragment<*, *>>()
        bottomItems.addAll(onCreateBottomItems())
        for (i in 0 until bottomItems.size) {
            val item = bottomItems[i]
            val fragment = onCreateBottomItemDelegate(i, item)
            bottomDelegates.put(item, fragment)
            fragments.add(fragment)
        }
        onCreateBottomView(bottomItems)
        loadMultipleRootFragment(rootLayoutResId, initIndex, *fragments.toTypedArray())
        showIndex = initIndex
        // initIndex must lie in 0 until the item count, or this lookup throws; with three items,
        // an initIndex of 3 fails here.
        currentFragment = fragments[showIndex]
        onBottomInit(showIndex)
    }


    open fun onBottomInit(index: Int) {

    }

    open fun onBottomItemDelegateChanged(newIndex: Int, oldIndex: Int) {

    }

    open fun onBottomItemDelegateClicked(index: Int, item: UIBottomItem, delegate: BaseUIBottomItemFragment<*, *>) {

    }

    override fun isOnContentViewBindIgnored(): Boolean {
        return false
    }

    fun show(index: Int) {

        // Picking the tab that is already shown does not switch fragments; it only passes the
        // visible fragment to onBottomItemDelegateClicked.
        if (index == showIndex) {
            currentFragment?.let { onBottomItemDelegateClicked(showIndex, bottomItems[showIndex], it) }
            return
        }
        var old = showIndex
        var oldFragment = currentFragment
        showIndex = index
        currentFragment = bottomDelegates[getItem(showIndex)]
        // Shows the new fragment and hides the old one. The change hook then gets the new index
        // and then the old one, so moving from tab 0 to tab 2 passes 2 and 0.
        supportDelegate.showHideFragment(currentFragment, oldFragment)
        onBottomItemDelegateChanged(showIndex, old)
    }

    fun getItem(index: Int): UIBottomItem {
        return bottomItems[index]
    }

    /**
     * Returns the live list rather than a copy, so caller changes affect getItem and show.
     */
    fun getItems(): ArrayList<UIBottomItem> {
        return bottomItems
    }

    fun getItemDelegate(index: Int): BaseUIBottomItemFragment<*, *>? {
        return bottomDelegates[getItem(index)]
    }
}
