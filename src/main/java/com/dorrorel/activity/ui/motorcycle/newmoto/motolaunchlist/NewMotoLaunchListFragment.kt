/*
 * Shows one month's launch list: it displays a loading state, asks the presenter for cached data,
 * and receives results through the NewMotoLaunchListInteractor callbacks. Cached and refreshed
 * pages both pass through showMotos, which switches the MultiStateLayout between empty and content
 * and builds the adapter and sticky section headers. Reaching the end requests the next page to
 * append, while retry taps and selected() reload. Taps open the detail screen for the tapped car.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.MotoItem
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.GroupListener
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.StickyDecoration
import kotlinx.android.synthetic.main.fragment_new_moto_launch_list.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NewMotoLaunchListPresenter::class)
class NewMotoLaunchListFragment() : BaseFragment<NewMotoLaunchListPresenter>(),
        NewMotoLaunchListAdapter.OnItemClickListener<MotoItem>, NewMotoLaunchListInteractor {

    private var mMonthId = 0

    private var decoration: StickyDecoration? = null

    private var groupListener: GroupListener? = null

    private var adapter: NewMotoLaunchListAdapter? = null

    /**
     * The system recreates fragments through the no-argument constructor, which would lose this
     * month, so onSaveInstanceState and onCreate carry it in the bundle under "mMonthId".
     */
    @SuppressLint("ValidFragment")
    constructor(monthId: Int) : this() {
        this.mMonthId = monthId
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (bundle != null) mMonthId = bundle.getInt("mMonthId", mMonthId)
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mMonthId", mMonthId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_new_moto_launch_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Loading stays visible until one of the callbacks switches the state.
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.loadCache(mMonthId)
    }

    private fun initViews() {
        rv.layoutManager = LinearLayoutManager(context)
        rv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                // The list is marked as loading before the request, and updateLoadMoreState or
                // onMoreFailure later moves it out of that state.
                rv.setLoading()
                presenter.more(mMonthId)
            }
        })
        msv.emptyView.findViewById<TextView>(R.id.tv).setText(R.string.text_findcars_current_no_info)
        layout_failure.setOnClickListener {
            msv.state = MultiStateLayout.STATE_LOADING
            presenter.load(mMonthId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Scrolls to the top and calls load instead of loadCache, showing the loading state meanwhile.
     */
    fun selected() {
        rv.scrollToPosition(0)
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.load(mMonthId)
    }

    override fun onCacheSuccess(motos: ArrayList<MotoItem>, hasMore: Boolean) {
        showMotos(motos, hasMore)
    }

    override fun onRefreshSuccess(motos: ArrayList<MotoItem>, hasMore: Boolean) {
        onCacheSuccess(motos, hasMore)
    }

    private fun showMotos(list: ArrayList<MotoItem>?, hasMore: Boolean) {
        // A null or empty list shows the empty view, whose text initViews sets, and leaves the
        // adapter untouched.
        if (list == null || list.isEmpty()) {
            msv.state = MultiStateLayout.STATE_EMPTY//如果没有数据
        } else {
            msv.state = MultiStateLayout.STATE_CONTENT//如果有数据
            initGroupListener(list)
            // The adapter and decoration are created once, on the first non-empty list, with the
            // group listener current at that moment. Later lists go through setData.
            if (adapter == null) {
                adapter = NewMotoLaunchListAdapter(list)
                adapter!!.setOnItemClick(this)
                decoration = StickyDecoration.Builder
                        .init(groupListener)
                        .build()
                rv.adapter = adapter!!
                rv.addItemDecoration(decoration)
            } else adapter?.setData(list)
            updateLoadMoreState(hasMore)
        }
    }

    private fun initGroupListener(motos: ArrayList<MotoItem>) {
        groupListener = object : GroupListener {
            override fun getGroupName(position: Int): String? {
                // Positions past the end of the list give null; for example, with 3 items,
                // position 3 returns null.
                if (motos.size > position) return motos[position].groupName
                else return null
            }

            override fun getGroupView(position: Int): View? {
                var view: View? = null
                if (motos.size > position) {
                    // Each call inflates a new header view without a parent and labels it with
                    // that item's groupName.
                    view = layoutInflater.inflate(R.layout.layout_section_new_moto_launch, null, false)
                    (view.findViewById<View>(com.dorrorel.bbs.R.id.tv_section) as TextView).text = motos[position].groupName
                }
                return view
            }

        }
    }

    override fun onRefreshFailure(msg: String) {
        // If the cache already filled the list, that content stays on screen and only the snackbar
        // reports the error.
        if (!presenter.isCacheSuccessed()) {
            msv.state = MultiStateLayout.STATE_FAILURE//如果失败
        }
        showSnackBar(msv, msg)
    }

    override fun onMoreSuccess(motos: ArrayList<MotoItem>, hasMore: Boolean) {
        initGroupListener(motos)
        adapter?.addMore(motos)
        updateLoadMoreState(hasMore)
    }

    private fun updateLoadMoreState(hasMore: Boolean) {
        // The loading state is cleared first, and further pages are allowed only when hasMore is
        // true.
        rv.setIdle()
        rv.setLoadMoreEnable(hasMore)
    }

    override fun onMoreFailure(msg: String?) {
        rv.setFailure()
        showSnackBar(msv, msg)
    }

    override fun onItemClick(data: MotoItem?) {
        // Both the item and its carId must be non-null, because !! throws otherwise; the id is
        // converted with toLong before the detail screen opens.
        MotoInfoFragment.open(this, data?.carId!!.toLong())
    }
}
