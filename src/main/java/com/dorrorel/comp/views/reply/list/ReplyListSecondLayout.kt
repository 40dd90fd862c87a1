/*
 * Shows a short list of second-level replies in a vertical group, plus a "more" footer, and reuses
 * row views between calls. Styling is read once from XML attributes in init and applied to each
 * row when it is bound. setItems matches the existing child views to the new list by rebinding,
 * inflating or removing rows. It then shows the footer with the number of replies not passed in.
 * Row taps, menu choices, praise taps and reply taps go to the optional IReplyListSecondListener,
 * and format turns large praise counts into a one-decimal value with the 万 suffix.
 */
package com.dorrorel.comp.views.reply.list

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.views.R
import com.dorrorel.lib.widgets.view.text.ExpressionsSelectableTextView
import com.dorrorel.lib.widgets.view.text.SelectableMenuClickListener

import java.math.BigDecimal

class ReplyListSecondLayout : LinearLayout {

    // region xml props
    private var userColor: Int = Color.BLACK
    /**
     * Null means the text view keeps its own user mask, because bindItem only calls setUserMask
     * when this is set.
     */
    private var userMask: String? = null
    private var textColor: Int = Color.GRAY
    /**
     * Held in pixels and later applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    private var textSize: Int = 14.dp2px()
    private var selectEnable: Boolean = false
    private var selectBackgroundColor: Int = Color.GRAY
    /**
     * The attribute only replaces this default when it is present, so a missing attribute keeps
     * the full-width colon.
     */
    private var separator: String = "："
    private var separatorColor: Int = Color.BLACK
    private var maxShowCount: Int = 2
    // endregion

    private var itemGroup: LinearLayout? = null

