/*
 * Shows one car's detail page. It reads the series, car, name, selected index and basic-info list
 * from the fragment arguments, asks the presenter to load details, and binds the result into an
 * image, content text, an ask-price button and up to five type slots. The presenter reports back
 * through onLoadStart, onSuccess and onFailure, which switch msl_next; onSuccess stores data and
 * calls bindData. Tapping a slot or the image opens a content page for the type named in that
 * slot, and isClicked blocks further taps until onResume. Sharing either draws a picture through
 * DrawSharePicUtil or passes the selected entry's share info to ShareUtil, and the fragment is
 * registered with EventBus between onCreateView and onDestroyView.
 */
package com.dorrorel.comp.cars.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.basic.ext.getNavigationBarHeight
import com.dorrorel.basic.ext.getScreenHeight
import com.dorrorel.basic.ext.getStatusBarHeight
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.carsDetailFragmentOpen
import com.dorrorel.comp.cars.event.CarsSlideEvent
import com.dorrorel.comp.cars.interactor.CarsDetailContainerInteractor
import com.dorrorel.comp.cars.presenter.CarsDetailPresenter
import com.dorrorel.comp.cars.utils.carDetailCloseAll
import com.dorrorel.comp.cars.utils.isCarAskPriceEnable
import com.dorrorel.comp.cars.utils.isCarSeriesAskPriceEnable
import com.dorrorel.comp.cars.utils.trackAppClick
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.share.picture.PicShareParameter
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.cars_fragment_cars_next_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarsDetailPresenter::class)
class CarsDetailNextFragment : AbsFragment<CarsDetailPresenter>(), View.OnClickListener, CarsDetailContainerInteractor<CarsDetailInfo>, PicShareInteractor, FurtherShareActionListener {
    /**
     * Created on the first showProgress call and reused after that; hideProgress dismisses it only
     * while it is showing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the last result passed to onSuccess. It stays null until a load succeeds, and onClick
     * ignores taps while it is null.
     */
    var data: CarsDetailInfo? = null
    private var seriesId = 0L
    /**
     * Starts from the arguments, but bindData overwrites it with the selected entry's mid, so any
     * later retry or share uses the bound value.
     */
    private var carId = 0L
    private var screenHeight = 0
    private var statusBarHeight = 0
    private var navigationBarHeight = 0
    /**
     * Index into the basic-info list. It picks the bound entry, the ask-price item and the share
     * info, and is compared with slide-event positions.
     */
    private var select = 0
    /**
     * Set by the first accepted tap in onClick and cleared in onResume, so a quick double tap
     * opens only one page.
     */
    var isClicked = false
    /**
     * Basic entries, first taken from the arguments and then replaced by bindData; share and ask
     * price do nothing while it is null.
     */
    private var mData: ArrayList<CarsDetailInfo.BasicInfo>? = null
    /**
     * Created on the first moment share and disposed in onDestroyView.
     */
    private var sharePicUtil: DrawSharePicUtil? = null
    private var carName: String = ""
    private var serialsName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // Each metric is read once here; without a context the height falls back to 1920 and the
        // bar heights to 0.
        this.screenHeight = context?.getScreenHeight() ?: 1920
        this.statusBarHeight = context?.getStatusBarHeight() ?: 0
        this.navigationBarHeight = context?.getNavigationBarHeight() ?: 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here pairs with the unregister in onDestroyView, so each view creation
        // registers once.
        EventBus.getDefault().register(this)
        return setContentViewKt(inflater.inflate(R.layout.cars_fragment_cars_next_detail, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        // The null check only catches a missing arguments bundle, because getLong returns a plain
        // long: a missing key gives 0, while a missing bundle gives 2.
        seriesId = if (arguments?.getLong("cars_serials_id") != null) arguments?.getLong("cars_serials_id")!! else 2
        carId = if (arguments?.getLong("cars_car_id") != null) arguments?.getLong("cars_car_id")!! else 0
        carName = arguments?.getString("cars_name") ?: ""
        select = arguments?.getInt("cars_select") ?: 0
        serialsName = arguments?.getString("cars_serials_name", "") ?: ""
        // Taken from the arguments so that the share menu and ask price work before the load
        // finishes.
        mData = arguments?.getParcelableArrayList("cars_basic_info")
        //获取数据
        presenter.loadDetail(seriesId, carId, this)
        // The retry reads the fields when it is tapped, so it uses any carId that bindData has
        // already replaced.
        comment_failure.setOnClickListener(View.OnClickListener { presenter.loadDetail(seriesId, carId, this) })
        tv_title.text = carName
        ll_next_img.setOnClickListener(this)
        ll_cars_type1.setOnClickListener(this)
        ll_cars_type2.setOnClickListener(this)
        ll_cars_type3.setOnClickListener(this)
        ll_cars_type4.setOnClickListener(this)
        ll_cars_type5.setOnClickListener(this)
        iv_back.setOnClickListener { finish() }
        iv_close.setOnClickListener { carDetailCloseAll() }
        iv_menu.setOnClickListener {
            // The safe cast passes null when nothing has loaded yet or when basic is not an
            // ArrayList.
            carWholeBasicSlideOpen(this, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>)
        }
        iv_more.setOnClickListener {
            // Without a basic list the tap does nothing; otherwise it triggers the share action on
            // fav and records the click.
            if (mData != null) {
                fav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
                trackAppClick("carFullimage_share", null)
            }
        }
        fav.setShareActionListener(this)
        tv_ask_price.setOnClickListener({ v ->
            mData?.let {
                // If select is out of range, the tap does nothing.
                val item = it.getOrNull(select) ?: return@let
                // Mid-level ask price is checked first. The series-level fallback passes null for
                // the mid and uses the name as the title.
                if (isCarAskPriceEnable(item.midStatus)) {
                    //询底价
                    toAskPrice(context, seriesId, item.mid, item.title, item.name, "fullImage")
                } else if (isCarSeriesAskPriceEnable(item.serStatus)) {
                    //询价
                    toAskPrice(context, seriesId, null, item.name, item.name, "fullImage")
                }
            }
        })


    }

    override fun onClick(v: View?) {
        // The order matters: isClicked is set only after data exists, so taps before the load
        // finishes never lock the guard.
        if (isClicked) return
        data ?: return
        isClicked = true
        if (v != null) {
            when (v.id) {
                // The image and slot 1 open the same page, both using the type looked up from slot
                // 1's name.
                R.id.ll_next_img ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name1.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

                R.id.ll_cars_type1 ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name1.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

                // Each slot passes the type whose displayed name it carries; the other arguments
                // are the same for every slot.
                R.id.ll_cars_type2 ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name2.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

                R.id.ll_cars_type3 ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name3.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

                R.id.ll_cars_type4 ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name4.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

                R.id.ll_cars_type5 ->
                    openCarContentDetailFragment(this, this.seriesId, this.carId, tv_cars_type_name5.text.toString().getTypeByName(), carName, data?.competeInfo as? ArrayList<CarsDetailInfo.CompeteInfo>, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>, serialsName)

            }
        }
    }


    /**
     * Clearing the flag on return lets the user open another detail page.
     */
    override fun onResume() {
        super.onResume()
        isClicked = false

    }

    /**
     * Binds the loaded detail into the views. The basic part binds only when select is in range;
     * for example, 3 entries with select 3 skip the image, content and ask price, but the type
     * slots still bind.
     */
    @SuppressLint("SetTextI18n")
    private fun bindData(info: CarsDetailInfo?) {
        if (info != null) {
            // A null basic list makes mData null, which then blocks sharing and ask price.
            mData = info.basic as ArrayList<CarsDetailInfo.BasicInfo>?
            info.basic?.let { basics ->
                if (basics.size > select) {
                    val item = basics.get(select)
                    // The button is visible when either the mid-level or the series-level status
                    // allows asking.
                    if (!isCarAskPriceEnable(item.midStatus)) {
                        if (isCarSeriesAskPriceEnable(item.serStatus)) {
                            tv_ask_price.visibility = View.VISIBLE
                        } else {
                            tv_ask_price.visibility = View.GONE
                        }
                    } else {
                        tv_ask_price.visibility = View.VISIBLE
                    }
                    // 1920 尺寸图
                    if (item.imgSize == 1) {
                        sdv_next_1920.visibility = View.VISIBLE
                        sdv_next_800.visibility = View.GONE
                        imv_border_1920.visibility = View.VISIBLE
                        imv_border_800.visibility = View.GONE
                        if (item.imgUrl != null) {
                            sdv_next_1920.setImageURI(Uri.parse(item.imgUrl), null)
                        }
                    } else {
                        sdv_next_800.visibility = View.VISIBLE
                        sdv_next_1920.visibility = View.GONE
                        imv_border_1920.visibility = View.GONE
                        imv_border_800.visibility = View.VISIBLE
                        if (item.imgUrl != null) {
                            sdv_next_800.setImageURI(Uri.parse(item.imgUrl), null)
                        }
                    }
                    tv_cars_content.text = item.content
                    tv_next_num.text = item.imgTotal.toString()
                    // carId now follows the selected entry, which later loads, shares and slot
                    // taps use.
                    carId = item.mid

                }
            }
            //车型数据
            info.typeInfo?.let { typeInfo ->
                if (typeInfo.size > 0) {
                    // Sizes above 5 match no branch, and an empty list skips this block, so the
                    // slots keep their previous state.
                    when {
                        typeInfo.size == 5 -> {
                            ll_cars_type1.visibility = View.VISIBLE
                            ll_cars_type2.visibility = View.VISIBLE
                            ll_cars_type3.visibility = View.VISIBLE
                            ll_cars_type4.visibility = View.VISIBLE
                            ll_cars_type5.visibility = View.VISIBLE
                            tv_cars_type_name1.text = typeInfo[0].name
                            tv_cars_type_name2.text = typeInfo[1].name
                            tv_cars_type_name3.text = typeInfo[2].name
                            tv_cars_type_name4.text = typeInfo[3].name
                            tv_cars_type_name5.text = typeInfo[4].name

                            ic_cars_type1.setImageResource(getTypeIconRes(typeInfo[0].name))
                            ic_cars_type2.setImageResource(getTypeIconRes(typeInfo[1].name))
                            ic_cars_type3.setImageResource(getTypeIconRes(typeInfo[2].name))
                            ic_cars_type4.setImageResource(getTypeIconRes(typeInfo[3].name))
                            ic_cars_type5.setImageResource(getTypeIconRes(typeInfo[4].name))

                        }

                        // Four types fill slots 1, 2, 4 and 5 and hide slot 3; for example,
                        // typeInfo[2] shows in slot 4 and typeInfo[3] in slot 5.
                        typeInfo.size == 4 -> {
                            ll_cars_type1.visibility = View.VISIBLE
                            ll_cars_type2.visibility = View.VISIBLE
                            ll_cars_type3.visibility = View.GONE
                            ll_cars_type4.visibility = View.VISIBLE
                            ll_cars_type5.visibility = View.VISIBLE
                            tv_cars_type_name1.text = typeInfo[0].name
                            tv_cars_type_name2.text = typeInfo[1].name
                            tv_cars_type_name4.text = typeInfo[2].name
                            tv_cars_type_name5.text = typeInfo[3].name

                            ic_cars_type1.setImageResource(getTypeIconRes(typeInfo[0].name))
                            ic_cars_type2.setImageResource(getTypeIconRes(typeInfo[1].name))
                            ic_cars_type4.setImageResource(getTypeIconRes(typeInfo[2].name))
                            ic_cars_type5.setImageResource(getTypeIconRes(typeInfo[3].name))

                        }
                        typeInfo.size == 3 -> {
                            ll_cars_type1.visibility = View.VISIBLE
                            ll_cars_type2.visibility = View.VISIBLE
                            ll_cars_type3.visibility = View.VISIBLE
                            ll_cars_type4.visibility = View.GONE
                            ll_cars_type5.visibility = View.GONE
                            tv_cars_type_name1.text = typeInfo[0].name
                            tv_cars_type_name2.text = typeInfo[1].name
                            tv_cars_type_name3.text = typeInfo[2].name

                            ic_cars_type1.setImageResource(getTypeIconRes(typeInfo[0].name))
                            ic_cars_type2.setImageResource(getTypeIconRes(typeInfo[1].name))
                            ic_cars_type3.setImageResource(getTypeIconRes(typeInfo[2].name))


                        }
                        typeInfo.size == 2 -> {
                            ll_cars_type1.visibility = View.VISIBLE
                            ll_cars_type2.visibility = View.VISIBLE
                            ll_cars_type3.visibility = View.GONE
                            ll_cars_type4.visibility = View.GONE
                            ll_cars_type5.visibility = View.GONE
                            tv_cars_type_name1.text = typeInfo[0].name
                            tv_cars_type_name2.text = typeInfo[1].name

                            ic_cars_type1.setImageResource(getTypeIconRes(typeInfo[0].name))
                            ic_cars_type2.setImageResource(getTypeIconRes(typeInfo[1].name))


                        }
                        typeInfo.size == 1 -> {
                            ll_cars_type1.visibility = View.VISIBLE
                            ll_cars_type2.visibility = View.GONE
                            ll_cars_type3.visibility = View.GONE
                            ll_cars_type4.visibility = View.GONE
                            ll_cars_type5.visibility = View.GONE
                            tv_cars_type_name1.text = typeInfo[0].name

                            ic_cars_type1.setImageResource(getTypeIconRes(typeInfo[0].name))


                        }
                    }


                }
            }

        }
    }

    /**
     * A null name and the first listed name get the same icon, and any name not listed gets the
     * last icon.
     */
    private fun getTypeIconRes(s: String?): Int {
        return when (s) {
            null -> R.drawable.ic_cars_out
            "外观" -> R.drawable.ic_cars_out
            "发动机" -> R.drawable.ic_cars_motor
            "前排" -> R.drawable.ic_cars_front_row
            "后备箱" -> R.drawable.ic_cars_trunk
            else -> R.drawable.ic_cars_back_row
        }
    }

    /**
     * This searches by display name, because the slots hold only the name text, and returns the
     * type of the first matching entry. It returns -1 when data has not loaded or no entry matches.
     */
    private fun String.getTypeByName(): Int {
        data?.let {
            var num = 0
            // For example, with names [A, B, C], "B" stops at num 1 and returns typeInfo[1].type,
            // while "Z" runs to 3, where getOrNull gives null and the result is -1.
            while (num < it.typeInfo.size && this != it.typeInfo[num].name) {
                num++
            }
            return it.typeInfo.getOrNull(num)?.type ?: -1
        }
        return -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The picture helper is disposed with the view because its callbacks touch views such as
        // fav.
        sharePicUtil?.dispose()
    }

    override fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing)
            progressDialog!!.dismiss()
    }

    override fun showProgress() {
        // Returns without showing anything when the fragment has no context. The dialog is not
        // cancelable, so only hideProgress closes it.
        context ?: return
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context ?: sGetApplicationContext())
            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    override fun onLoadStart() {
        msl_next.state = MultiStateLayout.STATE_LOADING
    }

    /**
     * Switches to content before binding, so the views bindData writes to are the ones shown.
     */
    override fun onSuccess(t: CarsDetailInfo) {
        msl_next.state = MultiStateLayout.STATE_CONTENT
        data = t
        data?.let { bindData(data) }
    }

    override fun onFailure() {
        msl_next.state = MultiStateLayout.STATE_FAILURE
    }

    /**
     * Delivered on the main thread. A slide event for the current index is ignored; any other
     * index reopens the detail page with the same series and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRightClick(event: CarsSlideEvent.CarWholeBasicEvent) {
        if (select != event.position) {
            carsDetailFragmentOpen(this, seriesId, carName)
        }
    }

    /**
     * Ignored until a basic list exists. The moment type draws a picture first, and the result
     * arrives in onPicCreateSuccess or onPicCreateFailure.
     */
    override fun onShareCalled(shareType: Int) {
        mData ?: return
        if (shareType == ShareType.MOMENT) {
            if (sharePicUtil == null) {
                sharePicUtil = DrawSharePicUtil(context, this)
            }
            val picShareParameter = PicShareParameter()
            picShareParameter.seriesId = seriesId
            picShareParameter.carId = carId
            // The drawing parameters carry only the series and the car id as bound so far.
            sharePicUtil?.createSharePic(null, 2002, picShareParameter)
        } else {
            mData?.let {
                // Other share types use the selected entry's share info; when it is null, nothing
                // is shared and fav stays open.
                val shareInfo = it[select].shareInfo
                if (shareInfo != null) {
                    ShareUtil.shareCarDetail(shareType, shareInfo, object : ShareActionListener {
                        override fun onCancel() {
                            fav.close()
                        }

                        override fun onResult(success: Boolean, message: String?) {
                            // The message is shown whether or not the share succeeded, and fav is
                            // closed either way.
                            showSnackBar(parent, message)
                            fav.close()
                        }
                    })
                }
            }
        }

    }

    /**
     * Nothing is done when drawing starts.
     */
    override fun onPicCreateStart() {
    }

    override fun onPicCreateSuccess(imgPath: String) {
        // An empty path shares nothing and leaves fav open; otherwise the drawn picture is shared
        // and fav closes on cancel or result.
        if (!TextUtils.isEmpty(imgPath))
            ShareUtil.sharePicture(2, imgPath, object : ShareActionListener {
                override fun onCancel() {
                    fav.close()
                }

                override fun onResult(result: Boolean, message: String?) {
                    showSnackBar(parent, message)
                    fav.close()
                }
            })
    }

    /**
     * Only the message is shown here, and fav is not closed.
     */
    override fun onPicCreateFailure(message: String) {
        showSnackBar(parent, message)
    }
}
