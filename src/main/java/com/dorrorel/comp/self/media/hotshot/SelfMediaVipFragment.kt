/*
 * Shows a two-pane screen of hot-shot authors: a left list of field categories and a right list of
 * author rows, both filled from SelfMediaVipPresenter callbacks. Loading starts in
 * findRecyclerView and again in onStart; cache, refresh and more callbacks then update the
 * adapters and two MultiStateLayouts, and presenter.firstReq picks whether the outer
 * multi_state_view or the inner msv_content shows loading and failure. Picking a category stores
 * its classId in the presenter and reloads. Follow and unfollow mark a row as loading, call
 * presenter.follow with the row index, and the follow callbacks clear that flag at the same index.
 */
package com.dorrorel.comp.self.media.hotshot

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaHotShotAdapter
import com.dorrorel.comp.self.media.attentionEventTrack
import com.dorrorel.comp.self.media.cancelAttentionEventTrack
import com.dorrorel.comp.self.media.data.SelfMediaHotShot
import com.dorrorel.comp.self.media.data.SelfMediaHotShotItem
import com.dorrorel.comp.self.media.hotshot.entity.FieldListItem
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_layout_self_vip.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaVipPresenter::class)
class SelfMediaVipFragment : AbsFragment<SelfMediaVipPresenter>(),
        SelfMediaHotShotAdapter.OnItemHotShotClick,
        ISelfMediaHotShotInteractor<SelfMediaHotShot>, OnItemClickListener<FieldListItem> {
    /**
     * Holds the one unfollow confirmation currently tracked, so it can be replaced on the next
     * request and dismissed in onDestroyView.
     */
    private var focusCancelDialog: AlertDialog? = null
    internal var adapter: SelfMediaHotShotAdapter? = null
    private var leftAdapter: SelfMediaHotShotLeftAdapter? = null
    /**
     * Created on first use; the empty and error views built from it read rv, so they must not be
     * touched before the view exists.
     */
    private val placeHoldersLazy = lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.basicui_layout_empty,
                R.layout.basicui_layout_failure)
    }
    private val emptyViewLazy = lazy { placeHolders.getEmptyView(context, rv) }
    /**
     * Tapping the error placeholder retries with load(false).
     */
    private val errorViewLazy = lazy {
        placeHolders.getErrorView(context, rv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.load(false)
            }
        })
    }


    /**
     * Stops the row spinner but leaves followStatus as it was. Returns early if the adapter has
     * not been created yet.
     */
    override fun onFollowFailed(pos: Int) {
        val adapter = adapter ?: return
        val item = adapter.getItem(pos)
        item?.isFollowShowLoading = false
        adapter.notifyItemChanged(pos)
        cl.showSnackBar(getString(R.string.basicui_text_net_error))
    }

    /**
     * Stores the server's state as the new followStatus. The snackbar shows response.errorMsg on
     * success too.
     */
    override fun onFollowSuccess(pos: Int, response: FollowResponse) {
        val adapter = adapter ?: return
        val item = adapter.getItem(pos)
        item?.isFollowShowLoading = false
        item?.followStatus = response.state
        this.adapter?.notifyItemChanged(pos)

        cl.showSnackBar(response.errorMsg)
    }

    /**
     * The row index comes from indexItem and falls back to 0 when there is no adapter. When
     * checkOrLogin returns false, the same runnable is posted to run later. It checks network and
     * checkLogin again itself, so nothing is sent if the user is still logged out.
     */
    override fun onFocusClick(data: SelfMediaHotShotItem?) {
        if (data == null) return
        val instance = LoginUtil.getInstance()
        val index = adapter?.indexItem(data) ?: 0
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    cl.showSnackBar(getString(R.string.self_media_text_net_error))
                    return
                }
                // checkSelf stops a user from following their own uid.
                if (instance.checkLogin() && !instance.checkSelf(data.uid.toLong())) {
                    if (!data.isFollowStatus) {
                        //添加关注
                        data.isFollowShowLoading = true
                        adapter?.notifyItemChanged(index)
                        // Action 1 follows; the dialog below sends 2 to unfollow. The index is
                        // handed back to onFollowSuccess or onFollowFailed.
                        presenter.follow(1, data.uid.toLong(), index)
                        attentionEventTrack("media_hotAuthor")
                    } else {
                        showCancelFollowDialog(data, index)
                    }
                }
            }

        }
        if (instance.checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }

    }

    /**
     * Asks before unfollowing. The loading flag and the request are only set once the positive
     * button is pressed.
     */
    private fun showCancelFollowDialog(item: SelfMediaHotShotItem, pos: Int) {
        // A dialog that is still showing is dismissed first, so at most one is tracked.
        focusCancelDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                focusCancelDialog = null
            }
        }
        // context!! throws if the fragment is no longer attached.
        focusCancelDialog = AlertDialog.Builder(context!!)
                .setMessage(R.string.self_media_focus_cancel_question)
                .setPositiveButton(R.string.account_text_ok) { di: DialogInterface, which: Int ->
                    item.isFollowShowLoading = true
                    adapter?.notifyItemChanged(pos)
                    presenter.follow(2, item.uid.toLong(), pos)
                    di.dismiss()
                    cancelAttentionEventTrack("media_hotAuthor")
                }
                .setNegativeButton(R.string.account_text_cancel, DismissClickListener)
                .create()
        focusCancelDialog!!.show()
    }

    /**
     * A stateless listener shared by every dialog, so no new instance is made per dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }

    }

    /**
     * Opens the author's personal page from the right list. The cast assumes this listener is only
     * set on SelfMediaHotShotAdapter.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = (adapter as SelfMediaHotShotAdapter).data[position] as SelfMediaHotShotItem
        context?.personalPage(item.uid.toString(), item.name)
        trackAppClick("hotAuthorUser")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return this.setContentViewKt(R.layout.fragment_layout_self_vip, inflater, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        findRecyclerView()
    }

    /**
     * Sets up the toolbar, both lists and paging, then starts the first load with load(true).
     */
    private fun findRecyclerView() {
        context?.let {
            allowBack(true, ThemeUtil.getItDrawable(it, R.drawable.ic_back_selector))
        }
        setTitle(getString(R.string.self_media_hot_shot))
        // Adapters are created only once; later calls reuse them on the current views.
        if (adapter == null) {
            adapter = SelfMediaHotShotAdapter(null)
            adapter?.setOnItemClickListener(this)
        }
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)
        if (leftAdapter == null) {
            leftAdapter = SelfMediaHotShotLeftAdapter()
            leftAdapter?.setOnItemClick(this)
        }
        rec_left.adapter = leftAdapter
        rec_left.layoutManager = LinearLayoutManager(context)

        // Scrolling to the end asks the presenter for the next page; the result comes back through
        // onMoreStart and onMoreSuccess or onMoreFailure.
        rv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.next()
            }
        })
        presenter.load(true)
        // The retry shows loading on the same layout that onRefreshFailure set to failure, chosen
        // by the same firstReq test.
        layout_failure.setOnClickListener {
            if (presenter.firstReq) {
                multi_state_view.setState(MultiStateLayout.STATE_LOADING)
            } else {
                msv_content.setState(MultiStateLayout.STATE_LOADING)
            }
            presenter.load(false)
        }
    }

    /**
     * onViewCreated runs before onStart, so the first display issues load(true) and then
     * load(false).
     */
    override fun onStart() {
        super.onStart()
        presenter.load(false)
    }
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        android.R.id.home -> {
            activity?.finish()
            true
        }
        else -> super.onOptionsItemSelected(item)

    }

    /**
     * Replaces the right list wholesale. The left category list is only replaced while classId is
     * 0, so the categories keep their selection when another class is loaded.
     */
    override fun onCacheSuccess(t: SelfMediaHotShot?, hasMore: Boolean?) {
        if (!presenter.firstReq) {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
            msv_content.setState(MultiStateLayout.STATE_CONTENT)
        }
        adapter?.clear()
        adapter?.data = t?.list

        if (presenter.classId == 0) {
            leftAdapter?.replaceAll(t?.fieldList)
        }

        rv.setLoadMoreEnable(hasMore == false)
    }


    /**
     * Appends the page through more() and returns the footer to idle.
     */
    override fun onMoreSuccess(t: SelfMediaHotShot?, hasMore: Boolean?) {
        t?.let {
            adapter?.more(t)
        }
        rv.setIdle()
        rv.setLoadMoreEnable(hasMore == false)
    }

    override fun onRefreshStart() {
        rv.setLoading()
    }

    /**
     * Reuses onCacheSuccess, then shows the empty view only when presenter.isCacheSuccess holds
     * and both the adapter data and t.list are null or empty. For example, with t null,
     * t?.list?.let evaluates to null, null != false is true, and the empty view appears.
     */
    override fun onRefreshSuccess(t: SelfMediaHotShot?, hasMore: Boolean?) {
        onCacheSuccess(t, hasMore)
        if (presenter.isCacheSuccess) {
            val data = adapter?.data
            if (data == null || data.isEmpty()) {
                if (t?.list?.let { it.isEmpty() } != false) {
                    adapter?.setEmptyView(emptyView)
                }
            }
        }
    }

    /**
     * The error view replaces rows only when none are shown, so rows already loaded stay visible
     * after a failed refresh.
     */
    override fun onRefreshFailure(errorMsg: String) {
        if (presenter.firstReq) {
            multi_state_view.setState(MultiStateLayout.STATE_FAILURE)
        } else {
            msv_content.setState(MultiStateLayout.STATE_FAILURE)
        }

        val data = adapter?.data
        if (data == null || data.isEmpty()) {
            adapter?.setEmptyView(errorView)
        }
        rv.showSnackBar(getString(R.string.basicui_text_net_error))
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    /**
     * Marks only the paging footer as failed and keeps the rows already shown.
     */
    override fun onMoreFailure(errorMsg: String) {
        rv.setFailure()
        rv.showSnackBar(getString(R.string.basicui_text_net_error))
    }

    /**
     * A tap on the class already selected only records the click. Otherwise the new class is
     * highlighted, stored, the content pane shows loading, and the old rows are cleared while the
     * new ones arrive through the callbacks.
     */
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: FieldListItem) {
        trackAppClick(data.classId.toString(), "domainClassification")
        if (presenter.classId != data.classId) {
            leftAdapter?.selectItem(position)
            presenter.classId = data.classId
            msv_content.setState(MultiStateLayout.STATE_LOADING)
            presenter.load(false)
            this.adapter?.clear()
        }
    }

    /**
     * Delegates for the lazies above; emptyView and errorView bind to whichever rv exists when
     * they are first read.
     */
    private val placeHolders by placeHoldersLazy
    private val emptyView by emptyViewLazy
    private val errorView by errorViewLazy
    /**
     * Dismisses any open unfollow dialog before the view goes, so it does not outlive the views it
     * updates.
     */
    override fun onDestroyView() {
        focusCancelDialog?.dismiss()
        focusCancelDialog = null
        super.onDestroyView()
    }
}
