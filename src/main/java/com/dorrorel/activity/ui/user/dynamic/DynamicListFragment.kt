/*
 * Shows a paged list of feed entries inside a multi-state layout, with a horizontal strip of
 * suggested users whose follow buttons trigger follow requests. The fragment asks the presenter to
 * load or fetch the next page and gets results back through the interactor callbacks, which update
 * the adapter and the layout state. A follow tap stores the tapped holder, strip and position in
 * fields so that the later success or failure callback can restore that button and scroll the
 * strip. Video playback setup runs when the fragment becomes visible, and is torn down when it
 * becomes invisible.
 */
package com.dorrorel.activity.ui.user.dynamic

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicPushUserItemHolder
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.util.toVideosList
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView

import kotlinx.android.synthetic.main.fragment_personal_center_dynamic_list.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(DynamicListPresenter::class)
class DynamicListFragment : BaseFragment<DynamicListPresenter>(), DynamicListInteractor,
        BaseFeedListener<BaseFeedEntity> {

    /**
     * Bound by id when first accessed, so it may only be read after the view has been created; the
     * later rv references point at the same list through synthetic view access.
     */
    private val mRv : EndlessRecyclerView by bindView(com.dorrorel.bbs.R.id.rv)

    /**
     * One adapter instance lives for the whole fragment; refreshes replace its contents rather
     * than the adapter itself.
     */
    private var adapter : DynamicListAdapter = DynamicListAdapter()

    /**
     * Created lazily on first visibility and kept afterwards, so the same listener is never added
     * to the list twice.
     */
    private var mScrollListener: XbbVideoListScrollListener? = null
    private var mNetStateReceiver: XbbVideoNetStateChangeReceiver? = null

    /**
     * These three fields hold the context of the last follow tap. A new tap overwrites them, so
     * only the most recent pending follow gets its button restored and its strip scrolled.
     */
    private var userFollowHolder: DynamicPushUserItemHolder? = null
    private var pushUsersView: RecyclerView? = null
    private var pushUserPosition: Int = 0

    private var followDialog : AlertDialog ? = null

    /**
     * Together these two counters limit how many extra pages are requested automatically when
     * pages come back short; both reset once the chain stops.
     */
    private var autoLoadCount : Int = 0
    private var autoLoadAttempts : Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the toolbar home item would not reach onOptionsItemSelected, and the back
        // arrow would not close the screen.
        setHasOptionsMenu(true)
    }
    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?): View? {
        return setContentViewKt(R.layout.fragment_personal_center_dynamic_list, inflater, container)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The loading state stays until the presenter answers through onRefreshSuccess or
        // onRefreshFailure.
        multi_state_view.setState(MultiStateLayout.STATE_LOADING)
        presenter.load()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (mScrollListener == null) {
            mScrollListener = XbbVideoListScrollListener(mRv.layoutManager, this)
            mRv.addOnScrollListener(mScrollListener)
        }

        // The receiver is built once but registered on every visibility change, which pairs with
        // the unregister in onSupportInvisible.
        if (mNetStateReceiver == null) {
            mNetStateReceiver = XbbVideoNetStateChangeReceiver(context, mRv.layoutManager, mRv)
        }
        mNetStateReceiver!!.register(context)

        startPushUserScroll()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        mNetStateReceiver?.unregister(context)
        releaseVideos()
    }
    private fun initView(){
        // Shows a themed back icon; tapping it arrives as android.R.id.home and calls finish().
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(getString(R.string.text_personal_focus))
        mRv.layoutManager = RLinearLayoutManager(context)
        mRv.adapter = adapter
        adapter.setCommonClickListener(this)
        // Tapping the failure view retries the first-page load, going through the same path as the
        // initial load.
        multi_state_view.failureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                multi_state_view.setState(MultiStateLayout.STATE_LOADING)
                presenter.load()
            }
        })
        // When the list reaches its end it switches to loading and requests the next page;
        // onMoreSuccess or onMoreFailure then returns it to idle or failure.
        mRv.setListener(object : EndlessRecyclerView.Listener{
            override fun onLoad() {
                mRv.setLoading()
                presenter.next()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRefreshSuccess(list: List<BaseFeedEntity>, pushUserList: List<XbbPushUserInfo>?, hasMore: Boolean) {
        if (list.isNotEmpty()) {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
            // The casts need the presenter to pass ArrayList instances; any other List
            // implementation would throw here.
            adapter.replaceAll(list as ArrayList<BaseFeedEntity>, pushUserList as ArrayList<XbbPushUserInfo>?)
            rv.setLoadMoreEnable(hasMore)

            // Even a first page that fills the screen goes through the check, which resets the
            // counters when no auto-load is needed.
            checkAutoLoad(list)

        } else {
            multi_state_view.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    // Keeps requesting further pages while the loaded pages are short
    private fun checkAutoLoad(list: List<BaseFeedEntity>) {
        // A page counts as short when it has fewer than 10 items. Example: pages of 4, 3 and 5
        // push the count to 4, 7 and 12 over attempts 1 to 3; the next short page finds attempts
        // at 3 and resets. An empty page still uses an attempt, while adding nothing to the count.
        if (list.size < 10 && autoLoadAttempts < 3 && autoLoadCount <= 10) {
            autoLoadCount += list.size
            autoLoadAttempts++
            presenter.next()
        } else {
            autoLoadCount = 0
            autoLoadAttempts = 0
        }
    }

    override fun onRefreshFailure(message: String?) {
        UIUtils.showFailSnackBar(cl, message)

        multi_state_view.setState(MultiStateLayout.STATE_FAILURE)
    }

    /**
     * The auto-load check runs before the items are added, so a further next() may already be
     * pending while this page is shown.
     */
    override fun onMoreSuccess(list: List<BaseFeedEntity>, hasMore: Boolean) {
        checkAutoLoad(list)

        if (list.isNotEmpty()) {
            adapter.addMore(list)
        }

        rv.setLoadMoreEnable(hasMore)
        rv.setIdle()
    }

    override fun onMoreFailure(message: String?) {
        UIUtils.showFailSnackBar(cl, message)
        rv.setFailure()
    }

    /**
     * Entries of type 4 open the video detail screen; all other types open the generic feed
     * detail, and a null entry is ignored.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        if (data != null) {
            if (data.type == 4) {
                toVideoDetail(this, data.id, data.type, false)
            } else {
                toFeedDetail(this, data)
            }
        }
    }

    /**
     * Each case reads args by position with unchecked casts, so the holder that sends a code must
     * pass exactly the types and order used here.
     */
    override fun onItemInnerClick(type: Int, view: View?, adapterPosition: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            8 -> {
                if (data != null && args.isNotEmpty())
                    AuthorImagesFragment.open(this, data.id, data.uid.toLong(), args[0] as String, 10)
            }
            20 //很萌用户列表
            -> {
                val pushUserInfo = if (args.isNotEmpty()) (args[0] as? XbbPushUserInfo) else null
                if (pushUserInfo != null) {
                    personalPage(context, pushUserInfo.uid.toString(), pushUserInfo.username)
                }
            }
            21 //关注很萌用户
            -> {
                // Expects holder, strip RecyclerView, position and user info, in that order; any
                // other argument count is ignored silently.
                if (args.size == 4) {
                    onFocusClick(args[0] as DynamicPushUserItemHolder, args[1] as RecyclerView, args[2] as Int, args[3] as XbbPushUserInfo)
                }
            }
            18
            -> {
                HomePageFragment.open(this, data?.uid.toString(), data?.userName)
            }
            4
            -> {
                if (data != null) {
                    toVideosList(context, data)
                }
            }
            9
            -> {
                if (args.size > 1) {
                    AuthorImagesFragment.open(this, args[1] as List<String>, args[0] as String)
                }
            }
            28
            -> {
                if (args.isNotEmpty()) {
                    AuthorImagesFragment.open(this, args[0] as List<String>, null)
                }
            }
            29 -> {
                // Removes the row locally through the adapter position; no presenter call is made
                // here.
                if (adapterPosition != null) {
                    adapter.deleteItem(adapterPosition)
                }
            }
        }
    }

    private fun onFocusClick(userFollowHolder: DynamicPushUserItemHolder, pushUsersView: RecyclerView, pushUserPosition: Int, pushUserInfo: XbbPushUserInfo) {
        this@DynamicListFragment.userFollowHolder = userFollowHolder
        this@DynamicListFragment.pushUsersView = pushUsersView
        this@DynamicListFragment.pushUserPosition = pushUserPosition

        // Wrapped in a runnable so the same steps can run right away or later, once the login
        // check has been made.
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(cl, getString(R.string.text_net_error))
                    return
                }
                if (LoginUtil.getInstance().checkLogin()) {
                    // The follow button is swapped for a progress view until a result callback or
                    // a dialog cancel swaps it back.
                    this@DynamicListFragment.userFollowHolder?.mLlFollow?.visibility = View.GONE
                    this@DynamicListFragment.userFollowHolder?.mProgress?.visibility = View.VISIBLE

                    // Unfollowing an already-followed user needs confirmation first; following
                    // goes straight to the presenter. Cancelling or tapping the negative button
                    // restores the button with no request.
                    if (adapter.isFollow(pushUserInfo.uid)) {
                        val context = context ?: sGetApplicationContext()
                        followDialog = AlertDialog.Builder(context).setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                                    override fun onCancel(dialog: DialogInterface?) {
                                        this@DynamicListFragment.userFollowHolder?.mLlFollow?.visibility = View.VISIBLE
                                        this@DynamicListFragment.userFollowHolder?.mProgress?.visibility = View.GONE
                                    }
                                })
                                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                                    override fun onDismiss(dialog: DialogInterface?) {

                                    }
                                })
                                .setPositiveButton(getString(R.string.basicui_text_confirm), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        presenter.follow( pushUserInfo.uid, pushUserInfo.follow)
                                    }

                                })
                                .setNegativeButton(getString(R.string.basicui_text_cancel), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {

                                        this@DynamicListFragment.userFollowHolder?.mLlFollow?.visibility = View.VISIBLE
                                        this@DynamicListFragment.userFollowHolder?.mProgress?.visibility = View.GONE
                                    }
                                }).create()
                        followDialog?.show()
                    } else {
                        presenter.follow( pushUserInfo.uid, pushUserInfo.follow)
                    }
                }
            }
        }
        // If the login check does not pass now, the runnable is posted, and its own checkLogin
        // then decides whether anything happens at all.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    override fun onPushUserFollowSuccess(msg: String?, status: Int) {
        userFollowHolder?.mProgress?.visibility = View.GONE
        userFollowHolder?.mLlFollow?.visibility = View.VISIBLE


        // The holder and the adapter are both updated: the holder for the visible button, the
        // adapter through the user id the presenter recorded for this request.
        userFollowHolder?.setFollowStatus(sGetApplicationContext(), status)

        adapter.updateFollowStatus(presenter.getFollowUserId(), status)

        // On the success statuses the strip moves one user forward. Example: a tap on position 2
        // of 5 scrolls to 3, while a tap on the last position 4 stays on 4.
        if (status == 1 || status == 3) {  ////关注成功
            val pushUserAdapter = pushUsersView?.adapter as? DynamicPushUserAdapter
            if (pushUserAdapter != null) {
                val linearManager = pushUsersView?.layoutManager as LinearLayoutManager
                val findFirstVisibleItemPosition = linearManager.findFirstVisibleItemPosition()
                val findLastVisibleItemPosition = linearManager.findLastVisibleItemPosition()

                val scrollToPosition = if (pushUserPosition == pushUserAdapter.itemCount - 1) pushUserPosition else pushUserPosition + 1
                pushUsersView?.let { scrollToPushUser(it, scrollToPosition, findFirstVisibleItemPosition, findLastVisibleItemPosition) }
            }
        }
        // The message is shown on success as well, using the same snack bar helper as the failure
        // paths.
        UIUtils.showFailSnackBar(cl, msg)
    }

    /**
     * The child index is the adapter position minus the first visible position, because getChildAt
     * counts only attached views.
     */
    private fun scrollToPushUser(pushUserView: RecyclerView, adapterPos: Int, firstPos: Int, lastPos: Int) {
        // A target at or before the first visible item, or past the last one, is not laid out as a
        // child, so the list scrolls to it by position.
        if (adapterPos <= firstPos) {
            pushUserView.smoothScrollToPosition(adapterPos)
        } else if (adapterPos <= lastPos) {
            val left = pushUserView.getChildAt(adapterPos - firstPos).left
            // If the target child's left edge is under 100 pixels and another child follows it,
            // the list scrolls to that next child instead. Example: first visible 2, target 3,
            // left 80 scrolls by child 2's left.
            if (left < 100 && adapterPos - firstPos + 1 < pushUserView.childCount) {
                val childAt = pushUserView.getChildAt(adapterPos - firstPos + 1)
                pushUserView.smoothScrollBy(childAt.left, 0)
            } else {
                pushUserView.smoothScrollBy(left, 0)
            }
        } else {
            pushUserView.smoothScrollToPosition(adapterPos)
        }
    }

    override fun onFollowFailure(message: String?) {
        userFollowHolder?.mProgress?.visibility = View.GONE
        userFollowHolder?.mLlFollow?.visibility = View.VISIBLE
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startPushUserScroll() {
        // Playback is muted before the delayed idle event runs.
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                // After 2000 ms the listener receives an idle scroll state by hand, so its idle
                // handling runs without the user having to scroll.
                mScrollListener?.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2000)
    }

    private fun releaseVideos() {
        // Called from onSupportInvisible so that no video keeps running after the page is hidden.
        INorraRelPlayerViewUtil.releaseAllVideos()
    }



    companion object {
        @JvmStatic
        fun open(helper: ContextHelper){
            // Opens the fragment by class name inside the shared container activity, with no
            // arguments bundle.
            FragmentContainerActivity.open(helper, DynamicListFragment::class.java.name,null,1)
        }
    }
}
