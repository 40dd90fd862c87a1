/*
 * Shows a user's friend lists in a tabbed view pager and carries out follow and unfollow requests
 * raised through MyFriendEvent messages on EventBus. Only events whose uid matches this fragment's
 * uid are handled. A matching event either calls presenter.onFollow at once or first asks for
 * confirmation in a dialog. The presenter reports back through onFollowSuccess or onFollowFailure,
 * which refresh the adapter's follow and fans pages or broadcast a status-change event. The
 * event's fansId, followStatus and from are copied into fields shared by the handler and the
 * reused dialog.
 */
package com.dorrorel.activity.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.foolchen.lib.tracker.Tracker
import com.orhanobut.logger.Logger
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.Event.MyFriendEvent
import com.dorrorel.activity.ui.user.adapter.MyFriendAdapter
import com.dorrorel.activity.ui.user.interactor.MyFriendInteractor
import com.dorrorel.activity.ui.user.presenter.MyFriendPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.Response

import kotlinx.android.synthetic.main.fragment_my_friend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MyFriendPresenter::class)
class MyFriendFragment : BaseFragment<MyFriendPresenter>(), MyFriendInteractor {
    /**
     * Id of the user whose lists are shown, and the value every incoming MyFriendEvent is checked
     * against.
     */
    private var uid: Int = 0
    private var type = 0
    private lateinit var adapter: MyFriendAdapter
    /**
     * Created on the first confirmation and reused afterwards; its confirm listener reads fansId,
     * followStatus and from when clicked, so each showing acts on the latest event.
     */
    private var followDialog: android.support.v7.app.AlertDialog? = null

    /**
     * Set after a successful follow change with from == 2, cleared on every resume, and passed to
     * AddFriendFragment.open.
     */
    private var needRefresh = false
    private val attentionReason = "myfans"
    private val sourceUrl = "fanslist"

