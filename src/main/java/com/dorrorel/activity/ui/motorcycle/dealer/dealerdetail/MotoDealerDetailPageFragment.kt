/*
 * Shows a motorcycle dealer's car list in a recycler view and switches a multi-state layout
 * between loading, failure, empty and content. newInstance packs the dealer and brand ids into the
 * arguments. onCreate hands them to the presenter and starts a refresh, whose result comes back
 * through onRefreshSuccess or onRefreshFailure. Tapping the failure layout returns to loading and
 * runs the same refresh again, and tapping a car opens its detail page with the presenter's dealer
 * id.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.bbs.forum.HeaderScrollViewContainerInterface
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerCarsResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerInfoResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView

import nucleus5.factory.RequiresPresenter

/**
 * Serves as the interactor for the presenter and as the click listener for the adapter, so both
 * call back into this fragment; container and isRvTop serve the header scroll interface.
 */
@RequiresPresenter(MotoDealerDetailPagePresenter::class) class MotoDealerDetailPageFragment :
    BaseFragment<MotoDealerDetailPagePresenter>(), HeaderScrollViewContainerInterface,
    MotoDealerDetailPageAdapter.OnDealerDetailPageItemClickListener, MotoDealerDetailPageInteractor {
  companion object {
    const val KEY_DEALER_ID = "dealerId"
    const val KEY_BRAND_ID = "brandId"

    /**
     * A null dealerId is stored as 0, so both ids are always present in the arguments; for example
     * newInstance(null, 7) stores dealerId 0 and brandId 7.
     */
    fun newInstance(dealerId: Long?, brandId: Long): MotoDealerDetailPageFragment {
      val bundle = Bundle().apply {
        putLong(KEY_DEALER_ID, dealerId ?: 0L)
        putLong(KEY_BRAND_ID, brandId)
      }
      return MotoDealerDetailPageFragment().apply {
        arguments = bundle
      }
    }
  }

  private var snackBarProxy: SnackBarProxy? = null

  /**
   * The proxy is taken only from a parent fragment that implements it; otherwise failure messages
   * are dropped and only the layout state changes.
   */
  override fun onAttach(context: Context?) {
    super.onAttach(context)
    if (parentFragment is SnackBarProxy)
      snackBarProxy = parentFragment as SnackBarProxy
  }

  override fun onDetach() {
    super.onDetach()
    snackBarProxy = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val arguments = arguments
    // initData must come before refresh because the request factory reads both ids when the
    // request starts; without arguments the presenter keeps its defaults of 0.
    if (arguments != null) {
      val dealerId = arguments.getLong(KEY_DEALER_ID)
      val brandId = arguments.getLong(KEY_BRAND_ID)
      presenter.initData(dealerId, brandId)
    }
    presenter.refresh()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return setContentViewKt(com.dorrorel.activity.R.layout.fragment_moto_dealer_detail_page, inflater, container)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  private val msl by bindView<MultiStateLayout>(R.id.msl)
  private val rv by bindView<LoadMoreRecyclerView>(com.dorrorel.activity.R.id.rv_cars)
  private val layoutFailure by bindView<LinearLayout>(R.id.layout_failure)
  /**
   * Built with the fragment rather than the view, so it outlives view recreation and is attached
   * to each new RecyclerView in initViews.
   */
  private val adapter = MotoDealerDetailPageAdapter(null, this)
  private fun initViews() {
    rv.layoutManager = LinearLayoutManager(context)
    rv.adapter = adapter

    layoutFailure.setOnClickListener {
      // back to loading state and retry
      msl.setState(MultiStateLayout.STATE_LOADING)
      presenter.refresh()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onRefreshFailure(msg: String) {
    snackBarProxy?.onSuccessSnack(msg)
    // failure state
    msl.setState(MultiStateLayout.STATE_FAILURE)
  }

  override fun onCacheSuccess(data: MotoDealerInfoResp) {

  }

  override fun onRefreshSuccess(data: MotoDealerInfoResp) {
    // Only a non-null empty list counts as empty; a null carList still goes to the adapter and
    // shows the content state.
    if (null != data.carList && data.carList.isEmpty()) {
      // empty state
      msl.setState(MultiStateLayout.STATE_EMPTY)
      return
    }
    adapter.setData(data)
    // The presenter has no next-page request, so load-more stays off after every successful
    // refresh.
    rv.setLoadMoreEnable(false)
    // content state
    msl.setState(MultiStateLayout.STATE_CONTENT)
  }


  override val container: View
    get() = rv

  /**
   * Always reports false, whatever the list's scroll position.
   */
  override val isRvTop: Boolean
    get() = false

  override fun onItemClick(data: MotoDealerCarsResp) {
    // This id is the presenter's dealerId, which is 0 when the fragment was created with a null
    // dealer id.
    MotoInfoFragment.open(this, data.carId, presenter.dealerId)
  }


}
