/*
 * Reserves and paints grid dividers for a RecyclerView using the theme's listDivider drawable.
 * getItemOffsets combines the span count with the last-row and last-column tests to leave space on
 * the right and bottom of each item. onDraw paints one bar under and one bar to the right of every
 * visible child. Only GridLayoutManager and StaggeredGridLayoutManager are recognised; with any
 * other layout manager, every item gets both offsets.
 */
package com.dorrorel.comp.personal.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

class DividerGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val attrs = intArrayOf(android.R.attr.listDivider)

    private var divider: Drawable? = null

    init {
        // The divider comes from the context's theme, and the TypedArray is recycled once read;
        // divider stays null if the theme defines none.
        context.obtainStyledAttributes(attrs).run {
            divider = getDrawable(0)
            recycle()
        }
    }

    /**
     * Both passes run in onDraw, so the dividers are painted beneath the item views.
     */
    override fun onDraw(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        drawVertical(c, parent)
        drawHorizontal(c, parent)
    }

    override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView?) {
        outRect?.let {
            val spanCount = getSpanCount2(parent)

            // Without an adapter the count is 0, so lastLineStart returns a negative start and
            // every grid item counts as being in the last row.
            val itemCount = parent?.adapter?.itemCount ?: 0

            // The last-row test runs first, so an item in both the last row and the last column
            // keeps a right offset. With GridLayoutManager, spanCount 3 and 10 items, position 9
            // gets a right offset only, 5 and 8 get bottom only, and 4 gets both. A missing
            // divider gives -1 offsets.
            if (isLastRow(parent, itemPosition, spanCount, itemCount)) {
                it.set(0, 0, divider?.intrinsicWidth ?: -1, 0)
            } else if (isLastColumn(parent, itemPosition, spanCount, itemCount)) {
                it.set(0, 0, 0, divider?.intrinsicHeight ?: -1)
            } else {
                it.set(0, 0, divider?.intrinsicWidth ?: -1, divider?.intrinsicHeight ?: -1)
            }
        }
    }

    private fun getSpanCount2(view: RecyclerView?): Int {
        if (view != null) {
            val layoutManager = view.layoutManager
            if (layoutManager is GridLayoutManager) {
                return layoutManager.spanCount
            } else if (layoutManager is StaggeredGridLayoutManager) {
                return layoutManager.spanCount
            }
            return -1
        }
        return -1
    }

    private fun drawVertical(canvas: Canvas?, view: RecyclerView?) {
        view?.run {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                val layoutParams = childAt.layoutParams as? RecyclerView.LayoutParams
                layoutParams?.run {
                    val left = childAt.left - leftMargin
                    // The bar under a child is widened by the divider width, so it also fills the
                    // corner beside the right-hand bar.
                    val right = childAt.right + rightMargin + (divider?.intrinsicWidth ?: -1)
                    val top = childAt.bottom + bottomMargin
                    val bottom = top + (divider?.intrinsicHeight ?: -1)
                    divider?.setBounds(left, top, right, bottom)
                    divider?.draw(canvas)
                }
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas?, view: RecyclerView?) {
        view?.run {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                val layoutParams = childAt.layoutParams as? RecyclerView.LayoutParams
                layoutParams?.run {
                    val top = childAt.top - topMargin
                    val bottom = childAt.bottom + bottomMargin
                    // The right-hand bar starts at the child's right margin edge and covers the
                    // child's height including its vertical margins.
                    val left = childAt.right + rightMargin
                    val right = left + (divider?.intrinsicWidth ?: -1)
                    divider?.setBounds(left, top, right, bottom)
                    divider?.draw(canvas)
                }
            }
        }
    }

    /** The first position of the last line: 6 for 9 items and 9 for 10 items, with spanCount 3. */
    private fun lastLineStart(childCount: Int, spanCount: Int) =
            childCount - if (childCount % spanCount == 0) spanCount else childCount % spanCount

    private fun isLastColumn(parent: RecyclerView?, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent?.layoutManager
        if (layoutManager is GridLayoutManager) {
            //如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true
                }
            } else {
                // For a horizontal staggered grid, the final line of items is treated as the last
                // column, using the same lastLineStart rule the grid uses for its last row.
                lastLineStart(childCount, spanCount).let {
                    //如果是最后一列，则不需要绘制右边
                    if (pos >= it) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isLastRow(parent: RecyclerView?, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent?.layoutManager
        if (layoutManager is GridLayoutManager) {
            lastLineStart(childCount, spanCount).let {
                //如果是最后一行，则不需要绘制底部
                if (pos >= it) {
                    return true
                }
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                lastLineStart(childCount, spanCount).let {
                    //如果是最后一行，则不需要绘制底部
                    if (pos >= it) {
                        return true
                    }
                }
            } else {
                //如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true
                }
            }
        }
        return false
    }
}
