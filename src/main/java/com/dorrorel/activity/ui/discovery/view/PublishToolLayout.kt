/*
 * Bottom tool bar for the publish editor: it inflates its own layout, forwards clicks on the
 * expression button and the done text to a PublishToolListener, and slides the expression button
 * and the right container into or out of place. Entering and leaving input mode both go through
 * animateInputMode, which first cancels any running animation. The visibility of rlSelfOnly is the
 * state that enterInputMode and exitInputMode check. Detaching from the window cancels the
 * animation, and cancelling runs the same settle-up code as a normal end.
 */
package com.dorrorel.activity.ui.discovery.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.lib.widgets.view.text.WordNumberTextView

@NBSInstrumented
class PublishToolLayout : RelativeLayout, View.OnClickListener {
    /**
     * Callbacks for the two clickable views; nothing is called while no listener is set.
     */
    interface PublishToolListener {
        fun onExpressionClicked(v: View)
        fun onCompleteClicked(v: View)
    }

    /**
     * Null until setListener is called, so clicks before that are dropped.
     */
    private var listener: PublishToolListener? = null

    private var animator: ValueAnimator? = null
    /**
     * Length in milliseconds of both the show and the hide slide.
     */
    private val animDuration = 150L
    /**
     * These ids must exist in layout_publish_tool, which initView inflates into this view.
     */
    private val rlSelfOnly: RelativeLayout by bindView(R.id.rl_self_only)
    private val mRightContainer: LinearLayout by bindView(R.id.ll_right)
    private val mIbExpression: ImageButton by bindView(R.id.ib_expression)
    private val mWntv: WordNumberTextView by bindView(R.id.wntv)
    private val mTvComplete: TextView by bindView(R.id.done)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * Cancelling here runs onAnimationCancel, which clears translations and settles visibility, so
     * a detached view is not left part way through a slide.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()

    }

    /**
     * The layout is inflated with this view as root before the click listeners are set, so the
     * views they attach to are already children.
     */
    private fun initView(context: Context) {
        View.inflate(context, R.layout.layout_publish_tool, this)

        mTvComplete.setOnClickListener(this)
        mIbExpression.setOnClickListener(this)
    }

    fun setListener(listener: PublishToolListener) {
        this.listener = listener
    }

    fun enterInputMode() {
        // Skipped when the right container and rlSelfOnly are already visible. This avoids
        // restarting the slide-in.
        if (mRightContainer.visibility == View.VISIBLE && rlSelfOnly.visibility == View.VISIBLE) return
        animateInputMode(true)
    }

    /**
     * rlSelfOnly becomes GONE as soon as a hide starts, so a second exit call during the hide
     * slide does nothing.
     */
    fun exitInputMode() {
        if (rlSelfOnly.visibility == View.GONE) return
        animateInputMode(false)
    }

    fun setExpressionEnable(enable: Boolean) {
        mIbExpression.isEnabled = enable
    }

    fun setExpressionSelected(selected: Boolean) {
        mIbExpression.isSelected = selected
    }

    /**
     * The bound view is returned as is, although the return type is nullable.
     */
    fun getWntv(): WordNumberTextView? {
        return mWntv
    }

    /**
     * Views are told apart by id; a click on any other view is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_expression -> listener?.onExpressionClicked(v)
            R.id.done -> listener?.onCompleteClicked(v)
        }
    }

    /**
     * Offsets are read from the current layout, so this must run after layout for the start
     * positions to be meaningful.
     */
    private fun animateInputMode(show: Boolean) {
        cancelAnimation()
        // Example: left 16 and width 48 give a start of -32 and a delta of 32, so translation goes
        // from -32 at value 0 to 0 at value 1.
        val expressionStartX = mIbExpression.left - mIbExpression.width
        val expressionDeltaX = 0 - expressionStartX

        // Example with this view at left 0: right 1080, container right 1040 and width 200 give
        // 240, which puts the container's left edge at 1080, the bar's right edge, when the value
        // is 0.
        val rightStartX = right - mRightContainer.right + mRightContainer.width
        val rightDeltaX = 0 - rightStartX

        // Show runs 0 to 1 and hide runs 1 to 0, so 1 always means the rest position and one
        // formula serves both directions.
        animator = ValueAnimator.ofFloat(
                if (show) 0f else 1f,
                if (show) 1f else 0f)
                .setDuration(animDuration)

        animator?.apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                (it.animatedValue as? Float)?.let { value ->
                    mIbExpression.translationX = expressionStartX + expressionDeltaX * value
                    // Linear blend: with the numbers above, value 0.5 gives -16 for the button and
                    // 120 for the container.
                    mRightContainer.translationX = rightStartX + rightDeltaX * value
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    // Cancellation goes through the end steps so translations are cleared and
                    // visibility is settled even when the slide is cut short.
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mIbExpression.translationX = 0f
                    mRightContainer.translationX = 0f
                    if (show) {
                        rlSelfOnly.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the space of these views in the layout, while rlSelfOnly
                        // is removed from it with GONE.
                        mIbExpression.visibility = View.INVISIBLE
                        mRightContainer.visibility = View.INVISIBLE
                        rlSelfOnly.visibility = View.GONE
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                    // On show this matches the value-0 position; on hide the first update at value
                    // 1 moves the views back to rest.
                    mIbExpression.translationX = expressionStartX.toFloat()
                    mRightContainer.translationX = rightStartX.toFloat()

                    if (show) {
                        mIbExpression.visibility = View.VISIBLE
                        mRightContainer.visibility = View.VISIBLE
                        // All three are made visible before the slide, so the views appear at
                        // their offset position and move in.
                        rlSelfOnly.visibility = View.VISIBLE
                    } else {
                        // Setting GONE at the start lets exitInputMode's check block repeat calls
                        // while the slide runs.
                        rlSelfOnly.visibility = View.GONE
                    }
                }
            })

            start()
        }

    }

    private fun cancelAnimation() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

}
