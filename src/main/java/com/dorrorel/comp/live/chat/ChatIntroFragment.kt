/*
 * Shows the intro tab of a live broadcast: start time, title, an expandable description, a
 * reminder toggle and a list of recommended broadcasts, all taken from a LiveDetailInfo in the
 * fragment arguments. ChatIntroFragmentNewInstance stores that object under LIVE_DATA, and
 * onViewCreated reads it and binds the views. Tapping the reminder row checks login, the
 * notification permission, a stored push preference and the network before asking
 * ChatIntroPresenter to subscribe or cancel. The interactor success callbacks then flip hasNotify
 * and the row's look. While visible, the fragment listens on EventBus and hides the reminder row
 * once the broadcast begins or ends.
 */
package com.dorrorel.comp.live.chat

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.basic.utils.NotificationUtil
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.chat.interactor.ChatIntroInteractor
import com.dorrorel.comp.live.chat.presenter.ChatIntroPresenter
import com.dorrorel.comp.live.detail.trackAppClick
import com.dorrorel.comp.live.detail.event.EventReceiveChatMsg
import com.dorrorel.comp.navigator.groups.messageSetting
import com.dorrorel.comp.navigator.groups.toLiveDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.data.entity.LiveRecommendInfo
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key shared by ChatIntroFragmentNewInstance, which writes the parcelable, and
 * findRecyclerView, which reads it back.
 */
val LIVE_DATA: String = "live_data"

@RequiresPresenter(ChatIntroPresenter::class)
class ChatIntroFragment : AbsFragment<ChatIntroPresenter>(), ChatIntroInteractor<LiveDetailInfo> {
    var mLiveData: LiveDetailInfo? = null
    private var info: LiveDetailInfo.ChatInfo? = null
    /**
     * True when the user already has a reminder set; it decides whether the next tap calls
     * cancelNotify or getNotify, so it must stay in step with the row's look.
     */
    private var hasNotify = false

