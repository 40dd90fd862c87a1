/*
 * Shows a paged, editable list of motorcycle history entries, with HistoryMotoPresenter loading
 * the pages and reporting back through the loadHistory*, loadMore* and deleteSuccess callbacks.
 * Those callbacks switch the adapter's empty view between loading, empty, error and content
 * layouts and append pages. Edit mode, select-all and batch delete arrive as EventBus events
 * nested in HistoryIndexFragment, and the fragment answers with HaveDataEvent, BtnStatusEvent and
 * ResetEvent. It registers with EventBus while visible and unregisters when hidden or when its
 * view is destroyed. Deleted rows leave the adapter at once while the presenter deletes them by
 * id.
 */
package com.dorrorel.activity.ui.user

import android.annotation.SuppressLint
import android.support.v7.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.ui.user.HistoryIndexFragment.BtnStatusEvent
import com.dorrorel.activity.ui.user.HistoryIndexFragment.DeleteClickEvent
import com.dorrorel.activity.ui.user.HistoryIndexFragment.EditStatusEvent
import com.dorrorel.activity.ui.user.HistoryIndexFragment.HaveDataEvent
import com.dorrorel.activity.ui.user.HistoryIndexFragment.ResetEvent
import com.dorrorel.activity.ui.user.adapter.HistoryMotoAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.presenter.HistoryMotoPresenter
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.utils.SnackBarProxy

import kotlinx.android.synthetic.main.fragment_layout_history_moto.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(HistoryMotoPresenter::class)
class HistoryMotoFragment : AbsFragment<HistoryMotoPresenter>(), HistoryContentListener, HistoryInteractor<History> {
    /**
     * Holds the parent fragment only if it implements SnackBarProxy, otherwise null, in which case
     * failure messages are not shown; it is set in onCreate and cleared in onDestroy.
     */
    private var snackBarProxy: SnackBarProxy? = null
    /**
     * Remembers the last select-all flag from EditStatusEvent so that pages added later by
     * load-more arrive already selected.
     */
    private var checkAllSelected: Boolean = false
    override fun onUserClick(data: HistoryEntity) {
    }

