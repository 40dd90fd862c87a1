/*
 * Shows the detail page for one motorcycle model: a RecyclerView filled by MotoInfoAdapter, a
 * toolbar whose background fades in as the list scrolls, a bottom bar with the comparison count
 * and dealer totals, and a share sheet. The presenter holds carId and the dealer id from the
 * fragment arguments, plus a cityId taken from CityMemory. Whenever a city is set, the fragment
 * stores it on the presenter and calls refresh. The presenter reports back through the
 * MotoInfoInteractor callbacks: onLoading, onRefreshSuccess or onRefreshFailure, and the contrast
 * callbacks. Row clicks come back through OnMotoInfoClickListener and open further pages.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareFragment
import com.dorrorel.activity.ui.motorcycle.config.MotoConfigurationFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.MotoDealerDetailFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.MotoDealerListFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.image.MotoImageListHomeFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.MotoInfoAdapter
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.RecommendCarListResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.resetClickTime
import com.dorrorel.basic.utils.PhoneUtil
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.share.EmptyShareActionListener
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoInfoPresenter::class)
class MotoInfoFragment: BaseFragment<MotoInfoPresenter>(), MotoInfoInteractor, MotoInfoAdapter.OnMotoInfoClickListener, FurtherShareActionListener {
    /**
     * Views found by id through bindView. They are used only from setupViews onward and from
     * presenter callbacks, so they are never read before the view exists.
     */
    private val rlBottom: RelativeLayout by bindView(R.id.view_bottom)
    private val ivClose: ImageView by bindView(R.id.iv_back)
    private val tvCity: TextView by bindView(R.id.tv_city)
    private val ivShare: ImageView by bindView(R.id.iv_share)
    private val rv: LoadMoreRecyclerView by bindView(R.id.rv_moto_info)
    private val rlGoContrast: RelativeLayout by bindView(R.id.rl_go_contrast)
    private val tvGoContrast: TextView by bindView(R.id.tv_contrast_count)
    private val llDealers: LinearLayout by bindView(R.id.ll_dealers)
    private val tvDealerCount: TextView by bindView(R.id.tv_dealer_count)
    private val cl: CoordinatorLayout by bindView(R.id.cl)
    private val fav: FurtherActionView by bindView(R.id.fav)
    private val rlToolbar: RelativeLayout by bindView(R.id.rl_toolbar)

    /**
     * Set only in onRefreshSuccess, together with brandName. Before the first success, the dealer
     * list opens with 0 and an empty name.
     */
    private var brandId = 0L
    /**
     * The last successful response. It stays null until the first one arrives, and onShareCalled
     * returns early while it is null.
     */
    private var motoInfo: MotoInfoResp? = null
    /**
     * Cached contrast status. onRefreshSuccess copies it into each new response, so a reload keeps
     * the contrast state that was last reported.
     */
    private var contrastExists = false
    /**
     * Lazy, so no placeholder layout is inflated until one is first shown. The three views below
     * are each created once and then reused as the adapter's empty view.
     */
    private val placeHolders by lazy {
        PlaceHolders(
                R.layout.basicui_layout_loading,
                R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }
    private val loadingView by lazy { placeHolders.getLoadingView(context, rv) }
    private val emptyView by lazy { placeHolders.getEmptyView(context, rv) }
    /**
     * Tapping the failure placeholder shows the loading view again and calls refresh with the
     * carId and cityId the presenter already holds.
     */
    private val failureView by lazy { placeHolders.getErrorView(context, rv, object: PlaceHoldersListener{
        override fun onPlaceHolderClicked(view: View) {
            adapter.emptyView = loadingView
            presenter.refresh(this@MotoInfoFragment)
        }
    }) }
    private val adapter = MotoInfoAdapter(this)
    private var brandName = ""
    /**
     * Running total of dy since the list was attached. It stands for the distance scrolled from
     * the top and can go negative.
     */
    private var scrollOffset = 0
    private val cityMemory = CityMemory()
    /**
     * 240 dp converted to pixels once, when the fragment is constructed.
     */
    private val maxScrollPx = dp2px(240)

    companion object {
        @JvmStatic
        fun open(helper: ContextHelper, carId: Long, dealerId: Long = 0L) {
            val args = Bundle()
            args.putLong(KEY_CAR_ID, carId)
            args.putLong(KEY_DEALER_ID, dealerId)
            FragmentContainerActivity.open(helper, MotoInfoFragment::class.java.name, FragmentContainerActivity::class.java, args, 1)
        }
        const val KEY_CAR_ID = "carId"
        const val KEY_DEALER_ID = "dealerId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the presenter keeps its own defaults. getLong returns 0 for a missing
        // key.
        arguments?.let {
            val carId = it.getLong(KEY_CAR_ID)
            val dealerId = it.getLong(KEY_DEALER_ID)
            presenter.carId = carId
            presenter.seDealerId(dealerId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_info, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // The first refresh starts only here, once CityMemory returns a non-null city. With a null
        // city, no load is started from this lookup.
        cityMemory.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                if (city != null) {
                    tvCity.text = city.name
                    presenter.cityId = city.cityId
                    presenter.refresh(this@MotoInfoFragment)
                }
            }
        })

        fav.setShareActionListener(this)
        ivClose.setOnClick { finish() }
        // This only opens the share action on fav. The platform the user picks comes back through
        // onShareCalled.
        ivShare.setOnClick { fav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION) }
        tvCity.setOnClick {
            trackAppClick("moto_info_city_click", tvCity)

            GeoProvinceFragment.openAsSlideForUpdateCity(this@MotoInfoFragment)
        }
        rlGoContrast.setOnClick {
            trackAppClick("moto_info_bottomPk_click", rlGoContrast)

            MotoCompareFragment.open(this@MotoInfoFragment)
        }
        llDealers.setOnClick {
            trackAppClick("moto_info_bottomDealers_click", llDealers)

            // Uses brandId and brandName from the last successful refresh, and the city name as
            // currently shown in tvCity.
            MotoDealerListFragment.open(this@MotoInfoFragment, brandId, brandName, presenter.cityId, tvCity.text.toString())
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                scrollOffset += dy
                // The toolbar background fades in over the first maxScrollPx pixels of scrolling
                val alpha = when {
                    scrollOffset <= 0 -> 0
                    scrollOffset > maxScrollPx -> 255
                    else -> scrollOffset * 255 / maxScrollPx
                }
                rlToolbar.setBackgroundColor(Color.argb(alpha, 0, 0x88, 0xFF))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when CityMemory reports a change. Otherwise the data already shown is kept
        // as it is.
        cityMemory.isChange(object : CityMemory.Listener {
            override fun onChange(changed: Boolean, city: CurrentCity) {
                if (changed) {
                    tvCity.text = city.name
                    presenter.cityId = city.cityId
                    presenter.refresh(this@MotoInfoFragment)
                }
            }
        })
    }

    /**
     * Runs each time the page becomes visible. It refreshes the comparison badge and calls
     * queryCar with the stored carId, apart from the city-driven refresh.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        resetClickTime()
        presenter.queryContrastCount(this)
        presenter.queryCar(presenter.carId, this)
    }

    override fun onBackPressedSupport(): Boolean {
        // Back is consumed only to close an open share sheet. Returning false lets the default
        // back handling run.
        if (fav.isShowing) {
            fav.close()
            return true
        }

        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the CityMemory used by setupViews and onResume. It is paired with onDestroyView
        // because the listeners write into views.
        cityMemory.dispose()
    }

    override fun onLoading() {
        adapter.emptyView = loadingView
    }

    /**
     * On failure the city, share and bottom bar are hidden, so none of them act on missing data.
     * The failure placeholder then offers a retry.
     */
    override fun onRefreshFailure(msg: String) {
        UIUtils.showFailSnackBar(cl, msg)
        setViewsVisible(false)
        adapter.emptyView = failureView
    }

    private fun setViewsVisible(visible: Boolean) {
        tvCity.setVisibility(if(visible) View.VISIBLE else View.GONE)
        ivShare.setVisibility(if(visible) View.VISIBLE else View.GONE)
        rlBottom.setVisibility(if(visible) View.VISIBLE else View.GONE)
    }

    override fun onRefreshSuccess(data: MotoInfoResp) {
        // Set before setData so the adapter draws the latest contrast state with the new data.
        data.isExist = contrastExists
        adapter.setData(data)
        // The whole page arrives in one response, so load-more paging is switched off after each
        // success.
        rv.setLoadMoreEnable(false)
        updateDealerCount(data)
        setViewsVisible(true)
        brandId = data.brandId
        brandName = data.brandName
        this.motoInfo = data
        // Records the car in history after every successful refresh, including refreshes caused by
        // a city change.
        presenter.insertHistory(data.carName, data.carIcon, data.guidePrice)
    }

    private fun updateDealerCount(resp: MotoInfoResp) {
        // Example: localDealer 3 and nationDealer 0 fails this test and matches the next one,
        // showing the local-only text with the city name. Zero or negative counts on both sides
        // clear and hide the text.
        if (resp.localDealer > 0 && resp.nationDealer > 0) {
            tvDealerCount.text = getString(R.string.text_moto_info_dealer_count_all, tvCity.text.toString(), resp.localDealer, resp.nationDealer)
            tvDealerCount.visibility = View.VISIBLE
            return
        }

        if (resp.localDealer > 0 && resp.nationDealer <= 0) {
            tvDealerCount.text = getString(R.string.text_moto_info_dealer_count_only_local, tvCity.text.toString(), resp.localDealer)
            tvDealerCount.visibility = View.VISIBLE
            return
        }

        if (resp.localDealer <= 0 && resp.nationDealer > 0) {
            tvDealerCount.text = getString(R.string.text_moto_info_dealer_count_only_nation, resp.nationDealer)
            tvDealerCount.visibility = View.VISIBLE
            return
        }

        tvDealerCount.text = ""
        tvDealerCount.visibility = View.GONE
    }

    override fun onRefreshContrastCount(count: Long) {
        // A count of zero makes the badge INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (count > 0) {
            tvGoContrast.text = count.toString()
            tvGoContrast.visibility = View.VISIBLE
        } else {
            tvGoContrast.text = ""
            tvGoContrast.visibility = View.INVISIBLE
        }
    }

    /**
     * The status is cached as well as applied to the adapter, so the next onRefreshSuccess keeps
     * it.
     */
    override fun onRefreshContrastStatus(isExist: Boolean) {
        contrastExists = isExist
        adapter.refreshContrastState(isExist)
    }

    override fun onItemClick(view: View, data: MotoDealerResp) {
        trackAppClick("moto_info_dealer_click", view, data.toString())
        MotoDealerDetailFragment.open(this, data)
    }

    override fun onPhoneClick(view: View, data: MotoDealerResp) {
        trackAppClick("moto_info_phoneCall_click", view, data.toString())
        PhoneUtil.showPhoneDialog(context, data.telephone)
    }

    override fun onImageClick(view: View, serieId: Long, carId: Long, carName: String) {
        trackAppClick("moto_info_headPic_click", view)
        MotoImageListHomeFragment.open(this, serieId, "", carId, carName)
    }

    override fun onJoinContrast(data: MotoInfoResp) {
        presenter.joinContrast(this, data)
    }

    /**
     * viewId comes from the carId argument as a string. Properties from the superclass are merged
     * afterwards, so a superclass viewId would replace it, and null values are dropped.
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val maps = HashMap<String, Any>()

        if (arguments != null) {
            maps["viewId"] = arguments!!.getLong("carId", 0L).toString()
        }

        super.getTrackProperties(context)?.apply {
            for ((key, value) in this) {
                if (value != null) {
                    maps[key] = value
                }
            }
        }

        return maps
    }

    /**
     * Increments the badge locally instead of asking the presenter again. An empty badge becomes 1
     * and "4" becomes 5. toInt relies on the badge holding only the digits written by
     * onRefreshContrastCount or by this method.
     */
    override fun onJoinContrastSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            val text = tvGoContrast.text.toString()
            var count = if (text.isEmpty()) 1 else text.toInt() + 1

            tvGoContrast.text = count.toString()
            tvGoContrast.visibility = View.VISIBLE

            contrastExists = true
            adapter.refreshContrastState(true)
        }
    }

    override fun onConfigClick(data: MotoInfoResp) {
        MotoConfigurationFragment.open(this, longArrayOf(data.carId))
    }

    /**
     * Opens a new instance of this fragment for the recommended car, with the dealer id left at
     * its default of 0.
     */
    override fun onCarItemClick(view: View, pos: Int, data: RecommendCarListResp) {
        trackAppClick("motoInfo_recommend_click", view, "${pos}_${data}")
        MotoInfoFragment.open(this, data.carId)
    }

    override fun onShareCalled(shareType: Int) {
        // Sharing needs a loaded response. Before the first success, a share choice does nothing
        // and the sheet stays open.
        val info = motoInfo ?: return
        // One listener serves every platform and reports the outcome in a success or failure
        // snackbar on cl.
        val listener: ShareActionListener = object : EmptyShareActionListener() {
            override fun onResult(result: Boolean, message: String) {
                if (result) {
                    UIUtils.showSuccessSnackBar(cl, message)
                } else {
                    UIUtils.showFailSnackBar(cl, message)
                }
            }
        }
        // Any other type shares only the link.
        when (shareType) {
            ShareType.WECHAT -> {
                ShareUtil.shareWeChat(1, getString(R.string.text_moto_info_car_name, info.brandName, info.carName), null, info.webLink, info.shareInfo?.imageUrl, listener)
            }
            ShareType.MOMENT -> {
                ShareUtil.shareMoment(1, getString(R.string.text_moto_info_car_name, info.brandName, info.carName), null, info.webLink, info.shareInfo?.imageUrl, listener)
            }
            ShareType.QQ -> {
                ShareUtil.shareQQ(1, getString(R.string.text_moto_info_car_name, info.brandName, info.carName), null, info.webLink, info.shareInfo?.imageUrl, listener)
            }
            ShareType.QQ_ZONE -> {
                ShareUtil.shareQZone(1, getString(R.string.text_moto_info_car_name, info.brandName, info.carName), null, info.webLink, info.shareInfo?.imageUrl, listener)
            }
            // The Weibo share has no separate link argument. The car name and webLink are both
            // placed into a single text through the mask string.
            ShareType.WEIBO -> ShareUtil.shareWeibo(1, getString(R.string.text_moto_info_share_weibo_mask, getString(R.string.text_moto_info_car_name, info.brandName, info.carName), info.webLink), info.shareInfo?.imageUrl, listener)
            else -> {
                ShareUtil.shareLink(info.webLink, listener)
            }
        }

        // Closes the share sheet after any platform has been handled.
        fav.close()
    }
}
