/*
 * Hosts a car purchase calculator with three tabs (full payment, loan, insurance) in a
 * non-swipeable ViewPager, and switches a multi-state layout between loading, content, failure and
 * empty. onViewCreated reads the arguments (car id, a price scaled by 10000, a name and a starting
 * tab), passes the name and price to the presenter and starts a load. The presenter answers
 * through onCalculatorSuccess or onCalculatorFailure. A success stores the response in a
 * companion-level field that every instance shares, then builds or reuses the page adapter. Pages
 * implementing CalculatorInterface recalculate on later reloads and on each CalculatorEvent
 * received between onViewCreated and onDestroyView.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import butterknife.OnClick

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.cars.Interactor.CalculatorInterface
import com.dorrorel.activity.ui.cars.Interactor.CalculatorNewInteractor
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CalculatorResp
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

const val KEY_CAR_ID = "car_id"
const val KEY_FROM_TYPE = "key_from_type"
const val KEY_FROM_SIMPLE = 0
const val KEY_FROM_INSURANCE = 1
const val TYPE_DISCOVERY_HOME = 1
const val KEY_PRICE = "price"
const val KEY_NAME = "name"
/**
 * KEY_POSITION_SIMPLE and KEY_POSITION_LOAN are the tab indices matched in
 * CalculatorAdapter.getItem; any other position builds the insurance page.
 */
const val KEY_POSITION = "key_position"
const val KEY_POSITION_SIMPLE = 0
const val KEY_POSITION_LOAN = 1

@RequiresPresenter(CalculatorNewPresenter::class)
class CalculatorFragmentNew : AbsFragment<CalculatorNewPresenter>(), CalculatorNewInteractor {

    /**
     * Read in onCreate and applied only when the adapter is first created.
     */
    private var initialPosition: Int = 0
    /**
     * The page the scroll listener last reported; that page gets cancelEditPrice when another page
     * scrolls.
     */
    private  var currentPosition: Int = 0
    /**
     * Kept for retry. mPrice is stored already scaled by 10000.
     */
    private var mCarId: Long = 0
    private var mPrice: Double = 0.0

    /**
     * The array size sets both the page count and the offscreen limit, and its order must match
     * the positions in CalculatorAdapter.getItem.
     */
    private val titles = arrayOf("全款购车", "贷款购车", "车险计算")

    private val mNsvp: NoneSwipeViewPager by bindView(R.id.nSvp)

    private var mAdapter: CalculatorAdapter? = null

