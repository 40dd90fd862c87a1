/*
 * Shows one browsing-history list, loaded page by page through HistoryContentPresenter, which
 * calls back the load, loadMore and delete methods here. Those callbacks switch the adapter's
 * empty view between loading, empty and error placeholders and feed entries into the adapter. Taps
 * open a detail screen chosen by entity type and record a footprint. Deletes remove rows locally
 * before passing ids to presenter.deleteHistory. EventBus registration follows support visibility,
 * so edit, select-all and delete events from HistoryIndexFragment arrive only while the fragment
 * is visible.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.images.CommentImagesFragment
import com.dorrorel.activity.ui.user.adapter.HistoryContentAdapter
import com.dorrorel.activity.ui.user.interactor.HistoryContentListener
import com.dorrorel.activity.ui.user.interactor.HistoryInteractor
import com.dorrorel.activity.ui.user.presenter.HistoryContentPresenter
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.data.entity.History
import com.dorrorel.data.entity.HistoryEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import kotlinx.android.synthetic.main.fragment_layout_history_content.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(HistoryContentPresenter::class)
class HistoryContentFragment : AbsFragment<HistoryContentPresenter>(), HistoryContentListener, HistoryInteractor<History> {

    /**
     * Set false by the first item click in setItemClick and reset in onResume, so further taps are
     * ignored until the fragment resumes.
     */
    private var clickEnabled = true
    /**
     * Last select-all flag from EditStatusEvent; loadMoreSuccess uses it to pre-select entries of
     * pages loaded afterwards.
     */
    private var checkAll = false

    /**
     * The placeholder views need context and mRv, so they are built lazily once the view exists.
     */
    private val placeHoldersLazy = lazy { PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty, R.layout.basicui_layout_failure) }
    private val loadingViewLazy = lazy { mPlaceHolders.getLoadingView(context, mRv) }
    private val emptyViewLazy = lazy { mPlaceHolders.getEmptyView(context, mRv) }
    /**
     * Tapping the error placeholder restarts the first-page load.
     */
    private val errorViewLazy = lazy {
        mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.start(this@HistoryContentFragment)
            }
        })
    }

    private val mPlaceHolders: PlaceHolders by placeHoldersLazy
    private val mLoadingView: View by loadingViewLazy
    private val mEmptyView: View by emptyViewLazy
    private val mErrorView: View by errorViewLazy

    private val mAdapter: HistoryContentAdapter = HistoryContentAdapter()

    /**
     * Ids sent with a bulk delete. Cleared at the start of each delete event and in
     * onSupportVisible.
     */
    private val deletedIds: ArrayList<Long> = ArrayList()

    /**
     * Input keys for toFootprintType only.
     */
    private val typeCodeOne = 1
    private val typeCodeTwo = 2
    private val typeCodeThree = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to TAG_HISTORY_ALL without a tag argument; init runs here, before
        // presenter.start in onViewCreated.
        presenter.init(arguments?.getString(tagKey) ?: TAG_HISTORY_ALL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_layout_history_content, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers only if already visible, otherwise onSupportVisible does it; the isRegistered
        // check matters because EventBus throws on a second registration of the same subscriber.
        if (isSupportVisible && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        mRv.apply {
            layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(this@HistoryContentFragment.context)
            adapter = mAdapter
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    presenter.more(this@HistoryContentFragment)
                }
            })
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val entity = adapter.getItem(i) as? HistoryEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                com.dorrorel.bbs.R.id.rl_content -> {
                    when (entity.type) {
                        TYPE_HISTORY_POST -> {
                            toPostDetail(context, entity.id)
                        }
                        TYPE_HISTORY_ARTICLE -> {
                            toArticleDetail(context, entity.id)
                        }
                        TYPE_HISTORY_VIDEO -> {
                            toVideoDetail(context, entity.id, 4, false)
                        }
                        TYPE_SELF_MEDIA -> {
                            // Self-media records footprint type 17 here, plus the mapped footprint
                            // after the when.
                            FootprintManager.put(17, entity.id)
                            toSelfMediaDetail(this@HistoryContentFragment, entity.id)
                        }
                        18 -> {
                            CommentImagesFragment.open(this@HistoryContentFragment, entity.id, null, 15, true)
                        }
                        TYPE_SELF_MEDIA_VIDEO -> {
                            toVideoDetail(context, entity.id, 19, false)
                        }
                    }
                    // Runs for every content click, including types no branch matched, which map
                    // to footprint 2; unlike setItemClick this path has no clickEnabled guard.
                    FootprintManager.put(toFootprintType(entity.type), entity.id)
                }
                com.dorrorel.bbs.R.id.tv_delete ->
                    showDeleteConfirm(entity, adapter, i)
            }
        }
        mAdapter.onHistoryContentListener = this
        presenter.start(this)
    }

    override fun onResume() {
        super.onResume()
        clickEnabled = true
    }

    private fun showDeleteConfirm(entity: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, i: Int) {

        // Requires the fragment to be attached, since context is force-unwrapped.
        AlertDialog.Builder(context!!)
                .setMessage(resources.getString(R.string.text_history_dialog_hint))
                .setPositiveButton(resources.getString(R.string.text_affirm), { dialog, which ->
                    deleteEntity(entity, adapter, i)
                })
                .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel), { dialog, which ->
                    dialog.dismiss()
                })
                .show()
    }

    /**
     * Removes by the position captured at click time, refreshes the whole list, then asks the
     * presenter to delete just this id.
     */
    private fun deleteEntity(entity: HistoryEntity, adapter: BaseQuickAdapter<Any, BaseViewHolder>, i: Int) {
        FootprintManager.remove(toFootprintType(entity.type), entity.id)
        adapter.data.removeAt(i)
        adapter.notifyDataSetChanged()
        presenter.deleteHistory(arrayListOf(entity.id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun loadHistoryStart() {
        // The adapter shows its empty view only while it has no rows, so this appears during a
        // load of an empty list.
        mAdapter.emptyView = mLoadingView
    }

    override fun loadHistoryEmpty() {
        mAdapter.emptyView = mEmptyView
    }

    override fun loadHistorySuccess(t: History, hasMore: Boolean) {
        // Tells the index screen that this tab has data.
        HistoryIndexFragment.HaveDataEvent.post(true)
        // Replaces the placeholder so a list later emptied by deletes shows this layout until
        // deleteSuccess reloads.
        mAdapter.setEmptyView(R.layout.layout_history_content)
        mAdapter.setNewData(t.list)
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun loadHistoryFailure(msg: String) {
        // Clears the rows so the error view becomes visible.
        mAdapter.setNewData(null)
        mAdapter.emptyView = mErrorView
    }

    override fun loadMoreStart() {
        mRv.setLoading()
    }

    override fun loadMoreSuccess(t: History, hasMore: Boolean) {
        // In select-all mode new entries are marked before adding, keeping every row selected.
        mAdapter.addData(if (checkAll) selectAll(t.list) else t.list)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    /**
     * Mutates the entities in place and returns the same list.
     */
    private fun selectAll(list: List<HistoryEntity>): List<HistoryEntity> {
        for (i in 0 until list.size) {
            list[i].isSelect = true
        }
        return list
    }

    override fun loadMoreFailure(msg: String) {
        mRv.setFailure()
    }

    override fun deleteSuccess() {
        // Once deletes have emptied the list, reloads from the first page so the presenter can
        // report empty or further data.
        if (mAdapter.data.size <= 0) {
            presenter.start(this)
        }
    }

    /**
     * Maps entity type to footprint type: 1→2, 2→1, 3→4, anything else →2; for example type 2 is
     * stored as footprint 1.
     */
    private fun toFootprintType(type: Int) = when (type) {
        typeCodeOne -> 2
        typeCodeTwo -> 1
        typeCodeThree -> 4
        else -> 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatus(event: HistoryIndexFragment.EditStatusEvent) {
        // Applies edit mode, marks or unmarks every loaded row to match checkAll, then redraws all
        // rows.
        mAdapter.editStatus = event.isEdit
        checkAll = event.checkAll
        setAllSelected(event.checkAll)
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteClick(event: HistoryIndexFragment.DeleteClickEvent) {
        // Drops ids from the previous batch so only this batch is sent.
        deletedIds.clear()
        // First pass removes footprints and collects ids while indices are still stable.
        for (i in 0 until mAdapter.data.size) {
            if ((mAdapter.data[i] as HistoryEntity).isSelect) {
                val entity = mAdapter.data[i] as HistoryEntity
                FootprintManager.remove(toFootprintType(entity.type), entity.id)
                deletedIds.add(entity.id)
            }
        }
        // Second pass removes selected rows through the iterator, avoiding the index shifts that
        // removeAt inside an index loop would cause.
        val iterator = mAdapter.data.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isSelect) {
                iterator.remove()
            }
        }
        mAdapter.notifyDataSetChanged()
        presenter.deleteHistory(deletedIds)
    }

    private fun setAllSelected(isSelect: Boolean) {
        for (i in 0 until mAdapter.data.size) {
            (mAdapter.data[i] as HistoryEntity).isSelect = isSelect
        }
    }

    /**
     * Reports whether any row and whether all rows are selected, so the index screen can set its
     * button state.
     */
    override fun onSelectClick() = HistoryIndexFragment.BtnStatusEvent.post(hasSelection(), isAllSelected())

    override fun setItemClick(entity: HistoryEntity) {
        // Lets only the first tap through until onResume re-enables clicks.
        if (clickEnabled) {
            clickEnabled = false
            when (entity.type) {
                TYPE_HISTORY_POST -> {
                    toPostDetail(context, entity.id)
                }
                TYPE_HISTORY_ARTICLE -> {
                    toArticleDetail(context, entity.id)
                }
                TYPE_HISTORY_VIDEO -> {
                    toVideoDetail(context, entity.id, 4, false)
                }
                TYPE_SELF_MEDIA -> {
                    toSelfMediaDetail(this, entity.id)
                }
                18 -> {
                    CommentImagesFragment.open(this@HistoryContentFragment, entity.id, null, 15, true)
                }
                19 -> {
                    toVideoDetail(context, entity.id, 19, false)
                }
            }
            // Records the mapped footprint for any type, matched or not.
            FootprintManager.put(toFootprintType(entity.type), entity.id)
        }
    }

    override fun onUserClick(data: HistoryEntity) {
        // Skipped when the fragment is detached.
        context?.let { personalPage(it, data.authorId.toString(), data.authorName) }
    }

    private fun isAllSelected(): Boolean {
        // An empty list counts as all selected (none over an empty range is true), while
        // hasSelection returns false for it.
        return (0 until mAdapter.data.size).none { !mAdapter.getItem(it)!!.isSelect }
    }

    private fun hasSelection(): Boolean {
        // Force-unwraps getItem, so every index in range must hold an item.
        return (0 until mAdapter.data.size).any { mAdapter.getItem(it)!!.isSelect }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // When the presenter's shared delete list is non-empty, rebuilds the current rows through
        // bulidNewData; an empty result shows the empty placeholder.
        if (HistoryContentPresenter.mAllDeleteDatas.size > 0) {
            val objects: List<HistoryEntity> = presenter.bulidNewData(mAdapter.data as ArrayList<HistoryEntity>)
            mAdapter.replaceData(objects)

            if (objects.isEmpty()) {
                loadHistoryEmpty()
            }
        }
        // Re-reports data presence every time the tab becomes visible.
        HistoryIndexFragment.HaveDataEvent.post(mAdapter.data.size > 0)
        deletedIds.clear()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Posts a reset, then unregisters so no edit or delete events arrive while invisible.
        HistoryIndexFragment.ResetEvent.post()
        EventBus.getDefault().unregister(this)
    }
}
