/*
 * Shows a paged list of forum browsing history and handles editing, selecting and deleting entries
 * together with HistoryIndexFragment over EventBus. The presenter's load callbacks refill the
 * adapter and switch its empty view between loading, empty and error placeholders. Scrolling to
 * the end calls presenter.more, which answers through the loadMore callbacks. Edit and delete
 * events from the index fragment change the items' isSelect flags, and each selection change is
 * posted back as a BtnStatusEvent. Deleted rows leave the adapter before the presenter is asked to
 * delete them, and deleteSuccess reloads once the list is empty.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.PostListActivity
import com.dorrorel.activity.ui.user.adapter.HistoryForumAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.presenter.HistoryForumPresenter
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import kotlinx.android.synthetic.main.fragment_layout_history_forum.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(HistoryForumPresenter::class)
class HistoryForumFragment : AbsFragment<HistoryForumPresenter>(), HistoryContentListener, HistoryInteractor<History> {

    /**
     * The three placeholder views are built on first access and attach to mRv, so they can only be
     * used after the content view exists.
     */
    private val mPlaceHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty, R.layout.basicui_layout_failure)
    }

    private val mLoadingView by lazy {
        mPlaceHolders.getLoadingView(context, mRv)
    }
    private val mEmptyView by lazy {
        mPlaceHolders.getEmptyView(context, mRv)
    }
    private val mErrorView by lazy {
        // Tapping the error placeholder restarts the first-page load.
        mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.start(this@HistoryForumFragment)
            }
        })
    }

    private val mAdapter = HistoryForumAdapter()
    /**
     * Ids gathered for a batch delete; the list is cleared each time the fragment becomes visible.
     */
    private val selectedIds = arrayListOf<Long>()

    private var snackBarProxy: SnackBarProxy? = null

    /**
     * Last "check all" state from EditStatusEvent, kept so that pages loaded later can arrive
     * already selected.
     */
    private var checkAll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // Null when the parent does not implement SnackBarProxy, and then failure messages are not
        // shown.
        snackBarProxy = parentFragment as? SnackBarProxy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_layout_history_forum, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this)
        mRv.run {
            layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(this@HistoryForumFragment.context)
            adapter = mAdapter
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    presenter.more(this@HistoryForumFragment)
                }
            })
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as? HistoryEntity
            entity?.let {
                when(view.id) {
                    // The row body opens that forum's post list, with the Long id narrowed to Int;
                    // the delete button asks for confirmation first.
                    com.dorrorel.bbs.R.id.rl_content_swipe -> PostListActivity.open(this, it.id.toInt(), it.title)
                    com.dorrorel.bbs.R.id.tv_delete -> showDeleteDialog(adapter, position, it)
                }
            }
        }
        mAdapter.onHistoryContentListener = this
    }

    private fun showDeleteDialog(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int, entity: HistoryEntity) {
        val builder = android.support.v7.app.AlertDialog.Builder(context!!)
        builder.setMessage(resources.getString(R.string.text_history_dialog_hint))

        builder.setPositiveButton(resources.getString(R.string.text_affirm)) { di, _ ->
            deleteItem(adapter,position,entity)
        }

        builder.setNegativeButton(resources.getString(R.string.text_alertdialog_cancel)) { dialog, i ->
            dialog.dismiss()
        }

        builder.show()
    }

    private fun deleteItem(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int, entity: HistoryEntity) {
        // The row leaves the adapter before the presenter is called, so the list updates without
        // waiting for the delete result.
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
        val list = arrayListOf<Long>()
        list.add(entity.id)
        presenter.deleteHistory(list)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Lets the index fragment enable or disable editing, depending on whether any rows are
        // loaded.
        HistoryIndexFragment.HaveDataEvent.post(mAdapter.data.size > 0)
        selectedIds.clear()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        HistoryIndexFragment.ResetEvent.post()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The first load waits until the fragment is first shown, not until its view is created.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        snackBarProxy = null
    }

    override fun loadHistoryStart() {
        // Clearing the data makes the adapter show its empty view, which here is the loading
        // placeholder.
        mAdapter.setNewData(null)
        mAdapter.emptyView = mLoadingView
    }

    override fun loadHistoryEmpty() {
        mAdapter.emptyView = mEmptyView
    }

    override fun loadHistorySuccess(t: History, hasMore: Boolean) {
        HistoryIndexFragment.HaveDataEvent.post(t.list.isNotEmpty())
        // This layout is only a default empty view; an empty result replaces it with mEmptyView
        // two lines below.
        mAdapter.setEmptyView(R.layout.layout_history_content)
        mAdapter.setNewData(t.list)
        mRv.setLoadMoreEnable(hasMore)
        if (t.list.isEmpty()) mAdapter.emptyView = mEmptyView
    }

    override fun loadHistoryFailure(msg: String) {
        mAdapter.setNewData(null)
        mAdapter.emptyView = mErrorView
        snackBarProxy?.onFailureSnack(msg)
    }

    override fun loadMoreStart() {
        mRv.setLoading()
    }

    override fun loadMoreSuccess(t: History, hasMore: Boolean) {
        // In "check all" mode, newly loaded pages come in already selected
        val historyList: List<HistoryEntity>
        // For example, with checkAll true a new page of 20 entries has all 20 flagged isSelect
        // before it is appended.
        if (checkAll) historyList = t.list.markSelected() else historyList = t.list
        mAdapter.addData(historyList)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    /**
     * Changes the entities in place and returns the same list.
     */
    private fun List<HistoryEntity>.markSelected(): List<HistoryEntity> {
        val size = size
        for (i in 0..size - 1) {
            get(i).isSelect = true
        }
        return this
    }

    override fun loadMoreFailure(msg: String) {
        mRv.setFailure()
        snackBarProxy?.onFailureSnack(msg)
    }

    override fun deleteSuccess() {
        // When the last row is gone, a fresh load either brings in more entries or shows the empty
        // placeholder.
        if (mAdapter.data.size <= 0) presenter.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatus(event: HistoryIndexFragment.EditStatusEvent) {
        // Turns edit mode on or off and applies the checkAll flag to every loaded item.
        mAdapter.editStatus = event.isEdit
        checkAll = event.checkAll
        setAllSelected(event.checkAll)
        mAdapter.notifyDataSetChanged()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteClick(event: HistoryIndexFragment.DeleteClickEvent) {
        // Collects the ids of selected rows, removes those rows, then sends the ids to the
        // presenter.
        for (i in 0..mAdapter.data.size - 1) {
            if (mAdapter.data[i].isSelect) selectedIds.add(mAdapter.data[i].id)
        }
        mAdapter.data.removeAll { entity -> entity.isSelect }
        mAdapter.notifyDataSetChanged()
        presenter.deleteHistory(selectedIds)
    }

    private fun setAllSelected(isSelect: Boolean) {
        for (i in 0..mAdapter.data.size - 1) {
            mAdapter.data[i].isSelect = isSelect
        }
    }

    override fun onSelectClick() {
        // For example, with 3 rows of which 2 are selected, this posts hasSelected true and
        // isAllSelected false.
        HistoryIndexFragment.BtnStatusEvent.post(hasSelected(), isAllSelected())
    }

    override fun onUserClick(data: HistoryEntity) {
    }

    override fun setItemClick(it: HistoryEntity) {
        PostListActivity.open(this, it.id.toInt(), it.title)
    }

    /**
     * With no rows the loop does not run and this returns true, while hasSelected returns false.
     */
    private fun isAllSelected(): Boolean {
        for (i in 0..mAdapter.data.size - 1) {
            if (mAdapter.getItem(i)!!.isSelect.not()) return false
        }
        return true
    }

    private fun hasSelected(): Boolean {
        for (i in 0..mAdapter.data.size - 1) {
            if (mAdapter.getItem(i)!!.isSelect) return true
        }
        return false
    }

}

/**
 * Factory for creating this fragment.
 */
fun historyForumNewInstance(): HistoryForumFragment = HistoryForumFragment()
