/*
 * Renders a line made of an optional clickable user prefix, a separator and the content. The
 * prefix holds one name, or two names placed by a format mask. setUser or setUsers builds the
 * prefix into userSpannedText, and setContent joins it with the content, passed through the
 * overridable applySpan hook, before handing the result to the base setText. getText is overridden
 * to return only the content, while getFullText returns what is displayed. A tap on a name runs
 * ClickSpannable, which sets clickHandled so that the wrapped view click listener skips that tap.
 * longClickPerformed is reset on each down event and makes name taps that end a long press do
 * nothing.
 */
package com.dorrorel.lib.widgets.view.text

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorrorel.basic.utils.click
import com.dorrorel.lib.widgets.R
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView

open class UserClickTextView : ExpressionTextView {

    private var userColor = Color.BLACK

    /**
     * Replaced when the separator attribute or setSeparator is used, after normalizeSeparator
     * turns a full-width colon into ": ".
     */
    private var separator: String = ": "

    private var separatorColor = Color.BLACK

    /**
     * Format string given name1 and name2 as its two arguments in setUsers.
     */
    private var userMask: String? = null

    private var userSpannedText: CharSequence? = null

    private var content: CharSequence? = null

    private var userClickListener: IUserClickListener? = null

    /**
     * Set by a name tap and read then cleared by the wrapped view click listener.
     */
    private var clickHandled = false

    private var longClickPerformed = false

    constructor(context: Context) : super(context) {
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.UserClickTextView)
            userColor = array.getColor(R.styleable.UserClickTextView_user_color, Color.BLACK)
            userMask = array.getString(R.styleable.UserClickTextView_user_mask)
            array.getString(R.styleable.UserClickTextView_separator)?.also {
                separator = normalizeSeparator(it)
            }
            separatorColor = array.getColor(R.styleable.UserClickTextView_separator_color, Color.BLACK)
            // Rendered by the setContent call at the end even when no user attribute is present.
            content = array.getString(R.styleable.UserClickTextView_text)

