/*
 * Shows a vertical list of reply rows inside a child group inflated from a layout resource, plus a
 * bottom view that reports how many replies are not shown. Style values come from XML attributes,
 * with defaults kept when none are given, and are read once in initialize. Callers call setItems
 * to reuse existing rows, inflate missing ones or drop extra ones, then bindItem applies the
 * stored style, the users, the content and the click handlers to each row. Clicks on rows, the
 * bottom view and the selection menu go to the listener set through setListener.
 */
package com.dorrorel.comp.views.list

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.views.R
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener
import com.dorrorel.lib.widgets.view.text.UserClickTextView

class ReplyListLayout : LinearLayout {

    private val mBottomView by lazy { findViewById<View>(R.id.reply_list_bottom_view) }
    private val mBottomText by lazy { findViewById<AppCompatTextView>(R.id.reply_list_bottom_count) }

    private var itemGroup: LinearLayout? = null
    private var selectEnable: Boolean = false
    private var listener: IReplyListListener? = null
    private var userColor: Int = Color.BLACK
    private var userMask: String? = null
    private var textColor: Int = Color.GRAY
    private var textSize: Int = dp2px(14)
    private var selectBackgroundColor: Int = Color.GRAY
    /**
     * Used as given unless the rll_separator attribute supplies a string.
     */
    private var separator: String = "："
    private var separatorColor: Int = Color.BLACK
    private var maxShowCount: Int = 2

    private val itemSpacing = dp2px(12)

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.reply_list_items_group, this)
        // updateItems dereferences this with !!, so the inflated layout must contain
        // reply_list_item_group.
        itemGroup = findViewById(R.id.reply_list_item_group) as LinearLayout?

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReplyListLayout)

            userColor = typedArray.getColor(R.styleable.ReplyListLayout_rll_user_color, Color.BLACK)
            userMask = typedArray.getString(R.styleable.ReplyListLayout_rll_user_mask)

            textColor = typedArray.getColor(R.styleable.ReplyListLayout_rll_text_color, Color.GRAY)
            textSize = typedArray.getDimensionPixelSize(R.styleable.ReplyListLayout_rll_text_size, dp2px(14))

            selectEnable = typedArray.getBoolean(R.styleable.ReplyListLayout_rll_select_enable, false)
            selectBackgroundColor = typedArray.getColor(R.styleable.ReplyListLayout_rll_select_background_color, Color.GRAY)

            // A missing attribute returns null here, so the default separator is kept.
            typedArray.getString(R.styleable.ReplyListLayout_rll_separator)?.let { this@ReplyListLayout.separator = it }
            separatorColor = typedArray.getColor(R.styleable.ReplyListLayout_rll_separator_color, Color.BLACK)

            maxShowCount = typedArray.getInt(R.styleable.ReplyListLayout_rll_max_show_count, 2)

            typedArray.recycle()
        }
    }

    fun setItems(items: List<ReplyListItem>, count: Int) {
        updateItems(items, count)
    }

    fun setListener(listener: IReplyListListener) {
        this.listener = listener
    }

    private fun updateItems(items: List<ReplyListItem>, count: Int) {
        val group = itemGroup!!

        val itemsSize = items.size
        val childCount = group.childCount
        // Runs over the larger of the item count and the current row count, so every row is either
        // rebound, added or removed; for instance, 1 item and 3 rows gives 3 passes: rebind row 0,
        // then remove two rows.
        val operateSize = Math.max(maxShowCount, Math.max(itemsSize, childCount))

        for (index in 0..operateSize - 1) {
            if (index > itemsSize - 1) {
                if (index < childCount)
                    // Removes the last row, not the one at index; each pass beyond the item count
                    // removes one, so the group ends with exactly itemsSize rows.
                    group.removeViewAt(group.childCount - 1)
            } else if (index > childCount - 1) {
                val view = LayoutInflater.from(group.context).inflate(R.layout.reply_list_item, group, false) as ExpressionsSelectableTextView

                bindItem(index, view, items[index])

                val params = LayoutParams(-1, -2)
                // Only the first row has no top margin, so rows are separated by itemSpacing and
                // not padded above.
                params.topMargin = if (index == 0) 0 else itemSpacing
                group.addView(view, params)
            } else {
                val childAt = group.getChildAt(index)

                val params = childAt.layoutParams as LinearLayout.LayoutParams
                // Reset on reused rows too, because a row that moves to index 0 could still carry
                // the spacing margin.
                params.topMargin = if (index == 0) 0 else itemSpacing
                childAt.setLayoutParams(params)

                bindItem(index, childAt as ExpressionsSelectableTextView, items[index])
            }
        }

        // For example, a count of 10 with 2 items shows 8 in the bottom text; a count that is not
        // greater than items.size hides the bottom view.
        val moreCount = count - items.size
        if (moreCount > 0) {
            mBottomText.text = resources.getString(R.string.views_reply_list_more_count_mask, moreCount)
            mBottomView.visibility = View.VISIBLE
            mBottomView.setOnClickListener {
                if (it.click() != null) {
                    listener?.onMoreReplyClicked()
                }
            }
        } else {
            mBottomView.visibility = View.GONE
        }
    }

    private fun bindItem(index: Int, view: ExpressionsSelectableTextView, item: ReplyListItem) {
        view.setUserColor(userColor)
        userMask?.let { view.setUserMask(it) }
        view.setTextColor(textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        // Selection needs both the layout-wide attribute and the item's own flag.
        view.setSelectModeEnable(selectEnable && item.isSelectEnable)
        view.setSelectModeBackgroundColor(selectBackgroundColor)
        view.setSeparator(separator)
        view.setSeparatorColor(separatorColor)

        // Replaced on every bind, so a reused row reports its current index and tag.
        view.setOnClickListener {
            if (it.click() != null) {
                listener?.onReplyClicked(index, item.tag)
            }
        }

        // A second user makes this a two-user reply; then userId1, userName1 and userName2 must
        // also be non-null or !! throws.
        if (item.userId2 != null) {
            view.setUsers(item.userId1!!, item.userName1!!, item.userId2!!, item.userName2!!)
        } else if (item.userId1 != null) {
            view.setUser(item.userId1!!, item.userName1!!)
        }

        view.setContent(item.content)

        view.setUserClickListener(item.listener)

        view.setSelectableMenuClickListener(object : SelectableMenuClickListener {
            override fun onMenuItemClicked(which: Int, menuItem: String) {
                listener?.let {
                    // Menu index 0 copies the content and 1 reports the tag; other indices, or a
                    // null listener, do nothing.
                    when (which) {
                        0 -> it.onClip(view, item.content)
                        1 -> it.onReport(view, item.tag)
                    }
                }
            }
        })
    }
}
