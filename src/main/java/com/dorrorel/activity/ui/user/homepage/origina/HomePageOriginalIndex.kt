/*
 * A profile page fragment that shows a user's original content under up to three tabs, each backed
 * by its own child list fragment. When its view is created, it registers on the default EventBus
 * and takes the parent's snack layout. It shows the tab strip only for media users, then clicks
 * the all-original tab. Each tab click sets mType before switching, so the child list is created
 * on the first visit and only shown after that. A TabStatusEvent posted for this user can later
 * flip the media flag, reset to the first tab and show or hide the strip.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils
import nucleus5.presenter.Presenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageOriginalIndex : AbsFragment<Presenter<Any>>(), SnackLayoutSupplier, FurtherActionViewSupplier {
    /**
     * Each page's instance keeps its own values; the factory in HomePageOriginalIndexFragment.kt
     * sets them.
     */
    var mFavMenu: FurtherActionView? = null
    var mCl: CoordinatorLayout? = null
    var mUid: Int = 0
    var isMediaUser: Boolean = false
    var mType: Int = 1
    /**
     * Both supplier getters return what was stored: mCl comes from the parent fragment and
     * mFavMenu from the factory. Each stays null until it is set.
     */
    override fun getSnackLayout(): CoordinatorLayout? = mCl

    override fun get(): FurtherActionView? = mFavMenu

    /**
     * Tag of the child fragment now shown, used by switchTab to find the one to hide.
     */
    private var currentTab: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.fragment_home_original_index, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events are delivered only while a
        // view exists, which the handler's view!! relies on.
        EventBus.getDefault().register(this)
        findRecyclerView()
        updateTabVisibility()
        view.findViewById<TextView>(R.id.tv_all_original).setOnClickListener {//tab 全部原创
            // mType is set before switchTab because a newly created list fragment reads it.
            mType = typeAllOriginal
            switchTab(tabAllOriginal)
        }
        view.findViewById<TextView>(R.id.tv_self_media).setOnClickListener {//tab 自媒体
            mType = typeSelfMedia
            switchTab(tabSelfMedia)
        }
        view.findViewById<TextView>(R.id.tv_video).setOnClickListener {//tab 视频
            mType = typeVideo
            switchTab(tabVideo)
        }
        // Selects the first tab programmatically, so the page opens on that tab's list and its
        // highlight.
        view.findViewById<TextView>(R.id.tv_all_original).performClick()
    }

    private fun findRecyclerView() {
        val parentFragment = parentFragment
        // Only a parent that supplies a snack layout is used; otherwise mCl keeps its current
        // value.
        if (parentFragment is SnackLayoutSupplier) {
            mCl = parentFragment.snackLayout
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun updateTabVisibility() {
        // Needs the created view; it is called from onViewCreated and from the event handler.
        val llTab = view!!.findViewById<LinearLayout>(R.id.ll_tab)
        llTab.visibility = if (isMediaUser) View.VISIBLE else View.GONE
    }

    private fun switchTab(tab: String) {
        updateTabColors(tab)
        val currentFragment = childFragmentManager.findFragmentByTag(currentTab)
        var targetFragment = childFragmentManager.findFragmentByTag(tab)
        // On a tab's first visit, the list is built with the current uid, type and media flag and
        // added under the tab's tag, hiding the previous child. Later visits reuse the tagged
        // fragment and only swap which child is visible.
        if (targetFragment == null) {
            targetFragment = HomePageOriginalListFragment.newInstance(mUid, mType, isMediaUser)
            ActivityUtils.addFragmentAndHideOldToActivity(childFragmentManager, targetFragment, R.id.fl, tab, currentFragment)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(childFragmentManager, targetFragment, currentFragment)
        }

        // Recorded last, so the next switch finds and hides this fragment.
        currentTab = tab
    }

    private fun updateTabColors(tab: String) {
        // Highlights the chosen tab and greys the other two; a tag matching none of the three
        // leaves the colors unchanged.
        if (tab == tabAllOriginal) {
            view!!.findViewById<TextView>(R.id.tv_all_original).setTextColor(resources.getColor(R.color.color_tab_text_selected))
            view!!.findViewById<TextView>(R.id.tv_self_media).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
            view!!.findViewById<TextView>(R.id.tv_video).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
        } else if (tab == tabSelfMedia) {
            view!!.findViewById<TextView>(R.id.tv_all_original).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
            view!!.findViewById<TextView>(R.id.tv_self_media).setTextColor(resources.getColor(R.color.color_tab_text_selected))
            view!!.findViewById<TextView>(R.id.tv_video).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
        } else if (tab == tabVideo) {
            view!!.findViewById<TextView>(R.id.tv_all_original).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
            view!!.findViewById<TextView>(R.id.tv_self_media).setTextColor(resources.getColor(R.color.color_text_secondary_dark))
            view!!.findViewById<TextView>(R.id.tv_video).setTextColor(resources.getColor(R.color.color_tab_text_selected))
        }
    }

    /**
     * 操作tab状态
     */
    class TabStatusEvent {
        var uid: Int = 0
        var isMediaUser: Boolean = false

        companion object {
            @JvmStatic
            fun post(uid: Int, isMediaUser: Boolean) {
                val event = TabStatusEvent()
                event.uid = uid
                event.isMediaUser = isMediaUser
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. It reacts only to its own user's page and
     * only when the flag changes: it resets to the all-original tab, then shows or hides the tab
     * strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun TabStatusEvent(event: TabStatusEvent) {
        if (event.uid == mUid && isMediaUser != event.isMediaUser) {
            isMediaUser = event.isMediaUser
            view!!.findViewById<TextView>(R.id.tv_all_original).performClick()//手动触发全部原创tab
            updateTabVisibility()
        }
    }

    override fun getTrackName(context: Context): String? {
        return "personalPage"
    }

    override fun getTrackProperties(context: Context): Map<String, *>? {
        // Starts with the content type, then copies the parent's properties and skips null values,
        // so a parent content_type key would replace this one. For example, parent {a=1, b=null}
        // yields {content_type=personalPage_original, a=1}.
        val properties = HashMap<String, Any>()
        properties["content_type"] = "personalPage_original"
        super.getTrackProperties(context)?.forEach { entry ->
            entry.value?.let { properties[entry.key] = it }
        }
        return properties
    }

}