            // Expected form is "id_name" or "id_name|id_name", e.g. "12_Tom|34_Amy" gives
            // setUsers(12, "Tom", 34, "Amy"). A part without "_" or with a non-numeric id throws
            // while the view inflates.
            array.getString(R.styleable.UserClickTextView_user)?.also { userString ->
                val users = userString.split("|")
                if (users.isNotEmpty()) {
                    if (users.size >= 2) {
                        users[0].split("_").also { setUsers(it[0].toLong(), it[1], users[1].split("_")[0].toLong(), users[1].split("_")[1]) }
                    } else {
                        users[0].split("_").also { setUser(it[0].toLong(), it[1]) }
                    }
                }
            }
            // setUser and setUsers are called without forceUpdate above, so this call is what
            // shows the prefix.
            setContent(content)
        }
    }

    fun setUser(id: Long, name: String, forceUpdate: Boolean = false) {
        val builder = SpannableStringBuilder()
        // Only the name is clickable. The separator gets just a colour span.
        builder.append(name).setSpan(ClickSpannable(id, name), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The range covers the separator just appended, e.g. "Tom" plus ": " spans 3 to 5.
        builder.append(separator).setSpan(ForegroundColorSpan(separatorColor), builder.length - separator.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userSpannedText = builder
        // Without forceUpdate the new prefix first appears on the next setContent call.
        if (forceUpdate) {
            setContent(content)
        }
    }

    fun setUsers(id1: Long, name1: String, id2: Long, name2: String, forceUpdate: Boolean = false) {

        // E.g. mask "%s reply %s" with Tom and Amy gives "Tom reply Amy". Without a mask the names
        // are joined directly.
        val charSequence = if (userMask != null) String.format(userMask!!, name1, name2) else "$name1$name2"
        val builder = SpannableStringBuilder(charSequence)

        // name1 must appear in the formatted text. Otherwise indexOf gives -1 and setSpan rejects
        // the range.
        val userPos1 = charSequence.indexOf(name1)

        builder.setSpan(ClickSpannable(id1, name1), userPos1, userPos1 + name1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Searching after the first name keeps the second span off it, e.g. "Tom reply Tom" or
        // "TommyTom"; a mask that puts the second name first is searched from the start.
        var userPos2 = charSequence.indexOf(name2, userPos1 + name1.length)
        if (userPos2 < 0) userPos2 = charSequence.indexOf(name2)
        builder.setSpan(ClickSpannable(id2, name2), userPos2, userPos2 + name2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(separator).setSpan(ForegroundColorSpan(separatorColor), builder.length - separator.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        userSpannedText = builder
        if (forceUpdate) {
            setContent(content)
        }
    }

    fun clearUser(forceUpdate: Boolean = false) {
        userSpannedText = null
        if (forceUpdate) {
            setContent(content)
        }
    }

    /**
     * Only later setUsers calls use the mask. The stored prefix is not rebuilt, so forceUpdate
     * redraws the old one.
     */
    fun setUserMask(mask: String, forceUpdate: Boolean = false) {
        this.userMask = mask
        if (forceUpdate) {
            setContent(content)
        }
    }

    fun setUserColor(color: Int, forceUpdate: Boolean = false) {
        this.userColor = color
        if (forceUpdate) {
            setContent(content)
        }
    }

    /**
     * Used the next time a prefix is built. The current prefix keeps its old separator and colour.
     */
    fun setSeparator(separator: String) {
        this.separator = normalizeSeparator(separator)
    }

    fun setSeparatorColor(color: Int) {
        separatorColor = color
    }

    fun setUserClickListener(listener: IUserClickListener?) {
        userClickListener = listener
        // LinkMovementMethod is what delivers taps to the ClickableSpans. Passing null leaves the
        // movement method as it is.
        if (userClickListener != null)
            movementMethod = LinkMovementMethod.getInstance()
    }

    fun setContent(text: CharSequence?) {
        // Stored before rendering so that getText returns it. Only this part goes through
        // applySpan.
        content = text
        val spannedText = SpannableStringBuilder()
        if (userSpannedText != null) {
            spannedText.append(userSpannedText)
        }
        if (content != null) {
            spannedText.append(applySpan(content!!))
        }
        super.setText(spannedText)
    }

    override fun getText(): CharSequence? {
        // Excludes the user prefix, and SelectableUserClickTextView relies on this for its menu
        // and offset checks.
        return content
    }

    fun getFullText(): CharSequence? {
        return super.getText()
    }

    override fun performLongClick(): Boolean {
        // Set before super so that a name tap ending this gesture is ignored.
        longClickPerformed = true
        return super.performLongClick()
    }

    override fun performLongClick(x: Float, y: Float): Boolean {
        longClickPerformed = true
        return super.performLongClick(x, y)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The wrapper is installed even for a null listener, and clickHandled is reset after every
        // click so the next click goes through.
        super.setOnClickListener {
            if (!clickHandled) {
                l?.onClick(it)
            }
            clickHandled = false
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Reset on each down so that a long press only blocks name taps in its own
                // gesture.
                longClickPerformed = false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun normalizeSeparator(originSeparator: String) = originSeparator.replace("：", ": ")

    /**
     * Hook for subclasses, which add select-mode highlighting to the content.
     */
    protected open fun applySpan(text: CharSequence): CharSequence = text

    inner class ClickSpannable(val id: Long, val name: String) : ClickableSpan() {

        override fun onClick(widget: View?) {
            //长按的时候 onclick还是会执行 所以需要在此处屏蔽点击事件
            if (longClickPerformed) return
            // The listener runs, and the view click is marked handled, only when widget.click()
            // returns non-null.
            if (widget.click() != null) {
                clickHandled = true
                userClickListener?.onUserClick(id, name)
            }
        }

        override fun updateDrawState(ds: TextPaint?) {
            // userColor is read at draw time, so setUserColor with forceUpdate recolours names
            // already shown.
            ds?.color = userColor
            ds?.isUnderlineText = false
        }
    }
}
