/*
 * Adds a long-press select mode on top of the user-prefixed text view. A long press on the content
 * turns select mode on, opens a popup menu centred on the last touch x, and re-renders the text so
 * that applySpan highlights the content with a background span. Touch dispatch records that x
 * position. On each down event it also sets long-clickability from the character offset under the
 * finger, so presses on the user prefix or with select mode disabled open no menu. Dismissing the
 * menu clears select mode and re-renders through setContent, which drops the highlight.
 */
package com.dorrorel.lib.widgets.view.text

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.PopupWindow
import com.dorrorel.lib.widgets.R

/**
 * The view is the dismiss listener of its own menu, so each way the menu closes ends select mode.
 */
open class SelectableUserClickTextView : UserClickTextView, PopupWindow.OnDismissListener {

    /**
     * Defaults stay in place when the view is built without an AttributeSet.
     */
    private var selectModeBackgroundColor: Int = Color.GRAY

    private var selectModeEnable: Boolean = false

    private var menuClickListener: SelectableMenuClickListener? = null

    /**
     * The listener is copied when the menu is first built; later listeners are passed on by
     * setSelectableMenuClickListener.
     */
    private val menu by lazy {
        SelectableMenu(context, menuItems).apply {
            setMenuClickListener(this@SelectableUserClickTextView.menuClickListener)
            setOnDismissListener(this@SelectableUserClickTextView)
        }
    }

    private var isSelectMode: Boolean = false

    /**
     * Filled only from XML attributes and handed to the menu when the lazy menu is first built.
     */
    private val menuItems = ArrayList<String>()

    private var backgroundSpan: BackgroundColorSpan? = null

    /**
     * Last x from a down or move event, used to centre the menu horizontally.
     */
    private var touchX: Float = 0.0f

    constructor(context: Context) : super(context) {
        // With no AttributeSet only the long-click listener is installed, so menuItems stays empty
        // and select mode stays off until setSelectModeEnable(true).
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SelectableUserClickTextView)
            selectModeBackgroundColor = array.getColor(R.styleable.SelectableUserClickTextView_select_mode_background_color, Color.GRAY)
            selectModeEnable = array.getBoolean(R.styleable.SelectableUserClickTextView_select_mode_enable,false)
            val textArray = array.getTextArray(R.styleable.SelectableUserClickTextView_select_menu_items)
            // A missing or empty attribute falls back to the default string array resource.
            val items = if (textArray.isNullOrEmpty()) resources.getStringArray(R.array.select_menu_default_items) else textArray
            for (item in items) {
                menuItems.add(item.toString())
            }
            array.recycle()
        }

        // Returning true consumes the long press, so no other long-click handling runs after the
        // menu opens.
        setOnLongClickListener {
            showMenu()
            true
        }
    }

    fun setSelectableMenuClickListener(listener: SelectableMenuClickListener?) {
        menuClickListener = listener
        menu.setMenuClickListener(listener)
    }

    fun setSelectModeBackgroundColor(color: Int) {
        selectModeBackgroundColor = color
    }

    fun setMenuItems(items: List<String>) {
        // Goes straight to the menu, not to menuItems, and builds the lazy menu if it does not
        // exist yet.
        menu.setItems(items)
    }

    fun setSelectModeEnable(enable: Boolean) {
        selectModeEnable = enable
    }

    override fun applySpan(text: CharSequence): CharSequence {
        // Empty content gets no span and is returned as is.
        if (text.isEmpty()) return text
        val spannedText = SpannableStringBuilder(text)

        if (isSelectMode) {
            // The span is created again when the select mode color has changed.
            if (backgroundSpan == null || backgroundSpan?.backgroundColor != selectModeBackgroundColor) {
                spannedText.removeSpan(backgroundSpan)
                backgroundSpan = BackgroundColorSpan(selectModeBackgroundColor)
            }
            // The range covers only the content, because setContent passes only the content
            // through applySpan and not the user prefix.
            spannedText.setSpan(backgroundSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannedText.removeSpan(backgroundSpan)
        }

        return spannedText
    }

    fun isTextSelectableMode() = isSelectMode

    fun getSelectableModeBackgroundColor() = selectModeBackgroundColor

    private fun showMenu() {
        // text is the overridden getText, which returns only the content, so a view showing just a
        // user prefix opens no menu.
        val text = text
        if (text == null || text.isEmpty()) return
        val content = this.text
        if (content != null) {
            isSelectMode = true
            // Example: touchX 300 and a menu width of 200 give an x offset of 200.
            menu.show(this, (touchX - menu.width / 2.0f).toInt())
            // Re-rendering after isSelectMode is set is what makes applySpan add the highlight.
            setContent(content)
        }
    }

    override fun onDismiss() {
        // The flag must be cleared before re-rendering so that applySpan removes the highlight.
        isSelectMode = false
        val content = text
        if (content != null) {
            setContent(content)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Before the first layout there is no layout, and long-clickability keeps its
                // previous value.
                if (null != layout) {
                    val y = event.y
                    val line = layout.getLineForVertical(y.toInt())
                    val off = layout.getOffsetForHorizontal(line, event.x)
                    val left = layout.getOffsetToLeftOf(off)
                    // Set before the event reaches super, so the long-press detection started by
                    // this down event already sees the new value.
                    setLongClickable(canSelectAt(off, left))
                }

                touchX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * The content's start in the full text marks where the user prefix ends, e.g. full "Tom: hi"
     * and content "hi" give 5. If the content is not found, lastIndexOf gives -1 and every position
     * passes.
     */
    private fun canSelectAt(charPos: Int, previousCharPos: Int): Boolean {
        val fullText = getFullText()
        val indexOf = fullText?.lastIndexOf(text.toString()) ?: -1
        return selectModeEnable && charPos >= indexOf
    }
}