    /**
     * Registration is tied to visibility, so chat events that arrive while the fragment is hidden
     * are not delivered to receiveChatMsg.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        EventBus.getDefault().register(this)
    }
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both the begin and end message types hide the reminder row and its divider, because a
     * reminder only makes sense before the broadcast starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatMsg(event: EventReceiveChatMsg) {
        val msg = event.getMsg()
        if (msg.msg.type == com.dorrorel.comp.live.chat.interactor.LIVE_BEGIN) {
            view!!.findViewById<RelativeLayout>(R.id.rl_live_notify).visibility = View.GONE
            view!!.findViewById<View>(R.id.divider_notify).visibility = View.GONE
        } else if (msg.msg.type == com.dorrorel.comp.live.chat.interactor.LIVE_END) {
            view!!.findViewById<RelativeLayout>(R.id.rl_live_notify).visibility = View.GONE
            view!!.findViewById<View>(R.id.divider_notify).visibility = View.GONE
        }
    }

    override fun isIgnored(): Boolean {
        return true
    }

    /**
     * Puts the row into the same subscribed look that findRecyclerView uses when playNotice is not
     * 0, so a later tap goes down the cancel path.
     */
    override fun onNotifySuccess() {
        hasNotify = true
        showSnackBar(view?.findViewById<LinearLayout>(R.id.ll_parent), getString(R.string.text_live_notify_open_tip))
        view!!.findViewById<TextView>(R.id.tv_notify).setTextColor(context!!.getResources().getColor(R.color.color_text_secondary))
        view!!.findViewById<TextView>(R.id.tv_notify).setText(R.string.text_live_notify_cancel)
        view!!.findViewById<ImageView>(R.id.iv_notify).setImageResource(R.drawable.ic_chat_notified)
        view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify).setSelected(true)
    }

    override fun onNotifyFailed() {
    }

    /**
     * Mirror of onNotifySuccess: restores the unsubscribed look and clears hasNotify, so the next
     * tap subscribes again.
     */
    override fun onCancelNotifySuccess() {
        hasNotify = false
        showSnackBar(view?.findViewById<LinearLayout>(R.id.ll_parent), getString(R.string.text_live_notify_cancel_tip))
        view!!.findViewById<TextView>(R.id.tv_notify).setTextColor(context!!.getResources().getColor(R.color.color_blue_normal))
        view!!.findViewById<TextView>(R.id.tv_notify).setText(R.string.text_live_notify_open)
        view!!.findViewById<ImageView>(R.id.iv_notify).setImageResource(R.drawable.ic_chat_notify)
        view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify).setSelected(false)
    }

    override fun onCancelNotifyFailed() {
    }


    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_chat_introduce, inflater, container)
    }

    /**
     * Swipe-back is turned off before binding, and binding has to run here because
     * findRecyclerView looks up views through the fragment's view, which is only set after
     * onCreateView.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        findRecyclerView()
    }

    /**
     * If the arguments hold no LiveDetailInfo or it has no info, this returns at once, leaving the
     * layout's default texts, no reminder listener and no recommend adapter.
     */
    private fun findRecyclerView() {
        mLiveData = getArguments()?.getParcelable(LIVE_DATA)
        if (mLiveData == null || mLiveData!!.info == null) {
            return
        }
        info = mLiveData!!.info
        val textView = view!!.findViewById<TextView>(R.id.tv_live_time)
        // Builds the start-time line by placing playTime inside a fixed sentence.
        textView.setText("直播将于" + info!!.playTime + "开始")
        view!!.findViewById<TextView>(R.id.tv_intro).setText(info!!.getTitle())
        view!!.findViewById<TextView>(R.id.tv_detail).setText(info!!.getContent())

        // Toggles the visibility of the detailed description
        view!!.findViewById<RelativeLayout>(R.id.rl_expand_des).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val detail = view!!.findViewById<TextView>(R.id.tv_detail)
                if (detail.getVisibility() == View.GONE) {
                    detail.setVisibility(View.VISIBLE)
                    view!!.findViewById<TextView>(R.id.tv_des_expand).setText(R.string.live_text_collapse)
                    view!!.findViewById<ImageView>(R.id.iv_des_expand).setImageResource(R.drawable.ic_live_text_collapse)
                } else {
                    detail.setVisibility(View.GONE)
                    view!!.findViewById<TextView>(R.id.tv_des_expand).setText(R.string.live_text_expand)
                    view!!.findViewById<ImageView>(R.id.iv_des_expand).setImageResource(R.drawable.ic_live_text_expand)
                }
            }
        })

        // playNotice of 0 means no reminder is set; any other value, for example 1, takes the else
        // branch and shows the subscribed state with hasNotify set to true.
        if (info != null && info!!.playNotice == 0) {
            hasNotify = false
            context?.let {
                view!!.findViewById<TextView>(R.id.tv_notify).setTextColor(ContextCompat.getColor(it, R.color.color_blue_normal))
            }
            view!!.findViewById<ImageView>(R.id.iv_notify).setImageResource(R.drawable.ic_chat_notify)
            view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify).setSelected(false)
            view!!.findViewById<TextView>(R.id.tv_notify).setText(R.string.text_live_notify_open)
        } else {
            hasNotify = true
            view!!.findViewById<TextView>(R.id.tv_notify).setTextColor(context!!.getResources().getColor(R.color.color_text_secondary))
            view!!.findViewById<TextView>(R.id.tv_notify).setText(R.string.text_live_notify_cancel)
            view!!.findViewById<ImageView>(R.id.iv_notify).setImageResource(R.drawable.ic_chat_notified)
            view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify).setSelected(true)
        }
        // The click listener is attached only when playing is 0; otherwise the reminder row and
        // divider are hidden and taps do nothing.
        if (info != null && info!!.playing == 0) {
            view!!.findViewById<RelativeLayout>(R.id.rl_live_notify).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.divider_notify).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A tap is dropped when v.click() returns null.
                    if (v.click() == null) {
                        return
                    }
                    // The work is wrapped in a runnable so it can run now or be posted for later;
                    // it checks checkLogin again because, on the posted path, login may not have
                    // been completed.
                    val runnable = object : UIRunnableImpl() {
                        public override fun uiRun() {
                            if (LoginUtil.getInstance().checkLogin()) {
                                // Either a disabled system permission or the stored new_msg_state
                                // flag, which counts as on when absent, leads to the permission
                                // dialog instead of a request.
                                if (!NotificationUtil.isNotificationEnabled(getContext())) {
                                    showPermissionDialog()
                                } else if (!sGetApplicationContext().getSharedPreferences(
                                        "push_on_off", Context.MODE_PRIVATE)
                                        .getBoolean("new_msg_state", true)) {
                                    showPermissionDialog()
                                } else {
                                    if (!NetworkUtils.isConnected()) {
                                        showSnackBar(view, "网络加载失败")
                                        return
                                    }
                                    val trace_view = view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify)
                                    trackAppClick(trace_view, "liveNotice")
                                    // The rid is sent as a string; the title falls back to a fixed
                                    // string resource, and the play time falls back to 0 when info
                                    // or its time is missing.
                                    if (hasNotify) {
                                        presenter.cancelNotify(info?.rid.toString(), info?.getTitle()
                                                ?: getString(R.string.live_text_xcar))
                                    } else {
                                        presenter.getNotify(info?.rid.toString(), info?.getTitle()
                                                ?: getString(R.string.live_text_xcar),
                                                info?.getPlayTimeInt()?:0)
                                    }
                                }
                            }
                        }
                    }
                    // When checkOrLogin returns false, the row is passed to click() and the
                    // runnable is posted instead of run now.
                    if (LoginUtil.getInstance().checkOrLogin(this@ChatIntroFragment)) {
                        runnable.run()
                    } else {
                        click(view!!.findViewById<RelativeLayout>(R.id.rl_chat_notify))
                        post(runnable)
                    }
                }
            })
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_live_notify).visibility = View.GONE
            view!!.findViewById<View>(R.id.divider_notify).visibility = View.GONE
        }
        showRecommendList(mLiveData!!.getRecommendList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The positive button only dismisses. The negative one opens the system settings screen when
     * notifications are disabled for the app, and otherwise opens the in-app message settings,
     * which covers the case where only the stored push flag was off.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(context)
                .setTitle("无法为您推送通知")
                .setMessage("请手动开启权限")
                .setPositiveButton("取消", DismissClickListener)
                .setNegativeButton("去设置", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (!NotificationUtil.isNotificationEnabled(context)) {
                            val intent = Intent("android.settings.SETTINGS")
                            startActivity(intent)
                        } else {
                            messageSetting(context)
                        }
                    }
                })
                .create()
                .show()
    }

    /**
     * Stateless singleton, so one instance serves every dialog; the safe call on di lets a null
     * dialog pass without effect.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di?.dismiss()
        }
    }

    /**
     * A null or empty list hides the recommend view.
     */
    private fun showRecommendList(recommendList: List<LiveRecommendInfo>?) {
        if (recommendList == null || recommendList.isEmpty()) {
            view!!.findViewById<LimitedListView>(R.id.llv_recommend).setVisibility(View.GONE)
        }

        val adapter = object : PowerAdapter<LiveRecommendInfo>(context, R.layout.item_live_detail_recommend, recommendList) {
            // Binds each row's view count, title and image URL from a LiveRecommendInfo.
            override fun convert(holder: BaseViewHolder, item: LiveRecommendInfo) {
                holder.setText(R.id.tv_live_recommend_views, item.views)
                holder.setText(R.id.tv_live_recommend_tittle, item.title)
                holder.setImageURI(R.id.image, item.getImgUrl())
            }
        }

        val listView = view!!.findViewById<LimitedListView>(R.id.llv_recommend)
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            // The position indexes mLiveData's recommend list, which is the same list the adapter
            // was built from; tapping position 2 opens the third item's rid as an Int, and any
            // missing link gives 0.
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                context?.let {
                    toLiveDetail(it, mLiveData?.getRecommendList()?.get(position)?.getRid()?.toInt()?:0)
                }
            }
        })
    }


}
/**
 * Stores liveData in a new Bundle and sets it as arguments; findRecyclerView reads it back under
 * LIVE_DATA.
 */
fun ChatIntroFragmentNewInstance(liveData: LiveDetailInfo) = ChatIntroFragment().apply {
    val params = Bundle()
    params.putParcelable(LIVE_DATA, liveData)
    arguments = params
}
