/*
 * Lets the user pick brands as filter conditions and hands the chosen conditions back to the
 * calling activity. It reads the current selections from the arguments and shows them as a
 * horizontal list of removable chips above a brand list grouped by letter. The presenter loads
 * cached data, then fresh data, and reports back through the interactor callbacks: refresh success
 * or failure, selection updates and scroll-to-top. Tapping a brand toggles its flag here first,
 * then passes the brand to the presenter. The letter index bar jumps to the matching section, and
 * the confirm button returns the presenter's selections with RESULT_OK.
 */
package com.dorrorel.activity.ui.motorcycle.condition.brandcondition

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

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.cars.adapter.CarSelectConditionAdapter
import com.dorrorel.activity.ui.cars.findcars.carcondition.brandcondition.CarBrandsAdapter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FancyIndexer
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlin.jvm.JvmStatic

import nucleus5.factory.RequiresPresenter

/**
 * 品牌选择页面
 */
@RequiresPresenter(MotoBrandConditionPresenter::class)
class MotoBrandConditionFragment : BaseFragment<MotoBrandConditionPresenter>(), CarSelectConditionAdapter.ConditionRemoveListener, MotoBrandConditionInteractor, OnItemClickListener<Any> {

    /**
     * Backs rv_condition. It is built from the presenter's selection list, so setSelects must run
     * before setupConditionList.
     */
    private var conditionAdapter: CarSelectConditionAdapter? = null
    private var brandAdapter: CarBrandsAdapter? = null
    /**
     * Shared by the brand list, the letter-index jump and toTop, so all of them scroll the same
     * RecyclerView.
     */
    private var layoutManager: LinearLayoutManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the reset menu item would never be created or handled.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_brand_condition, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.text_search_filter_brand))
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector))

        if (arguments != null) {
            // This key is the one openForResult writes and the result intent uses, so caller and
            // callee exchange the same list.
            presenter.setSelects(arguments!!.getParcelableArrayList<CarCondition>("select_condition"))
        }
        layoutManager = LinearLayoutManager(activity)
        (requireView().findViewById<View>(R.id.rv) as RecyclerView).layoutManager = layoutManager
        setupConditionList()
        // The cache load comes first, so onRefreshFailure can tell from isCacheSuccessed whether
        // cached content is already on screen.
        presenter.loadCache()
        presenter.loadData()
        (requireView().findViewById<View>(R.id.tv_num) as TextView).setOnClickListener { v ->
            val intent = Intent()
            val selectConditions = presenter.getSelectConditions()
            // The result carries the presenter's current selections under the same key the caller
            // passed in.
            intent.putParcelableArrayListExtra("select_condition", selectConditions as ArrayList<out Parcelable>)
            activity!!.setResult(Activity.RESULT_OK, intent)
            finish()
        }
        (requireView().findViewById<View>(R.id.multi_state_view) as MultiStateLayout).failureView.setOnClickListener {
            (requireView().findViewById<View>(R.id.multi_state_view) as MultiStateLayout).state = MultiStateLayout.STATE_LOADING
            presenter.loadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_mine_car_list_edit, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val item = menu!!.findItem(R.id.action_edit)
        // The edit menu item is reused here and retitled to act as reset.
        item.setTitle(getString(R.string.text_car_condition_reset))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            if (activity != null) {
                // Finishing without calling setResult gives the caller Android's default cancelled
                // result, so the selections are not returned.
                activity!!.finish()
            }
            return true
        }
        if (item.itemId == R.id.action_edit) {
            // The presenter gets this fragment as the interactor to call back; the event still
            // falls through to super, whose return value is used.
            presenter.resetSelects(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupConditionList() {
        conditionAdapter = CarSelectConditionAdapter(presenter.getSelectConditions())
        (requireView().findViewById<View>(R.id.rv_condition) as RecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        if (null != conditionAdapter) conditionAdapter!!.setListener(this)
        (requireView().findViewById<View>(R.id.rv_condition) as RecyclerView).adapter = conditionAdapter
    }

    override fun onRefreshSuccess(carBrands: List<CarBrands.Letter>) {
        (requireView().findViewById<View>(R.id.multi_state_view) as MultiStateLayout).state = MultiStateLayout.STATE_CONTENT
        // The adapter and its click listener are set up only on the first success; later refreshes
        // just swap the data in place.
        if (null == brandAdapter) {
            brandAdapter = CarBrandsAdapter(carBrands)
            (requireView().findViewById<View>(R.id.rv) as RecyclerView).adapter = brandAdapter
            brandAdapter!!.setOnItemClick(this)
        } else {
            brandAdapter!!.update(carBrands)
        }
        (requireView().findViewById<View>(R.id.fi_index) as FancyIndexer).setOnTouchLetterChangedListener(FancyIndexer.OnTouchLetterChangedListener({ letter ->
            if (brandAdapter?.headers == null) return@OnTouchLetterChangedListener
            for (header in brandAdapter?.headers!!) {
                if (header != null && header.text() == letter) {
                    layoutManager?.scrollToPositionWithOffset(header.sectionPosition, 0)
                    return@OnTouchLetterChangedListener
                }
            }
        }))

    }

    override fun updateSelects(selects: ArrayList<CarCondition>) {
        (requireView().findViewById<View>(R.id.rv_condition) as RecyclerView).visibility = if (selects.size > 0) View.VISIBLE else View.GONE
        if (null != conditionAdapter) conditionAdapter!!.update(selects)
    }

    override fun onRefreshFailure(message: String?) {
        // The full failure view appears only when no cache was loaded; otherwise the cached list
        // stays visible and only the snackbar reports the error.
        if (!presenter.isCacheSuccessed()) {
            (requireView().findViewById<View>(R.id.multi_state_view) as MultiStateLayout).state = MultiStateLayout.STATE_FAILURE
        }
        UIUtils.showFailSnackBar(requireView().findViewById<View>(R.id.cl) as CoordinatorLayout, message)
    }

    override fun remove(carCondition: CarCondition?) {
        // A null condition is ignored.
        if (null != carCondition) presenter.removeSelects(carCondition, this)
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        val brand = data as CarBrand
        // The flag is flipped and the row redrawn before the presenter is told, so the tick shows
        // at once.
        brand.isSelected = !brand.isSelected
        brandAdapter?.notifyItemChanged(position)
        presenter.setSelectBrand(brand, this)

    }

    override fun updateData(letters: List<CarBrands.Letter>) {
        // Redraws every row from the data the adapter already holds.
        brandAdapter?.notifyDataSetChanged()
    }

    override fun updateSelectsToPosition(selects: ArrayList<CarCondition>) {
        (requireView().findViewById<View>(R.id.rv_condition) as RecyclerView).visibility = if (selects.size > 0) View.VISIBLE else View.GONE
        if (null != conditionAdapter) conditionAdapter!!.update(selects)
        (requireView().findViewById<View>(R.id.rv_condition) as RecyclerView).smoothScrollToPosition(selects.size)
    }

    override fun toTop() {
        // Puts item 0 flush with the top.
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    companion object {
        @JvmStatic
        fun openForResult(helper: ContextHelper, requestCode: Int, selectConditions: List<CarCondition>) {
            val bundle = Bundle()
            // Selections are stored under the key that onViewCreated reads; the result arrives for
            // requestCode in the helper's context.
            bundle.putParcelableArrayList("select_condition", selectConditions as ArrayList<CarCondition>)
            FragmentContainerActivity.openForResult(helper, requestCode, MotoBrandConditionFragment::class.java.getName(), bundle, 1)
        }
    }
}
