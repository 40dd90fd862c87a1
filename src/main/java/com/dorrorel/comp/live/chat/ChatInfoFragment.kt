/*
 * Shows a live item's information as two tabs, an introduction and a chat room, in a view pager
 * with a tab strip. It reads a LiveDetailInfo from its arguments in onViewCreated, and without one
 * it leaves the pager and reply button unset. The adapter builds the intro page for position 0 and
 * the chat room page for any other position. While the fragment is registered on the event bus,
 * EventPtvChangeState events arriving on the main thread show or hide the reply button. Clicks on
 * that button are forwarded to the bus by ReplyClickListener.
 */
package com.dorrorel.comp.live.chat

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.chat.presenter.ChatInfoPresenter
import com.dorrorel.comp.live.detail.event.EventPtvChangeState
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.lib.widgets.view.vp.HackyViewPager


import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(ChatInfoPresenter::class)

class ChatInfoFragment : AbsFragment<ChatInfoPresenter>() {
    private var liveData: LiveDetailInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_chat_info, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the data stored under the key that openChatInfo uses.
        liveData = arguments?.getParcelable<LiveDetailInfo>(CHATINFO_LIVE_DATA)
        setSwipeBackEnable(false)

        // With no data, nothing further is set up, so the pager stays empty and the reply button
        // has no listener.
        if (liveData == null) {
            return
        }
        setSwipeBackEnable(false)

        findRecyclerView()
        view.findViewById<TextView>(R.id.text_reply).setOnClickListener(ReplyClickListener)
    }

    override fun isIgnored(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun findRecyclerView() {
        val titles = arrayOf(getString(R.string.text_chat_intro), getString(R.string.text_chat_room))
        // The non-null assertion holds because onViewCreated returns before this call when the
        // data is null.
        requireView().findViewById<HackyViewPager>(R.id.vp).adapter = ChatInfoPagerAdapter(childFragmentManager, titles, liveData!!)
        // A limit of 2 keeps both pages alive while switching tabs.
        requireView().findViewById<HackyViewPager>(R.id.vp).offscreenPageLimit = 2
        requireView().findViewById<SmartTabLayout>(R.id.stl).setViewPager(requireView().findViewById<HackyViewPager>(R.id.vp))
        // For example, playing 0 opens the intro tab at index 0, while any other value, including
        // a missing info, opens the chat room at index 1.
        requireView().findViewById<HackyViewPager>(R.id.vp).currentItem = if (liveData?.info?.playing == 0) 0 else 1
    }

    private class ChatInfoPagerAdapter(fm: FragmentManager, private val titles: Array<String>, private val liveData: LiveDetailInfo) : NavAdapter(fm) {
        private val fragments = SparseArray<Fragment>()
        override fun getItem(i: Int): Fragment {
            // When info or rid is null, toString() on the null value passes the string "null" as
            // the room id.
            val fragment = when (i) {
                0 -> ChatIntroFragmentNewInstance(liveData)
                else -> chatRoomFragmentNewInstance(liveData.info?.rid.toString())
            }

            fragments.put(i, fragment)
            return fragment
        }

        override fun getCount(): Int {
            // The page count follows the titles, which is two here.
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeState(event: EventPtvChangeState) {
        updateReplyVisibility(event.changeState())
    }

    /**
     * State 1 hides the reply button, and every other value shows it.
     */
    private fun updateReplyVisibility(state: Int) {
        when (state) {
            1 -> {

                requireView().findViewById<TextView>(R.id.text_reply).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.text_reply).visibility = View.VISIBLE
            }
        }

    }
}
