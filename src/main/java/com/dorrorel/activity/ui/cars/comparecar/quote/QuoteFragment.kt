/*
 * Shows a side-by-side price comparison for the compared cars: a horizontally scrolling header
 * list of car cards, with two columns of quote figures below it. The left column is bound to the
 * card at presenter.currentPosition and the right column to the card after it. Data arrives
 * through the QuotePresenter callbacks (cache, refresh, empty, failure) and is rendered by
 * showQuote, which builds the header adapter, drag helper and scroll listener only once. Local
 * deletes, drags and scrolls update presenter.currentPosition and are re-broadcast through
 * CompareEvent tagged FROM_QUOTE. Events carrying that tag are ignored on receipt, while events
 * from other sources are replayed onto this screen. The bus registration is tied to the view's
 * lifetime, from onViewCreated to onDestroyView.
 */
package com.dorrorel.activity.ui.cars.comparecar.quote

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDeleteEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragRefreshEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareScrollEvent
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter.CompareHeaderAdapter
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter.CompareHeaderIndicatorAdapter
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.BaseHeaderEntity
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.CarOfferListResp
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.QuoteResp
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemTouchHelper
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.RecycleViewScrollListener
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.holder.utils.NumberUtils
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import java.math.BigDecimal

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is supplied through the RequiresPresenter annotation. The fragment serves as its
 * own header click listener, presenter interactor, drag listener and scroll callback, so all of
 * these paths end in the methods below.
 */
