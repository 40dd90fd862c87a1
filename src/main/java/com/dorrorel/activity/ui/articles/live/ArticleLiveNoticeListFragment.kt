/*
 * Shows a paged list of live notices through its presenter: the cached page is shown when the view
 * is created, a full reload runs whenever the fragment becomes visible or is pulled, and more
 * pages load as the list scrolls. Each page's groups are flattened into one header row followed by
 * that group's detail rows. Tapping a row's notify control checks login and both notification
 * switches, then asks the presenter to flip the reminder. The result is written back onto the item
 * and redrawn. Item taps open the live detail and are blocked until the fragment is visible again.
 */
package com.dorrorel.activity.ui.articles.live

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.live.adapter.ArticleLiveNoticeListAdapter
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNotice
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNoticeItem
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNoticeItemDetail
import com.dorrorel.activity.ui.articles.live.interactor.ArticleLiveInteractor
import com.dorrorel.activity.ui.articles.live.presenter.ArticleLiveNoticeListPresenter
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.MessageSettingActivity
import com.dorrorel.activity.util.ConfigUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.NotificationUtil
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.toLiveDetail
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import kotlinx.android.synthetic.main.fragment_article_live_notice_list.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ArticleLiveNoticeListPresenter::class)
class ArticleLiveNoticeListFragment : BaseFragment<ArticleLiveNoticeListPresenter>(),
        ArticleLiveNoticeListAdapter.OnNotifyClickListener,
        ArticleLiveInteractor<ArticleLiveNotice> {
    /**
     * Only a snackbar is shown; the item's stored notify status stays as it was.
     */
    override fun onNotifyFailed() {
        showSnackBar(msv, getString(R.string.text_net_error));
    }

    /**
     * Stores the new status on the row at pos and redraws only that row; if the adapter is still
     * null, only the snackbar appears.
     */
    override fun onNotifySuccess(pos: Int, isNotifyOn: Boolean) {
        if (isNotifyOn) {
            UIUtils.showSuccessSnackBar(cl, getString(R.string.text_xbb_live_notify_on));
        } else {
            UIUtils.showSuccessSnackBar(cl, getString(R.string.text_xbb_live_notify_off));
        }
        val item = adapter?.getItem(pos);
        // save notify status
        item?.setNotify(if (isNotifyOn) Constants.STATUS_NOTIFY_ON else Constants.STATUS_NOTIFY_OFF)
        adapter?.notifyItemChanged(pos)
    }

    /**
     * Created once by fillAdapter on the first cache or refresh result; it stays null until then.
     */
    private var adapter: ArticleLiveNoticeListAdapter? = null
    /**
     * The runnable runs at once when checkOrLogin returns true and is otherwise handed to post.
     * Because it checks checkLogin again when it runs, nothing happens if the user is still logged
     * out.
     */
    override fun onNotifyClick(position: Int, item: ArticleLiveNoticeItemDetail?) {
        object : UIRunnableImpl() {
            override fun uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    // Both switches lead to the same dialog; the dialog decides which settings
                    // screen to open.
                    if (!NotificationUtil.isNotificationEnabled(context)) { // system switch disabled
                        showNotifySettingsDialog()
                    } else if (!ConfigUtil.getInstance().isNewMsg) { // app switch disabled
                        showNotifySettingsDialog()
                    } else {
                        item?.apply {
                            // Asks for the opposite of the item's current state; rid is sent as a
                            // string.
                            presenter.dealNotify(position, rid.toString(), title, playtimeInt, !isNotifyOn())
                        }
                    }
                }

            }
        }.run { if (LoginUtil.getInstance().checkOrLogin(this@ArticleLiveNoticeListFragment)) run() else post(this) }
    }

    /**
     * The positive button is labelled cancel and only dismisses. The negative button opens the
     * system settings screen while system notifications are off, and the app's message settings
     * otherwise. It throws if the fragment has no context.
     */
    private fun showNotifySettingsDialog() {
        AlertDialog.Builder(context ?: throw NullPointerException())
                .setTitle(R.string.text_xbb_live_cant_push_msg).setMessage(R.string.text_xbb_live_open_right)
                .setPositiveButton(R.string.text_cancel, DISMISS_CLICK_LISTENER)
                .setNegativeButton(R.string.text_alertdialog_settings) { d, v ->
                    if (!NotificationUtil.isNotificationEnabled(context)) {
                        // This is the general settings action, not a page for this app's
                        // notifications.
                        val intent = Intent("android.settings.SETTINGS")
                        startActivity(intent)
                    } else {
                        MessageSettingActivity.open(this)
                    }
                }
                .create()
                .show()
    }

    /**
     * One stateless listener shared by every dialog this fragment builds.
     */
    private object DISMISS_CLICK_LISTENER : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
        }
    }

    /**
     * Set on the first item tap and cleared in onSupportVisible, so repeated taps before returning
     * open only one detail screen.
     */
    private var itemClickBusy: Boolean = false

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (itemClickBusy)
            return
        itemClickBusy = true
        val context = context
        val item: ArticleLiveNoticeItemDetail? = this.adapter?.getItem(position)
        // A missing item or adapter gives rid 0, and navigation still happens with it.
        val rid:Int = item?.rid ?: 0
        toLiveDetail(context, rid)
    }

    /**
     * Reloads on every return to the fragment and re-enables item taps.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        presenter.load()
        itemClickBusy = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_article_live_notice_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                activity?.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        this.allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(getString(R.string.text_article_live_notice))

        rv.layoutManager = LinearLayoutManager(context)


        // Registered so pull-to-refresh still works while the empty or failure view is showing.
        prl.registerViewForScroll(msv.emptyView)
        prl.registerViewForScroll(msv.failureView)

        // Tapping the failure view starts the pull refresh from code.
        layout_failure.setOnClickListener {
            prl.autoRefresh()
        }


        prl.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() = presenter.load()
        })
        // A running refresh is cancelled and stopped before more is requested, so refresh and
        // paging requests do not run at once.
        rv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                if (prl.isRefresh) {
                    presenter.cancelAllRequest()
                    prl.stopRefresh()
                }
                presenter.more()
            }
        })

        // Only the cached page loads here; the network reload comes from onSupportVisible.
        presenter.loadCache()


    }

    override fun onCacheSuccess(t: ArticleLiveNotice?, hasMore: Boolean?) {
        fillAdapter(t)
        rv.isLoadMoreEnable = hasMore?.not() ?: false
    }

    /**
     * An empty state is left in place; any other state, such as failure, switches back to content.
     */
    override fun onRefreshStart() {
        if (msv.state != MultiStateLayout.STATE_EMPTY) {
            msv.state = MultiStateLayout.STATE_CONTENT
        }
    }

    /**
     * Reuses the cache path, so a refresh clears and rebuilds all rows.
     */
    override fun onRefreshSuccess(t: ArticleLiveNotice?, hasMore: Boolean?) {
        onCacheSuccess(t, hasMore)
        prl.stopRefresh()
    }

    /**
     * The failure view shows only while no adapter exists, meaning nothing has ever been shown;
     * otherwise the old rows stay and only a snackbar appears.
     */
    override fun onRefreshFailure(errorMsg: String) {
        prl.stopRefresh()
        if (rv.adapter == null) {
            msv.state = MultiStateLayout.STATE_FAILURE
        }
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    /**
     * Appends the new groups without clearing, then returns the footer to idle.
     */
    override fun onMoreSuccess(t: ArticleLiveNotice?, hasMore: Boolean?) {
        appendNoticeList(noticeList = t?.liveNoticeList)
        rv.setIdle()
        rv.isLoadMoreEnable = hasMore?.not() ?: false
    }

    /**
     * A null list adds nothing.
     */
    private fun appendNoticeList(noticeList: ArrayList<ArticleLiveNoticeItem>?) {
        noticeList?.run {
            convertNotictListData(noticeList)
        }
    }

    /**
     * The footer shows the failure, and the rows already loaded stay.
     */
    override fun onMoreFailure(errorMsg: String) {
        rv.setFailure()
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    /**
     * Creates and attaches the adapter once, with this fragment as its click listener. Data with a
     * list clears the adapter and refills it. Null data or a null list switches to the empty
     * state, and rows already in the adapter are not cleared.
     */
    fun fillAdapter(liveData: ArticleLiveNotice?) {
        if (adapter == null) {
            adapter = ArticleLiveNoticeListAdapter(null)
            adapter?.onItemClickListener = this
            rv.adapter = adapter
        }
        if (liveData != null && liveData.liveNoticeList != null) {
            msv.state = MultiStateLayout.STATE_CONTENT
            adapter?.clearData()
            convertNotictListData(liveData?.liveNoticeList)
        } else {
            msv.state = MultiStateLayout.STATE_EMPTY
        }
    }

    /**
     * Flattens each group into a synthetic header row carrying group_name and ITEM_TYPE_GROUP,
     * followed by the group's own detail rows. For example, groups of 2 and 3 details become 7
     * rows: header, 2 details, header, 3 details. A group with a null detail list adds only its
     * header.
     */
    fun convertNotictListData(liveNoticeItemData: ArrayList<ArticleLiveNoticeItem>?) {
        liveNoticeItemData?.let {
            for (startTimeBag: ArticleLiveNoticeItem in liveNoticeItemData) {
                // The header is wrapped in a one-element list because addMore takes a list.
                val temp = ArrayList<ArticleLiveNoticeItemDetail>()
                val detailItemGroupName = ArticleLiveNoticeItemDetail()
                detailItemGroupName.group_name = startTimeBag.group_name
                detailItemGroupName.itemHolderType = Constants.ITEM_TYPE_GROUP
                temp.add(detailItemGroupName)
                adapter?.addMore(temp)
                startTimeBag.item_detail_list?.run {
                    adapter?.addMore(this)
                }
            }
        }
    }
}
