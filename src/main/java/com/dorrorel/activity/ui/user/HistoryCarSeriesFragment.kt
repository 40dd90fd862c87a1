/*
 * Shows the user's car-series browsing history as a paged list whose loading and deleting run
 * through the presenter, which reports back via the load and delete callbacks here. start loads
 * the first page, more appends pages when the list asks, and deleteHistory removes ids while rows
 * are dropped locally at once. Edit mode, check-all and batch delete arrive as EventBus events
 * from HistoryIndexFragment, and this fragment posts back whether it has data and which buttons
 * apply. It registers on the bus when shown and unregisters when hidden or when its view is
 * destroyed. Each row's isSelect flag holds selection state.
 */
package com.dorrorel.activity.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.HistoryCarAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.presenter.HistoryCarSeriesPresenter
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import kotlinx.android.synthetic.main.fragment_layout_history_car.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(HistoryCarSeriesPresenter::class)
class HistoryCarSeriesFragment : AbsFragment<HistoryCarSeriesPresenter>(), HistoryContentListener, HistoryInteractor<History> {

    private var parentSnackBar: SnackBarProxy? = null
    /**
     * The placeholder views are built lazily on first use and then reused; their factories read
     * mRv, so they must not be touched before the view is created.
     */
    private val placeHolders: PlaceHolders by lazy(PlaceHoldersFactory)
    private val loadingView: View by lazy(LoadingViewFactory())
    private val emptyView: View by lazy(EmptyViewFactory())
    private val errorView: View by lazy(ErrorViewFactory())
    private val adapter = HistoryCarAdapter()
    // While "check all" is active, newly loaded pages are marked as selected too
    private var selectAll = false
    /**
     * Buffer reused for batch deletes; it is cleared before each fill so old ids are not sent
     * again.
     */
    private var selectedIds = ArrayList<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the parent is not a SnackBarProxy, in which case failure messages are
        // simply not shown.
        parentSnackBar = parentFragment as? SnackBarProxy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_layout_history_car, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check prevents a second registration, since onSupportVisible can also
        // register this fragment.
        if (isSupportVisible && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        mRv.apply {
            layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(this@HistoryCarSeriesFragment.context)
            adapter = this@HistoryCarSeriesFragment.adapter
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    // The presenter answers through loadMoreStart, loadMoreSuccess or
                    // loadMoreFailure.
                    presenter.more(this@HistoryCarSeriesFragment)
                }
            })
        }

        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.dorrorel.bbs.R.id.rl_car_swipe -> {
                    // Items that are not HistoryEntity are ignored.
                    val item = (adapter.getItem(position) as? HistoryEntity) ?: return@OnItemChildClickListener
                    context?.toCarSeriesInfo(item.id, item.title)
                }
                com.dorrorel.bbs.R.id.tv_delete -> {
                    val item = (adapter.getItem(position) as? HistoryEntity) ?: return@OnItemChildClickListener
                    showDeleteDialog(item, adapter, position)
                }
            }
        }
        adapter.onHistoryContentListener = this
        presenter.start(this)
    }

    private fun showDeleteDialog(t: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        AlertDialog.Builder(context!!)
                .setMessage(resources.getString(R.string.text_history_dialog_hint))
                .setPositiveButton(resources.getString(R.string.text_affirm)) { _, _ ->
                    deleteEntity(t, adapter, position)
                }
                .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel), DismissClickListener)
                .show()
    }

    /**
     * The row is removed before the presenter confirms; deleteSuccess then reloads if that left
     * the list empty.
     */
    private fun deleteEntity(t: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        val deleteList = ArrayList<Long>()
        deleteList.add(t.id)
        presenter.deleteHistory(deleteList)
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        parentSnackBar = null
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Tells the index fragment whether this tab has anything to edit.
        HistoryIndexFragment.HaveDataEvent.post(adapter.data.size > 0)
        // The selected id list is emptied each time the tab is shown.
        selectedIds.clear()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        HistoryIndexFragment.ResetEvent.post()
        EventBus.getDefault().unregister(this)
    }

    override fun loadHistoryStart() {
        // Clearing the data makes the adapter show its empty-view slot, which here holds the
        // loading view.
        adapter.setNewData(null)
        adapter.emptyView = loadingView
    }

    override fun loadHistoryEmpty() {
        adapter.emptyView = emptyView
    }

    override fun loadHistorySuccess(t: History, hasMore: Boolean) {
        HistoryIndexFragment.HaveDataEvent.post(true)
        // After a successful load the empty slot gets a separate layout, which appears if
        // deletions later empty the list.
        adapter.setEmptyView(R.layout.layout_history_content)
        adapter.setNewData(t.list)
        mRv.setLoadMoreEnable(hasMore)
    }

    /**
     * Flags the given entries in place and returns the same list.
     */
    private fun markSelected(list: List<HistoryEntity>): List<HistoryEntity> {
        (0 until list.size).forEach { list[it].isSelect = true }
        return list
    }

    override fun loadHistoryFailure(msg: String) {
        adapter.setNewData(null)
        adapter.emptyView = errorView
        parentSnackBar?.onFailureSnack(msg)
    }

    override fun loadMoreStart() {
        mRv.setLoading()
    }

    override fun loadMoreSuccess(t: History, hasMore: Boolean) {
        var moreList = t.list
        // With check-all on and 20 rows loaded, a further page of 20 arrives already flagged, so
        // all 40 count as selected.
        if (selectAll) moreList = markSelected(moreList)
        adapter.addData(moreList)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun loadMoreFailure(msg: String) {
        mRv.setFailure()
        parentSnackBar?.onFailureSnack(msg)
    }

    override fun deleteSuccess() {
        // Only an emptied list triggers a fresh load from the first page.
        if (adapter.data.size <= 0) presenter.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatus(event: HistoryIndexFragment.EditStatusEvent) {
        // Every loaded row takes the checkAll value, so entering edit mode without check-all
        // clears any earlier selections.
        adapter.editStatus = event.isEdit
        selectAll = event.checkAll
        setAllSelected(event.checkAll)
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteClick(event: HistoryIndexFragment.DeleteClickEvent) {
        // Ids are collected before the rows are removed, because removal drops the entries they
        // are read from; the casts assume every row is a HistoryEntity.
        selectedIds.clear()
        (0 until adapter.data.size)
                .filter { (adapter.data[it] as HistoryEntity).isSelect }
                .mapTo(selectedIds) { adapter.data[it].id }
        adapter.data.removeAll { (it as HistoryEntity).isSelect }
        adapter.notifyDataSetChanged()
        presenter.deleteHistory(selectedIds)
    }

    private fun setAllSelected(isSelect: Boolean) {
        (0 until adapter.data.size).forEach { (adapter.data[it] as HistoryEntity).isSelect = isSelect }
    }

    override fun onSelectClick() {
        // Posts two flags after a row's selection changes: whether any row is selected and whether
        // every row is.
        HistoryIndexFragment.BtnStatusEvent.post(hasSelected(), isAllSelected())
    }

    override fun onUserClick(data: HistoryEntity) {}

    override fun setItemClick(it: HistoryEntity) {
        context?.toCarSeriesInfo(it.id, it.title)
    }

    /**
     * Returns true for an empty list, since no row fails the check.
     */
    private fun isAllSelected(): Boolean {
        (0 until adapter.data.size).forEach {
            val item = adapter.getItem(it)!!
            if (!item.isSelect) return false
        }
        return true
    }

    /**
     * Returns false for an empty list.
     */
    private fun hasSelected(): Boolean {
        (0 until adapter.data.size).forEach {
            val item = adapter.getItem(it)!!
            if (item.isSelect) return true
        }
        return false
    }

    /**
     * Used as the lazy initializer for placeHolders, pairing the loading, empty and failure
     * layouts.
     */
    private object PlaceHoldersFactory : () -> PlaceHolders {
        override fun invoke(): PlaceHolders {
            return PlaceHolders(
                    R.layout.basicui_layout_loading,
                    R.layout.layout_empty,
                    R.layout.basicui_layout_failure
            )
        }
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Inner so it can reach placeHolders, context and mRv of this fragment.
     */
    private inner class LoadingViewFactory : () -> View {
        override fun invoke(): View {
            return placeHolders.getLoadingView(context, mRv)
        }
    }

    private inner class EmptyViewFactory : () -> View {
        override fun invoke(): View {
            return placeHolders.getEmptyView(context, mRv)
        }
    }

    private inner class ErrorViewFactory : () -> View {
        override fun invoke(): View {
            return placeHolders.getErrorView(context, mRv,
                    object : PlaceHoldersListener {
                        override fun onPlaceHolderClicked(v: View) {
                            // Tapping the error view restarts loading from the first page.
                            presenter.start(this@HistoryCarSeriesFragment)
                        }
                    })
        }
    }
}

fun historyCarSeriesNewInstance(): HistoryCarSeriesFragment {
    return HistoryCarSeriesFragment()
}
