/*
 * Shows a paged list of history entries and lets the user open an entry, delete a single entry, or
 * select entries in bulk and delete them. The presenter drives loading through the
 * HistoryInteractor callbacks, and each callback swaps the adapter's empty view between the
 * loading, empty and error placeholders. Edit mode is coordinated with HistoryIndexFragment over
 * EventBus: while visible, this fragment receives edit-status and delete-click events and posts
 * have-data, reset and button-status events back. Selection lives in each HistoryEntity's isSelect
 * flag inside the adapter data. Deletions remove rows locally before the presenter is asked to
 * delete them.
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
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment
import com.dorrorel.activity.ui.user.adapter.HistoryCarAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.bbs.R as BbsR
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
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

private val KEY_TYPE = "key_type"

/**
 * Stores the type in the arguments bundle, so the framework restores it when it re-creates the
 * fragment.
 */
fun historyCarNewInstance(type: Int): HistoryCarFragment {
    val fragment = HistoryCarFragment()
    val bundle = Bundle()
    bundle.putInt(KEY_TYPE, type)
    fragment.arguments = bundle
    return fragment
}

@RequiresPresenter(HistoryCarPresenter::class)
class HistoryCarFragment : AbsFragment<HistoryCarPresenter>(),
        HistoryContentListener, HistoryInteractor<History> {

    /**
     * Null when the parent fragment does not implement SnackBarProxy, and then failures show no
     * snackbar; it is cleared again in onDestroy.
     */
    private var snackBarProxy: SnackBarProxy? = null
    /**
     * Keeps the last select-all flag from EditStatusEvent, so that pages loaded later through
     * loadMoreSuccess arrive already selected.
     */
    private var checkAll: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        snackBarProxy = parentFragment as? SnackBarProxy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_layout_history_car, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers here only if already visible, because onSupportVisible handles the other case;
        // the isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (isSupportVisible && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        mRv.layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(context)
        mRv.adapter = adapter
        // Scrolling to the end asks the presenter for the next page, and the results come back
        // through loadMoreStart, loadMoreSuccess or loadMoreFailure.
        mRv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.more(this@HistoryCarFragment)

            }
        })

        // A tap on the swipe row opens the car detail, and a tap on the delete button asks for
        // confirmation; the safe cast skips any item that is not a HistoryEntity.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            (adapter.getItem(position) as? HistoryEntity)?.let { entity ->
                when (view.id) {
                    BbsR.id.rl_car_swipe -> {
                        CarInfoFragment.open(this@HistoryCarFragment, entity.id)
                    }
                    BbsR.id.tv_delete -> {
                        showDeleteDialog(entity, adapter, position)
                    }
                }
            }
        }

        // The adapter reports selection toggles and row clicks back through onSelectClick and
        // setItemClick.
        adapter.onHistoryContentListener = this

        // Starts the first load; the presenter answers with loadHistoryStart and then a success,
        // empty or failure callback.
        presenter.start(this)

    }


    private fun showDeleteDialog(entity: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        // The dialog builder needs a context, so this fails at once with an NPE when the fragment
        // is detached.
        if (context == null) throw NullPointerException()
        AlertDialog.Builder(context!!)
                .setMessage(resources.getString(R.string.text_history_dialog_hint))
                .setPositiveButton(resources.getString(R.string.text_affirm)) { di: DialogInterface, i: Int ->
                    deleteEntity(entity, adapter, position)
                }
                .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel), DismissClickListener)
                .show()
    }

    /**
     * Removes the row before the presenter confirms the delete; position comes from the click, so
     * it must still point at the same row; deleteSuccess follows.
     */
    private fun deleteEntity(entity: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
        val list : ArrayList<Long> = ArrayList()
        list.add(entity.id)
        presenter.deleteHistory(list)
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        snackBarProxy = null
    }

    /**
     * Each time the fragment becomes visible, it re-registers, tells the index fragment whether
     * this list has rows, and drops ids left over from an earlier bulk delete.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        HistoryIndexFragment.HaveDataEvent.post(adapter.data.size>0)
        selectedIds.clear()
    }

    /**
     * Stops receiving events while hidden, so edit and delete events only act on the visible
     * fragment.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        HistoryIndexFragment.ResetEvent.post()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Built lazily because the placeholder views need context and mRv, which exist only after the
     * view has been created.
     */
    private val placeHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading,
                R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }

    private val loadingView by lazy {
        placeHolders.getLoadingView(context, mRv)
    }

    private val emptyView by lazy {
        placeHolders.getEmptyView(context, mRv)
    }

    /**
     * Tapping the error placeholder retries the full load from the first page.
     */
    private val errorView by lazy {
        placeHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.start(this@HistoryCarFragment)
            }
        })
    }

    private val adapter: HistoryCarAdapter = HistoryCarAdapter()

    /**
     * Ids collected for a bulk delete; the list is rebuilt on each DeleteClickEvent.
     */
    private val selectedIds = ArrayList<Long>()

    /**
     * Clearing the data makes the adapter show its empty view, which is set to the loading
     * placeholder.
     */
    override fun loadHistoryStart() {
        adapter.setNewData(null)
        adapter.emptyView = loadingView
    }

    override fun loadHistoryEmpty() {
        adapter.emptyView = emptyView
    }

    /**
     * The first page is not marked selected even when checkAll is set; only pages added later
     * through loadMoreSuccess are.
     */
    override fun loadHistorySuccess(t: History, hasMore: Boolean) {
        HistoryIndexFragment.HaveDataEvent.post(true)

        adapter.setEmptyView(R.layout.layout_history_content)
        adapter.setNewData(t.list)

        mRv.setLoadMoreEnable(hasMore)
    }
    /**
     * Sets isSelect on each entity in place and returns the same list.
     */
    private fun markSelected(list: MutableList<HistoryEntity>): MutableList<HistoryEntity> {
        for (i in 0 until list.size) {
            list[i].isSelect = true
        }
        return list
    }

    override fun loadHistoryFailure(msg: String) {
        adapter.setNewData(null)
        adapter.emptyView = errorView
        snackBarProxy?.onFailureSnack(msg)
    }

    override fun loadMoreStart() {
        mRv.setLoading()

    }

    /**
     * With select-all on, a new page of, for example, 10 rows is added with all 10 flagged, so
     * isAllSelected stays true.
     */
    override fun loadMoreSuccess(t: History, hasMore: Boolean) {
        val list = if (checkAll){
            markSelected(t.list)
        } else {
            t.list
        }

        adapter.addData(list)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)

    }

    override fun loadMoreFailure(msg: String) {
        mRv.setFailure()
        snackBarProxy?.onFailureSnack(msg)
    }

    /**
     * When the last row is gone, reloads from the start so the loading, empty or content state is
     * worked out again.
     */
    override fun deleteSuccess() {
        if (adapter.data.size <= 0) {
            presenter.start(this)
        }
    }



    /**
     * Applies the edit toggle and the select-all flag to every loaded row, then redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatus(event: HistoryIndexFragment.EditStatusEvent) {
        adapter.editStatus = event.isEdit
        checkAll = event.checkAll
        selectAll(event.checkAll)
        adapter.notifyDataSetChanged()
    }

    /**
     * Rows with ids 1, 2 and 3, where 1 and 3 are selected, give selectedIds [1, 3] and leave only
     * row 2; each item is cast to HistoryEntity, so any other type would throw ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteClick(event: HistoryIndexFragment.DeleteClickEvent) {
        selectedIds.clear()
        for (i in 0 until adapter.data.size) {
            if ((adapter.data[i] as HistoryEntity).isSelect) {
                selectedIds.add((adapter.data[i] as HistoryEntity).id)
            }
        }

        // Removing through the iterator avoids ConcurrentModificationException while the loop
        // walks the list.
        val iterator = adapter.data.iterator()
        while (iterator.hasNext()) {
            if ((iterator.next() as HistoryEntity).isSelect) {
                iterator.remove()
            }
        }
        adapter.notifyDataSetChanged()
        presenter.deleteHistory(selectedIds)
    }

    private fun selectAll(isSelect: Boolean) {
        for (i in 0 until adapter.data.size) {
            (adapter.data[i] as HistoryEntity).isSelect = isSelect
        }
    }


    /**
     * Runs when the adapter reports a selection toggle, and tells the index fragment whether any
     * rows and all rows are selected.
     */
    override fun onSelectClick() {
        HistoryIndexFragment.BtnStatusEvent.post(hasSelected(), isAllSelected())
    }

    override fun onUserClick(data: HistoryEntity) {

    }

    override fun setItemClick(it: HistoryEntity) {
        CarInfoFragment.open(this@HistoryCarFragment, it.id)
    }

    /**
     * 订阅全选的状态
     */
    private fun isAllSelected(): Boolean {
        // Returns false at the first unselected row; an empty list yields true, and a null item
        // throws.
        for (i in 0 until adapter.data.size) {
            if (adapter.getItem(i) != null) {
                val equals = !(adapter.getItem(i) as HistoryEntity).isSelect
                if (equals) {
                    return false
                }
            } else {
                throw NullPointerException()
            }
        }
        return true
    }

    /**
     * 订阅删除按钮的可用状态
     */
    private fun hasSelected(): Boolean {
        // Returns true at the first selected row; an empty list yields false, and a null item
        // throws.
        for (i in 0 until adapter.data.size) {

            if (adapter.getItem(i) != null) {
                val isSelect = (adapter.getItem(i) as HistoryEntity).isSelect
                if (isSelect) {
                    return true
                }
            } else {
                throw NullPointerException()
            }
        }
        return false
    }


    /**
     * A single stateless listener shared by every dialog, which only dismisses it.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