@RequiresPresenter(QuotePresenter::class)
class QuoteFragment : BaseFragment<QuotePresenter>(),
    CompareHeaderAdapter.HeaderClickListener, QuoteInteractor,
    DragItemListener, RecycleViewScrollListener.IRecycleViewScrool {

    /**
     * This is set only by onReceiveResult after a car has been added. showQuote reads and clears
     * it once, smooth-scrolling toward the end of the list instead of jumping to
     * presenter.currentPosition.
     */
    private var pendingSmoothScroll = false
    /**
     * This stays true until the first cache or refresh callback arrives. It makes onLazyInitView
     * load the cache only on the first pass, and it keeps the very first refresh failure silent,
     * with no failure state and no snackbar.
     */
    private var firstLoad = true
    /**
     * This is the card width in pixels, computed once in setupViews. The same value is passed to
     * CompareHeaderAdapter and to RecycleViewScrollListener, so both use the same card width.
     */
    private var itemWidth: Int = 0
    /**
     * Each click handler that opens another screen sets this to false before opening it, which
     * drops further taps. onResume sets it back to true when the user returns.
     */
    private var clickEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments written by newInstance (ids, path source and current position) are handed
        // to the presenter before any view exists, so they are in place when loading starts in
        // onLazyInitView.
        presenter.resovleArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setContentViewKt(R.layout.fragment_compare_quote, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Registration happens only after setupViews, because every bus handler below reads the
        // view. It is paired with the unregister call in onDestroyView.
        CompareEvent.register(this)
    }

    override fun onResume() {
        super.onResume()
        // This re-enables the ask-price and calculator buttons after returning from the screen one
        // of them opened.
        clickEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompareEvent.unregister(this)
    }

    private fun setupViews() {
        itemWidth = calculateItemWidth()
        // Both the card list and the indicator list scroll horizontally and are not reversed.
        view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The spacing decoration puts 3dp between indicator items. It is added once here, because
        // setupViews runs once per view.
        val space = 3.dp2px()
        val spaceDecoration = SpacingDecoration(space, true)
        (view!!.findViewById<RecyclerView>(R.id.rv_header_indicator)).addItemDecoration(spaceDecoration)

        // Tapping the failure view switches the layout to loading and starts a fresh refresh. The
        // result comes back through onRefreshSuccess, onRefreshEmpty or onRefreshFailure.
        view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).failureView.setOnClickListener {
            view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_LOADING
            presenter.loadRefersh(this)
        }
        (view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).emptyView).findViewById<Button>(R.id.btn_add_contrast).setOnClickListener {
            // The add button in the empty state opens the car picker with the current ids. The
            // chosen car comes back as a CarResult in onReceiveResult.
            CarBrandsSlideFragment.open(this, 3, 3, presenter.ids)
        }

        // The three left-column buttons act on the card at presenter.currentPosition, and the
        // three right-column buttons act on the card at currentPosition + 1. Each handler checks
        // clickEnabled first and ignores header items that are not CarOfferListResp.
        view!!.findViewById<TextView>(R.id.tv_left_ask_price).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition)
            if (item !is CarOfferListResp) return@setOnClickListener
            // Without a current city with both a provinceId and a cityId nothing opens, and
            // clickEnabled stays true.
            val cityEntity = presenter.currentCity?.takeIf { it.provinceId != null && it.cityId != null } ?: return@setOnClickListener
            // The flag is cleared only once every check has passed, so a tap that opens nothing
            // leaves the buttons live.
            clickEnabled = false
            trackAppClick("CarCompare_quote_ask")
            // The display name is carYear + seriesName + " " + carName, concatenated with no
            // separator between year and series. The same expression is built in all six handlers.
            AskPriceFragment.open(this, "quote", item.seriesId, item.getmId(), item.carYear + item.seriesName + " " + item.carName,
                cityEntity.provinceId!!, cityEntity.cityId!!, cityEntity.name, item.seriesName)
        }

        view!!.findViewById<TextView>(R.id.tv_left_more_solution).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition)
            if (item !is CarOfferListResp) return@setOnClickListener
            // Only the digits of the guide price text are passed on, through
            // NumberUtils.extractDigitsFromString, together with the same display name the
            // ask-price handler builds.
            val guidPrice = NumberUtils.extractDigitsFromString(item.guidePrice)
            val carName = item.carYear + item.seriesName + " " + item.carName
            val displacement = item.displacement
            // result is currently not used
            val isElectric = displacement != null && (displacement.contains("-") || displacement.contains(getString(R.string.text_car_electric)))
            clickEnabled = false
            trackAppClick("CarCompare_quote_moreProgram")
            // This passes 1 as the second argument. The item-detail handler below passes 0 with
            // the same id, price and name, and differs from this one only in that argument and its
            // tracking key.
            CalculatorFragmentNew.open(this, 1, item.getmId(), guidPrice, carName)
        }
        // This is the left-column handler that opens the calculator with 0 and tracks
        // "CarCompare_quote_moreDetail".
        view!!.findViewById<TextView>(R.id.tv_left_item_more_solution).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition)
            if (item !is CarOfferListResp) return@setOnClickListener
            val guidPrice = NumberUtils.extractDigitsFromString(item.guidePrice)
            val carName = item.carYear + item.seriesName + " " + item.carName
            val displacement = item.displacement
            // result is currently not used
            val isElectric = displacement != null && (displacement.contains("-") || displacement.contains(getString(R.string.text_car_electric)))
            clickEnabled = false
            trackAppClick("CarCompare_quote_moreDetail")
            CalculatorFragmentNew.open(this, 0, item.getmId(), guidPrice, carName)
        }

        // This mirrors the left ask-price handler, using the card one position to the right.
        view!!.findViewById<TextView>(R.id.tv_right_ask_price).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition + 1)
            if (item !is CarOfferListResp) return@setOnClickListener
            // As on the left, both provinceId and cityId must be non-null, or the handler returns
            // with clickEnabled still true.
            val cityEntity = presenter.currentCity?.takeIf { it.provinceId != null && it.cityId != null } ?: return@setOnClickListener
            clickEnabled = false
            trackAppClick("CarCompare_quote_ask")
            AskPriceFragment.open(this, "quote", item.seriesId, item.getmId(), item.carYear + item.seriesName + " " + item.carName,
                cityEntity.provinceId!!, cityEntity.cityId!!, cityEntity.name, item.seriesName)
        }

        // This is the right-column counterpart of the left more-solution handler and also passes
        // 1.
        view!!.findViewById<TextView>(R.id.tv_right_more_solution).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition + 1)
            if (item !is CarOfferListResp) return@setOnClickListener
            val guidPrice = NumberUtils.extractDigitsFromString(item.guidePrice)
            val carName = item.carYear + item.seriesName + " " + item.carName
            val displacement = item.displacement
            // result is currently not used
            val isElectric = displacement != null && (displacement.contains("-") || displacement.contains(getString(R.string.text_car_electric)))
            clickEnabled = false
            trackAppClick("CarCompare_quote_moreProgram")
            CalculatorFragmentNew.open(this, 1, item.getmId(), guidPrice, carName)
        }
        // This is the right-column counterpart of the left item-detail handler and passes 0.
        view!!.findViewById<TextView>(R.id.tv_right_item_more_solution).setOnClickListener {
            if (!clickEnabled) return@setOnClickListener
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
            val item = adapter.getItemData(presenter.currentPosition + 1)
            if (item !is CarOfferListResp) return@setOnClickListener
            val guidPrice = NumberUtils.extractDigitsFromString(item.guidePrice)
            val carName = item.carYear + item.seriesName + " " + item.carName
            val displacement = item.displacement
            // result is currently not used
            val isElectric = displacement != null && (displacement.contains("-") || displacement.contains(getString(R.string.text_car_electric)))
            clickEnabled = false
            trackAppClick("CarCompare_quote_moreDetail")
            CalculatorFragmentNew.open(this, 0, item.getmId(), guidPrice, carName)
        }
    }

    /**
     * The width is half of the screen width minus one margin. For example, a 1080 px screen with a
     * 40 px dimension gives (1080 − 40) / 2 = 520 px per card, and the result is truncated by
     * toInt.
     */
    private fun calculateItemWidth(): Int {
        val width = sGetApplication().getScreenWidth()
        val margin = resources.getDimensionPixelSize(R.dimen.calculator_margin_top)
        return ((width - margin) / 2F).toInt()
    }

    /**
     * On the first pass, the cache load is requested before the refresh. Later passes only
     * refresh. Both results end in showQuote.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (firstLoad) {
            presenter.loadCache()
        }
        presenter.loadRefersh(this)
    }

    /**
     * A successful refresh always shows content first, and then showQuote may switch to the empty
     * state if the list is null.
     */
    override fun onRefreshSuccess(data: QuoteResp) {
        firstLoad = false
        view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_CONTENT
        showQuote(data)
    }

    /**
     * When firstLoad is still true, a failure changes nothing on screen. firstLoad is cleared
     * either way, so every later failure shows the failure state and a snackbar.
     */
    override fun onRefreshFailure(errMsg: String) {
        if (!firstLoad) {
            view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_FAILURE
            UIUtils.showFailSnackBar(view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout), errMsg)
        }
        firstLoad = false
    }

    /**
     * Cached data is rendered exactly like refreshed data. Because it also clears firstLoad, a
     * refresh that fails after the cache has shown will display the failure state.
     */
    override fun onCacheSuccess(data: QuoteResp) {
        firstLoad = false
        view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_CONTENT
        showQuote(data)
    }

    /**
     * This only switches the layout to empty and leaves the adapters and presenter.currentPosition
     * as they are.
     */
    override fun onRefreshEmpty() {
        view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_EMPTY
    }

    /**
     * A null carOfferList shows the empty state and skips all binding. A non-null list, even an
     * empty one, goes on to the adapter setup.
     */
    private fun showQuote(resp: QuoteResp) {
        val list = resp.carOfferList
        if (list == null) {
            view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_EMPTY
            return
        }
        // The first call creates the adapter and attaches the drag helper and the scroll listener.
        // Later calls only refresh the adapter's data, so the listeners are never attached twice.
        val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter
        if (adapter == null) {
            val newAdapter = CompareHeaderAdapter(list, itemWidth, this)
            newAdapter.setHeaderClickListener(this)
            view!!.findViewById<RecyclerView>(R.id.rv_header).adapter = newAdapter
            // DragItemTouchHelper wraps the new adapter and is attached through ItemTouchHelper,
            // enabling drag-to-reorder on the card list.
            ItemTouchHelper(DragItemTouchHelper(newAdapter)).attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv_header))
            val layoutManager = view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager
            // The scroll listener uses the horizontal LinearLayoutManager from setupViews and
            // itemWidth. It reports back through the fragment's IRecycleViewScrool implementation,
            // onScrolled.
            view!!.findViewById<RecyclerView>(R.id.rv_header).addOnScrollListener(RecycleViewScrollListener(layoutManager as LinearLayoutManager, itemWidth, this))
        } else {
            (adapter as CompareHeaderAdapter).refreshData(list)
        }

        val indicatorAdapter = view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).adapter
        if (indicatorAdapter == null) {
            // The indicator is sized to the list's item count and starts at
            // presenter.currentPosition. Later calls resize and reselect it in place.
            val indicatorRecyclerViewAdapter = CompareHeaderIndicatorAdapter(list.size, presenter.currentPosition)
            view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).adapter = indicatorRecyclerViewAdapter
        } else {
            (indicatorAdapter as CompareHeaderIndicatorAdapter).refreshData(list.size, presenter.currentPosition)
        }

        // After an add, the scroll target is computed from the list size: a size of 10 gives 10, a
        // size of 0 gives 0, and any other size gives size − 1, so 4 cars scroll to position 3.
        if (pendingSmoothScroll) {
            val position = if (list.size == 10) list.size else if (list.size == 0) 0 else list.size - 1
            view!!.findViewById<RecyclerView>(R.id.rv_header).smoothScrollToPosition(position)
            pendingSmoothScroll = false
        } else {
            (view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(presenter.currentPosition, 0)
        }
        // Prices are rebound last, after the adapter holds the new list, because
        // updateHeaderPrices reads items from the adapter.
        updateHeaderPrices(presenter.currentPosition)
    }

    /**
     * There are two branches. When the guide price is non-empty and ends in the character the
     * regex matches, every figure is shown and the buttons are enabled. Otherwise the quote label
     * depends on saleType and all figures show the no-content text.
     */
    private fun bindLeftPrices(item: CarOfferListResp) {
        val guidePrice = item.guidePrice
        if (!guidePrice.isNullOrEmpty() && Regex("万$").containsMatchIn(guidePrice)) {
            view!!.findViewById<TextView>(R.id.tv_left_quote).text = buildPriceSpan(guidePrice)
            view!!.findViewById<TextView>(R.id.tv_left_quote).isEnabled = true
            val type = item.saleType
            // Ask-price is enabled only for saleType 1, 2, 5, 7 or 8. Both calculator buttons are
            // enabled for any saleType in this branch.
            val askPriceEnable = type == 1 || type == 2 || type == 5 || type == 7 || type == 8
            view!!.findViewById<TextView>(R.id.tv_left_ask_price).isEnabled = askPriceEnable
            view!!.findViewById<TextView>(R.id.tv_left_more_solution).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_item_more_solution).isEnabled = true
            val totalPrice = NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.totalPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_total_amount).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_total_amount).text = getString(R.string.text_calculator_default_price, totalPrice)

            val firstRate = NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.sfpaymoneyPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_down_payment).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_down_payment).text = getString(R.string.text_calculator_default_price, firstRate)

            val moonthRate =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.paymonthPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_monthly_payment).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_monthly_payment).text = getString(R.string.text_calculator_default_price, moonthRate)

            val contrastPurchaseTax =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.purchasetype, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_contrast_purchase_tax).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_contrast_purchase_tax).text = getString(R.string.text_calculator_default_price, contrastPurchaseTax)

            val vehicleAndVesselTax =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.chechuanPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_vehicle_and_vessel_tax).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_vehicle_and_vessel_tax).text = getString(R.string.text_calculator_default_price, vehicleAndVesselTax)

            val mandatoryInsurance =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.jqxTax, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_mandatory_vehicle_insurance).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_mandatory_vehicle_insurance).text = getString(R.string.text_calculator_default_price, mandatoryInsurance)

            val commercialInurance =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.commercialInsurance, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_left_business_insurance).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_left_business_insurance).text = getString(R.string.text_calculator_default_price, commercialInurance)
        } else {
            // With no usable guide price, the quote label and ask-price stay enabled only for
            // saleType 8 or 2. Note that saleType 2 still falls through to the generic no-quote
            // text below.
            if (item.saleType == 8 || item.saleType == 2) {
                view!!.findViewById<TextView>(R.id.tv_left_quote).isEnabled = true
                view!!.findViewById<TextView>(R.id.tv_left_ask_price).isEnabled = true
            } else {
                view!!.findViewById<TextView>(R.id.tv_left_quote).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_left_ask_price).isEnabled = false
            }
            // The label text is picked by saleType: 6, 4 and 8 each have their own string, and
            // every other value, including null, gets text_no_quote.
            when (item.saleType) {
                6 -> {
                    view!!.findViewById<TextView>(R.id.tv_left_quote).text = getText(R.string.text_search_not_in_list)
                }
                4 -> {
                    view!!.findViewById<TextView>(R.id.tv_left_quote).text = getText(R.string.text_search_not_sale)
                }
                8 -> {
                    view!!.findViewById<TextView>(R.id.tv_left_quote).text = getText(R.string.text_search_pre_sale)
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tv_left_quote).text = getText(R.string.text_no_quote)
                }
            }

            // Every amount field is disabled and shows text_no_content. Both calculator buttons
            // are disabled too, so their handlers are not reached for this card.
            view!!.findViewById<TextView>(R.id.tv_left_total_amount).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_total_amount).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_down_payment).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_down_payment).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_monthly_payment).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_monthly_payment).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_more_solution).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_contrast_purchase_tax).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_contrast_purchase_tax).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_vehicle_and_vessel_tax).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_vehicle_and_vessel_tax).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_mandatory_vehicle_insurance).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_mandatory_vehicle_insurance).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_business_insurance).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_left_business_insurance).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_left_item_more_solution).isEnabled = false
        }
    }

    /**
     * This is a line-for-line mirror of bindLeftPrices for the tv_right_* views, and the two must
     * be kept in step when either is changed.
     */
    private fun bindRightPrices(item: CarOfferListResp) {
        val guidePrice = item.guidePrice
        if (!guidePrice.isNullOrEmpty() && Regex("万$").containsMatchIn(guidePrice)) {
            view!!.findViewById<TextView>(R.id.tv_right_quote).text = buildPriceSpan(guidePrice)
            view!!.findViewById<TextView>(R.id.tv_right_quote).isEnabled = true
            val type = item.saleType
            val askPriceEnable = type == 1 || type == 2 || type == 5 || type == 7 || type == 8
            view!!.findViewById<TextView>(R.id.tv_right_ask_price).isEnabled = askPriceEnable
            view!!.findViewById<TextView>(R.id.tv_right_more_solution).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_item_more_solution).isEnabled = true
            val totalPrice = NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.totalPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_total_amount).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_total_amount).text = getString(R.string.text_calculator_default_price, totalPrice)

            val firstRate = NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.sfpaymoneyPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_down_payment).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_down_payment).text = getString(R.string.text_calculator_default_price, firstRate)

            val moonthRate =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.paymonthPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_monthly_payment).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_monthly_payment).text = getString(R.string.text_calculator_default_price, moonthRate)

            val contrastPurchaseTax =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.purchasetype, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_contrast_purchase_tax).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_contrast_purchase_tax).text = getString(R.string.text_calculator_default_price, contrastPurchaseTax)

            val vehicleAndVesselTax =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.chechuanPrice, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_vehicle_and_vessel_tax).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_vehicle_and_vessel_tax).text = getString(R.string.text_calculator_default_price, vehicleAndVesselTax)

            val mandatoryInsurance =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.jqxTax, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_mandatory_vehicle_insurance).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_mandatory_vehicle_insurance).text = getString(R.string.text_calculator_default_price, mandatoryInsurance)

            val commercialInurance =
                NumberUtils.formatPrice(BigDecimal(NumberUtils.getRoundDouble(item.commercialInsurance, 0).toDouble()))
            view!!.findViewById<TextView>(R.id.tv_right_business_insurance).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_right_business_insurance).text = getString(R.string.text_calculator_default_price, commercialInurance)
        } else {
            if (item.saleType == 8 || item.saleType == 2) {
                view!!.findViewById<TextView>(R.id.tv_right_quote).isEnabled = true
                view!!.findViewById<TextView>(R.id.tv_right_ask_price).isEnabled = true
            } else {
                view!!.findViewById<TextView>(R.id.tv_right_quote).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_right_ask_price).isEnabled = false
            }
            when (item.saleType) {
                6 -> {
                    view!!.findViewById<TextView>(R.id.tv_right_quote).text = getText(R.string.text_search_not_in_list)
                }
                4 -> {
                    view!!.findViewById<TextView>(R.id.tv_right_quote).text = getText(R.string.text_search_not_sale)
                }
                8 -> {
                    view!!.findViewById<TextView>(R.id.tv_right_quote).text = getText(R.string.text_search_pre_sale)
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tv_right_quote).text = getText(R.string.text_no_quote)
                }
            }

            view!!.findViewById<TextView>(R.id.tv_right_total_amount).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_total_amount).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_down_payment).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_down_payment).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_monthly_payment).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_monthly_payment).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_more_solution).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_contrast_purchase_tax).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_contrast_purchase_tax).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_vehicle_and_vessel_tax).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_vehicle_and_vessel_tax).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_mandatory_vehicle_insurance).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_mandatory_vehicle_insurance).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_business_insurance).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_right_business_insurance).text = getText(R.string.text_no_content)
            view!!.findViewById<TextView>(R.id.tv_right_item_more_solution).isEnabled = false
        }

    }

    /**
     * Only the last character is drawn at 12dp. For example, a 6-character string gets the span
     * over indices 5 to 6, and the rest keeps the TextView's size.
     */
    private fun buildPriceSpan(str: String): SpannableString {
        val spanStr = SpannableString(str)
        spanStr.setSpan(
            AbsoluteSizeSpan(12.dp2px()),
            str.length - 1,
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanStr
    }

    /**
     * The index is read before deleteItem removes the entry. deleteItem's return value then
     * decides the new position: when firstVisible + 1 > returned − 1 and the returned value is
     * greater than 1, the position steps back by one. For example, first visible 3 and returned 4
     * gives 2, and first visible 0 and returned 4 keeps 0.
     */
    override fun onDeleteClick(item: BaseHeaderEntity) {
        val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
        val index = adapter.getItemIndex(item)
        val referPositionn = getFirstVisiblePosition()
        val preRefreshPosition = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter.let {
            (it as CompareHeaderAdapter).deleteItem(item)
        }

        val currentPosition = if (referPositionn + 1 > preRefreshPosition - 1 && preRefreshPosition > 1)
            referPositionn - 1
        else
            referPositionn
        // The presenter position is set before the indicator, state layout and prices are updated,
        // because those read the new position.
        presenter.currentPosition = currentPosition
        (view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).adapter as CompareHeaderIndicatorAdapter).refreshDelete(index, currentPosition)
        updateStateLayout()
        updateHeaderPrices(currentPosition)
        // The presenter's ids are updated after the views, by id for the checked state and by the
        // index captured earlier. The same index and new position are then broadcast so the other
        // screens repeat the delete through onDelete.
        presenter.uncheckId(item.getmId())
        presenter.deleteId(index)
        CompareEvent.postDelete(CompareEvent.FROM_QUOTE, index, currentPosition)
    }

    /**
     * This returns RecyclerView.NO_POSITION (−1) when nothing is laid out. onReceiveResult clamps
     * that case to 0, but onDeleteClick does not.
     */
    private fun getFirstVisiblePosition(): Int =
        (view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()


    /**
     * The add-car card in the header opens the same picker, with the same arguments as the
     * empty-state button.
     */
    override fun onAddCarClick() {
        CarBrandsSlideFragment.open(this, 3, 3, presenter.ids)
    }

    /**
     * The presenter reorders its ids first. The new position is to − 1 when moving right and to
     * otherwise, so moving from 1 to 3 gives 2, and moving from 3 to 1 gives 1.
     */
    override fun onDragged(from: Int, to: Int) {
        presenter.dragId(from, to)
        val currentPosition = if (from < to) to - 1 else to
        refreshIndicator(currentPosition)

        presenter.currentPosition = currentPosition

        // The broadcast is queued with post, so it runs on the UI thread after the current message
        // rather than in the middle of the drag callback.
        view!!.findViewById<RecyclerView>(R.id.rv_header).post { CompareEvent.postDrag(CompareEvent.FROM_QUOTE, from, to, currentPosition) }
    }

    /**
     * This rebinds the prices and realigns the list to presenter.currentPosition, then broadcasts
     * that position through a posted event so the other screens can realign too.
     */
    override fun onRefreshData() {
        val currentPosition = presenter.currentPosition
        updateHeaderPrices(currentPosition)
        (view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentPosition, 0)

        view!!.findViewById<RecyclerView>(R.id.rv_header).post { CompareEvent.postDragRefresh(CompareEvent.FROM_QUOTE, currentPosition) }
    }

    /**
     * This is called by the scroll listener with the position it reports. The position is stored,
     * the indicator and prices are updated, and the position is broadcast to the other screens.
     */
    override fun onScrolled(position: Int) {
        presenter.currentPosition = position
        refreshIndicator(position)
        updateHeaderPrices(position)

        CompareEvent.postScroll(CompareEvent.FROM_QUOTE, position)
    }

    private fun refreshIndicator(position: Int) {
        (view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).adapter as CompareHeaderIndicatorAdapter).refresh(position)
    }

    /**
     * This is used only when replaying a drag that was received from another screen.
     */
    private fun dragHeaderItem(from: Int, to: Int) {
        (view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter).drag(from, to)
    }

    /**
     * The state is chosen from the adapter's isItemEmpty after a local or remote delete, so
     * removing the last car shows the empty view.
     */
    private fun updateStateLayout() {
        val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter
        if (adapter.isItemEmpty) {
            view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_EMPTY
        } else {
            view!!.findViewById<MultiStateLayout>(R.id.multi_state_layout).state = MultiStateLayout.STATE_CONTENT
        }
    }

    /**
     * At position 9, the columns show items 8 and 9. At any other position, they show the item at
     * the position and the one after it. Any slot that is not a CarOfferListResp is bound to a
     * fresh CarOfferListResp(), so both columns are always rewritten.
     */
    private fun updateHeaderPrices(position: Int) {
        val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter

        if (position == 9) {
            bindLeftPrices(adapter.getItemData(position - 1) as? CarOfferListResp ?: CarOfferListResp())
            bindRightPrices(adapter.getItemData(position) as? CarOfferListResp ?: CarOfferListResp())
        } else {
            bindLeftPrices(adapter.getItemData(position) as? CarOfferListResp ?: CarOfferListResp())
            bindRightPrices(adapter.getItemData(position + 1) as? CarOfferListResp ?: CarOfferListResp())
        }
    }

    /**
     * Events from this screen are dropped. The position is stored before the view checks, so a
     * later showQuote still uses it even if nothing is on screen. When the target is one past the
     * first visible card, the list scrolls to target + 1; for example, first visible 2 and target
     * 3 scrolls to 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScroll(result: CompareScrollEvent) {
        if (result.fromSource == CompareEvent.FROM_QUOTE) return
        val to = result.to
        presenter.currentPosition = to

        if (view?.findViewById<RecyclerView>(R.id.rv_header) == null) return
        if (view!!.findViewById<RecyclerView>(R.id.rv_header).adapter == null) return
        val firstVisiblePosition = getFirstVisiblePosition()
        if (firstVisiblePosition + 1 == to) {
            view!!.findViewById<RecyclerView>(R.id.rv_header).scrollToPosition(to + 1)
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_header).scrollToPosition(to)
        }
        refreshIndicator(to)
        updateHeaderPrices(to)
    }

    /**
     * The presenter drops the id at deletePosition whether or not the adapter exists yet, so its
     * ids stay aligned with the screen that sent the event. The adapter and indicator are updated
     * only when the adapter is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelete(result: CompareDeleteEvent) {
        if (result.fromSource == CompareEvent.FROM_QUOTE) return
        if (view?.findViewById<RecyclerView>(R.id.rv_header) == null) return
        val deletePosition = result.deletePosition
        val showPosition = result.showPosition
        presenter.currentPosition = showPosition
        if (view!!.findViewById<RecyclerView>(R.id.rv_header).adapter == null) {
            presenter.deleteId(deletePosition)
            return
        }
        presenter.deleteId(deletePosition)
        (view!!.findViewById<RecyclerView>(R.id.rv_header).adapter as CompareHeaderAdapter).deleteItem(deletePosition)
        (view!!.findViewById<RecyclerView>(R.id.rv_header_indicator).adapter as CompareHeaderIndicatorAdapter).refreshDelete(deletePosition, showPosition)
        updateStateLayout()
        updateHeaderPrices(showPosition)
    }

    /**
     * This replays another screen's move on the card adapter and jumps to showPosition. Only the
     * position is stored when the adapter has not been created yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrag(result: CompareDragEvent) {
        if (result.fromSource == CompareEvent.FROM_QUOTE) return
        if (view?.findViewById<RecyclerView>(R.id.rv_header) == null) return
        val to = result.to
        val showPosition = result.showPosition
        presenter.currentPosition = showPosition
        if (view!!.findViewById<RecyclerView>(R.id.rv_header).adapter == null) {
            return
        }
        dragHeaderItem(result.from, to)
        view!!.findViewById<RecyclerView>(R.id.rv_header).scrollToPosition(showPosition)
        refreshIndicator(showPosition)
        updateHeaderPrices(showPosition)
    }

    /**
     * The position is stored first and the view is updated only if an adapter exists. Here the
     * prices are rebound before the list is realigned, the reverse of the order in onRefreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDragRefresh(result: CompareDragRefreshEvent) {
        if (result.fromSource == CompareEvent.FROM_QUOTE) return
        val showPosition = result.showPosition
        presenter.currentPosition = showPosition
        if (view?.findViewById<RecyclerView>(R.id.rv_header)?.adapter == null) return
        updateHeaderPrices(showPosition)
        (view!!.findViewById<RecyclerView>(R.id.rv_header).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(showPosition, 0)
    }

    /**
     * Only picker results with pathSource 3 or 4 are handled. When addId returns false, nothing
     * changes. Otherwise the first visible position, clamped from −1 to 0, becomes the current
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveResult(result: CarResult) {
        if (result.pathSource == 3 || result.pathSource == 4) {
            val carSeriesEntity = result.result
            val newId = carSeriesEntity.id
            val add = presenter.addId(newId)
            if (!add) return
            var currentPosition = getFirstVisiblePosition()
            val addPos = (presenter.ids?.size ?: 1) - 1
            currentPosition = if (currentPosition < 0) 0 else currentPosition

            presenter.currentPosition = currentPosition

            // Without an adapter, the new id is only recorded in the presenter. With one, the
            // pending smooth scroll is armed and a refresh is started, and showQuote consumes that
            // flag when the refreshed list arrives.
            val adapter = view!!.findViewById<RecyclerView>(R.id.rv_header).adapter
            if (adapter == null) {
                return
            } else {
                pendingSmoothScroll = true
                presenter.loadRefersh(this)
            }
        }
    }

    /**
     * These hold the argument keys and constant values. newInstance writes only the ids, the
     * PATH_SOURCE_CONTRAST path source and the current position, and the ids array may be null.
     */
    companion object {

        val KEY_IDS = "ids"
        val KEY_CURRENT_POSITION = "current_position"
        val KEY_SERIES_ID = "series_id"

        val KEY_FROM_TYPE = "from_type"
        val KEY_PATH_SOURCE = "path_source"

        val PATH_SOURCE_CONTRAST = 1
        val PATH_SOURCE_PARAMS = 2

        val CAR_SERIES_PARAM = 1
        val OTHER_PARAM = 2

        fun newInstance(ids: LongArray?, currentPosition: Int): QuoteFragment {
            val fragment = QuoteFragment()
            val bundle = Bundle()
            bundle.putLongArray(KEY_IDS, ids)
            bundle.putInt(KEY_PATH_SOURCE, PATH_SOURCE_CONTRAST)
            bundle.putInt(KEY_CURRENT_POSITION, currentPosition)
            fragment.arguments = bundle
            return fragment
        }
    }
}
