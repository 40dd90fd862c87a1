/*
 * Shows one user's feed of posts as an endlessly paged list, driven by a presenter that first
 * loads cached items, then a fresh first page, then further pages when the list reaches its end.
 * Results come back through the interactor callbacks further down, which switch the multi-state
 * layout between loading, content, empty and failure and fill the adapter. Taps from the adapter
 * reach onItemClick and onItemInnerClick, which open detail screens, image viewers or another
 * homepage, or show the action menu borrowed from the parent fragment. The share, delete and
 * report listeners of that menu call back into this fragment and its presenter. Inline video
 * handling is attached while the fragment is visible and released when it is hidden.
 */
package com.dorrorel.activity.ui.user.homepage.dynamic

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier
import com.dorrorel.activity.ui.user.Event.HomePageEvent
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.util.toVideosList
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.ext.snack
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier
import com.dorrorel.comp.views.internal.FurtherDeleteListener
import com.dorrorel.comp.views.internal.FurtherReportListener
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import nucleus5.factory.RequiresPresenter

import java.util.ArrayList
import java.util.HashMap

@RequiresPresenter(HomePageDynamicListPresenter::class)
class HomePageDynamicListFragment : BaseFragment<HomePageDynamicListPresenter>(), HomePageDynamicListInteractor, ShareActionListener, BaseFeedListener<BaseFeedEntity> {

    /**
     * Looked up from a resource id of another module's R class, not this module's R.
     */
    private val mRv: EndlessRecyclerView by bindView(com.dorrorel.bbs.R.id.rv)

    /**
     * Created in initRecyclerView; callbacks use it with ?. so calls made before the view exists
     * do nothing.
     */
    private var adapter: DynamicListAdapter? = null
    /**
     * Owned by the parent fragment and fetched from it on first use, then reused for every item's
     * menu.
     */
    private var actionView: FurtherActionView? = null
    private var loginUtil: LoginUtil? = null
    /**
     * Host for snack bars, taken from the parent fragment; stays null when the parent does not
     * supply one.
     */
    var mCl: CoordinatorLayout? = null

    /**
     * Both video helpers are created on the first onSupportVisible and then kept for the
     * fragment's lifetime.
     */
    private var scrollListener: XbbVideoListScrollListener? = null
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The uid comes from the bundle written by newInstance; without arguments the
            // presenter is never given a uid here.
            presenter.setUid(arguments.getInt(KEY_UID))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.fragment_home_page_original_list_new, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ensureLoginUtil()
        // Stays registered until onDestroyView, so refresh events reach the fragment even while it
        // is not visible.
        EventBus.getDefault().register(this)

