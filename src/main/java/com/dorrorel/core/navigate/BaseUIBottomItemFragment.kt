/*
 * Base for the fragment behind each bottom tab; it reads position and title from its arguments and
 * gives a tab-click handler that does nothing unless overridden.
 */
package com.dorrorel.core.navigate

import android.os.Bundle
import com.dorrorel.core.AbsFragment
import nucleus5.presenter.Presenter

abstract class BaseUIBottomItemFragment<V, P : Presenter<V>> : AbsFragment<P>(), IUIBottomClick {

    /**
     * Gives -1 only when there are no arguments; a bundle without the key yields 0 from getInt.
     */
    protected val position: Int
        get() = arguments?.getInt("position") ?: -1

    protected val title: String
        get() = arguments?.getString("title") ?: ""

    override fun isOnContentViewBindIgnored(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }

    override fun onUIBottomClick(index: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