    @SuppressLint("InflateParams")
    private val placeHoldersLazy = lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty, R.layout.basicui_layout_failure)
    }
    /**
     * Each placeholder view is inflated once against mRv and reused on every state switch, so
     * first access must come after the view exists.
     */
    private val loadingViewLazy = lazy { getPlaceHolders().getLoadingView(context, mRv) }
    private val emptyViewLazy = lazy { getPlaceHolders().getEmptyView(context, mRv) }
    /**
     * Tapping the error view restarts loading from the first page.
     */
    private val errorViewLazy = lazy {
        getPlaceHolders().getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.start(this@HistoryMotoFragment)
            }
        })
    }
    private val adapter = HistoryMotoAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null instead of throwing when the parent is absent or is not a
        // SnackBarProxy.
        snackBarProxy = this@HistoryMotoFragment.parentFragment as? SnackBarProxy?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_layout_history_moto, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the tab is not yet visible, onSupportVisible registers instead; the isRegistered
        // check is needed because EventBus throws when the same subscriber is registered twice.
        if (isSupportVisible && !EventBus.getDefault().isRegistered(this@HistoryMotoFragment))
            EventBus.getDefault().register(this@HistoryMotoFragment)
        mRv.layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(context)
        mRv.adapter = adapter
        // Reaching the list end asks the presenter for the next page, which answers through the
        // loadMore callbacks.
        mRv.setListener { presenter.more(this@HistoryMotoFragment) }
        // Child clicks act only on HistoryEntity items: the swipe row opens the detail screen by
        // id, and the delete button asks for confirmation first.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position)
            if (data is HistoryEntity) {
                when (view.id) {
                    com.dorrorel.bbs.R.id.rl_car_swipe -> //直接览车详情
                        CarInfoFragment.open(this@HistoryMotoFragment, data.id)
                    com.dorrorel.bbs.R.id.tv_delete -> //删除历史记录
                        showDeleteDialog(data, adapter, position)
                }
            }
        }
        // Lets the adapter call back onSelectClick and setItemClick.
        adapter.onHistoryContentListener = this
        presenter.start(this@HistoryMotoFragment)
    }

    private fun showDeleteDialog(data: HistoryEntity, adapter: BaseQuickAdapter<Any?, BaseViewHolder>, position: Int) {
        AlertDialog.Builder(context!!)
                .setMessage(resources.getString(R.string.text_history_dialog_hint))
                .setPositiveButton(resources.getString(R.string.text_affirm)) { _, _ ->
                    run {
                        // Runs only on the positive button; the negative button just dismisses.
                        deleteEntity(data, adapter, position)
                    }
                }
                .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel)) { dialog, which -> run { dialog.dismiss() } }
                .show()

    }

    /**
     * Removes the row locally without waiting for the presenter, so position must still point at
     * data when the dialog is confirmed.
     */
    private fun deleteEntity(data: HistoryEntity, adapter: BaseQuickAdapter<Any?, BaseViewHolder>, position: Int) {
        val ids = ArrayList<Long>()
        ids.add(data.id)
        presenter.deleteHistory(ids)
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this@HistoryMotoFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        snackBarProxy = null
    }


    @SuppressLint("MissingSuperCall")
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!EventBus.getDefault().isRegistered(this@HistoryMotoFragment)) {
            EventBus.getDefault().register(this@HistoryMotoFragment)
        }
        // Tells the index screen whether this tab already holds rows, then drops any ids kept from
        // an earlier delete.
        HaveDataEvent.post(adapter.data.size > 0)//数据已加载
        selectedIds.clear()
    }

    @SuppressLint("MissingSuperCall")
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Tells the index screen to reset before this fragment stops receiving events.
        ResetEvent.post()
        EventBus.getDefault().unregister(this@HistoryMotoFragment)
    }

    override fun loadHistoryStart() {
        // Clearing the data makes the adapter show its empty view, which here is the loading view.
        adapter.setNewData(null)
        adapter.emptyView = getLoadingView()
    }

    override fun loadHistoryEmpty() {
        adapter.emptyView = getEmptyView()
    }

    override fun loadHistorySuccess(t: History, hasMore: Boolean) {
        HaveDataEvent.post(true)
        // From now on an empty list shows the content layout instead of the empty placeholder.
        adapter.setEmptyView(R.layout.layout_history_content)
        adapter.setNewData(t.list)
        mRv.setLoadMoreEnable(hasMore)
    }

    /**
     * Marks the given entries in place and returns the same list.
     */
    private fun selectAll(list: List<HistoryEntity>): List<HistoryEntity> {
        for (i in list.indices) {
            list[i].isSelect = true
        }
        return list
    }

    override fun loadHistoryFailure(msg: String) {
        adapter.setNewData(null)
        adapter.emptyView = getErrorView()
        snackBarProxy?.onFailureSnack(msg)
    }

    override fun loadMoreStart() {
        mRv.setLoading()
    }

    override fun loadMoreSuccess(t: History, hasMore: Boolean) {
        // For example, after select-all is on, a page of 10 new entries is added with all 10
        // marked, so the selection stays complete.
        val list = if (checkAllSelected) selectAll(t.list) else t.list
        adapter.addData(list)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun loadMoreFailure(msg: String) {
        mRv.setFailure()
        snackBarProxy?.onFailureSnack(msg)
    }

    override fun deleteSuccess() {
        // Reloads from the first page only when the last delete left the list empty.
        if (adapter.data.size <= 0) {
            presenter.start(this@HistoryMotoFragment)
        }
    }

    /**
     * 编辑
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatus(event: EditStatusEvent) {
        // Applies edit mode and selects or clears every row, then redraws all rows.
        adapter.editStatus = event.isEdit
        checkAllSelected = event.checkAll
        setAllSelected(event.checkAll)
        adapter.notifyDataSetChanged()
    }

    /**
     * Ids are cleared at the start of each delete and when the tab becomes visible.
     */
    private val selectedIds = ArrayList<Long>()
    /**
     * 删除
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteClick(event: DeleteClickEvent) {
        //历史记录删除
        selectedIds.clear()
        // First pass collects the ids of selected rows; every item is cast to HistoryEntity.
        for (i in 0 until adapter.data.size) {
            if ((adapter.data[i] as HistoryEntity).isSelect) {
                selectedIds.add((adapter.data[i] as HistoryEntity).id)
            }
        }
        // Second pass removes selected rows through the iterator, so removals do not shift the
        // indices still to be visited.
        val iterator = adapter.data.iterator()
        while (iterator.hasNext()) {
            if ((iterator.next() as HistoryEntity).isSelect) {
                iterator.remove()
            }
        }
        adapter.notifyDataSetChanged()
        // Passes the shared list, which is cleared again at the next delete or when the tab
        // becomes visible.
        presenter.deleteHistory(selectedIds)
    }

    private fun setAllSelected(select: Boolean) {
        for (i in 0 until adapter.data.size) {
            (adapter.data[i] as HistoryEntity).isSelect = select
        }
    }

    override fun onSelectClick() {
        // Reports whether any row and whether every row is selected so the index screen can update
        // its buttons.
        BtnStatusEvent.post(hasSelectedItem(), isAllSelected())
    }

    override fun setItemClick(it: HistoryEntity) {
        MotoInfoFragment.open(this@HistoryMotoFragment, it.id)
    }

    /**
     * Returns true for an empty list and false at the first unselected row.
     */
    private fun isAllSelected(): Boolean {
        var i = 0
        while (i < adapter.data.size) {
            val item = adapter.getItem(i)
            if (!item!!.isSelect) {
                return false
            }
            i++
        }
        return true
    }

    /**
     * Returns false for an empty list and true at the first selected row.
     */
    private fun hasSelectedItem(): Boolean {
        var i = 0
        while (i < adapter.data.size) {
            val item = adapter.getItem(i)
            if (item!!.isSelect) {
                return true
            }
            i++
        }
        return false
    }

    private fun getPlaceHolders(): PlaceHolders {
        return placeHoldersLazy.value
    }

    private fun getLoadingView(): View {
        return loadingViewLazy.value
    }

    private fun getEmptyView(): View {
        return emptyViewLazy.value
    }

    private fun getErrorView(): View {
        return errorViewLazy.value
    }


}
