/*
 * Shows a car price calculator screen: the car name, its bare price, base fees, insurance and a
 * total, all filled by calculate() from the shared CalculatorFragmentNew.mCalculatorResp. The bare
 * price can be edited inline. Typed text lands in priceText, is read back through priceFromStr and
 * checked by invalidateEnteredPrice, which may ask through a dialog whether a small number was
 * meant in ten-thousands. confirmEnteredPrice then pushes the result to the parent
 * CalculatorFragmentNew and its presenter. Car picks arrive as CarResult EventBus events,
 * delivered to updateCar only between onStart and onStop.
 */
package com.dorrorel.activity.ui.cars

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick
import butterknife.OnFocusChange
import butterknife.OnTextChanged

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.CalculatorInterface
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsFragment
import com.dorrorel.holder.utils.NumberUtils

import java.math.BigDecimal

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import nucleus5.presenter.Presenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CalculatorSimpleFragmentNew : AbsFragment<Presenter<*>>(), CalculatorInterface {
	
	/**
	 * True only between onStart and onStop, so keyboard visibility callbacks that arrive outside
	 * that window are ignored.
	 */
	private var mStart: Boolean = false
	private var priceHintDialog: AlertDialog? = null
	/**
	 * Set by editPrice and cleared by confirmEnteredPrice; cancelEditPrice reverts the price only
	 * while this is set.
	 */
	private var editingPrice = false
	private var mKeyboardShow: Boolean = false
	/**
	 * Raw price text, written by textChangedPrice and updateCar and read only through
	 * priceFromStr.
	 */
	private var priceText: String? = null
	/**
	 * The four sale type codes for which updateCar takes the car's listed price; any other
	 * saleType resets the price to defaultPrice.
	 */
	private val saleTypeFirst = 0x01
	private val saleTypeSecond = 0x03
	private val saleTypeThird = 0x05
	private val saleTypeFourth = 0x07
	private val defaultPrice = "0"
	private var carName = ""
	/**
	 * Starts from the "car_id" argument, is replaced by updateCar, and is passed both to the car
	 * picker and to the parent's updateCarLoad.
	 */
	var mCheckedId = 0L
	
	private val mTextResultPrice: TextView by bindView(this, R.id.text_result_price)
	private val mTvCarName: TextView by bindView(this, R.id.text_car_name)
	private val mTvPrice: TextView by bindView(this, R.id.text_price)
	private val mEditPrice: EditText by bindView(this, R.id.edit_price)
	private val mTvBaseFeePrice: TextView by bindView(this, R.id.text_base_fee_price)
	private val mTvPremiumFeePrice: TextView by bindView(this, R.id.text_premium_fee_price)
	private val mLayoutTotalPrice: LinearLayout by bindView(this, R.id.layout_total_price)
	private val mLayoutBarePrice: RelativeLayout by bindView(this, R.id.view_edit_price)
	private val mScrollView: NestedScrollView by bindView(this, R.id.nsv_layout)
	private val mTvFee: TextView by bindView(this, R.id.tv_fee)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Missing keys fall back to "" and 0L, the same state as having no arguments at all.
		arguments?.let {
			carName = it.getString("name", "")
			mCheckedId = it.getLong("car_id", 0L)
		}
	}
	
	override fun onStart() {
		super.onStart()
		mStart = true
		// Registering here and unregistering in onStop keeps updateCar from touching views while
		// the fragment is stopped.
		EventBus.getDefault().register(this)
	}
	
	override fun onStop() {
		super.onStop()
		mStart = false
		EventBus.getDefault().unregister(this)
	}
	
	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return setContentView(R.layout.fragment_calculator_simple, inflater, container)
	}
	
	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		setup()
	}
	
	override fun onDestroyView() {
		// Dismissed before the views go away, because its button handlers write to mTvPrice and
		// mLayoutBarePrice.
		priceHintDialog?.dismiss()
		priceHintDialog = null
		super.onDestroyView()
	}
	
	open fun setup() {
		mEditPrice.visibility = View.GONE

		if (!carName.isEmpty()) {
			// use the transferred car name
			mTvCarName.text = carName
		} else {
			// With no name passed in, the total reads the default "0" until calculate finds a
			// response and overwrites it.
			setTotalPrice(defaultPrice)
		}
		
		initTotalLayout()
		
		mEditPrice.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(
					v: TextView?,
					actionId: Int,
					event: KeyEvent?
			): Boolean {
				if (
						actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_GO
				) {
					// The edit text is empty or whitespace here, so the text is set to "0", which
					// fires textChangedPrice and makes priceFromStr 0.0. That value passes
					// invalidateEnteredPrice and is confirmed as 0.
					val str = mEditPrice.text.toString()
					val trimmed = str.trim { it <= ' ' }
					if (TextUtils.isEmpty(trimmed)) {
						mEditPrice.setText(defaultPrice)
					}
					// A false result means a hint dialog is now open and its buttons will confirm
					// the price. A null price still reaches confirmEnteredPrice, which then does
					// nothing.
					if (invalidateEnteredPrice()) {
						confirmEnteredPrice(priceFromStr)
						mLayoutBarePrice.isClickable = true
					}
					// Every path returns false, so the IME action is never consumed here.
					return false
				}
				return false
			}
		})
		
		// track soft keyboard visibility state changes
		activity?.let {
			KeyboardVisibilityEvent.setEventListener(it, object : KeyboardVisibilityEventListener {
						override fun onVisibilityChanged(visible: Boolean) {
							if (!mStart) {
								return
							}
							// Remembered so the code calls toggleSoftInput only when the keyboard
							// is up, since a toggle would otherwise open it.
							mKeyboardShow = visible
						}
					})
		}
		
		calculate()
	}
	
	override fun calculate() {
		if (mTvCarName == null) {
			return
		}
		
		// Without a response only initTotalLayout runs below. Otherwise the total is the rounded
		// sum, for example 159800 + 12000 + 4500 = 176300.
		CalculatorFragmentNew.mCalculatorResp?.let {
			carName = it.carName
			if (!TextUtils.isEmpty(carName)) {
				mTvCarName.text = carName
			} else {
				mTvCarName.text = getString(R.string.text_calculator_car_title)
			}
			val price = getRoundDouble(it.price)
			mTvPrice.text =
					getString(R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(price)))
			val baseCostPrice = it.totalBaseCost
			mTvBaseFeePrice.text = getString(
					R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(baseCostPrice))
			)
			val premiumFeePrice = it.totalInsurance
			mTvPremiumFeePrice.text = getString(
					R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(premiumFeePrice))
			)
			
			val newPrice = getRoundDouble(price + baseCostPrice + premiumFeePrice)
			val outStr = NumberUtils.formatPrice(BigDecimal(newPrice))
			setTotalPrice(outStr)
			val feeStr = it.desc
			mTvFee.text = feeStr
		}
		
		// Runs after setTotalPrice, so the enabled state follows the newly shown total.
		initTotalLayout()
		
	}
	
	@OnClick(R.id.layout_choose_car)
	fun selectCar(v: View) {
		click(v)
		// The keyboard is hidden first so it does not stay open over the picker.
		if (mKeyboardShow) {
			activity?.let {
				UIUtils.toggleSoftInput(it)
			}
		}

		CarBrandsSlideFragment.open(this, 1, 2, mCheckedId)
	}
	
	@OnClick(R.id.view_edit_price)
	fun editPrice(v: View) {
		// The price label is swapped for the edit field and filled from the shared response. The
		// tap area is made unclickable until confirmEnteredPrice or a dialog button restores it.
		editingPrice = true
		mTvPrice.visibility = View.GONE
		mEditPrice.visibility = View.VISIBLE
		mEditPrice.requestFocus()
		refreshEditPrice()
		
		mLayoutBarePrice.isClickable = false
	}
	
	@OnFocusChange(R.id.edit_price)
	fun onEditPriceFocusChanged(hasFocus: Boolean) {
		if (hasFocus) {
			activity?.let {
				UIUtils.toggleSoftInput(it)
			}
		}
	}
	
	@OnTextChanged(value = [R.id.edit_price], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	fun textChangedPrice(editable: Editable) {
		// Spaces, newlines and carriage returns are stripped, so "15 980\n" becomes "15980".
		priceText = editable.toString().replace(" ".toRegex(), "").replace("\\n".toRegex(), "")
				.replace("\\r".toRegex(), "")
	}
	
	@OnClick(R.id.base_fee_view)
	fun openBaseFee(view: View) {
		click(view)
		CalculatorBaseFeeFragment.open(this as ContextHelper)
	}
	
	@OnClick(R.id.layout_premium)
	fun openPremium(view: View) {
		click(view)
		CalculatorCarInsuranceSetFragment.open(this as ContextHelper, 0)
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("SwitchIntDef")
	open fun updateCar(carData: CarResult) {
		val car = carData.result
		val carPrice = car.price
		mCheckedId = car.id
		val saleType = car.saleType
		// If the saleType is none of the four codes, the price becomes "0", which makes
		// priceFromStr 0.0.
		if (saleType == saleTypeFirst || saleType == saleTypeSecond || saleType == saleTypeThird || saleType == saleTypeFourth) {
			var priceStr = carPrice
			if (priceStr.contains(getString(R.string.text_price_pre))) {
				priceStr = priceStr.replace(getString(R.string.text_price_pre), "")
			}
			// The suffix is removed and the figure is scaled to whole yuan, so "15.98万" gives a
			// price of 159800.
			val inTenThousands = priceStr.contains("万")
			priceStr = priceStr.replace("万".toRegex(), "")
			priceText = priceStr.trim { it <= ' ' }
			if (inTenThousands) {
				// If the text does not parse after removing commas, priceText keeps the unscaled
				// text.
				priceText = priceText?.replace(",", "")?.toBigDecimalOrNull()
						?.multiply(BigDecimal(10000))?.toPlainString() ?: priceText
			}
		} else {
			priceText = defaultPrice
		}
		
		// Text that does not parse becomes 0.0 rather than skipping the update.
		val price = priceFromStr ?: 0.0
		
		(parentFragment as? CalculatorFragmentNew)?.presenter?.let {
			it.setCarName(car.fullDisplayName)
		}
		(parentFragment as? CalculatorFragmentNew)?.presenter?.let {
			it.setCarPrice(price)
		}
		(parentFragment as? CalculatorFragmentNew)?.updateCarName(car.fullDisplayName)
		(parentFragment as? CalculatorFragmentNew)?.updateCarPrice(price)
		(parentFragment as? CalculatorFragmentNew)?.updateCarLoad(mCheckedId, price)
		
		// This fills the edit field from the shared response's price, not from the priceText just
		// set.
		refreshEditPrice()
	}
	
	/**
	 * Returns false and opens the hint when 0 < price <= 1000, for example 15.98. Returns true for
	 * null, zero, negative or larger values, and the caller then confirms.
	 */
	fun invalidateEnteredPrice(): Boolean {
		val price = priceFromStr
		if (price != null && price > 0.0 && price <= 1000) {
			showHint(price)
			return false
		}
		return true
	}
	
	
	/**
	 * While an edit is open, the shown price reverts to the response's price.
	 */
	override fun cancelEditPrice() {
		if (editingPrice) {
			CalculatorFragmentNew.mCalculatorResp?.let {
				val price = it.price
				confirmEnteredPrice(price)
			}
		}
	}
	
	override fun scrollToTop() {
		mScrollView?.run {
			scrollY = 0
		}
	}
	
	override fun onBackPressedSupport(): Boolean {
		// While the field is open the back press is consumed. The price is restored only when the
		// parent is a CalculatorFragmentNew; otherwise the field stays open.
		if (mEditPrice.visibility == View.VISIBLE) {
			if (parentFragment is CalculatorFragmentNew) {
				CalculatorFragmentNew.mCalculatorResp?.let {
					val price = it.price
					confirmEnteredPrice(price)
				}
			}
			return true
		}
		return false
	}
	
	
	private fun refreshEditPrice() {
		CalculatorFragmentNew.mCalculatorResp?.let {
			mEditPrice.setText(
					NumberUtils.getRoundStringSubZeroAndDot(it.price.toDouble(), 0)
			)
			// Puts the cursor after the last character so typing appends.
			mEditPrice.setSelection(if (mEditPrice.text.toString().isNotEmpty()) mEditPrice.text.toString().length else 0)
		}
	}
	
	protected val priceFromStr: Double?
		get() = (priceText ?: "").replace(",", "").toDoubleOrNull()
	
	protected fun getRoundDouble(price: Double): Double {
		return NumberUtils.getRoundDouble(price, 0)
	}
	
	protected fun showHint(price: Double) {
		// Returns early while a hint is still on screen, so repeated IME actions do not stack
		// dialogs.
		priceHintDialog?.run {
			if (isShowing) {
				// already showing
				return
			}
		}
		
		// toInt truncates in the message only: 15.98 is shown as "15", while the buttons still use
		// 15.98.
		val msg = getString(R.string.text_price_too_small_hint, price.toInt().toString())
		val builder = AlertDialog.Builder(activity)
		builder
				.setMessage(msg)
				.setPositiveButton(
						R.string.text_yes,
						object : DialogInterface.OnClickListener {
							override fun onClick(di: DialogInterface, which: Int) {
								// "Yes" scales to whole units, 15.98 → 159800.0; "No" keeps the
								// value as entered.
								confirmEnteredPrice(price * 10000)
								di.dismiss()
								mLayoutBarePrice.isClickable = true
							}
						}
				)
				.setNegativeButton(
						R.string.text_no,
						object : DialogInterface.OnClickListener {
							override fun onClick(di: DialogInterface, which: Int) {
								confirmEnteredPrice(price)
								di.dismiss()
								mLayoutBarePrice.isClickable = true
							}
						}
				)
		priceHintDialog = builder.create()
		priceHintDialog?.let {
			it.show()
			// Called after show(), when the dialog's message view exists. Any failure is ignored
			// and leaves the default gravity.
			centerMessageText(it)
		}
	}
	
	private fun centerMessageText(dialog: AlertDialog) {
		try {
			val messageTextView = dialog.findViewById<TextView>(android.R.id.message)
			messageTextView!!.gravity = Gravity.CENTER
		} catch (ignored: Exception) {
		
		}
	}

	protected fun confirmEnteredPrice(price: Double?) {
		// A null price changes nothing and leaves the edit field open.
		price?.let {
			mTvPrice.text =
					getString(R.string.text_price_mask_yuan, NumberUtils.formatPrice(BigDecimal(it)))
			mEditPrice.visibility = View.GONE
			mTvPrice.visibility = View.VISIBLE
			mEditPrice.clearFocus()
			mLayoutBarePrice.isClickable = true
			if (mKeyboardShow) {
				activity?.let {
					UIUtils.toggleSoftInput(it)
				}
			}
			(parentFragment as? CalculatorFragmentNew)?.presenter?.let { presenter ->
				presenter.setCarPrice(it)
			}
			(parentFragment as? CalculatorFragmentNew)?.updateCarPrice(it)
			(parentFragment as? CalculatorFragmentNew)?.updateCarLoad(mCheckedId, it)
			editingPrice = false

		}
	}
	
	fun initTotalLayout() {
		mLayoutTotalPrice?.run {
			val totalPrice = mTextResultPrice.text
			// Enabled unless the total label reads exactly "0元", so it depends on the text
			// produced by setTotalPrice.
			isEnabled = totalPrice.toString() != "0元"
		}
	}
	
	fun setTotalPrice(totalPrice: String) {
		val text = getString(R.string.text_calculator_default_price, totalPrice)
		val spanStr = SpannableString(text)
		// Only the final character of the formatted text is drawn at the secondary size, for
		// example the unit in "0元".
		spanStr.setSpan(
				AbsoluteSizeSpan(
						resources.getDimensionPixelSize(R.dimen.text_size_secondary)
				), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		mTextResultPrice.text = spanStr
	}
	
	companion object {
		fun newInstance(args: Bundle?) =
				CalculatorSimpleFragmentNew().apply {
					// Null args leave arguments unset, so onCreate keeps carName "" and mCheckedId
					// 0L.
					args?.let {
						arguments = it
					}
				}
	}
	
}
