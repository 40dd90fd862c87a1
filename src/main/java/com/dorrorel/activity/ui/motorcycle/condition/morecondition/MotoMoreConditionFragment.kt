/*
 * Runs a filter screen for a motorcycle search, with a list of condition groups, a horizontal
 * strip of chosen conditions and a count button. Launch arguments go into the presenter, and the
 * fragment then asks the presenter for cached data, fresh data and a result count. The presenter
 * answers through the MotoMoreConditionInteractor callbacks, which redraw the lists and the count
 * label. Taps on chips, list items, price and brand are passed to the presenter, with this
 * fragment as the callback target. The count button either hands the selections back to the caller
 * or opens the result screen, and selections coming back from the brand and result screens go to
 * the presenter.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition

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
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionSelectListener
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions
import com.dorrorel.activity.ui.motorcycle.condition.brandcondition.MotoBrandConditionFragment
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.MotoConditionResultFragment
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoConditionReq
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoMoreConditionPresenter::class)
class MotoMoreConditionFragment : BaseFragment<MotoMoreConditionPresenter>()
        , CarSelectConditionAdapter.ConditionRemoveListener
        , MoreConditionSelectListener, MotoMoreConditionInteractor {
    companion object {
        /**
         * Full launch: besides the selections it stores the request object and the flag that makes
         * the count button return selections instead of opening the result page.
         */
        @JvmStatic
        fun openForResult(helper: ContextHelper, requestCode: Int, selectConditions: List<CarCondition>, carConditionReq: MotoConditionReq, isFromResultPage: Boolean) {
            val bundle = Bundle()
            bundle.putParcelableArrayList("select_condition", selectConditions as ArrayList<out Parcelable>)
            bundle.putParcelable("car_condition_req", carConditionReq)
            bundle.putBoolean("is_result_page", isFromResultPage)
            FragmentContainerActivity.openForResult(helper, requestCode, MotoMoreConditionFragment::class.java.name, bundle, 1)
        }

        /**
         * Short launch: when no request or flag is stored, onViewCreated reads is_result_page as
         * false and gets null for car_condition_req through the as? cast.
         */
        @JvmStatic
        fun openForResult(helper: ContextHelper, requestCode: Int, selectCondition: List<CarCondition>?) {
            val bundle = Bundle()
            // A null list leaves the select_condition key out of the bundle entirely.
            if (selectCondition != null) {
                bundle.putParcelableArrayList("select_condition", selectCondition as ArrayList<out Parcelable>)
            }
            FragmentContainerActivity.openForResult(helper, requestCode, MotoMoreConditionFragment::class.java.name, bundle, 1)
        }
    }
    private var contentAdapter: MotoMoreConditionAdapter? = null
    private var selectAdapter: CarSelectConditionAdapter? = null
    // Read from the arguments, it decides which of the two paths the count button takes.
    private var fromResultPage: Boolean = false
    // Request codes that let onActivityResult tell the result screen and the brand screen apart.
    private val resultRequestCode = 10001
    private val brandRequestCode = 10002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_moto_more_condition, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.text_car_condition))
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // Arguments reach the presenter before any of the load calls below.
        if (arguments != null) {
            fromResultPage = arguments!!.getBoolean("is_result_page")
            presenter.setSelects(arguments!!.getParcelableArrayList<CarCondition>("select_condition"))
            presenter.setReq(arguments!!.getParcelable<Parcelable>("car_condition_req") as? MotoConditionReq)
        }
        presenter.loadCache()
        presenter.loadData()
        // The searching label is set before loadNumber, so the button shows progress until a count
        // callback replaces it.
        onStartRequestNum()
        presenter.loadNumber()
        // Both adapters are created only after the load calls, and callbacks use contentAdapter?.
        // and selectAdapter?., so a list update that arrives before these lines finds a null
        // adapter and is skipped.
        setupContentList()
        setupSelectList()
        val v = requireView().findViewById<MultiStateLayout>(R.id.multi_state_view)
        // Retry switches back to the loading state and fetches only the condition groups again,
        // not the count.
        v.failureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val vv = requireView().findViewById<MultiStateLayout>(R.id.multi_state_view)
                vv.state = MultiStateLayout.STATE_LOADING
                presenter.loadData()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_num).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // On the result-page path, the selections and the chosen price go back as
                // RESULT_OK and the screen closes. Otherwise the result screen opens under
                // resultRequestCode, and its answer comes back through onActivityResult.
                if (fromResultPage){
                    val intent = Intent()
                    intent.putParcelableArrayListExtra("select_condition", presenter.selectConditions as ArrayList<out Parcelable>)
                    intent.putExtra("req_price", presenter.carConditionReq.selectPrice)
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    finish()
                }else{
                    MotoConditionResultFragment.openForResult(this@MotoMoreConditionFragment, resultRequestCode, presenter.carConditionReq.selectPrice, presenter.selectConditions)
                }
            }
        })
    }

    // Home finishes the whole host activity without setting a result and consumes the event. The
    // edit item resets the presenter's selections and the price UI, then still falls through to
    // super.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            if (activity != null) {
                activity!!.finish()
            }
            return true
        }

        if (item.itemId == R.id.action_edit) {
            presenter.resetSelects(this)
            removePriceSelects()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_mine_car_list_edit, menu)
    }

    // The edit menu resource is reused here, and only the title of action_edit is changed to the
    // reset label.
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_edit)
        item.setTitle(getString(R.string.text_car_condition_reset))
    }

    private fun setupSelectList() {
        // The strip starts from the presenter's selectConditions list, and later changes reach it
        // through update().
        selectAdapter = CarSelectConditionAdapter(presenter.selectConditions)
        val rvContent = requireView().findViewById<RecyclerView>(R.id.rv_condition)
        rvContent.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        selectAdapter!!.setListener(this)
        rvContent.adapter = selectAdapter
    }

    private fun setupContentList() {
        contentAdapter = MotoMoreConditionAdapter(this)
        val rvContent = requireView().findViewById<RecyclerView>(R.id.rv_content)
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter = contentAdapter
    }

    override fun onStartRequestNum() {
        val tv = requireView().findViewById<android.widget.TextView>(R.id.tv_num)
        tv.setText(resources.getString(R.string.text_car_condition_searching))
    }

    // The count is formatted into the result string, and the button gets the highlighted style.
    override fun onResultNumSuccess(seriesNum: Int) {
        val tv = requireView().findViewById<android.widget.TextView>(R.id.tv_num)
        tv.setText(resources.getString(R.string.text_moto_condition_result_number, seriesNum))
        updateNumStyle(true)
    }

    // true gives the highlighted background with white text, and false gives a grey background
    // with secondary text.
    private fun updateNumStyle(isSuccess: Boolean) {
        val tvNum = requireView().findViewById<TextView>(R.id.tv_num)
        if (isSuccess) {
            tvNum.setBackgroundColor(resources.getColor(R.color.color_button_result_check_pressed))
            tvNum.setTextColor(resources.getColor(R.color.color_text_white))
        } else {
            tvNum.setBackgroundColor(resources.getColor(R.color.color_E6E8EB))
            tvNum.setTextColor(resources.getColor(R.color.color_text_secondary))
        }
    }

    // On failure the button is greyed out and shows the message text in place of a count.
    override fun onResultNumFailure(message: String?) {
        updateNumStyle(false)
        val tv = requireView().findViewById<android.widget.TextView>(R.id.tv_num)
        tv.setText(message)
    }

    // Only RESULT_OK is handled, and the intent is then expected to be present. Both screens
    // return their list under select_condition, which goes to the presenter with this fragment as
    // the callback target. Cancelled results and other request codes are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //品牌条件
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == brandRequestCode) {
                presenter.setBrandSelectConditions(data!!.getParcelableArrayListExtra<CarCondition>("select_condition"), this)
                //结果条件
            } else if (requestCode == resultRequestCode) {
                presenter.setResultSelectConditions(data!!.getParcelableArrayListExtra<CarCondition>("select_condition"), this)
            }
        }
    }

    // Cached groups are drawn exactly like fresh ones, so getPriceData also runs after a cache
    // hit.
    override fun onCacheSuccess(conditions: ArrayList<Conditions>) {
        onRefreshSuccess(conditions)
    }

    // The steps run in this order: set the strip visibility, show the content state, replace the
    // groups, then ask the presenter for price data with this fragment as the target.
    override fun onRefreshSuccess(conditions: ArrayList<Conditions>) {
        updateSelectVisibility()
        requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_CONTENT
        contentAdapter?.replaceAll(conditions)
        presenter.getPriceData(this)
    }

    // The full failure view appears only when no groups are shown yet. With cached content on
    // screen, the list stays and only a snackbar reports the message.
    override fun onRefreshFailure(message: String?) {
        if (contentAdapter?.data == null || contentAdapter!!.data.isEmpty()) {
            requireView().findViewById<MultiStateLayout>(R.id.multi_state_view).state = MultiStateLayout.STATE_FAILURE
        }
        UIUtils.showFailSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), message)
    }

    // If selectAdapter is still null, the comparison null == 0 is false, so the strip is made
    // visible.
    private fun updateSelectVisibility() {
        if (selectAdapter?.itemCount == 0) {
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_condition)
            rv.visibility = View.GONE
        } else {
            val rv = requireView().findViewById<RecyclerView>(R.id.rv_condition)
            rv.visibility = View.VISIBLE
        }
    }

    // The scroll target is selects.size, one past the last index: with 3 selections it aims at
    // position 3, the end of the strip.
    override fun updateSelectsToPosition(selects: ArrayList<CarCondition>) {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_condition)
        rv.visibility = if (selects.size > 0) View.VISIBLE else View.GONE
        selectAdapter?.update(selects)
        rv.smoothScrollToPosition(selects.size)
    }

    // Same as updateSelectsToPosition but without scrolling.
    override fun updateSelects(selects: ArrayList<CarCondition>) {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_condition)
        rv.visibility = if (selects.size > 0) View.VISIBLE else View.GONE
        selectAdapter?.update(selects)
    }

    override fun refreshPriceView(carCondition: CarCondition) {
        contentAdapter?.refreshPrice(carCondition)
    }

    // Called from a chip's remove action, and a null condition is ignored.
    override fun remove(carCondition: CarCondition?) {
        if (carCondition != null) {
            presenter.removeSelects(carCondition, this)
        }
    }

    // A tapped item goes to the presenter, and null is ignored.
    override fun onSelectClick(data: ConditionItem?) {
        if (data != null) {
            presenter.setSelectData(data, this)
        }
    }

    override fun showSuvDialog(data: ConditionItem?, position: Int) {
    }

    override fun removePriceSelects() {
        contentAdapter?.resetPrice()
    }

    // The passed list is not used; the adapter is only told to redraw its current data.
    override fun updateContentList(contentList: ArrayList<Conditions>) {
        contentAdapter?.notifyDataSetChanged()
    }

    override fun toTop() {
        requireView().findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(0)
    }

    override fun onBrandClick() {
        MotoBrandConditionFragment.openForResult(this, brandRequestCode, presenter.selectConditions)
    }

    // The count label is reset to searching, the price string is stored, and the price condition
    // is then added or removed. No count request is issued in this method itself.
    override fun onPriceClick(mPrice: String?, isAdd: Boolean, priceCondition: CarCondition?) {
        onStartRequestNum()
        presenter.setPriceRequest(mPrice)
        presenter.updatePriceConditionSelect(isAdd, priceCondition, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
