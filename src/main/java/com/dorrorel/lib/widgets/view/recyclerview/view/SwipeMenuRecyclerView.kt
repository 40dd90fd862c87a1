/*
 * Intercepts touches so that an open swipe menu closes when a touch starts elsewhere. On a finger
 * down it searches the children for an open SwipeItemLayout. If the touch lands on a different
 * child, it closes that menu and drops the gesture. Second fingers are always dropped.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

open class SwipeMenuRecyclerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val oldView = findOpenItem()
                // A touch inside the open row, including its menu, passes through normally. A
                // touch on empty space also closes the menu, because findViewAt then returns null.
                if (oldView != null && oldView !== findViewAt(x, y)) {
                    val swipeLayout = findSwipeLayout(oldView)
                    if (swipeLayout != null) {
                        swipeLayout.close()
                        // Returning false leaves the down event unhandled, so the rest of the
                        // gesture is not delivered here and the tap only closes the menu.
                        return false
                    }
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Extra pointers are never dispatched to children, which keeps swipes
                // single-finger.
                return false
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun findViewAt(x: Int, y: Int): View? {
        val rect = Rect()
        var view: View? = null

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.VISIBLE) {
                // Hit rects are in this view's coordinates, matching the event's x and y. The
                // first visible child containing the point wins.
                child.getHitRect(rect)
                if (rect.contains(x, y)) {
                    view = child
                    break
                }
            }
        }

        return view
    }

    private fun findOpenItem(): View? {
        var view: View? = null

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val swipeLayout = findSwipeLayout(child)
            if (swipeLayout != null && swipeLayout.isOpen) {
                view = getChildAt(index)
                break
            }
        }

        return view
    }

    private fun findSwipeLayout(view: View): SwipeItemLayout? {
        // Depth-first search that returns the view itself or the first SwipeItemLayout among its
        // descendants.
        if (view is SwipeItemLayout) {
            return view
        } else if (view is ViewGroup) {
            val viewGroup = view
            for (index in 0 until viewGroup.childCount) {
                val result = findSwipeLayout(viewGroup.getChildAt(index))
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }
}