    private val mStl: SmartTabLayout by bindView(com.dorrorel.bbs.R.id.stl)
    private val mCl: CoordinatorLayout by bindView(R.id.cal_cl)
    private val mMsv: MultiStateLayout by bindView(com.dorrorel.bbs.R.id.multi_state_view)
    private val mRlProgress: RelativeLayout by bindView(R.id.rl_progress_bar)
    private val mLayoutFailure: LinearLayout by bindView(com.dorrorel.bbs.R.id.layout_failure)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the arguments are read so that presenter is usable by onViewCreated.
        injectorPresenter()
        val args = arguments
        if (args != null) {
            initialPosition = args.getInt(KEY_POSITION, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_calculator,inflater,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
        setTitle(R.string.text_calculator_title)
        allowBack(true, R.drawable.ic_back_selector)
        // Resizes the window when the soft keyboard opens, so price inputs stay reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // With a limit of 3, all three pages stay alive off screen and keep their entered values.
        mNsvp.offscreenPageLimit = titles.size

        arguments?.let {
            var price = it.getDouble(KEY_PRICE, 0.0)
            // Arguments hold the price divided by 10000; for example, 12.5 becomes 125000.0 here.
            price *= 10000
            val name = it.getString(KEY_NAME, "")
            presenter?.setCarName(name)
            presenter?.setCarPrice(price)
        }

        mLayoutFailure.setOnClickListener {
            mMsv.state = MultiStateLayout.STATE_LOADING
            presenter.load(mCarId, mPrice)
        }

        // onPageScrolled fires many times during one swipe. Each call cancels editing on the
        // previously recorded page and scrolls the reported page to the top. With count 3, only
        // indices 0 to 2 pass the bounds checks.
        mStl.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mAdapter?.apply {
                    with(currentPosition) {
                        val size = count - 1
                        if (this >= 0 && size >= this) {
                            (getPage(this) as? CalculatorInterface)?.cancelEditPrice()
                        }
                    }

                    val size = count - 1
                    if (position >= 0 && size >= position) {
                        (getPage(position) as? CalculatorInterface)?.scrollToTop()
                    }
                }

                currentPosition = position
            }
        })
        // Without arguments, the load still runs, with car id 0 and price 0.0.
        if (arguments != null) {
            mCarId = arguments!!.getLong(KEY_CAR_ID, 0)
            mPrice = arguments!!.getDouble(KEY_PRICE, 0.0)
            mPrice *= 10000
            loadCalculator(mCarId, mPrice)
        } else {
            loadCalculator(0,0.0)
        }
    }

    @OnClick(R.id.layout_failure)
    fun retry() {
        mMsv.state = MultiStateLayout.STATE_LOADING
        presenter.load(mCarId, mPrice)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            // The back arrow finishes the host activity rather than popping the fragment.
            activity?.apply { finish() }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateInsurance( event : CalculatorEvent) {
        calculateAll()
    }

    /**
     * A null price is sent to the presenter as 0.0.
     */
    private fun loadCalculator(carId: Long, price: Double?) {
        mMsv.state = MultiStateLayout.STATE_LOADING
        presenter.load(carId, price ?: 0.0)
    }

    /**
     * Unlike loadCalculator, shows the progress overlay over the current content instead of the
     * loading state. The price is stored as given, with no scaling.
     */
    fun updateCarLoad(carId: Long, price: Double?) {
        this.mCarId = carId
        this.mPrice = price ?: 0.0
        mRlProgress.visibility = View.VISIBLE
        presenter.load(carId, price ?: 0.0)
    }

    /**
     * Changes only the shared response; it has no effect until a response has loaded.
     */
    fun updateCarName(name: String) {
        mCalculatorResp?.carName = name
    }

    fun updateCarPrice(price: Double) {
        mCalculatorResp?.price = price
    }

    /**
     * The failure state holds layout_failure, whose click retries the load.
     */
    override fun onCalculatorFailure() {
        hideProgress()
        mMsv.state = MultiStateLayout.STATE_FAILURE
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
    }

    override fun onCalculatorSuccess(response: CalculatorResp?) {
        hideProgress()
        if (response != null) {
            mCalculatorResp = response
            // Overwrites the response's price and name with the values the presenter received in
            // onViewCreated.
            mCalculatorResp?.price = presenter.getPrice()
            mCalculatorResp?.carName = presenter.getCarName()
            mMsv.state = MultiStateLayout.STATE_CONTENT
            // The adapter is built only on the first successful load, so initialPosition applies
            // once. Later loads reattach it to a recreated view, or recalculate the existing pages.
            if (mAdapter == null) {
                mAdapter = CalculatorAdapter(childFragmentManager, titles, arguments)
                mNsvp.adapter = mAdapter
                mStl.setViewPager(mNsvp)
                mNsvp.currentItem = initialPosition
            } else if (mNsvp.adapter !== mAdapter) {
                mNsvp.adapter = mAdapter
                mStl.setViewPager(mNsvp)
            } else {
                calculateAll()
            }
        } else {
            // A null response shows the empty state and leaves the adapter untouched.
            mMsv.state = MultiStateLayout.STATE_EMPTY
        }
    }

    /**
     * Asks every page to recompute; pages not implementing CalculatorInterface are skipped.
     */
    private fun calculateAll() {
        mAdapter?.let {
            val count = it.count
            for (i in 0 until count) {

                (it.getPage(i) as? CalculatorInterface)?.calculate()
            }
        }
    }

    private fun hideProgress() {
        mRlProgress.visibility = View.GONE
    }

    /**
     * Carries no data; posting one makes each registered fragment run calculateAll on the main
     * thread.
     */
    class CalculatorEvent()

    override fun onDestroyView() {
        /**
         * Pairs with the register call in onViewCreated, so a recreated view registers again
         * without a duplicate subscription.
         */
        EventBus.getDefault().unregister(this)
        /**
         * Clears the companion field, which also drops the response for any other live instance.
         */
        mCalculatorResp = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Lives in the companion, so it outlasts the fragment's view and is shared by every
         * instance.
         */
        private var calculatorResp: CalculatorResp? = null

        /**
         * Opens with only a car id. No position is set, so initialPosition stays 0 (the
         * full-payment tab).
         */
        fun open(helper: ContextHelper, carId: Long) {
            val args = Bundle()
            args.putLong(KEY_CAR_ID, carId)
            FragmentContainerActivity.open(helper, CalculatorFragmentNew::class.java.name, args, 1)
        }

        /**
         * Opens at the given tab with a source type and no car, so the load uses car id 0.
         */
        fun open(helper: ContextHelper, fromType: Int, position: Int) {
            val args = Bundle()
            args.putInt(KEY_FROM_TYPE, fromType)
            args.putInt(KEY_POSITION, position)
            FragmentContainerActivity.open(helper, CalculatorFragmentNew::class.java.name, args, 1)
        }

        /**
         * The price should be given in the unscaled form that onViewCreated multiplies by 10000.
         */
        fun open(helper: ContextHelper, position: Int, carId: Long, price: Double, name: String) {
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            args.putDouble(KEY_PRICE, price)
            args.putString(KEY_NAME, name)
            args.putLong(KEY_CAR_ID, carId)
            FragmentContainerActivity.open(helper, CalculatorFragmentNew::class.java.name, args, 1)
        }

        fun open(helper: ContextHelper, carId: Long, price: Double, name: String) {
            val args = Bundle()
            args.putDouble(KEY_PRICE, price)
            args.putString(KEY_NAME, name)
            args.putLong(KEY_CAR_ID, carId)
            FragmentContainerActivity.open(helper, CalculatorFragmentNew::class.java.name, args, 1)
        }

        /**
         * A public accessor over the companion's private field, used by the update methods and the
         * success callback.
         */
        var mCalculatorResp: CalculatorResp?
            get() = calculatorResp
            set(calculatorResp) {
                this.calculatorResp = calculatorResp
            }
    }

    /**
     * Each page fragment receives the same arguments Bundle the host fragment was opened with.
     */
    class CalculatorAdapter constructor(fm: FragmentManager, private val mTitles: Array<String>, var args: Bundle?) : NavAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                KEY_POSITION_SIMPLE -> return CalculatorSimpleFragmentNew.newInstance(args)

                KEY_POSITION_LOAN -> return CalculatorLoanFragmentNew.newInstance(args)

                else -> return CalculatorCarInsuranceFragment.newInstance(args)
            }
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }
}