    private var ownProfile: Boolean = true
    /**
     * Copied from the last follow event so the dialog's confirm button can use them; -1 until an
     * event arrives.
     */
    private var fansId = -1
    private var from = -1
    private var followStatus = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()
        // Bundle.getInt returns 0 for a missing key, so the fallbacks 0 and 1 apply only when
        // there are no arguments at all; a bundle without KEY_TYPE gives type 0.
        uid = arguments?.getInt("KEY_UID") ?: 0
        type = arguments?.getInt("KEY_TYPE") ?: 1
        // True when the logged-in uid, narrowed to Int, equals the shown uid; it selects the title
        // and whether the add-friend menu item is visible.
        ownProfile = LoginUtil.getInstance().uidLong.toInt() == uid
        adapter = MyFriendAdapter(context, childFragmentManager, uid)
        // EventBus refuses to register the same subscriber twice, so registration is guarded by
        // this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(inflater.inflate(R.layout.fragment_my_friend, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setTitle(if (ownProfile) R.string.text_my_fri else R.string.text_other_fri)
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // Rebuilds the menu so that onPrepareOptionsMenu applies the ownProfile value set in
        // onCreate.
        activity?.invalidateOptionsMenu()
        mVp.adapter = adapter
        // Type 1 starts the pager on page index 1; any other value leaves it on page 0.
        if (type == 1) {
            mVp.currentItem = 1
        }
        mStl.setViewPager(mVp)
    }

    override fun onResume() {
        super.onResume()
        needRefresh = false
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_friend, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        // The add-friend item is shown only when viewing the logged-in user's own lists.
        menu?.findItem(R.id.menu_recommend_user)?.isVisible = ownProfile
        menu?.findItem(R.id.menu_recommend_user)?.setIcon(ThemeUtil.getResourcesId(context, R.attr.ic_add_friend, R.drawable.ic_add_friend))
    }

    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        android.R.id.home -> {
            activity?.finish()
            true
        }
        R.id.menu_recommend_user -> {
            openAddFriend(item)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Events carry a uid so that several instances of this fragment for different users each act
     * only on their own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomePageReceiveEvent(event: MyFriendEvent.onHomePageEvent) {
        //是否是当前应该被处理的事件
        if (uid == event.uid) {
            HomePageFragment.open(this, event.fanAndFollow.fansId.toString(), event.fanAndFollow.fansName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrCancelFollowReceiveEvent(event: MyFriendEvent.onAddOrCancelFollowEvent) {
        //是否是当前应该被处理的事件
        if (uid == event.uid) {
            handleFollowEvent(event)
        }
    }

    private fun handleFollowEvent(event: MyFriendEvent.onAddOrCancelFollowEvent) {
        Logger.t("MyFriend").d("receive FansId>>>" + event.fanAndFollow.fansId + ",FollowStatus>>>" + event.fanAndFollow.followStatus + ",from>>>" + event.from)

        followStatus = event.fanAndFollow.followStatus
        fansId = event.fanAndFollow.fansId
        from = event.from
        // Statuses 1 and 3 need confirmation and then request action 2; any other status requests
        // action 1 at once. Tracking fires only when from == 1, so status 3 from 1 records
        // cancel_attention.
        if (followStatus == 1 || followStatus == 3) {
            if (from == 1) {
                trackAttentionEvent(event.fanAndFollow.fansId.toString(), "cancel_attention")
            }
            // The dialog is built only once, and only while a context is attached; later events
            // show the same instance again, whose listener picks up the updated fields.
            if (followDialog == null && context != null) {
                followDialog = android.support.v7.app.AlertDialog.Builder(context!!)
                        .setMessage(resources.getString(R.string.text_cancel_follow))
                        .setPositiveButton(resources.getString(R.string.text_alertdialog_comfirm),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        Logger.t("MyFriend").d("cancel_follow_fansId>>>" + fansId + ",followStatus>>>" + followStatus + ",from>>>" + from)
                                        presenter.onFollow(2, fansId, followStatus, from)
                                    }
                                })
                        .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel),
                                DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                        .show()
            } else {
                followDialog?.show()
            }
        } else {
            Logger.t("MyFriend").d("follow_fansId>>>" + fansId + ",followStatus>>>" + followStatus + ",from>>>" + from)
            if (from == 1) {
                trackAttentionEvent(event.fanAndFollow.fansId.toString(), "attention")
            }
            presenter.onFollow(1, fansId, followStatus, from)
        }
    }

    override fun onFollowSuccess(fansId: Int, followStatus: Int, from: Int, data: Response) {
        // The server's error code decides success even though the request itself completed.
        if (data.isSuccess(data.errorCode)) {
            UIUtils.showSuccessSnackBar(mCl, data.errorMsg)
            // With from == 2 both pages are reset and the new status is applied on the follow
            // page; with from == 1 the follow page is reset and the status is applied on the fans
            // page; any other value only shows the snackbar.
            if (from == 2) {
                needRefresh = true
                adapter.followFragment.followReset()
                adapter.fansFragment.fansReset()
                adapter.followFragment.updateFollowStatus(fansId, followStatus)
            } else if (from == 1) {
                adapter.followFragment.followReset()
                adapter.fansFragment.updateFollowStatus(fansId, followStatus)
            }
        } else {
            UIUtils.showFailSnackBar(mCl, data.errorMsg)
        }
    }

    override fun onFollowFailure(fansId: Int, currentFollowStatus: Int) {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
        // Broadcasts currentFollowStatus for fansId under this uid so subscribers can set that row
        // back to the given status.
        EventBus.getDefault().post(MyFriendEvent.onFollowStatusChangeEvent(fansId, currentFollowStatus, uid))
    }

    /**
     * Records a tracker event with the target uid plus the fixed reason and source values held in
     * the fields above.
     */
    private fun trackAttentionEvent(attentionUid: String, eventName: String) {
        val data = HashMap<String, String>()
        data.put("attention_UID", attentionUid)
        data.put("attention_reason", attentionReason)
        data.put("source_url", sourceUrl)
        Tracker.trackEvent(eventName, data)
    }

    override fun isIgnored(): Boolean {
        return true
    }

    private fun openAddFriend(item: MenuItem?) {
        click(item)
        AddFriendFragment.open(this, needRefresh)
    }
}
