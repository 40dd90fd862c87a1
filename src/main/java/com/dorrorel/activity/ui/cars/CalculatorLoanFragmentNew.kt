/*
 * Shows the installment-purchase view of the loan calculator: sideways lists of down-payment
 * ratios and loan years, plus the down payment, monthly payment, interest and total price. All
 * figures come from the shared CalculatorFragmentNew.mCalculatorResp, which setup turns into
 * selectable items before the first calculate. A tap on an item writes the chosen ratio or years
 * back into that shared response, updates loanType or loanMonths, and reruns calculate, which
 * reads the new choice back. The loan button opens a loan web view with the car id, loanType and
 * loanMonths and records a tracking event.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.OnClick
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.adapter.CalculatorLoanAdapter
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.groups.toLoanWebView
import com.dorrorel.data.entity.CalculatorSelectedModel
import com.dorrorel.data.entity.LoansInfo
import com.dorrorel.holder.utils.NumberUtils
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import java.math.BigDecimal

/**
 * 贷款计算器-分期购买
 */

class CalculatorLoanFragmentNew : CalculatorSimpleFragmentNew(),
        OnItemClickListener<CalculatorSelectedModel> {

    /**
     * Adapters are created once in getTotalPriceLayout and afterwards only given refreshed lists,
     * so they keep pointing at ratioList and yearList.
     */
    private var ratioAdapter: CalculatorLoanAdapter? = null
    private var yearAdapter: CalculatorLoanAdapter? = null
    /**
     * View types handed to the adapters; onItemClick compares the adapter's view type for the
     * tapped position against these to tell a ratio tap from a year tap.
     */
    private val ratioViewType: Int = 1
    private val yearViewType: Int = 2
    /**
     * Rebuilt from the shared response by getTotalPriceLayout; calculate and onItemClick change
     * the isSelected flags of these same items in place.
     */
    private var ratioList: MutableList<CalculatorSelectedModel> = mutableListOf()
    private var yearList: MutableList<CalculatorSelectedModel> = mutableListOf()
    /**
     * Passed to the loan web view; values 3 to 6 follow tapped ratio positions 0 to 3, and 12
     * months stays until a year is tapped.
     */
    private var loanType: Int = 3
    private var loanMonths: Int = 12

    private val mTvPrePayment by bindView<TextView>(R.id.tv_payment_pre_price)
    private val mTvMonthlyPayment by bindView<TextView>(R.id.tv_month_payment_price)
    private val mTvAccrualPayment by bindView<TextView>(R.id.tv_accrual_payment_price)
    private val mRvPercent by bindView<RecyclerView>(R.id.rv_percent)
    private val mRvYear by bindView<RecyclerView>(R.id.rv_year)
    private val mTvLoan by bindView<TextView>(R.id.tv_loan)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_calculator_loan, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun setup() {
        super.setup()
        // Both option lists scroll sideways.
        mRvPercent.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvYear.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        getTotalPriceLayout();
        // The loan button is shown only once a car id is known, here from a positive mCheckedId or
        // later from updateCar.
        if (mCheckedId > 0) {
            mTvLoan.visibility = View.VISIBLE;
        }
        // Runs after the lists are built so that calculate can mark the current ratio and years in
        // them.
        calculate();
    }

    override fun updateCar(carData: CarResult) {
        // A car result means a car is chosen, so the loan button becomes visible before the base
        // class handles the data.
        if (mTvLoan.visibility != View.VISIBLE) {
            mTvLoan.visibility = View.VISIBLE;
        }
        super.updateCar(carData);
    }

    override fun calculate() {
        super.calculate()
        if (mTvPrePayment == null) {
            return
        }
        // Nothing is shown or changed while the shared response is still null.
        val calculatorResp = CalculatorFragmentNew.mCalculatorResp
        if (calculatorResp != null) {
            val years = calculatorResp.years
            val ratio = calculatorResp.ratio
            var payment = 0
            var mouthPay = 0
            var totalInterest = 0
            val totalBaseCost = calculatorResp.totalBaseCost
            val totalInsurance = calculatorResp.totalInsurance
            val baseAndInsurance = totalBaseCost + totalInsurance
            val loansInfo: List<LoansInfo>? = calculatorResp.loansInfo
            // The entry whose ratio matches the chosen ratio supplies the down payment, and inside
            // it the row whose years match supplies the monthly payment and total interest; if
            // several match, the last one wins, and if none match the values stay 0.
            if (loansInfo != null) {
                val size = loansInfo.size
                for (i in 0 until size) {
                    val (infoPayment, infoRatio, payMouthList) = loansInfo.get(i)
                    if (infoRatio == ratio) {
                        if (payMouthList != null) {
                            val size1 = payMouthList.size
                            for (j in 0 until size1) {
                                val (payYears, payMouth, payInterest) = payMouthList.get(j)
                                if (payYears == years) {
                                    totalInterest = payInterest
                                    mouthPay = payMouth
                                }
                            }
                            // The down payment is taken even when the entry has no monthly rows.
                            payment = infoPayment
                        } else {
                            payment = infoPayment
                        }
                    }
                }
            }

            // Worked example: payment 30000, base cost 5000 and insurance 4000 give 39000 paid up
            // front; a monthly payment of 2000 over 3 years adds 2000 × 36 = 72000, so the total
            // is 111000.
            val requestPrice = (payment + baseAndInsurance).toDouble()
            val totalPrice = mouthPay * years * 12 + requestPrice
            setTotalPrice(NumberUtils.formatPrice(BigDecimal(getRoundDouble(totalPrice))))

            mTvPrePayment.text = getString(R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(getRoundDouble(requestPrice))))
            val formatMouthPrice = getString(R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(mouthPay)))
            mTvMonthlyPayment.text = formatMouthPrice

            mTvAccrualPayment.text = getString(R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(totalInterest)))

            // Re-marks the lists so the highlighted items follow the ratio and years now stored in
            // the response.
            if (ratioList.size > 0) {
                markSelected(ratioList, ratio)
                ratioAdapter?.update(ratioList)
            }
            if (yearList.size > 0) {
                markSelected(yearList, years)
                yearAdapter?.update(yearList)
            }
        }
    }

    /**
     * Each item is selected exactly when its intValue equals selected, so no match clears every
     * item and equal values are all selected.
     */
    private fun markSelected(ls: List<CalculatorSelectedModel>, selected: Int) {
        val size = ls.size
        for (i in 0 until size) {
            val currentModel = ls.get(i)
            currentModel.isSelected = currentModel.intValue == selected
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: CalculatorSelectedModel?) {
        // A null adapter yields view type 0, which matches neither branch, so only calculate runs.
        val viewType = adapter?.getViewType(position) ?: 0
        if (viewType == ratioViewType) {
            // A null item counts as 0.
            val selectedRatio = data?.intValue ?: 0
            markSelected(ratioList, selectedRatio)
            ratioAdapter?.update(ratioList)
            val calculatorResp = CalculatorFragmentNew.mCalculatorResp
            // Writing into the shared response is what makes the next calculate use this ratio.
            calculatorResp?.ratio = selectedRatio
            // Positions past 3 leave loanType unchanged.
            when (position) {
                0 -> loanType = 3
                1 -> loanType = 4
                2 -> loanType = 5
                3 -> loanType = 6
            }

        } else if (viewType == yearViewType) {
            //选择期限
            val selectedYear = data?.intValue ?: 0
            // For example, 3 years becomes 36 months.
            loanMonths = selectedYear * 12
            markSelected(yearList, selectedYear)
            yearAdapter?.update(yearList)
            val calculatorResp = CalculatorFragmentNew.mCalculatorResp
            calculatorResp?.years = selectedYear
        }
        //更新
        calculate()
    }

    private fun getTotalPriceLayout() {
        val calculatorResp = CalculatorFragmentNew.mCalculatorResp
        if (calculatorResp != null) {
            // The lists are cleared and refilled only when the response exists; otherwise the
            // previous items remain.
            ratioList.clear()
            yearList.clear()
            val ratioArr = calculatorResp.rotioArr
            val selectedRatio = calculatorResp.ratio
            if (ratioArr != null) {
                val length = ratioArr.size
                for (i in 0 until length) {
                    //首付比例
                    val item = CalculatorSelectedModel()
                    val rt = ratioArr[i]
                    // For example, a ratio of 30 shows as 30% with intValue 30.
                    item.value = "$rt%"
                    item.position = i
                    item.intValue = rt
                    item.isSelected = selectedRatio == rt
                    ratioList.add(item)
                }
            }
            val yearsArr = calculatorResp.yearsArr
            val selectedYear = calculatorResp.years
            if (yearsArr != null) {
                val length = yearsArr.size
                for (j in 0 until length) {
                    val item = CalculatorSelectedModel()
                    //贷款年限
                    val year = yearsArr[j]
                    item.value = year.toString()
                    item.position = j
                    item.intValue = year
                    item.isSelected = year == selectedYear
                    yearList.add(item)
                }
            }
        }

        // The first call creates the adapters around the lists; later calls push the refilled
        // lists into them.
        if (ratioAdapter == null) {
            ratioAdapter = CalculatorLoanAdapter(ratioList, ratioViewType)
        } else {
            ratioAdapter?.update(ratioList)
        }
        if (yearAdapter == null) {
            yearAdapter = CalculatorLoanAdapter(yearList, yearViewType)
        } else {
            yearAdapter?.update(yearList)
        }
        // The fragment handles taps for both lists, and the adapters are reattached to the
        // RecyclerViews on every call.
        ratioAdapter?.setOnItemClick(this)
        yearAdapter?.setOnItemClick(this)
        mRvPercent.adapter = ratioAdapter
        mRvYear.adapter = yearAdapter
    }

    @OnClick(R.id.tv_loan)
    fun loanWebViewClick(view: View) {
        // Opens the loan web view with the current car id, ratio code and months, then logs the
        // tap.
        toLoanWebView(context, mCheckedId, loanType, loanMonths)
        flattenChildViews(view)
    }

    private fun flattenChildViews(view: View) {
        // Tags the tracked view with a fixed source_url of loanSource.
        val map = HashMap<String, String>()
        map["source_url"] = "loanSource"
        Tracker.trackView(view, map)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Arguments are attached only when a bundle is given.
         */
        fun newInstance(args: Bundle?): CalculatorLoanFragmentNew {
            val clfn = CalculatorLoanFragmentNew()
            args?.let {
                clfn.arguments = it
            }
            return clfn
        }
    }
}
