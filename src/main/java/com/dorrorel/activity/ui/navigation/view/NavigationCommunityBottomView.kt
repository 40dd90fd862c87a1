/*
 * Builds the community tab of the bottom navigation bar on top of AbsNavigationBottomView, giving
 * it a title, a position, an idle icon and a locally built selection animation. On construction it
 * loads a list of frames on an IO thread. If the newest navigation info row has activity 2 and the
 * database holds images for the community xbb position, those images are the frames; otherwise 26
 * bundled drawables are used. The list replaces `frames` on the main thread. expand and collapse
 * play those frames once, forward or backward, on mIvSelect, while reset restores the base class
 * animation.
 */
package com.dorrorel.activity.ui.navigation.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.orhanobut.logger.Logger
import com.dorrorel.activity.R
import com.dorrorel.basic.ext.stringToDrawable
import com.dorrorel.comp.db.dao.BottomViewDao
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class NavigationCommunityBottomView : AbsNavigationBottomView {

    /**
     * Handle to the frame load started in init; onDetachedFromWindow disposes it so the result
     * callback stops firing after detach.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the latest one-shot animation built by playAnimation; reset and playAnimation both
     * clear it.
     */
    private var animationDrawable2: AnimationDrawable? = null

    /**
     * Frames for expand and collapse, written only by the init subscription on the main thread. It
     * stays empty until that load delivers, and while empty playAnimation sets an animation with
     * no frames.
     */
    private val frames = ArrayList<Drawable>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever superclass constructor was called, so mDaoSession and the other base
     * class members are already initialised.
     */
    init {
        val observable = Observable.create<List<Drawable>> { emitter ->
            val list = ArrayList<Drawable>()
            // Every stored bottom view for the community xbb position; each image string becomes
            // one frame, in query order.
            val bottomViews = mDaoSession.bottomViewDao?.queryBuilder()?.where(BottomViewDao.Properties.Position.eq(BOTTOM_VIEW_POSITION_COMMUNITY_XBB))?.build()?.list()
            // Orders by Id descending and limits to one, so unique() returns the newest navigation
            // info row, or null when the table is empty.
            val info = mDaoSession?.navigationBottomInfoDao?.queryBuilder()?.orderDesc(NavigationBottomInfoDao.Properties.Id)?.distinct()?.limit(1)?.build()?.unique()
            // Frames from the database when the latest navigation info has activity 2, otherwise the bundled frames
            if (info != null && info.activity == 2 && bottomViews != null && bottomViews.isNotEmpty()) {
                bottomViews.forEach {
                    // With !!, a null conversion throws inside create. The error reaches the
                    // logging callback, and frames keeps its previous content.
                    list.add(it.image.stringToDrawable(sGetApplicationContext())!!)
                }
                emitter.onNext(list)
                emitter.onComplete()
                // Returning here skips the bundled fallback below, so exactly one list is emitted.
                return@create
            }
            // Bundled fallback: ic_navigation_community_25 first, then xbb_1 through xbb_25, 26
            // frames in all.
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_navigation_community_25))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_1))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_2))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_3))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_4))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_5))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_6))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_7))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_8))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_9))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_10))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_11))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_12))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_13))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_14))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_15))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_16))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_17))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_18))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_19))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_20))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_21))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_22))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_23))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_24))
            list.add(ContextCompat.getDrawable(sGetApplicationContext(), R.drawable.ic_community_xbb_25))
            emitter.onNext(list)
            emitter.onComplete()
        }
        // The queries and drawable loading run on IO, and the finished list is swapped into frames
        // on the main thread in one step.
        disposable = observable.subscribeOnIO().observeOnMainThread().subscribe({
            frames.clear()
            frames.addAll(it)
        }, {
            // A failure is only logged under the class name as tag; nothing retries, and frames is
            // left unchanged.
            Logger.t(NavigationCommunityBottomView::class.java.name).d(it.message)
        })
    }

    override fun getBottomTitle(context: Context): String {
        return context.getString(R.string.text_community)
    }

    /**
     * Starts with ic_navigation_community_0 for 5 ms, then shows 0 through 25 for
     * NAVIGATION_BOTTOM_DURATION each. That makes 27 frames, with frame 0 appearing twice.
     */
    override fun createAnimationDrawableByLocal(context: Context): AnimationDrawable {
        return AnimationDrawable().apply {
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_0), 5)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_0), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_1), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_2), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_3), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_4), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_5), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_6), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_7), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_8), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_9), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_10), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_11), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_12), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_13), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_14), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_15), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_16), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_17), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_18), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_19), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_20), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_21), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_22), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_23), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_24), NAVIGATION_BOTTOM_DURATION)
            addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_community_25), NAVIGATION_BOTTOM_DURATION)
        }
    }

    /**
     * Uses the first entry of mBottomViews, converted from its image string, when the list is
     * non-empty. Otherwise it uses the bundled ic_navigation_community. The result can be null if
     * stringToDrawable returns null.
     */
    override fun createNormalDrawable(context: Context): Drawable? {
        return if (mBottomViews.isNotEmpty()) {
            mBottomViews[0].image.stringToDrawable(context)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_navigation_community)
        }

    }

    /**
     * Reports BOTTOM_VIEW_POSITION_COMMUNITY, a different constant from the COMMUNITY_XBB position
     * used by the frame query in init.
     */
    override fun getPosition() = BOTTOM_VIEW_POSITION_COMMUNITY

    /**
     * Drops the expand/collapse animation and shows the base class mAnimationDrawable again. If
     * that is null, mIvSelect keeps whatever background the last playAnimation set.
     */
    fun reset() {
        animationDrawable2 = null
        mAnimationDrawable?.let {
            mIvSelect.background = it
        }
    }

    /**
     * Plays the loaded frames in reverse order.
     */
    fun collapse() {
        playAnimation(false)
    }

    /**
     * Plays the loaded frames in their loaded order.
     */
    fun expand() {
        playAnimation(true)
    }

    /**
     * Disposes before calling super so a pending load cannot write frames once the view is off the
     * window. The isDisposed check skips a handle that is already disposed.
     */
    override fun onDetachedFromWindow() {
        if (disposable?.isDisposed == false)
            disposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Each call builds a fresh AnimationDrawable from the current frames, every frame lasting
     * NAVIGATION_BOTTOM_DURATION. With the 26 bundled frames, expand goes from
     * ic_navigation_community_25 through xbb_1 to xbb_25. Collapse goes from xbb_25 down to xbb_1
     * and ends on ic_navigation_community_25. reversed() returns a new list, so frames keeps its
     * order.
     */
    private fun playAnimation(isExpand: Boolean) {
        animationDrawable2 = null
        animationDrawable2 = AnimationDrawable().apply {
            if (isExpand) {
                frames.forEach {
                    addFrame(it, NAVIGATION_BOTTOM_DURATION)
                }
            } else {
                frames.reversed().forEach {
                    addFrame(it, NAVIGATION_BOTTOM_DURATION)
                }
            }
        }

        // The new drawable becomes the background before starting. isOneShot makes it stop on its
        // last frame instead of looping.
        mIvSelect.background = animationDrawable2
        animationDrawable2?.isOneShot = true
        animationDrawable2?.start()

    }
}
