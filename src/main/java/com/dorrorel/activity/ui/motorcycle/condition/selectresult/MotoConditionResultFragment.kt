/*
 * Shows motorcycle results filtered by a list of conditions and a price, with sort tabs, paged
 * loading and a horizontal strip of removable condition chips. onViewCreated passes the arguments
 * to the presenter, builds the chip strip, the result list and the sort tabs, then starts the
 * first load. The presenter reports back through the interactor callbacks, which switch the
 * multi-state layout, the title and the adapters. Each reload is onRefreshStart followed by
 * presenter.loadData. Leaving through home or back returns the presenter's current conditions to
 * the caller as the activity result.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.SortItem
import com.dorrorel.activity.ui.motorcycle.condition.morecondition.MotoMoreConditionFragment
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.adapter.MotoConditionResultAdapter
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoItem
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlin.jvm.JvmStatic
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoConditionResultPresenter::class)
@NBSInstrumented
class MotoConditionResultFragment : BaseFragment<MotoConditionResultPresenter>(),
    CarSelectConditionAdapter.ConditionRemoveListener, MotoConditionResultInteractor,
    OnItemClickListener<MotoItem> {

    companion object {
        @JvmStatic
        fun openForResult(
            helper: ContextHelper,
            requestCode: Int,
            price: String?,
            selectCondition: List<CarCondition>
        ) {
            // The keys "req_price" and "select_condition" are read back in applyArguments. The
            // cast requires selectCondition to be an ArrayList at runtime, or a ClassCastException
            // is thrown.
            val args = Bundle()
            args.putString("req_price", price)
            args.putParcelableArrayList("select_condition", selectCondition as ArrayList<out Parcelable>)
            FragmentContainerActivity.openForResult(
                helper, requestCode, MotoConditionResultFragment::class.java.name,
                args, 1
            )
        }
    }

    /**
     * The request code for the more-condition screen; onActivityResult acts only on replies
     * carrying this code.
     */
    private val moreConditionRequestCode = 10011
    /**
     * Both adapters stay null until onViewCreated builds them, so calls on them use safe calls.
     */
    private var conditionAdapter: CarSelectConditionAdapter? = null
    private var resultAdapter: MotoConditionResultAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is injected here, before onViewCreated calls it.
        injectorPresenter()
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        setContentView(R.layout.fragment_car_condition_result_new, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setEmptyViewText()
        // The order matters. initConditionList must create conditionAdapter before applyArguments
        // calls conditionAdapter?.update, or that update is silently skipped. The lists and tabs
        // are built before the first load so its callbacks find their adapters.
        initConditionList()
        applyArguments()
        initResultList()

        initSortTabs()

        // Hides the chip strip and shows the loading state until a refresh callback arrives.
        onRefreshStart()
        presenter.loadData()

        // Tapping the failure view retries the load. This sets the loading state directly and
        // leaves the chip strip's visibility as it is.
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).failureView.setOnClickListener {
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_LOADING
            presenter.loadData()
        }
    }

    private fun setEmptyViewText() {
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view)?.emptyView?.let {
            (it.findViewById<View>(R.id.tv) as TextView).text = getString(R.string.text_car_result_empty)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_mine_car_list_edit, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Relabels the edit action each time the menu is prepared.
        menu!!.findItem(R.id.action_edit).title = getString(R.string.text_change_condition)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home returns the result and finishes, and the event counts as handled. If the fragment
        // is detached, the let block is skipped and nothing is returned.
        if (item!!.itemId == android.R.id.home) {
            activity?.let {
                setResultAndFinish()
            }
            return true
        }
        // Edit opens the more-condition screen, then still falls through to super.
        if (item.itemId == R.id.action_edit) {
            openMoreCondition()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setResultAndFinish() {
        val intent = Intent()
        // The cast requires getSelectConditions to return an ArrayList at runtime.
        val carConditionReq =
            presenter.getSelectConditions() as ArrayList<out Parcelable>

        // Uses the same key as the arguments, so the caller reads the edited conditions back the
        // same way it sent them.
        intent.putParcelableArrayListExtra("select_condition", carConditionReq)
        activity!!.setResult(Activity.RESULT_OK, intent)
        activity!!.finish()
    }

    private fun applyArguments() {
        // Without arguments both values are null, and the presenter receives them as null.
        val extra: ArrayList<CarCondition>? = arguments?.getParcelableArrayList("select_condition")
        val reqPrice: String? = arguments?.getString("req_price")
        presenter.setIntenData(reqPrice, extra)
        // Refreshes the chips from the presenter's list, not from extra directly, so they show
        // whatever setIntenData stored.
        conditionAdapter?.update(presenter.getSelectConditions())
    }

    private fun initSortTabs() {
        val adapter =
            object : PowerAdapter<SortItem>(activity, R.layout.item_sort_tab_item, presenter.getSortTabList()) {
                override fun convert(holder: BaseViewHolder, item: SortItem) {
                    holder.setText(R.id.tv_title, item.title)

                    // The selected tab gets an underline and blue text, and the others get
                    // secondary text with no line.
                    if (item.isSelected) {
                        holder.setVisible(R.id.view_line, true)
                        holder.setTextColor(R.id.tv_title, resources.getColor(R.color.color_blue_normal))
                    } else {
                        holder.setVisible(R.id.view_line, false)
                        holder.setTextColor(R.id.tv_title, resources.getColor(R.color.color_text_secondary_dark))
                    }

                    holder.setOnClickListener(R.id.tv_title, View.OnClickListener {
                        // Tapping the tab that is already selected does nothing, so it causes no
                        // reload.
                        if (item.isSelected) {
                            return@OnClickListener
                        }
                        // The presenter marks the new selection before notifyDataSetChanged
                        // redraws every tab. Then the sort type is set and the list reloads from
                        // the first page.
                        presenter.resetSortTabSelect(item)
                        notifyDataSetChanged()

                        presenter.setSortType(item.id)
                        onRefreshStart()
                        presenter.loadData()
                    })

                }

            }

        requireView().findViewById<LimitedListView>(R.id.ll_sort_tab).adapter = adapter
    }

    fun onRefreshStart() {
        // The chip strip stays hidden until onRefreshSuccess or onEmpty shows it again, and only
        // if conditions remain.
        requireView().findViewById<RecyclerView>(R.id.rv_condition).visibility = View.GONE
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_LOADING
    }

    private fun initResultList() {
        resultAdapter = MotoConditionResultAdapter(presenter.cityName)
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).adapter = resultAdapter
        resultAdapter?.setOnItemClick(this)
        // When the list nears its end, the footer shows loading and presenter.next fetches the
        // next page. The result arrives in onMoreSuccess or onMoreFailure.
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).setListener(object : EndlessRecyclerView.Listener {
            override fun onLoad() {
                requireView().findViewById<EndlessRecyclerView>(R.id.rv).setLoading()
                presenter.next()
            }
        })
    }

    private fun initConditionList() {
        // Built from the presenter's list before the arguments are applied. applyArguments updates
        // it right after.
        conditionAdapter = CarSelectConditionAdapter(presenter.getSelectConditions())
        requireView().findViewById<RecyclerView>(R.id.rv_condition).layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        conditionAdapter?.setListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_condition).adapter = conditionAdapter
    }

    override fun remove(carCondition: CarCondition?) {
        // A null condition is ignored. Otherwise the loading state is shown and the presenter
        // removes the condition, with this fragment passed as the interactor.
        if (carCondition != null) {
            onRefreshStart()
            presenter.removeSelects(carCondition, this)
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: MotoItem?) {
        // A null item or a null carId throws here.
        MotoInfoFragment.open(this, data?.carId!!.toLong())
    }

    override fun onRefreshSuccess(seriesList: List<MotoItem>, seriesNum: Int, isFinal: Boolean) {
        // The title shows seriesNum. The chip strip is visible only while at least one condition
        // remains.
        setTitle(getString(R.string.text_moto_result_title, seriesNum))
        requireView().findViewById<RecyclerView>(R.id.rv_condition).visibility =
            if (presenter.getSelectConditions().isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_CONTENT
        resultAdapter?.update(seriesList)

        // Scrolls to the top because update replaces the list contents rather than appending.
        requireView().findViewById<EndlessRecyclerView>(R.id.rv)?.run {
            scrollToPosition(0)
            isLoadMoreEnable = isFinal
        }
    }

    override fun onRefreshFailure(message: String?) {
        // Sets the title count to 0 and shows the failure view, whose tap retries the load. The
        // message appears in a snackbar anchored on cl.
        setTitle(getString(R.string.text_moto_condition_result_number, 0))
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_FAILURE
        UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), message)
    }

    override fun onEmpty() {
        // Uses the same chip visibility rule as onRefreshSuccess.
        requireView().findViewById<RecyclerView>(R.id.rv_condition).visibility =
            if (presenter.getSelectConditions().isEmpty()) View.GONE else View.VISIBLE
        setTitle(getString(R.string.text_moto_condition_result_number, 0))
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_EMPTY

    }

    override fun onMoreSuccess(seriesList: List<MotoItem>, isFinal: Boolean) {
        // Appends the next page and returns the footer to idle.
        resultAdapter?.addMore(seriesList)
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).setIdle()
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).isLoadMoreEnable = isFinal
    }

    override fun onMoreFailure(message: String?) {
        // Puts the footer into its failure state. The list already loaded stays in place.
        requireView().findViewById<EndlessRecyclerView>(R.id.rv).setFailure()
        UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), message)
    }

    override fun updateSelects(mSelectConditions: ArrayList<CarCondition>, isToPosition: Boolean) {
        // Hides the strip when the list is empty, for example after the last chip is removed.
        requireView().findViewById<RecyclerView>(R.id.rv_condition).visibility =
            if (mSelectConditions.size > 0) View.VISIBLE else View.GONE
        conditionAdapter?.update(mSelectConditions)
        // Only when isToPosition is set does the strip scroll toward its end.
        if (!isToPosition)
            return
        requireView().findViewById<RecyclerView>(R.id.rv_condition).smoothScrollToPosition(mSelectConditions.size)
    }

    private fun openMoreCondition() {
        // Sends the current conditions and presenter.carConditionReq to the more-condition screen.
        // Its reply arrives in onActivityResult under moreConditionRequestCode.
        MotoMoreConditionFragment.openForResult(
            this, moreConditionRequestCode,
            presenter.getSelectConditions(),
            presenter.carConditionReq, true
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK reply from the more-condition screen is handled. In that case data must be
        // non-null, or the !! throws.
        if (resultCode == Activity.RESULT_OK && requestCode == moreConditionRequestCode) {
            // Replaces both the conditions and the price in the presenter, then reloads from the
            // first page.
            presenter.setSelectConditions(data!!.getParcelableArrayListExtra("select_condition"), this)
            presenter.setReqPrice(data.getStringExtra("req_price"))

            onRefreshStart()
            presenter.loadData()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // The back button returns the conditions as the result, the same as the home action.
        setResultAndFinish()
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
