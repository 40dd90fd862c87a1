/*
 * Shows the paged list of car series results for one CarUse, driven by CarUseListPresenter through
 * the Cache, More and Refresh callbacks. The use and sort order arrive as arguments from
 * newInstance, and onViewCreated reads them, sets up the endless recycler and calls
 * presenter.init. The first full load waits until the fragment becomes visible, and the refreshed
 * flag tracks whether the current order has loaded. setOrder clears that flag, so a new order
 * reloads at once if the fragment is visible, or else on its next visibility. Refresh results
 * replace the list and switch the multi-state layout, while load-more results are appended.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.CarConditionResultAdapter
import com.dorrorel.activity.ui.cars.presenter.CarUseListPresenter
import com.dorrorel.activity.ui.pub.CarListFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.More
import com.dorrorel.core.internal.Refresh
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.data.entity.CarConditionResult
import com.dorrorel.data.entity.CarConditionSeries
import com.dorrorel.data.entity.CarUse
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_car_use_result_list.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarUseListPresenter::class)
class CarUseResultListFragment : AbsFragment<CarUseListPresenter>(), CarConditionResultAdapter.ClickListener, Cache<CarConditionResult>, More<CarConditionResult>, Refresh<CarConditionResult> {
    private var carUse: CarUse? = null

    private var resultAdapter: CarConditionResultAdapter? = null
    private var order: Int = 0
    /**
     * True only after a successful refresh for the current order; findRecyclerView and setOrder
     * reset it so that onSupportVisible loads again.
     */
    private var refreshed = false

    companion object {

        private const val KEY_USE = "key_use"
        private const val KEY_ORDER = "key_order"

        /**
         * The use and order go into the arguments under KEY_USE and KEY_ORDER, and
         * findRecyclerView reads them back under the same keys.
         */
        fun newInstance(use: CarUse, order: Int): CarUseResultListFragment {

            val fragment = CarUseResultListFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_USE, use)
            bundle.putInt(KEY_ORDER, order)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_car_use_result_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    private fun findRecyclerView() {
        // Reset whenever the view is rebuilt, so the next visibility reloads into the fresh
        // adapter-less list.
        refreshed = false
        val arguments = arguments
        if (arguments != null) {
            carUse = arguments.getParcelable(KEY_USE)
            order = arguments.getInt(KEY_ORDER)
            // Without a use the presenter cannot be initialised, so the fragment closes before any
            // view is set up.
            if (carUse == null) {
                finish()
                return
            }
            rv.layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(activity)
            if (multi_state_view != null) {
                val view = multi_state_view.emptyView
                if (view != null) {
                    // The shared empty view gets a car-result message, so an empty refresh shows
                    // text specific to this list.
                    val tv = view.findViewById<View>(R.id.tv) as TextView
                    tv.text = getString(R.string.text_car_result_empty)
                }
            }

            rv.setListener(object : EndlessRecyclerView.Listener {
                override fun onLoad() {
                    // Skipped while a page request is still running, so repeated scroll-end events
                    // do not ask for the same page twice.
                    if (!presenter.isLoadMore) {
                        presenter.loadMore(order)
                    }
                }
            })
            // Runs after the null check above, so carUse is set here; init must come before
            // refresh or loadMore use the presenter.
            presenter.init(carUse!!)
        }
    }

    /**
     * Acts only on a changed order. Example: the order changes from 0 to 1 while the fragment is
     * hidden, so refreshed becomes false and nothing loads yet; onSupportVisible later calls
     * refresh(this, 1).
     */
    fun setOrder(o: Int) {
        if (order != o) {
            refreshed = false
            order = o
            if (isSupportVisible) {
                Log.d("caruseuse", "isSupportVisible presenter.refresh ")
                presenter.refresh(this, order)
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Returning to an already loaded tab keeps its data instead of reloading.
        if (!refreshed) {
            presenter.refresh(this, order)
        }
    }

    /**
     * Cached data is ignored; only refresh and load-more fill the list.
     */
    override fun onCacheSuccess(data: CarConditionResult) {
    }

    override fun onMoreSuccess(data: CarConditionResult) {
        rv!!.setIdle()
        resultAdapter!!.addMore(data.seriesList)
    }

    override fun onMoreFailure(message: String) {
        UIUtils.showFailSnackBar(cl, message)
        rv!!.setFailure()

    }

    /**
     * A final page turns off further endless loading.
     */
    override fun onMoreFinal(`final`: Boolean) {
        rv!!.setLoadMoreEnable(!`final`)
    }

    override fun onRefreshSuccess(data: CarConditionResult) {
        refreshed = true
        multi_state_view!!.setState(MultiStateLayout.STATE_CONTENT)
        // The first success creates the adapter and registers this fragment for clicks. Later
        // successes reuse the adapter, and reattach it if the recycler lost it.
        if (resultAdapter == null) {
            resultAdapter = CarConditionResultAdapter(data.seriesList)
            rv!!.adapter = resultAdapter
            resultAdapter!!.setOnItemClick(this)
        } else {
            resultAdapter!!.update(data.seriesList)
            if (rv!!.adapter !== resultAdapter) rv!!.adapter = resultAdapter
        }
        if (rv != null) {
            rv!!.scrollToPosition(0)
        }
        // An empty result overrides the content state set at the top of this method.
        if (resultAdapter!!.itemCount == 0) {
            multi_state_view!!.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onRefreshFailure(message: String) {
        multi_state_view!!.setState(MultiStateLayout.STATE_FAILURE)
        // A fixed network-error text is shown instead of the presenter's message.
        UIUtils.showFailSnackBar(cl, getString(R.string.text_net_error))
    }

    override fun onRefreshStart() {
        multi_state_view.setState(MultiStateLayout.STATE_LOADING)
    }


    override fun onCarClick(view: View?, series: CarConditionSeries?) {
        val subSeries = series!!.subSeries
        // Only series that have sub-series open the car list; other taps on this control do
        // nothing.
        if (subSeries != null) {
            CarListFragment.open(this, series.id, subSeries)
        }

    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: CarConditionSeries?) {
        // When data is missing, the series info opens with id -1 and an empty name.
        toCarSeriesInfo(context, data?.id ?: -1L, data?.name ?: "")
    }

    @OnClick(R.id.btn_error)
    fun onRetryLoad(view: View) {
        // The error-state button repeats the refresh with the current order.
        presenter.refresh(this, order)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
