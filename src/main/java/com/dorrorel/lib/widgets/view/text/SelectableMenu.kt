/*
 * Builds a horizontal row of inflated item views inside a fixed-height container, measures it, and
 * uses the measured size as the popup size. The item list is copied, and setItems rebuilds all
 * views from the new list. Both show methods add a mask before displaying the popup above the
 * anchor. Every dismissal goes through the installed dismiss listener, which removes the mask.
 */
package com.dorrorel.lib.widgets.view.text

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.lib.widgets.R
import com.dorrorel.lib.widgets.utils.PopMaskDelegate

/**
 * Popup of string items; a tap reports index and text, then dismisses. The mask added in show is
 * removed on dismiss by a wrapper installed in init and replaced in setOnDismissListener.
 */
@NBSInstrumented
open class SelectableMenu(context: Context, items: List<String>) : PopupWindow() {
    private val container = LinearLayout(context)
    /**
     * Holds its own copy, so later changes to the caller's list have no effect until setItems is
     * called.
     */
    private val items = ArrayList<String>()

    private val maskDelegate: PopMaskDelegate = PopMaskDelegate()
    private var clickListener: SelectableMenuClickListener? = null

    init {
        this.items.addAll(items)
        // The 40dp height is measured exactly. The width is wrap-content and measured
        // unconstrained, so the popup is as wide as its items placed side by side.
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40.dp2px())
        container.setBackgroundResource(R.drawable.selectable_menu_background)
        populateItems(context)
        // Calls super so that only mask removal is installed, not the wrapping override.
        // Dismissing without any listener still removes the mask.
        super.setOnDismissListener(OnDismissListener { getMaskDelegate().removeMask() })
        setOutsideTouchable(false)
        setBackgroundDrawable(BitmapDrawable(context.resources, NBSBitmapFactoryInstrumentation.decodeResource(
            context.resources, R.drawable.widgets_drawable_transparent)))
    }

    private fun getMaskDelegate() = maskDelegate

    /**
     * Final because init calls it, and an override would run before the subclass is initialized.
     */
    final override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
    }

    override fun setOnDismissListener(dismissListener: OnDismissListener?) {
        super.setOnDismissListener(object: OnDismissListener {
            override fun onDismiss() {
                getMaskDelegate().removeMask()
                dismissListener?.onDismiss()
            }
        })
    }

    fun show(anchor: View) {
        getMaskDelegate().addMask(this)
        // showAsDropDown places the popup below the anchor. For example, a 100x48 anchor and a
        // 120px popup give offsets 50 and -48-120=-168, so the popup's bottom meets the anchor's
        // top and its left edge sits at the anchor's center.
        showAsDropDown(anchor,
                ((anchor.right - anchor.left) / 2f).toInt(),
                anchor.top - anchor.bottom - height)
    }

    // An offset of -1 falls back to the default position above the anchor's center
    fun show(anchor: View, xoff: Int = -1, yoff: Int = -1) {
        // A call with only an anchor resolves to the one-argument overload, because Kotlin prefers
        // it over filling in defaults. A real offset of -1 cannot be requested here.
        getMaskDelegate().addMask(this)
        showAsDropDown(anchor,
                if (xoff == -1) ((anchor.right - anchor.left) / 2f).toInt() else xoff,
                if (yoff == -1) anchor.top - anchor.bottom - height else yoff)
    }

    fun setMenuClickListener(listener: SelectableMenuClickListener?) {
        clickListener = listener
    }

    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        // contentView is set by populateItems during init, so it is non-null here.
        populateItems(contentView.context)
    }

    private fun populateItems(context: Context) {
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in items.indices) {
            val itemView = inflater.inflate(R.layout.selectable_menu_item_layout, container, false)
            itemView.findViewById<TextView>(R.id.selectable_menu_item_id)?.text = items[i]
            if (i == items.size - 1) {
                // Made invisible rather than gone, so the last item keeps its divider's space.
                itemView.findViewById<View>(R.id.selectable_menu_item_divider)?.visibility = View.INVISIBLE
            }
            val position = i
            itemView.setOnClickListener {
                clickListener?.onMenuItemClicked(position, items[position])
                // The client callback runs before dismissal, so it fires before any dismiss
                // listener.
                dismiss()
            }
            container.addView(itemView)
        }
        contentView = container
        measureView(contentView)
        width = contentView.measuredWidth
        // The popup size must be set explicitly, and show reads height to compute its offset.
        height = contentView.measuredHeight
    }

    private fun measureView(view: View): View {
        view.measure(
                ViewGroup.getChildMeasureSpec(0, 0, view.layoutParams.width),
                if (view.layoutParams.height > 0) {
                    View.MeasureSpec.makeMeasureSpec(view.layoutParams.height, View.MeasureSpec.EXACTLY)
                } else {
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                })
        return view
    }
}
