/*
 * Gives fragments the same bottom-tab logic as BaseUIBottomActivity, with the same items, per-item
 * fragments and show switching. Setup runs in onLazyInitView, not onCreate. Until that callback
 * runs, bottomItems is empty and showIndex is -1. Calling show with an index other than -1 before
 * then throws inside getItem. Calling it with -1 passes the already-shown check and reports
 * nothing, because currentFragment is still null.
 */
package com.dorrorel.core.navigate

import android.os.Bundle
import android.support.annotation.IdRes
import com.dorrorel.core.app.AbsSupportFragment
import nucleus5.presenter.Presenter

abstract class BaseUIBottomFragment<P : Presenter<*>> :  AbsSupportFragment<P>() {
    abstract fun onCreateBottomView(items: List<UIBottomItem>)
    abstract fun onCreateBottomItems(): List<UIBottomItem>
    abstract fun onCreateBottomItemDelegate(index: Int, item: UIBottomItem): BaseUIBottomItemFragment<*, *>

    @get:IdRes
    abstract val rootLayoutResId: Int
    abstract val initIndex: Int
    /**
     * Private here, unlike the activity's read-only public showIndex; it stays -1 until
     * onLazyInitView.
     */
    private var showIndex: Int = -1

    private val bottomItems = ArrayList<UIBottomItem>()
    private var currentFragment: BaseUIBottomItemFragment<*, *>? = null
    private val bottomDelegates = LinkedHashMap<UIBottomItem, BaseUIBottomItemFragment<*, *>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }

    /**
     * Builds the items and one delegate per item, lets the subclass draw the bar, then loads all
     * delegates under rootLayoutResId with only initIndex shown.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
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
        // initIndex must lie in 0 until the item count, or this lookup throws.
        currentFragment = fragments[showIndex]
        onBottomInit(showIndex)
    }


    open fun onBottomInit(index: Int) {

    }

    open fun onBottomItemDelegateChanged(newIndex: Int, oldIndex: Int) {

    }

    open fun onBottomItemDelegateClicked(index: Int, item: UIBottomItem, delegate: BaseUIBottomItemFragment<*, *>) {

    }

    fun show(index: Int) {

        // Picking the tab that is already shown reports a click on the visible delegate instead of
        // switching.
        if (index == showIndex) {
            currentFragment?.let { onBottomItemDelegateClicked(showIndex, bottomItems[showIndex], it) }
            return
        }
        var old = showIndex
        var oldFragment = currentFragment
        showIndex = index
        currentFragment = bottomDelegates[getItem(showIndex)]
        // Shows the new delegate and hides the old one. The change hook then gets the new index
        // and then the old one, so moving from tab 1 to tab 0 passes 1 and 0.
        supportDelegate.showHideFragment(currentFragment, oldFragment)
        onBottomItemDelegateChanged(showIndex, old)
    }

    fun getItem(index: Int): UIBottomItem {
        return bottomItems[index]
    }

    /**
     * Returns the live list, not a copy, so callers that change it change what getItem and show
     * use.
     */
    fun getItems(): ArrayList<UIBottomItem> {
        return bottomItems
    }

    fun getItemDelegate(index: Int): BaseUIBottomItemFragment<*, *>? {
        return bottomDelegates[getItem(index)]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
