/*
 * Shows a live room's chat list and keeps a socket chat connection whose incoming messages drive
 * both the list and EventBus events for other screens. onViewCreated registers with EventBus, sets
 * up the RecyclerView and starts a ChatService on the stored socket address. onMsg then handles
 * each message by type: it stores the client id and binds the presenter on init, enables sending
 * on login, and relays begin, end and say messages. Outgoing text arrives as EventReceiveDetailMsg
 * and reaches the presenter only once it reports it can send. Network events tear the connection
 * down or restart it, and a back-to-bottom button tracks whether the newest message has been seen.
 */
package com.dorrorel.comp.live.chat

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.chat.adapter.ChatRoomAdapter
import com.dorrorel.comp.live.chat.interactor.ChatRoomInteractor
import com.dorrorel.comp.live.chat.interactor.LIVE_BEGIN
import com.dorrorel.comp.live.chat.interactor.LIVE_END
import com.dorrorel.comp.live.chat.interactor.LIVE_INIT
import com.dorrorel.comp.live.chat.interactor.LIVE_LOGIN
import com.dorrorel.comp.live.chat.interactor.LIVE_SAY
import com.dorrorel.comp.live.chat.presenter.ChatRoomPresenter
import com.dorrorel.comp.live.detail.event.EventClickSendChat
import com.dorrorel.comp.live.detail.event.EventClickTextReply
import com.dorrorel.comp.live.detail.event.EventReceiveChatMsg
import com.dorrorel.comp.live.detail.event.EventReceiveDetailMsg
import com.dorrorel.comp.live.detail.event.EventReceiveNetState
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.lib.rx.ResultFunc
import kotlinx.android.synthetic.main.fragment_chat_room.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(ChatRoomPresenter::class)
class ChatRoomFragment : AbsFragment<ChatRoomPresenter>(), ChatService.MsgRcvListener, ChatRoomInteractor<ResultFunc<Any>> {

    private var adapter: ChatRoomAdapter? = null
    /**
     * Set when a reply tap finds the user logged out, so further taps are dropped until login
     * succeeds or the fragment becomes visible again.
     */
    private var loginPending = false
    /**
     * Highest list position the user has reached while at the end of the list;
     * updateBackToBottomButton compares against it so items already seen don't bring the button
     * back.
     */
    private var lastSeenPosition = 0