    // region lazy find
    private val mBottomView: View by lazy { findViewById<View>(R.id.reply_list_bottom_view) }
    /**
     * Both lazy lookups run against this layout, so they only resolve after init has inflated the
     * group layout into it.
     */
    private val mBottomText: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.reply_list_bottom_count) }
    // endregion

    private val itemMargin: Int = 12.dp2px()

    /**
     * Every callback below is called through a safe call, so interaction does nothing until a
     * listener is set.
     */
    private var mListener: IReplyListSecondListener? = null

    // region constructor
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * Each constructor calls init, so inflation and attribute reading happen however the view is
     * created.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * The four-argument LinearLayout constructor only exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }
    // endregion

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflates the container into this view; itemGroup and the lazy footer views depend on
        // this having happened.
        View.inflate(this.context, R.layout.reply_list_items_group, this)
        itemGroup = findViewById(R.id.reply_list_item_group)

        // Without attrs, for example when created from code, the field defaults declared above
        // stay in effect.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ReplyListSecondLayout)
            userColor = typedArray.getColor(R.styleable.ReplyListSecondLayout_rll_second_user_color, Color.BLACK)
            userMask = typedArray.getString(R.styleable.ReplyListSecondLayout_rll_second_user_mask)
            textColor = typedArray.getColor(R.styleable.ReplyListSecondLayout_rll_second_text_color, Color.GRAY)
            textSize = typedArray.getDimensionPixelSize(R.styleable.ReplyListSecondLayout_rll_second_text_size, 14.dp2px())
            selectEnable = typedArray.getBoolean(R.styleable.ReplyListSecondLayout_rll_second_select_enable, false)
            selectBackgroundColor = typedArray.getColor(R.styleable.ReplyListSecondLayout_rll_second_select_background_color, Color.GRAY)
            val sep = typedArray.getString(R.styleable.ReplyListSecondLayout_rll_second_separator)
            if (sep != null) separator = sep
            separatorColor = typedArray.getColor(R.styleable.ReplyListSecondLayout_rll_second_separator_color, Color.BLACK)
            maxShowCount = typedArray.getInt(R.styleable.ReplyListSecondLayout_rll_second_max_show_count, 2)
            // Releases the TypedArray once all values are copied into fields.
            typedArray.recycle()
        }
    }

    /**
     * count is the total number of replies, so any amount above items.size is shown as the "more"
     * count.
     */
    fun setItems(items: List<ReplyListSecondItem>, count: Int) {
        updateItems(items, count)
    }

    fun setListener(listener: IReplyListSecondListener) {
        mListener = listener
    }

    private fun updateItems(items: List<ReplyListSecondItem>, count: Int) {
        // Non-null once init has run, provided the inflated layout contains reply_list_item_group.
        val group = itemGroup!!

        val itemCount = items.size
        val viewCount = group.childCount
        val maxCount = Math.max(itemCount, viewCount)
        // The loop covers the larger of the item and view counts, so every existing view is either
        // reused or removed.
        val loopCount = Math.max(maxShowCount, maxCount)
        for (index in 0 until loopCount) {
            // viewCount was captured before the loop, and the last child is always the one
            // removed. For example, with 3 items and 5 views, indices 0–2 are rebound and indices
            // 3 and 4 each remove one trailing view, leaving 3.
            if (index > itemCount - 1) {// remove
                if (index < viewCount) {
                    group.removeViewAt(group.childCount - 1)
                }
            } else {
                when {
                    // With 4 items and 2 views, indices 2 and 3 inflate new rows; only the first
                    // row gets no top margin.
                    index > viewCount - 1 -> {// add
                        val layout = LayoutInflater.from(group.context).inflate(R.layout.reply_list_second_item, group, false)
                        bindItem(index, layout as RelativeLayout, items[index])
                        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        lp.topMargin = if (index == 0) 0 else itemMargin
                        group.addView(layout, lp)
                    }
                    else -> {
                        val layout = group.getChildAt(index)
                        val lp = layout.layoutParams as LayoutParams
                        // The margin is reset on reused rows because a view that was first earlier
                        // may now sit at another index, or the reverse.
                        lp.topMargin = if (index == 0) 0 else itemMargin
                        layout.layoutParams = lp
                        bindItem(index, layout as RelativeLayout, items[index])
                    }
                }
            }
        }

        // For example, a count of 10 with 3 items gives 7 in the footer text; zero or less hides
        // the footer.
        val bottomCount = count - items.size

        if (bottomCount > 0) {
            mBottomText.text = resources.getString(R.string.views_reply_list_second_more_count_mask, bottomCount)
            mBottomView.visibility = View.VISIBLE
            mBottomView.setOnClickListener {
                mListener?.onMoreReplyClicked(it)
            }
        } else {
            mBottomView.visibility = View.GONE
        }
    }

    /**
     * Rebinding a reused row replaces its listeners, so the position and item captured in the
     * lambdas always belong to the latest bind.
     */
    private fun bindItem(position: Int, layout: RelativeLayout, item: ReplyListSecondItem) {
        layout.findViewById<ExpressionsSelectableTextView>(R.id.es_tv).apply {
            setUserColor(userColor)
            userMask?.let { setUserMask(it) }
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            // Selection needs both the layout-wide flag and the item's own flag.
            setSelectModeEnable(selectEnable && item.isSelectEnable)
            setSelectModeBackgroundColor(selectBackgroundColor)
            setSeparator(separator)
            setSeparatorColor(
                    this@ReplyListSecondLayout.separatorColor)
            setOnClickListener {
                // The reply callback fires only when click() returns non-null.
                it.click()?.run {
                    mListener?.onReplyClicked(position, item.tag)
                }
            }

            // A second user is used only when its id is non-null and non-zero and its name is not
            // empty; otherwise userId1 alone is shown if present, and userName1 must then be
            // non-null.
            if (item.userId2 == null || item.userId2 == 0L || TextUtils.isEmpty(item.userName2)) {
                if (item.userId1 != null) {
                    setUser(item.userId1!!, item.userName1!!)
                }
            } else {
                setUsers(item.userId1!!, item.userName1!!, item.userId2!!, item.userName2!!)
            }
            setContent(item.content)
            setUserClickListener(item.listener)
            setSelectableMenuClickListener(object : SelectableMenuClickListener {
                override fun onMenuItemClicked(which: Int, menuItem: String) {
                    // Menu index 0 copies the content and 1 reports the tag; other indices are
                    // ignored.
                    when (which) {
                        0 -> {
                            mListener?.onClip(layout, item.content)
                        }
                        1 -> {
                            mListener?.onReport(layout, item.tag)
                        }
                    }
                }
            })
        }
        layout.findViewById<TextView>(R.id.tv_time).apply {
            text = item.time
        }

        if (item.isSelectEnable) {
            layout.findViewById<ConstraintLayout>(R.id.cl_praise_count)?.visibility = View.VISIBLE
            layout.findViewById<AppCompatImageView>(R.id.aciv_comment)?.visibility = View.VISIBLE
            layout.findViewById<AppCompatImageView>(R.id.aciv_praise)?.let { p ->
                val isPraised = item.isPraised
                // The praise icon is shown as selected only when isPraised equals 1; null or any
                // other value clears it.
                p.isSelected = isPraised != null && isPraised == 1
            }

            // When praisedCount is null the count text is not touched; zero shows as an empty
            // string.
            item.praisedCount?.let { praisedCount ->
                layout.findViewById<AppCompatTextView>(R.id.actv_praise_count).apply {
                    text = if (praisedCount == 0) "" else format(praisedCount)
                }
            }
        } else {
            layout.findViewById<ConstraintLayout>(R.id.cl_praise_count)?.visibility = View.GONE
            layout.findViewById<AppCompatImageView>(R.id.aciv_comment)?.visibility = View.GONE
        }

        // These click listeners are attached whether or not the views are visible.
        layout.findViewById<ConstraintLayout>(R.id.cl_praise_count)?.setOnClickListener {
            mListener?.onChildPraised(layout, item.parent, item.tag)
        }

        layout.findViewById<AppCompatImageView>(R.id.aciv_comment)?.setOnClickListener {
            mListener?.onChildReply(it, item.parent, item.tag)
        }
    }

    /**
     * For example, 12345 becomes 1.2345, is rounded to 1.2 and then reads "1.2万"; 20000 becomes
     * "2.0" and is trimmed to "2万". Values below 10000, including negatives, are printed as they
     * are.
     */
    fun format(count: Int) = when (count) {
        in (10000..Int.MAX_VALUE) -> getRoundStringSubZeroAndDot(count / 10000f, 1) + "万"
        else -> count.toString()
    }
    /**
     * 获得scale位小数的字符串并去除末尾多余的0和.。超出部分四舍五入
      */
    fun getRoundStringSubZeroAndDot(f: Float, scale: Int): String {
        // Rounds first and trims afterward, so a value that rounds to a whole number loses its
        // ".0".
        val v = getRoundString(f, scale)
        return subZeroAndDot(v)
    }

    /**
     * 去除整数末尾.0、末尾
     */
    fun subZeroAndDot(s: String?): String {

       // A null argument throws here.
       var s = s!!

        // Trimming only happens when a dot exists after the first character, so integer strings
        // like "100" keep their zeros.
        if (s.indexOf(".") > 0) {
            // The pattern is anchored at the end, so it strips the whole trailing run of zeros,
            // for example "1.200" becomes "1.2".
            s = s.replace("0+?$".toRegex(), "")//去掉多余的0
            s = s.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
        }
        return s
    }

    /**
     * 获得scale位小数的字符串。超出部分四舍五入
     */
    fun getRoundString(f: Float, scale: Int): String? {
        // For scale 1 the mask is "###.0", which always prints exactly one decimal digit.
        var mask = "###."
        for (i in 0 until scale) {
            mask = "${mask}0"
        }
        val df = java.text.DecimalFormat(mask)
        var str = df.format(getRoundFloat(f, scale))
        if (!TextUtils.isEmpty(str)) {
            // The mask has no required integer digit, so 0.5 formats as ".5" and gets a leading
            // "0" here.
            if (str.startsWith(".")) {
                str = "0$str"
            }
        }
        return str
    }

    /**
     * 获得sacle位小数的float。超出部分四舍五入
     */
    fun getRoundFloat(f: Float, scale: Int): Float {
        // Building the BigDecimal from the float's string rounds the printed decimal value rather
        // than its binary expansion, for example 1.25f becomes 1.3 with half-up rounding.
        var bigDecimal = BigDecimal(f.toString())
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP)
        return bigDecimal.toFloat()
    }
}