        // 1: loading
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_LOADING)
        // The cache is requested before the network load so cached items can fill the list while
        // the fresh page is fetched.
        presenter.loadCache()
        presenter.load()

        initSnackLayout()
        initRecyclerView()

        // When the page shown belongs to the signed-in user, the container's padding is cleared;
        // the uid is widened to Long to match uidLong.
        if (presenter.uid.toLong() == LoginUtil.getInstance(context).uidLong) {
            requireView().findViewById<CoordinatorLayout>(R.id.ll).setPadding(0, 0, 0, 0)
        }
    }

    private fun initSnackLayout() {
        val parentFragment = parentFragment
        // Only a parent implementing SnackLayoutSupplier provides the host; any other parent
        // leaves mCl null.
        if (parentFragment is SnackLayoutSupplier) {
            mCl = parentFragment.snackLayout
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // The null check keeps repeated visibility changes from adding the same scroll listener
        // more than once.
        if (scrollListener == null) {
            scrollListener = XbbVideoListScrollListener(recyclerView.layoutManager, this)
            recyclerView.addOnScrollListener(scrollListener)
        }

        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, recyclerView.layoutManager, recyclerView)
        }

        // Registered on every visible transition and unregistered in onSupportInvisible, so the
        // receiver is only active while the list is on screen.
        netStateReceiver!!.register(context)

        scheduleVideoScrollCheck()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        netStateReceiver?.unregister(context)
        // Leaving the page stops every inline player instead of letting videos keep playing off
        // screen.
        releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = DynamicListAdapter()
        adapter!!.setCommonClickListener(this)
        recyclerView.adapter = adapter
        // Reaching the end of the list asks the presenter for the next page; onMoreSuccess or
        // onMoreFailure then resets the footer state.
        recyclerView.setListener(object : EndlessRecyclerView.Listener {
            override fun onLoad() {
                presenter.next()
            }
        })
        // Tapping the failure view goes back to the loading state and retries the first page only,
        // not the cache.
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).failureView!!.setOnClickListener {
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_LOADING)
            presenter.load()
        }
    }

    /**
     * Builds the menu for one item. Modify and favourite are always off. On the user's own page
     * delete is on and report is off, otherwise the reverse. Self-media entries never allow
     * reporting, whatever the page. The menu then opens on the share action.
     */
    private fun showMoreMenu(info: XbbItemInfo?, position: Int?) {
        if (actionView == null) {
            // If the parent cannot supply an action view, the menu is skipped without any message.
            if (parentFragment !is FurtherActionViewSupplier) {
                return
            }
            val furtherActionViewSupplier = parentFragment as FurtherActionViewSupplier
            actionView = furtherActionViewSupplier.get()
        }
        if (actionView != null) {
            actionView!!.setModifyEnable(false)
            actionView!!.setFavoriteEnable(false)
            actionView!!.setShareActionListener(ShareListener(actionView!!, this, position, info))
            if (isOwnPage) {
                actionView!!.setReportEnable(false)
                actionView!!.setDeleteEnable(true)
                actionView!!.setDeleteListener(DeleteListener(actionView!!, this, position, info))
            } else {
                actionView!!.setDeleteEnable(false)
                actionView!!.setReportEnable(true)
                actionView!!.setReportListener(ReportListener(actionView!!, this, position, info))
            }

            if (info is SelfMediaEntity) {
                actionView!!.setReportEnable(false)
            }

            actionView!!.invalidateState()
            actionView!!.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
    }

    /**
     * Shares using the adapter's current item at the stored position rather than the info captured
     * when the menu opened.
     */
    private class ShareListener internal constructor(
            private val actionView: FurtherActionView,
            private val fragment: HomePageDynamicListFragment,
            private val position: Int?,
            private val info: XbbItemInfo?) : FurtherShareActionListener {

        override fun onShareCalled(target: Int) {
            actionView.close()
            // Nothing is shared when the item or its shareInfo is missing; success or cancellation
            // comes back through onResult or onCancel.
            fragment.adapter?.getItem(position!!)?.shareInfo?.let {
                ShareUtil.shareInfo(target, it.userName, it.title, it.content, it.imageUrl, it.webLink, fragment)
            }
        }
    }

    private class DeleteListener internal constructor(
            private val actionView: FurtherActionView,
            private val fragment: HomePageDynamicListFragment,
            private val position: Int?,
            private val info: XbbItemInfo?) : FurtherDeleteListener {

        override fun onDeleteClicked(view: View?) {
            actionView.close()
            // Deletion goes through a confirmation dialog; the other inner-click delete path
            // removes the item without asking.
            fragment.confirmDelete(info as BaseFeedEntity?, position)
        }
    }

    class ReportListener(
            private val actionView: FurtherActionView,
            private val fragment: HomePageDynamicListFragment,
            private val position: Int?,
            private val info: XbbItemInfo?) : FurtherReportListener {

        /**
         * Reporting your own item shows an error and closes the menu. Otherwise the user must be
         * signed in, or be sent to sign in, before the report-reason action opens.
         */
        override fun onReportClicked(view: View) {
            if (info != null) {
                if (info.uid.toLong() == LoginUtil.getInstance(fragment.context).uidLong) {
                    UIUtils.showFailSnackBar(fragment.mCl, fragment.getString(R.string.text_cannot_report_yourself))
                    fragment.actionView!!.close()
                    return
                }
            }
            val context = fragment.context
            // 10008: request code passed along when login is required
            if (context != null && fragment.presenter.checkOrLogin(context, 10008)) {
                fragment.actionView!!.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
            }
        }

        override fun onReportCalled(reason: String) {
            // The presenter receives the position so that the matching row can be updated after
            // the report.
            fragment.reportItem(info, reason, position)
            actionView.close()
        }

        override fun isReported(view: View): Boolean = info?.isReport!!
    }

    internal fun reportItem(info: XbbItemInfo?, reason: String, position: Int?) {
        presenter.reported(info, reason, position)
    }

    private fun confirmDelete(entity: BaseFeedEntity?, position: Int?) {
        // Requires an attached fragment; calling it while detached throws.
        val context = context ?: throw NullPointerException()
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.text_confirm_del)
                .setPositiveButton(R.string.text_yes) { dialog, which ->
                    presenter.delete(adapter?.getItem(position!!)?.xid,
                            entity?.type, position, entity)
                    // The row is removed locally right away, without waiting for the presenter's
                    // result; a null position removes row 0.
                    adapter?.deleteItem(position ?: 0)
                }.setNegativeButton(R.string.text_deny, null)
        builder.create()
        builder.show()
    }


    override fun onResult(result: Boolean, message: String?) {
        if (result) UIUtils.showSuccessSnackBar(mCl, message) else UIUtils.showFailSnackBar(mCl, message)
    }

    override fun onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel))
    }

    /**
     * Compares the signed-in uid string with the presenter's uid; for example, a signed-in uid
     * "123" and a presenter uid of 123 count as the user's own page.
     */
    private val isOwnPage: Boolean
        get() {
            ensureLoginUtil()
            return isLoggedIn && loginUtil!!.uid == presenter.uid.toString()
        }

    private val isLoggedIn: Boolean
        get() {
            ensureLoginUtil()
            return loginUtil!!.checkLogin()
        }

    private fun ensureLoginUtil() {
        if (loginUtil == null) {
            loginUtil = LoginUtil.getInstance(context)
        }
    }

    override fun showMessage(msg: String?) {
        // A null message falls back to the fixed Chinese text meaning "success".
        mCl?.snack(msg ?: "成功")
    }

    override fun onDeleteSuccess(msg: String?, mPosition: Int, mData: BaseFeedEntity?) {
        mCl?.snack(msg ?: "成功")
    }

    override fun onCacheSuccess(list: List<XbbItemInfo>, hasMore: Boolean) {
        // 0: content
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_CONTENT)
        // The cast assumes the presenter hands over an ArrayList; any other List type would throw
        // here.
        adapter?.replaceAll(list as ArrayList<XbbItemInfo>)
        recyclerView.isLoadMoreEnable = hasMore
    }

    override fun onRefreshSuccess(list: List<XbbItemInfo>, hasMore: Boolean) {
        // Tells the exposure tracker that a new first page replaced the list, before the content
        // is swapped.
        ExposureTools.getInstance().setRefresh()
        if (list.isNotEmpty()) {
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_CONTENT)
            adapter?.replaceAll(list as ArrayList<XbbItemInfo>)
            recyclerView.isLoadMoreEnable = hasMore
        } else {
            // 3: empty
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onRefreshFailure(message: String?) {
        // If cached items were shown, they stay on screen and only a snack bar reports the
        // failure.
        if (!presenter.isCachesucceed) {
            // 2: failure
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).setState(MultiStateLayout.STATE_FAILURE)
        }
        UIUtils.showFailSnackBar(mCl, message)
    }

    override fun onMoreSuccess(list: List<XbbItemInfo>, hasMore: Boolean) {
        if (list.isNotEmpty()) {
            adapter?.addMore(list)
        }
        // The load-more flag is updated even when the page is empty, so a final empty page ends
        // paging.
        recyclerView.isLoadMoreEnable = hasMore
        recyclerView.setIdle()
    }

    override fun onMoreFailure(message: String?) {
        UIUtils.showFailSnackBar(mCl, message)
        // Puts the endless list's footer into its failure state after the error message.
        recyclerView.setFailure()
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        data?.let {
            // Items marked as deleted ignore taps.
            if (it.isDeleteStatus) {
                return
            }
            // Type 4 opens the video detail screen; every other type opens the generic feed
            // detail. Each case records a click with a different tracking code.
            if (it.type == 4) {
                toVideoDetail(this, it.id, it.type, false)
                trackFeedClick(itemView, 6, position, it.id, it.type, it.nicheType)
            } else {
                toFeedDetail(this, it)
                trackFeedClick(itemView, 1, position, it.id, it.type, it.nicheType)
            }
        }


    }

    /**
     * Dispatches inner-view taps by code. Arguments are passed positionally: for 8, args[0] is a
     * single string; for 9, args[0] is a string and args[1] a list of strings; for 28, args[0] is
     * a list of strings. The codes 17 and 29 need a non-null position.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            4 -> {
                data?.let {
                    toVideosList(context, it)
                    trackFeedClick(view, 6, position ?: 0, it.id, it.type, it.nicheType)
                }
            }
            8 -> {
                data?.let {
                    if (args.isNotEmpty()) {
                        AuthorImagesFragment.open(this, it.id, it.uid.toLong(), args[0] as String, 12)
                        trackFeedClick(view, 7, position ?: 0, it.id, it.type, it.nicheType)
                    }
                }
            }
            9 -> {
                if (args.size > 1) {
                    AuthorImagesFragment.open(this, args[1] as List<String>, args[0] as String)
                    trackFeedClick(view, 7, position
                            ?: 0, data?.id
                            ?: 0, data?.type
                            ?: 0, data?.nicheType ?: 0)
                }
            }
            18 -> {
                // Opens another homepage for the item's author; with null data the uid passed is
                // the string "null".
                HomePageFragment.open(this, data?.uid.toString(), data?.userName)
                trackFeedClick(view, 3, position ?: 0, data?.id
                        ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
            }
            17 -> {
                // The menu is built from the adapter's item at the position, not from the data
                // argument.
                showMoreMenu(adapter?.getItem(position!!), position)
                trackFeedClick(view, 5, position ?: 0, data?.id
                        ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
            }
            28 -> {
                if (args.isNotEmpty()) {
                    AuthorImagesFragment.open(this, args[0] as List<String>, null)
                    trackFeedClick(view, 1, position
                            ?: 0, data?.id
                            ?: 0, data?.type
                            ?: 0, data?.nicheType ?: 0)
                }
            }
            29 -> {
                position?.let {
                    // Unlike the menu's delete, this deletes and removes the row immediately,
                    // without a confirmation dialog.
                    presenter.delete(adapter?.getItem(position)?.xid, data?.type, position, data)
                    adapter?.deleteItem(position)
                    trackFeedClick(view, 1, position, data?.id
                            ?: 0, data?.type ?: 0, data?.nicheType ?: 0)
                }
            }
            else -> {
            }
        }
    }

    override fun getTrackName(context: Context): String? {
        return "personalPage"
    }

    /**
     * The fixed content_type entry is written first, so a non-null content_type from the
     * superclass replaces it; null values from the superclass are dropped.
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val trackProperties = HashMap<String, Any>()
        trackProperties["content_type"] = "personalPage_other"
        var superTrackProperties = super.getTrackProperties(context)

        superTrackProperties?.let {
            for ((key, value) in it) {
                if (value != null) {
                    trackProperties[key] = value
                }
            }
        }
        return trackProperties
    }

    /**
     * Delivered on the main thread. The uid is always updated, but the list is reloaded only when
     * the fragment is visible at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageRefreshComplete(event: HomePageEvent.HomePageRefreshComplete) {
        presenter.setUid(event.uid)
        if (isSupportVisible) {
            presenter.load()
        }
    }

    /**
     * Mutes the player, then after 2000 ms sends a synthetic idle scroll state so the scroll
     * listener evaluates the visible items once the list has settled.
     */
    private fun scheduleVideoScrollCheck() {
        NorraRelPlayerUtil.setVolume(0)
        // Re-evaluate the visible videos once the list has settled
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                scrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2000)
    }

    private fun releaseAllVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    private val recyclerView: EndlessRecyclerView
        get() = mRv

    companion object {

        /**
         * newInstance stores the uid under this key, and onCreate reads it back.
         */
        val KEY_UID = "uid"
        val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(uid: Int)= HomePageDynamicListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_UID, uid) }
        }
    }

}