    /**
     * Default socket address; onCreate replaces it with any value saved under "key_socket_url".
     */
    private var socketUrl: String = "203.0.113.10:1194"
    private var chatService: ChatService? = null
    /**
     * Taken from the LIVE_INIT message and handed to the presenter before it binds.
     */
    private var clientId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            val server = SharePreferenceUtil.getStringValue(it, "key_socket_url", socketUrl)
            socketUrl = server
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so subscriptions last as long as the view.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSendMsg(event: EventReceiveDetailMsg) {
        sendMessage(event.sendChat(), event.time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netState(event: EventReceiveNetState) {
        // Offline: sending is disabled and the connection released; clearing the field lets the
        // next connected event build a fresh service.
        if (event.getState() == NetworkUtils.NetworkType.NETWORK_NO) {
            chatService?.let {
                presenter.setMsgCanSend(false)
                it.release()
            }
            chatService = null
        } else {
            if (chatService == null) {
                chatService = ChatService(socketUrl, this@ChatRoomFragment)
                chatService?.start()
            } else {
                // An existing service is released and restarted after 1500 ms (10 * 150).
                chatService?.release()
                postDelay(object : UIRunnableImpl() {
                    override fun uiRun() {
                        chatService?.start()
                    }
                }, 10 * 150L)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun textReplayClick(event: EventClickTextReply) {
        // A second tap while a login is pending and still unfinished is ignored.
        if (loginPending && !LoginUtil.getInstance().checkLogin()) {
            return
        }
        if (!LoginUtil.getInstance().checkLogin()) loginPending = true


        // Runs the reply step only if the user is logged in by the time it executes; the presenter
        // is bound first when it cannot send yet.
        val r = object : UIRunnableImpl() {
            override fun uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    if (!presenter.canSendMsg) {
                        presenter.bind()
                    }
                    EventBus.getDefault().post(EventClickSendChat())
                }
            }
        }
        // When checkOrLogin returns true the step runs at once; otherwise it is tried once more
        // after 100 ms and does nothing if the user is still logged out.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            r.run()
        } else {
            postDelay(r, 100L)
        }
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Coming back to the screen clears the pending flag so a new tap can start login again.
        loginPending = false
    }


    private fun sendMessage(content: CharSequence, live: Long) {
        // The snackbar only warns; the method still goes on to check the presenter.
        if (!NetworkUtils.isConnected())
            view.showSnackBar(getString(R.string.live_text_xbb_light_article_network_failed))
        // When sending is not yet possible the presenter is bound and this message is dropped, not
        // queued.
        if (!presenter.canSendMsg) {
            presenter.bind()
            return
        } else {
            (presenter as ChatRoomPresenter).send(content.toString().replace("\n", ""), live)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_chat_room, inflater, container)
    }

    private fun findRecyclerView() {
        if (adapter == null) {
            adapter = ChatRoomAdapter()
        }
        mRv.adapter = adapter
        mRv.layoutManager = LinearLayoutManager(context)

        mRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The button state is recomputed only once scrolling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateBackToBottomButton()
                }
            }
        })

        tv_back_bottom.setOnClickListener {
            mRv?.smoothScrollToPosition(adapter?.itemCount ?: 0)
        }
    }


    override fun onConnectFailed() {
        mCl.showSnackBar( getString(R.string.live_text_publish_net_error))
    }

    override fun onSendFailed(msg: String?) {
        view.showSnackBar( msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        findRecyclerView()
        loginPending = false
        setSwipeBackEnable(false)
        // The room id defaults to "0" when the key is missing; with no arguments bundle at all,
        // toString on the null result yields "null".
        presenter.setRoomId(arguments?.getString(KEY_ROOM_ID , "0").toString())
        // Releasing any earlier service means a recreated view keeps a single connection.
        chatService?.release()
        chatService = ChatService(socketUrl, this@ChatRoomFragment)
        chatService?.start()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        chatService?.release()
        super.onDestroy()
    }

    override fun onMsg(chatMsg: ChatMsg) {
        if (chatMsg.msg.type == LIVE_INIT) {
            // The client id must reach the presenter before bind.
            clientId = chatMsg.msg.clientId
            presenter.setClientId(clientId)
            presenter.bind()
            EventBus.getDefault().post(EventReceiveChatMsg(chatMsg))
        } else if (chatMsg.msg.type == LIVE_LOGIN) {
            presenter.setMsgCanSend(true)
        } else if (chatMsg.msg.type == LIVE_BEGIN) {
            EventBus.getDefault().post(EventReceiveChatMsg(chatMsg))
        } else if (chatMsg.msg.type == LIVE_END) {
            EventBus.getDefault().post(EventReceiveChatMsg(chatMsg))
        } else if (chatMsg.msg.type == LIVE_SAY) {
            EventBus.getDefault().post(EventReceiveChatMsg(chatMsg))
            // Say messages are both relayed to subscribers and appended to the list.
            adapter?.addMsg(chatMsg)
            // After 500 ms (50 * 10), the list scrolls to the end for the user's own messages or
            // when it was already at the bottom; otherwise the button is updated.
            postDelay(object : UIRunnableImpl() {
                override fun uiRun() {
                    if (chatMsg.msg.uid == LoginUtil.getInstance().uidLong || isNearBottom()) {
                        mRv.smoothScrollToPosition(adapter?.itemCount ?: 0)
                    } else {
                        updateBackToBottomButton()
                    }
                }
            }, 50 * 10L)
        }
    }


    // True when the item before the newest one is the last visible, i.e. the list sat at the bottom
    private fun isNearBottom(): Boolean {
        val llm = mRv.layoutManager as? LinearLayoutManager
        val mLastVisibleItemPosition = llm?.findLastVisibleItemPosition() ?: 0
        context ?: return false
        // With 10 items after the append, this is true only when position 8 is the last visible
        // one.
        return mLastVisibleItemPosition == (adapter?.itemCount ?: 0) - 2
    }


    private fun updateBackToBottomButton() {
        context ?: return
        val llm = mRv.layoutManager as? LinearLayoutManager
        val mLastVisibleItemPosition = llm?.findLastVisibleItemPosition() ?: 0
        // E.g. 10 items give a last index of 9.
        val lastRealItemPosition = (adapter?.itemCount ?: 0) - 1
        if (mLastVisibleItemPosition == lastRealItemPosition) {
            // At the end of the list the button hides only on reaching a position past
            // lastSeenPosition, e.g. lastSeen 7 and last visible 9 set lastSeen to 9.
            if (lastSeenPosition >= mLastVisibleItemPosition) return

            lastSeenPosition = mLastVisibleItemPosition
            tv_back_bottom.visibility = View.GONE
        } else {
            // Away from the end the button shows only if items exist beyond lastSeenPosition; with
            // lastSeen 9 and last index 9 it is left as it is.
            if (lastSeenPosition >= lastRealItemPosition) return
            tv_back_bottom.visibility = View.VISIBLE
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // On return to portrait the button state is rechecked only while the button is showing.
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (tv_back_bottom.visibility == View.VISIBLE)
                updateBackToBottomButton()
        }
    }

    /**
     * The interactor callbacks do no work here, and isIgnored always returns true.
     */
    override fun onOpen() {}

    override fun isIgnored(): Boolean = true
    override fun onSuccess(t: ResultFunc<Any>) {}
}
