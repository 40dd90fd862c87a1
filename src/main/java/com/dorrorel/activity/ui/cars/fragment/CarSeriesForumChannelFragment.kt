/*
 * Hosts a forum channel screen: a ViewPager of post-list pages with a SmartTabLayout strip, a
 * publish button and event-bus feedback. Forum id and name come from the arguments set by
 * newInstance and are read before the PostListAdapter is built. Pages are notified through
 * TabSelectListener when selected, and the button's visibility follows UIVisibleEvents tagged with
 * this fragment's hashCode. Both buses are registered while the view is built and unregistered in
 * onDestroyView, where any mission window is also cancelled.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.service.PublishService
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.ui.discovery.PostListFragment
import com.dorrorel.activity.ui.discovery.PublishFragment
import com.dorrorel.activity.ui.discovery.adapter.PostListAdapter
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.ui.user.MissionCenterFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment

import kotlinx.android.synthetic.main.fragment_car_series_forum_channel.*

import nucleus5.presenter.Presenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarSeriesForumChannelFragment : AbsFragment<Presenter<Any>>(), UseCarHomeFragment.UserCarListener {

    private var forumId: Int = 0
    private var stateFlag: Int = 0
    private var replyHint: String? = null
    private var forumName: String? = null
    private var subForum: Boolean = false
    private var adapter: PostListAdapter? = null
    private var missionWindow: MissionCompleteWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(inflater.inflate(R.layout.fragment_car_series_forum_channel, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    override fun getContainer(): RecyclerView? {
        // Delegates to the page currently shown; returns null when there is no adapter or that
        // page does not implement UserCarListener.
        return (adapter?.getPage(vp.currentItem) as? UseCarHomeFragment.UserCarListener)?.getContainer()
    }

    private fun findRecyclerView() {
        // Must run before the adapter is built, since the adapter takes forumId and forumName.
        readArguments()
        EventBus.getDefault().register(this)
        // Each registration here is paired with an unregister in onDestroyView; a second
        // onViewCreated without onDestroyView would register the same subscriber twice.
        PublishService.getBus().register(this)

        // Pages are child fragments, so their lifecycle follows this fragment rather than the
        // activity.
        childFragmentManager.let { adapter = PostListAdapter(context!!, it, forumId, forumName, false) }
        vp.adapter = adapter
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val fragment = adapter?.getPage(position)
                if (fragment is TabSelectListener) {
                    fragment.onTabSelected()
                }
            }

        })
        // Keeps up to two pages on each side of the current one alive.
        vp.offscreenPageLimit = 2
        val inflater = LayoutInflater.from(context)
        stl.setCustomTabView(ChannelTabProvider(inflater))
        stl.setViewPager(vp)
        // Tab clicks also notify the page, so clicking the tab already shown still calls
        // onTabSelected, which onPageSelected alone would not do.
        stl.setOnTabClickListener { position -> (adapter?.getPage(position) as? TabSelectListener)?.onTabSelected() }

        // The button starts hidden and appears only after a matching UIVisibleEvent.
        hideFab()
        fac_car_series.setOnClickListener {
            val loginUtil = LoginUtil.getInstance(sGetApplicationContext())
            object : UIRunnableImpl() {
                override fun uiRun() {
                    if (loginUtil.checkLogin() && arguments != null) {
                        // The draft title is the forum name followed by the text_forum string, and
                        // the forum id is widened to Long.
                        PublishFragment.open(this@CarSeriesForumChannelFragment, Draft(arguments!!.getString(KEY_NAME) + getString(R.string.text_forum), arguments!!.getInt(KEY_ID).toLong(), "", 0))
                    }
                }
            }.let { if (loginUtil.checkOrLogin(this)) it.run() else post(it) }
        }
    }

    override fun onDestroyView() {
        // Unregisters before super.onDestroyView so no event is delivered to a view being torn
        // down.
        PublishService.getBus().unregister(this)
        EventBus.getDefault().unregister(this)
        MissionCenterFragment.cancel(missionWindow)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResult(event: PublishService.PublishEvent) {
        if (event.isSuccess) {
            Snackbar.make(cl, event.message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.text_click_to_view_post_detail) { view -> toPostDetail(context, event.id) }.show()
            if (event.isMissionCompleted) {
                // The window is created once and reused for later completed missions.
                if (missionWindow == null) {
                    missionWindow = MissionCompleteWindow(context)
                }
                missionWindow?.show(contentView, event.award, event.description)
            }
        } else {
            UIUtils.showFailSnackBar(cl, event.message)
        }
    }

    /**
     * Builds tab views from the adapter's page titles; only the last tab gets a 12dp right margin,
     * e.g. with 5 pages only index 4.
     */
    private class ChannelTabProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider {

        override fun createTabView(group: ViewGroup, i: Int, adapter: PagerAdapter): View {
            return buildTabView(group, i, adapter)
        }

        fun buildTabView(group: ViewGroup, i: Int, adapter: PagerAdapter): TextView {
            val view = inflater.inflate(R.layout.item_carseies_sub_tittle, group, false) as TextView
            view.text = adapter.getPageTitle(i)
            if (i == adapter.count - 1) {
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.rightMargin = 12.dp2px()
            }
            return view
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEventSuccess(event: PostMoveEvent.MoveSuccessEvent) {
        // Only moves whose target forum id equals 559 show the success snackbar; other moves are
        // ignored here.
        if (event.toFid == 559) {
            UIUtils.showSuccessSnackBar(cl, event.moveSuccess)
        }

    }

    private fun readArguments() {
        // With no arguments, forumId stays 0 and forumName stays null.
        if (arguments != null) {
            forumId = arguments!!.getInt(KEY_ID)
            forumName = arguments!!.getString(KEY_NAME)
            arguments!!.getInt(KEY_FROM, -10)
            subForum = arguments!!.getBoolean(KEY_SUB_FORUM, false)
        }
        stateFlag = 1
        replyHint = getString(R.string.text_post_list_new_reply)
        PostSensorUtil.trackViewScreen(context, "bbs", forumId.toString(), "", javaClass)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIEvent(event: PostListFragment.UIVisibleEvent) {
        // Each event carries the hashCode of the fragment it is meant for; events for other
        // instances are ignored.
        if (event.hashCode != hashCode()) {
            return
        }
        if (event.isShowUI) {
            showFab()
        } else {
            hideFab()
        }
    }

    private fun hideFab() {
        // INVISIBLE keeps the button's layout space, unlike GONE.
        fac_car_series.visibility = View.INVISIBLE
    }

    private fun showFab() {
        fac_car_series.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePostTabEvent(event: NewPostListFragment.UpdatePostTabEvent) {
        updateTabs(event.list)
    }

    private fun updateTabs(list: List<DigestItem>?) {
        // A null list is passed through to the adapter unchanged.
        adapter?.update(list)
        adapter?.notifyDataSetChanged()
        // Setting the pager again rebuilds the tab views, so the strip shows the updated page
        // titles.
        stl.setViewPager(vp)
    }

    companion object {

        val KEY_ID = "key_forumId"
        val KEY_NAME = "key_forumName"
        val KEY_FORUM_TIPS = "forum_once_tips"
        val KEY_FROM = "key_forumFromType"
        val KEY_SUB_FORUM = "key_sub_forum"

        /**
         * Sets only id and name; the other keys are left unset, so readArguments falls back to its
         * defaults for them.
         */
        fun newInstance(seriesId: Int, forumName: String): CarSeriesForumChannelFragment {
            val fragment = CarSeriesForumChannelFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_ID, seriesId)
            bundle.putString(KEY_NAME, forumName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
