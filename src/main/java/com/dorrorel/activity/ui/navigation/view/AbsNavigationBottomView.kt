/*
 * Builds a bottom-navigation tab whose selection icon plays either a bundled frame animation or
 * one assembled from images stored in the local database. During construction it inflates the
 * shared layout and reads the newest NavigationBottomInfo row. Only when that row's activity field
 * equals 2 does it apply the stored label colors and load the BottomView rows matching the
 * subclass's getPosition(). Subclass hooks for the title and unselected icon run inside this
 * constructor after mBottomInfo and mBottomViews are filled. setSelected then swaps the two image
 * views and starts or stops the one-shot animation.
 */
package com.dorrorel.activity.ui.navigation.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dorrorel.basic.ext.stringToDrawable
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.BottomViewDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao
import com.dorrorel.comp.db.data.BottomView
import com.dorrorel.comp.db.data.NavigationBottomInfo
import com.dorrorel.configuration.sGetApplicationContext

abstract class AbsNavigationBottomView : FrameLayout {
    protected val mIvNormal by bindView<ImageView>(R.id.iv)
    protected val mIvSelect by bindView<ImageView>(com.dorrorel.activity.R.id.selected)
    protected val mTvLabelName by bindView<TextView>(R.id.tv)
    protected val mTvBadge by bindView<TextView>(com.dorrorel.activity.R.id.badge)
    protected val mTvPersonalBadge by bindView<TextView>(com.dorrorel.activity.R.id.personal_badge)
    /**
     * Display time in milliseconds for each animation frame after the first; the first frame gets
     * only 5 ms.
     */
    protected val NAVIGATION_BOTTOM_DURATION = 40
    /**
     * Filled only on the activity == 2 path and stays empty otherwise, so subclasses can test it
     * to choose their unselected icon.
     */
    protected val mBottomViews: ArrayList<BottomView> by lazy { ArrayList<BottomView>() }

    /**
     * Stays null only when the view is built with a null context, so setSelected then skips start
     * and stop.
     */
    protected var mAnimationDrawable: AnimationDrawable? = null
    /**
     * Kept whenever a row exists, even if its activity value is not 2.
     */
    protected var mBottomInfo: NavigationBottomInfo? = null

    /**
     * Strings for Color.parseColor; replaced by the stored row's values only on the activity == 2
     * path, with these defaults for null fields.
     */
    private var selectedColor = "#0088ff"
    private var unselectedColor = "#7A848D"

    /**
     * These hooks are called from the base constructor, so overrides must not read properties
     * declared in the subclass, which are still unset then.
     */
    abstract fun getPosition(): Int
    abstract fun getBottomTitle(context: Context): String
    abstract fun createNormalDrawable(context: Context): Drawable?
    abstract fun createAnimationDrawableByLocal(context: Context): AnimationDrawable

    /**
     * Property initializers run after super() and before each constructor body, so this session
     * exists when initBottomView queries it.
     */
    protected val mDaoSession = DaoMaster(AppSQLiteOpenHelper
            .getHelper(sGetApplicationContext()).writableDb)
            .newSession()

    constructor(context: Context?) : super(context) {
        initBottomView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initBottomView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBottomView(context)
    }

    /**
     * Overrides View.setSelected, so selection set by a parent or by code swaps the icons and
     * recolors the label.
     */
    override fun setSelected(selected: Boolean) {
        setLabelSelected(selected)
        if (selected) {
            mIvNormal.visibility = View.INVISIBLE
            mIvSelect.visibility = View.VISIBLE
            mAnimationDrawable?.start()
        } else {
            mIvNormal.visibility = View.VISIBLE
            mIvSelect.visibility = View.INVISIBLE
            mAnimationDrawable?.stop()
        }
    }

    /**
     * With a null context nothing is inflated and mAnimationDrawable stays null.
     */
    private fun initBottomView(context: Context?) {
        context?.let {
            LayoutInflater.from(it).apply {
                inflate(com.dorrorel.activity.R.layout.layout_navigation_personal_view, this@AbsNavigationBottomView, true)
                // Descending Id with limit(1) picks the newest row, so unique() sees at most one
                // row and returns null on an empty table.
                val bottomInfo = mDaoSession?.navigationBottomInfoDao
                        ?.queryBuilder()
                        ?.orderDesc(NavigationBottomInfoDao.Properties.Id)
                        ?.distinct()
                        ?.limit(1)
                        ?.build()
                        ?.unique()

                mAnimationDrawable = if (bottomInfo != null) {
                    mBottomInfo = bottomInfo
                    // Any other value, including null, keeps the bundled frames; for example
                    // activity = 1 still uses createAnimationDrawableByLocal although mBottomInfo
                    // is set.
                    if (bottomInfo.activity == null || bottomInfo.activity != 2) {
                        createAnimationDrawableByLocal(it)
                    } else {
                        selectedColor = mBottomInfo?.selectedColor
                                ?: "#0088ff"
                        unselectedColor = mBottomInfo?.unSelectedColor
                                ?: "#7A848D"
                        // Applies the stored unselected color right away rather than waiting for
                        // the first setSelected call.
                        setLabelSelected(false)
                        val queryBuilder = mDaoSession.bottomViewDao?.queryBuilder()
                        val queryBuilderWhere = queryBuilder
                                ?.where(BottomViewDao.Properties.Position.eq(getPosition()))
                        val bottom = queryBuilderWhere?.build()?.list()
                        // With no rows for this position the tab uses local frames but keeps the
                        // stored colors.
                        if (bottom != null && bottom.size > 0) {
                            mBottomViews.addAll(bottom)
                            createAnimationDrawableFromViews(it)
                        } else {
                            createAnimationDrawableByLocal(it)
                        }
                    }
                } else {
                    createAnimationDrawableByLocal(it)
                }

                mTvLabelName.text = getBottomTitle(it)
                mAnimationDrawable?.let {
                    // One-shot makes the animation stop on its last frame instead of looping.
                    it.isOneShot = true
                    mIvSelect.background = it
                }
                mIvSelect.background = mAnimationDrawable
                // This runs after mBottomViews is filled, so a subclass can use the first stored
                // image.
                mIvNormal.background = createNormalDrawable(it)
            }
        }
    }

    fun setBadgeVisible(visible: Boolean) {
        mTvBadge.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    open fun setPersonalBadgeVisible(visible: Boolean) {
        mTvPersonalBadge.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * An empty count leaves the previous badge text; visibility is set separately through
     * setBadgeVisible.
     */
    fun setBadgeCount(count: String) {
        if (count.isNotEmpty()) mTvBadge.text = count
    }

    /**
     * Requires a non-empty mBottomViews, which the caller checks. Three rows A, B and C give
     * frames C(5), A(40), B(40), C(40): 125 ms, ending on C.
     */
    private fun createAnimationDrawableFromViews(context: Context): AnimationDrawable {
        val drawable = AnimationDrawable()

        val last = mBottomViews[mBottomViews.size - 1]
        drawable.addFrame(last.image.stringToDrawable(context), 5)

        mBottomViews.forEach { view ->
            drawable.addFrame(view.image.stringToDrawable(context), NAVIGATION_BOTTOM_DURATION)
        }
        return drawable
    }

    /**
     * Both colors must be strings Color.parseColor accepts, such as #RRGGBB; otherwise it throws
     * IllegalArgumentException.
     */
    private fun setLabelSelected(select: Boolean) {
        mTvLabelName.setTextColor(Color.parseColor(if (select) selectedColor else unselectedColor))
    }
}
