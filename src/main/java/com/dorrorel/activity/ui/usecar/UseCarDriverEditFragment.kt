/*
 * Runs a form for adding or editing a car record: plate number, model, buy month, buy place, new
 * or used status, and three images. Each field value is pushed into the presenter through setters
 * as the user picks it. uploadCarInfo then hands off to presenter.upLoadCarInfo, whose outcome
 * returns through onUploadSuccess or onUploadError. Images travel MediaBox → onActivityResult →
 * imageUploader → onGetResult, and uploadSlot (0 driveUrl, 1 licenseUrl, 2 invoiceUrl) says which
 * slot the current image fills. Model and city picks come back as EventBus events, and an entity
 * passed under "data" decides through its mstatus whether the form is read-only or editable.
 */
package com.dorrorel.activity.ui.usecar

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ReplacementTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.facebook.common.util.UriUtil
import com.dorrorel.activity.API
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClickWithContent
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment
import com.dorrorel.activity.ui.pub.WebViewFragment
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.ui.usecar.Entity.AreaModel
import com.dorrorel.activity.ui.usecar.event.EventUseCarAllIdNotify
import com.dorrorel.activity.ui.usecar.event.EventUseCarEditDone
import com.dorrorel.activity.ui.usecar.interactor.UseCarDriverEditInteractor
import com.dorrorel.activity.ui.usecar.presenter.UseCarDriverEditPresenter
import com.dorrorel.activity.util.media.impl.ImagesUploadImpl
import com.dorrorel.activity.widget.UseCarSelectAreaPop
import com.dorrorel.activity.widget.YearMonPickerDialog
import com.dorrorel.basic.ext.hideSoftInput
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.showSoftInput
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.geo.utils.CityResult
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.UseCarMyLoveEntity
import com.dorrorel.lib.media.MediaBox
import com.dorrorel.lib.widgets.view.LinksClickableTextView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_use_car_edit.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is attached by the nucleus factory named in the annotation; every presenter!! call
 * here expects it to exist while the views do.
 */
@RequiresPresenter(UseCarDriverEditPresenter::class)
class UseCarDriverEditFragment : BaseFragment<UseCarDriverEditPresenter>(), View.OnClickListener, UseCarDriverEditInteractor<CommEntity>, ImagesUploadImpl.HandleResultListener {
    /**
     * Slot the next picked image fills: 0 for driveUrl, 1 for licenseUrl, 2 for invoiceUrl. The
     * picker taps write it, and both onActivityResult and onGetResult read its current value.
     */
    private var uploadSlot: Int = 0
    /**
     * Built at the end of initViews with an empty URL. onActivityResult sets the slot's URL before
     * each addMediaList, and onDestroy releases it.
     */
    private var imageUploader: ImagesUploadImpl? = null
    /**
     * Rebuilt on every showAreaPop and kept only so the city callback can dismiss it.
     */
    private var areaPop: UseCarSelectAreaPop? = null
    /**
     * Record read from the "data" argument; null means a new entry. Its mstatus picks the layout
     * in initViews and also steers the submit checks and onGetResult.
     */
    private var carEntity: UseCarMyLoveEntity? = null
    /**
     * Province list loaded in initViews. It stays null if loading throws, and the located-city
     * lookup then does nothing.
     */
    private var areaModels: List<AreaModel>? = null
    /**
     * Set by uploadCarInfo and cleared only by onUploadError; while it is true, picker and submit
     * taps return early. onUploadSuccess leaves it set until the screen finishes a second later.
     */
    private var uploading: Boolean = false
    /**
     * Kept so showUploadTipsDialog can dismiss an earlier instance before building a new one.
     */
    private var uploadTipsDialog: Dialog? = null
    /**
     * Holds the chosen buy month. It seeds the picker's initial date and is updated by the picker
     * callback, so reopening the picker starts at the last choice.
     */
    private val buyCarCalendar = Calendar.getInstance()
    /**
     * Gate for the six image-picker taps: each tap clears it and only onSupportVisible sets it
     * back, so further picker taps return early until the screen becomes visible again.
     */
    private var clickable = true

    /**
     * Created on the first showProgress, using the context at that moment. Back can cancel it, but
     * a touch outside cannot.
     */
    private val mProgressDialog: ProgressDialog by lazy {
        ProgressDialog(context).apply {
            this.setMessage(null)
            this.setCancelable(true)
            this.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Handles every view registered with this listener. The edit frame, the rows, the new/used
     * toggles and the area chooser only receive clicks after setFieldsEnabled(true) registers
     * them.
     */
    override fun onClick(v: View?) {
        when (v) {
            ll_select_car -> {
                if (uploading) return
                // Passes the current model id, or -1 without a presenter. The choice returns as a
                // CarResult event to onReceiveCarBrand.
                CarBrandsSlideFragment.open(this@UseCarDriverEditFragment, presenter?.mCarId ?: -1L, 0, true)
            }
            ll_time_buy_car -> {
                if (uploading) return
                showBuyTimePicker()
            }
            ll_pos_buy_car -> {
                if (uploading) return
                // The chosen city comes back as a CityResult event handled by onReceiveCity.
                GeoProvinceFragment.openAsSlideForCityData(this@UseCarDriverEditFragment)
            }
            fl_edit_car_num -> {
                // The frame forwards its tap to the plate field and opens the keyboard, so a tap
                // beside the field still starts typing.
                edit_car_num.requestFocus()
                edit_car_num.showSoftInput()
            }
            tv_new_car -> {
                context?.also {
                    // tv_new_car stores status 1 and tv_old_car stores 2; fillFromEntity maps
                    // isold the same way (1 to 1, anything else to 2).
                    presenter!!.setCarStatus(1)
                    // Only colours and frames swap; both toggles stay clickable, so the choice can
                    // be changed freely.
                    tv_new_car.run { highlightCarStatus(this, tv_old_car) }
                }
            }
            tv_old_car -> {
                context?.also {
                    presenter!!.setCarStatus(2)
                    tv_old_car.run { highlightCarStatus(this, tv_new_car) }
                }
            }
            // The province chosen in the popup becomes the plate prefix in tv_loc and the
            // presenter's area.
            rl_select_card -> showAreaPop()
            fl_up_drive_pos -> {
                // This empty-slot view and its preview frame below open the same single-image
                // picker. The three slots differ only in the uploadSlot value written at the end.
                if (!clickable || uploading)
                    return
                // Cleared before the picker opens; only onSupportVisible restores it.
                clickable = false

                if (uploading)
                    return
                // Options: a single image, gif allowed, camera allowed, no crop. The pick returns
                // through onActivityResult.
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                // On a denied permission only mClickableUtil is resumed; clickable
                                // stays false until onSupportVisible.
                                mClickableUtil.resume()
                            }
                        })

                // Setting the slot after starting the picker still works, because the value is
                // read only when the result reaches onActivityResult.
                uploadSlot = 0
            }
            // Tapping the preview of slot 0 picks a replacement front image.
            frame_up_drive_pos -> {
                if (!clickable || uploading)
                    return
                clickable = false

                if (uploading)
                    return
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                mClickableUtil.resume()
                            }
                        })
                uploadSlot = 0
            }
            // Empty back slot; the image lands in licenseUrl.
            fl_up_drive_neg -> {
                if (!clickable || uploading)
                    return
                clickable = false

                if (uploading)
                    return
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                mClickableUtil.resume()
                            }
                        })
                uploadSlot = 1
            }
            // Tapping the preview of slot 1 picks a replacement.
            frame_up_drive_neg -> {
                if (!clickable || uploading)
                    return
                clickable = false

                if (uploading)
                    return
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                mClickableUtil.resume()
                            }
                        })
                uploadSlot = 1
            }
            // Empty invoice slot; the image lands in invoiceUrl.
            fl_up_invoice -> {
                if (!clickable || uploading)
                    return
                clickable = false

                if (uploading)
                    return
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                mClickableUtil.resume()
                            }
                        })
                uploadSlot = 2
            }
            // Tapping the invoice preview picks a replacement for slot 2.
            frame_up_invoice -> {
                if (!clickable || uploading)
                    return
                clickable = false

                if (uploading)
                    return
                MediaBox.create().mediaType(0)
                        .single()
                        .gif(true)
                        .camera(true)
                        .crop(false)
                        .startMediaBox(this@UseCarDriverEditFragment, object : MediaBox.MediaBoxPermissionCallBack {
                            override fun onPermissionDeny(permission: String?) {
                                mClickableUtil.resume()
                            }
                        })
                uploadSlot = 2
            }
            // All three example links open the same sample page in a web view, whichever slot they
            // sit under.
            eg_drive_pos, eg_drive_neg, eg_drive_invoice -> WebViewFragment.open(this@UseCarDriverEditFragment, API.HTTPS_HOST + "static/statit_html/uploadInvoiceDemo.html", "示例", false)
            tv_submit -> {
                if (uploading) return
                // The presenter's own field check runs first; a false result stops submission
                // here, before any image checks.
                if (!presenter!!.checkBaseLoadCarInfo())
                    return

                when {
                    // New entry: only the images uploaded on this screen count.
                    carEntity == null -> {
                        // 行驶证只上传了其中一面
                        val isDriverPicUploading = presenter!!.driveUrl.isEmpty() && !presenter!!.licenseUrl.isEmpty() || !presenter!!.driveUrl.isEmpty() && presenter!!.licenseUrl.isEmpty()

                        // isDriverPicUploading is true when exactly one of driveUrl and licenseUrl
                        // is set. Example: driveUrl set, licenseUrl and invoiceUrl empty → tips
                        // dialog. With an invoice, or with both or neither side set, it submits
                        // directly.
                        if (presenter!!.invoiceUrl.isEmpty() && isDriverPicUploading)
                            showUploadTipsDialog()
                        else
                            uploadCarInfo()
                    }
                    // Existing record with no invoice, stored or new: each case below means that,
                    // counting stored and new images together, only one card side exists.
                    carEntity?.invoiceUrl.isEmpty() && presenter!!.invoiceUrl.isEmpty() -> when {
                        // Stored front, no stored or new back → prompt, even if a new front was
                        // uploaded. The next line is the mirror case.
                        !carEntity?.driveCardUrl.isEmpty() && carEntity?.licenseUrl.isEmpty() && presenter!!.licenseUrl.isEmpty() -> showUploadTipsDialog()
                        !carEntity?.licenseUrl.isEmpty() && carEntity?.driveCardUrl.isEmpty() && presenter!!.driveUrl.isEmpty() -> showUploadTipsDialog()
                        // Nothing stored and exactly one side uploaded now; the following line is
                        // the other side.
                        carEntity?.driveCardUrl.isEmpty() && carEntity?.licenseUrl.isEmpty() && presenter!!.driveUrl.isEmpty() && !presenter!!.licenseUrl.isEmpty() -> showUploadTipsDialog()
                        carEntity?.driveCardUrl.isEmpty() && carEntity?.licenseUrl.isEmpty() && !presenter!!.driveUrl.isEmpty() && presenter!!.licenseUrl.isEmpty() -> showUploadTipsDialog()
                        else -> uploadCarInfo()
                    }
                    else -> uploadCarInfo()
                }

            }
        }
    }

    /*提交身份信息*/
    private fun uploadCarInfo() {
        // Shows the progress dialog, records which images are present, then passes the form to the
        // presenter.
        val content = getString(R.string.text_use_car_data_uploading)
        showProgress(content)

        // The tracking content lists the present images as digits in fixed order: driveUrl 1,
        // licenseUrl 2, invoiceUrl 3. Example: front and invoice only → "13"; none → an empty
        // string.
        val append = StringBuilder("")
        if (!presenter!!.driveUrl.isNullOrEmpty()) {
            append.append("1")
        }
        if (!presenter!!.licenseUrl.isNullOrEmpty()) {
            append.append("2")
        }
        if (!presenter!!.invoiceUrl.isNullOrEmpty()) {
            append.append("3")
        }

        trackAppClickWithContent("addNewCar_submit", append.toString())

        // Set before the presenter call so guarded taps are ignored while the request runs.
        uploading = true
        edit_car_num.hideSoftInput()
        // The plate is copied into the presenter only here, not on each keystroke. It is the
        // field's stored text, because the upper-case transform changes only what is displayed.
        presenter!!.setCarNumString(edit_car_num.text.toString())
        presenter!!.upLoadCarInfo()
    }

    //dialog
    private fun showUploadTipsDialog() {
        // 避免重复弹出
        if (uploadTipsDialog != null) {
            if (uploadTipsDialog?.isShowing == true)
                uploadTipsDialog?.dismiss()
            uploadTipsDialog = null
        }

        // 弹出对话框
        context?.also {
            // The positive button only closes the dialog, leaving the user on the form. The
            // negative button submits anyway through uploadCarInfo. Without a context nothing is
            // shown.
            uploadTipsDialog = AlertDialog.Builder(it)
                    .setMessage(R.string.text_use_car_upload_tips)
                    .setPositiveButton(R.string.text_use_car_upload_continue) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.text_use_car_upload_giveup) { di, _ ->
                        uploadCarInfo()
                        di.dismiss()
                    }
                    .create().apply {
                        // Outside taps cannot close it, so one of the two buttons decides.
                        this.setCanceledOnTouchOutside(false)
                        this.show()
                    }
        }
    }

    private fun showProgress(content: String) {
        // One dialog instance serves both image and form progress; only its message changes.
        mProgressDialog.setMessage(content)
        mProgressDialog.show()
    }

    private fun dismissProgress() {
        // Any exception from dismiss is printed and swallowed, so callers do not guard it.
        try {
            mProgressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*选择城市*/
    @SuppressLint("InflateParams")
    private fun showAreaPop() {
        // The keyboard is closed and a fresh popup is built each time, anchored to the bottom of
        // scroll.
        edit_car_num.hideSoftInput()
        areaPop = UseCarSelectAreaPop(context, object : UseCarSelectAreaPop.OnClickCityListener {
            // Only the name is used and cityId is ignored: the name becomes tv_loc's text and the
            // presenter's area.
            override fun onClickCity(cityName: String, cityId: String) {
                areaPop?.dismiss()
                tv_loc.text = cityName
                presenter!!.setArea(cityName)
            }
        })
        areaPop?.showAtLocation(scroll, Gravity.BOTTOM, 0, 0)
    }

    /*获得时间*/
    @SuppressLint("SimpleDateFormat")
    fun getDateFromSeconds(seconds: String?): String  {
        // Turns a seconds string into "yyyy-MM" in the default time zone. Null returns a single
        // space. A non-numeric string leaves d at the current time, so the current month comes
        // back. Example: "86400" becomes 86,400,000 ms before formatting.
        var date = " "

        if (seconds == null)
            return date

        val d = Date()
        try {
            d.time = seconds.toLong() * 1000
        } catch (e: NumberFormatException) {

        }

        val sdf = SimpleDateFormat("yyyy-MM")
        date = sdf.format(d)

        return date
    }

    //yyyy-MM转Seconds
    @SuppressLint("SimpleDateFormat")
    private fun parseBuyTime(time: String?): Long {
        // Inverse of getDateFromSeconds: "yyyy-MM" text becomes the seconds at midnight, local
        // time, on the first day of that month. Null, blank or unparseable input gives 0.
        if (time == null)
            return 0L

        // Trimming every char <= ' ' strips spaces and control characters, so the " " that
        // getDateFromSeconds returns for null also yields 0 here.
        if (time.trim { it <= ' ' } == "") {
            return 0L
        }
        val format = SimpleDateFormat("yyyy-MM")
        var seconds = 0L
        try {
            val date = format.parse(time)
            // Milliseconds are divided by 1000 with truncation, matching the ×1000 in
            // getDateFromSeconds.
            seconds = date!!.time / 1000
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        return seconds
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Re-arms the image pickers whenever the fragment becomes visible, including on return
        // from the picker.
        clickable = true
    }

    override fun onUploadSuccess() {
        // Order: event posted, progress closed, message shown on the parent, then finish after
        // 1000 ms. uploading stays true, so taps during the delay are ignored.
        EventBus.getDefault().post(EventUseCarEditDone())
        dismissProgress()
        parent.showSnackBar(getString(R.string.text_submit_success))
        postDelay(object:UIRunnableImpl(){
            override fun uiRun() {
                try {
                    // Any exception from finish after the delay is printed rather than thrown.
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1000)
    }

    /*购买时间*/
    private fun showBuyTimePicker() {
        // Without a context no picker opens.
        context?.also { context ->
            val datePickerDialog = YearMonPickerDialog(
                    context,
                    android.app.AlertDialog.THEME_HOLO_LIGHT,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        val nowTime = Calendar.getInstance()

                        // Clamps the pick to no later than the current month. An earlier year is
                        // kept as picked. In the current year, the picked month is kept only if it
                        // is earlier. Anything later falls back to now. Example: in month 5,
                        // picking month 8 of this year gives 5, and picking month 3 gives 3.
                        val beforYear = nowTime.get(Calendar.YEAR)
                        val beforMonth = nowTime.get(Calendar.MONTH)
                        var tempYear = beforYear
                        var tempMonth = beforMonth
                        if (year < beforYear) {
                            tempYear = year
                            tempMonth = monthOfYear
                        } else if (year == beforYear) {
                            if (beforMonth > monthOfYear) {
                                tempMonth = monthOfYear
                            }
                        }

                        // Only year and month are written; the calendar's day of month keeps its
                        // previous value.
                        buyCarCalendar.set(Calendar.YEAR, tempYear)
                        buyCarCalendar.set(Calendar.MONTH, tempMonth)

                        tv_time_buy_car.text = UseCarDateUtil.clanderTodatetime(buyCarCalendar, "yyyy-MM")

                        // The presenter gets seconds parsed back from the same yyyy-MM text, so
                        // the stored time is always the first of the month, not the calendar's own
                        // millis.
                        presenter!!.setBuyCarTime(parseBuyTime(UseCarDateUtil.clanderTodatetime(buyCarCalendar, "yyyy-MM")))
                    }, buyCarCalendar.get(Calendar.YEAR),
                    buyCarCalendar.get(Calendar.MONTH),
                    buyCarCalendar.get(Calendar.DAY_OF_MONTH))

            // These bounds limit the picker wheels themselves; the clamp in the callback still
            // applies to the result.
            val datePicker = datePickerDialog.datePicker
            val maxCal = Calendar.getInstance()
            maxCal.set(1948, 12, 31, 23, 59)
            datePicker.minDate = maxCal.timeInMillis
            maxCal.set(2100, 0, 0, 0, 0)
            datePicker.maxDate = maxCal.timeInMillis

            datePickerDialog.show()
        }

    }

    /**
     * Runs on the main thread. The label joins series name, year and name with no separators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCarBrand(carData: CarResult) {
        presenter!!.setCarResult(carData)
        tv_select_car.text = carData.result.seriesName + carData.result.year + carData.result.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCity(result: CityResult) {
        presenter!!.setCityResult(result)
        // Province and city are joined by a space unless the province is null, empty or equal to
        // the city name, in which case the city stands alone. Example: province equal to city
        // shows that name once.
        val city = if (result.result.provinceName != null && !result.result.provinceName.isEmpty()
                && result.result.provinceName != result.result.name)
            result.result.provinceName +" "+ result.result.name
        else
            result.result.name

        tv_position_buy_car.text = city
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAllId(event :EventUseCarAllIdNotify) {
        // Passes pbid and pbname straight to the presenter; no views change.
        presenter!!.setAllCarInfo(event.pbid,event.pbname)
    }

    /*第一次进入*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pan mode keeps the window size and shifts the content so the focused field stays above
        // the keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return setContentViewKt(R.layout.fragment_use_car_edit, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onOptionsItemSelected to receive the home button.
        setHasOptionsMenu(true)

        initViews()

        // Registered only after initViews has built the views that the subscribers write to; it
        // stays registered until onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The uploader is created in initViews, so the safe call covers the case where it never
        // ran.
        imageUploader?.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only confirmed MediaBox results are handled; everything else goes no further than super.
        if (data != null && MediaBox.checkMediaBox(requestCode) && MediaBox.isConfirmed(data.extras)) {
            MediaBox.getData(data.extras!!)?.let {
                if (it.isNotEmpty()) {
                    when (uploadSlot) {
                        0 -> {//上传行驶证正面
                            frame_up_drive_pos.visibility = View.VISIBLE
                            iv_up_drive_pos.visibility = View.GONE
                            tv_up_drive_pos.visibility = View.GONE
                            icon_up_drive_pos.visibility = View.GONE
                            sdv_drive.setImageURI(UriUtil.parseUriOrNull("file://" + it[0].path))
                            // The upload URL and progress are set only when connected; the list is
                            // still handed to the uploader below in both cases.
                            if (NetworkUtils.isConnected()) {
                                imageUploader?.setUploadUrl(API.USE_CAR_UP_DRIVE_IMG)
                                showProgress(getString(R.string.text_use_car_img_uploading))
                            }
                        }
                        1 -> {//上传行驶证反面
                            frame_up_drive_neg.visibility = View.VISIBLE
                            iv_up_drive_neg.visibility = View.GONE
                            tv_up_drive_neg.visibility = View.GONE
                            icon_up_drive_neg.visibility = View.GONE
                            sdv_license.setImageURI(UriUtil.parseUriOrNull("file://" + it[0].path))
                            if (NetworkUtils.isConnected()) {
                                imageUploader?.setUploadUrl(API.USE_CAR_UP_DRIVE_LICENSE)
                                showProgress(getString(R.string.text_use_car_img_uploading))
                            }
                        }
                        2 -> {//上传购车发票
                            frame_up_invoice.visibility = View.VISIBLE
                            iv_up_invoice.visibility = View.GONE
                            tv_up_invoice.visibility = View.GONE
                            icon_up_invoice.visibility = View.GONE
                            sdv_invoice.setImageURI(UriUtil.parseUriOrNull("file://" + it[0].path))
                            if (NetworkUtils.isConnected()) {
                                imageUploader?.setUploadUrl(API.USE_CAR_UP_INVOICE)
                                showProgress(getString(R.string.text_use_car_img_uploading))
                            }
                        }
                    }
                    // The result arrives in onGetResult, or in onCompressError if compression
                    // fails.
                    imageUploader?.addMediaList(it, false)

                }
            }
        }
    }

    /*失败*/
    override fun onUploadError(error: String) {
        // Clears uploading so the form can be submitted again, and shows the error text on the
        // parent.
        uploading = false
        dismissProgress()
        parent.showSnackBar(error)
    }

    /**
     * 图片上传结果回调
     */
    override fun onGetResult(image: ImagesUploadImpl.Image?) {
        // A null result is dropped and the progress dialog is left as it is.
        if (image == null)
            return
        // The URL is stored for whatever uploadSlot holds when the result arrives.
        if (uploadSlot == 0) {
            dismissProgress()
            presenter!!.driveUrl = image.imageUrl
        } else if (uploadSlot == 1) {
            dismissProgress()
            presenter!!.licenseUrl = image.imageUrl
        } else if (uploadSlot == 2) {
            dismissProgress()
            presenter!!.invoiceUrl = image.imageUrl
        }
        // Audited record (mstatus 1) with a stored invoice whose invoiceStatus is not 2: submit is
        // enabled only once both card sides have URLs. Otherwise it is disabled and asks the user
        // to complete them.
        if (carEntity != null && carEntity?.mstatus == 1 && !carEntity?.invoiceUrl.isEmpty() && carEntity?.invoiceStatus != 2) {
            if (!presenter!!.driveUrl.isEmpty() && !presenter!!.licenseUrl.isEmpty()) {
                tv_submit.isEnabled = true
                tv_submit.text = "提交"
            } else {
                tv_submit.isEnabled = false
                tv_submit.text = "请补全证件信息"
            }
        }
        // Audited record with no stored invoice: any successful image enables submit.
        if (carEntity != null && carEntity?.mstatus == 1 && carEntity?.invoiceUrl.isEmpty()) {
                tv_submit.isEnabled = true
                tv_submit.text = "提交"
        }
    }


    /*图片压缩失败*/
    override fun onCompressError() {
        // A compression failure only closes progress; uploadSlot and the local preview stay as
        // they are.
        dismissProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val result = when (item?.itemId) {
            // Home closes the whole activity, not only this fragment.
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

        return result
    }

    private fun highlightCarStatus(selected: TextView, unselected: TextView) {
        // The selected toggle gets blue text and a blue frame; the other gets the neutral colour
        // and a gray frame.
        selected.setTextColor(getColor(context, R.color.color_blue_normal))
        unselected.setTextColor(getColor(context, R.color.color_44494D))

        selected.background = getItDrawable(context, R.drawable.drawable_blue_frame_corner_transparent)
        unselected.background = getItDrawable(context, R.drawable.drawable_gray_frame_corner_transparent)
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // The back icon comes from the theme attribute, with the drawable as fallback.
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        setTitle(getString(R.string.text_use_car_title))

        // 车牌号输入转为大写
        edit_car_num.transformationMethod = object : ReplacementTransformationMethod() {
            override fun getOriginal(): CharArray {
                // Maps a–z to A–Z for display only; the Editable keeps what was typed.
                return charArrayOf('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z')
            }

            override fun getReplacement(): CharArray {
                return charArrayOf('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')
            }
        }

        try {
            // On failure areaModels stays null and the city lookup below skips setting the area.
            areaModels = AreaUtil.getAreaData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        edit_car_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == null) {
                    return
                }
                // The length counts only the field's text, without the tv_loc prefix. Exactly 7:
                // green frame, green text and tips icon. Empty: blue frame and visible hint.
                // Anything else: blue frame and hidden hint.
                if (s.toString().length == 7) {
                    context?.let {
                        rl_select_card.setBackgroundResource(R.drawable.drawable_green_frame_corner)
                        edit_car_num.setTextColor(ContextCompat.getColor(it, R.color.color_green_37cfae))
                        energy_tips_icon.visibility = View.VISIBLE
                    }
                    edit_car_num_hint.visibility = View.GONE
                } else if (s.toString().length == 0) {
                    context?.let {
                        rl_select_card.setBackgroundResource(R.drawable.drawable_blue_frame_corner)
                        edit_car_num.setTextColor(ContextCompat.getColor(it, R.color.color_text_primary))
                        energy_tips_icon.visibility = View.GONE
                    }
                    edit_car_num_hint.visibility = View.VISIBLE
                } else {
                    context?.let {
                        rl_select_card.setBackgroundResource(R.drawable.drawable_blue_frame_corner)
                        edit_car_num.setTextColor(ContextCompat.getColor(it, R.color.color_text_primary))
                        energy_tips_icon.visibility = View.GONE
                    }
                    edit_car_num_hint.visibility = View.GONE
                }

            }
        })

        // With "data", field enabling is decided later by mstatus. Without it the form is new and
        // fully editable.
        arguments?.also {
            if (it.containsKey("data"))
                carEntity = it.getParcelable("data")
            else {
                setFieldsEnabled(true)

            }

        }

        // Image, example and submit views are always registered; the form rows are registered only
        // through setFieldsEnabled(true).
        fl_up_drive_pos.setOnClickListener(this)
        fl_up_drive_neg.setOnClickListener(this)
        fl_up_invoice.setOnClickListener(this)
        eg_drive_pos.setOnClickListener(this)
        eg_drive_neg.setOnClickListener(this)
        eg_drive_invoice.setOnClickListener(this)
        frame_up_drive_pos.setOnClickListener(this)
        frame_up_drive_neg.setOnClickListener(this)
        frame_up_invoice.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        /*定位城市*/
        CityMemory().get(object : CityMemory.Listener {
            // Compares the located provinceId with each AreaModel id as strings. On a match the
            // presenter gets its Province (or "京" if null) and the id as a Long, and tv_loc shows
            // it.
            override fun onSuccess(city: CurrentCity) {
                val list = areaModels
                if (list != null)
                    list.forEach {
                        if (it.ProvinceId == city.provinceId.toString()) {
                            presenter!!.setArea((it.Province ?: "京"))
                            presenter!!.setProvinceId(((it.ProvinceId ?: "0").toLong()))
                            tv_loc.text = it.Province
                        }
                    }
            }
        })

        carEntity?.also {
            // mstatus 1 and 2 give a read-only view; any other value gives an editable form.
            when (it.mstatus) {
                1, 2 -> {
                    // Locks the fields and hides submit; branches below may show submit again.
                    setFieldsEnabled(false)
                    tv_submit.visibility = View.GONE
                    iv_loc_arrow.visibility = View.GONE
                    /*处理图片*/
                    if (!it.driveCardUrl.isEmpty()) {
                        icon_up_drive_pos.visibility = View.GONE
                        tv_up_drive_pos.text = getString(R.string.text_use_car_pic_protect)
                        fl_up_drive_pos.isEnabled = false
                        eg_drive_pos.visibility = View.GONE
                        // The shared certificate label reads auditing for mstatus 2. For mstatus 1
                        // it reads audited unless licenseStatus overrides it: 3 means auditing,
                        // and 4 means a red failure that also brings back the frame, example and
                        // submit.
                        when (it.mstatus) {
                            2 -> {
                                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                            }
                            1 -> {
                                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audited)
                                certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                when (it.licenseStatus) {
                                    3 -> {
                                        certificate_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                        certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                    }
                                    4 -> {
                                        certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                                        certificate_auth_status.setTextColor(resources.getColor(R.color.color_red))
                                        frame_up_drive_pos.visibility = View.VISIBLE
                                        eg_drive_pos.visibility = View.VISIBLE
                                        tv_submit.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {
                        // No stored front: mstatus 2 shows the not-uploaded text. mstatus 1 also
                        // locks the slot when a back image exists.
                        if (it.mstatus == 2) {
                            tv_up_drive_pos.text = getString(R.string.text_use_car_driver_not_upload)
                            icon_up_drive_pos.visibility = View.GONE
                        }
                        if (it.mstatus == 1 && !it.licenseUrl.isEmpty()) {
                            tv_up_drive_pos.text = getString(R.string.text_use_car_driver_not_upload)
                            icon_up_drive_pos.visibility = View.GONE
                            fl_up_drive_pos.isEnabled = false
                            eg_drive_pos.visibility = View.GONE
                        }
                    }
                    // The back slot repeats these steps and writes the same
                    // certificate_auth_status, so when both sides are stored its result is the one
                    // left on screen.
                    if (!it.licenseUrl.isEmpty()) {
                        icon_up_drive_neg.visibility = View.GONE
                        tv_up_drive_neg.text = getString(R.string.text_use_car_pic_protect)
                        fl_up_drive_neg.isEnabled = false
                        eg_drive_neg.visibility = View.GONE
                        when (it.mstatus) {
                            2 -> {
                                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                            }
                            1 -> {
                                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audited)
                                certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                when (it.licenseStatus) {
                                    3 -> {
                                        certificate_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                        certificate_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                    }
                                    4 -> {
                                        certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                                        certificate_auth_status.setTextColor(resources.getColor(R.color.color_red))
                                        frame_up_drive_neg.visibility = View.VISIBLE
                                        eg_drive_neg.visibility = View.VISIBLE
                                        tv_submit.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {
                        if (it.mstatus == 2) {
                            tv_up_drive_neg.text = getString(R.string.text_use_car_license_not_upload)
                            icon_up_drive_neg.visibility = View.GONE
                        }
                        if (it.mstatus == 1 && !it.driveCardUrl.isEmpty()) {
                            tv_up_drive_neg.text = getString(R.string.text_use_car_license_not_upload)
                            icon_up_drive_neg.visibility = View.GONE
                            fl_up_drive_neg.isEnabled = false
                            eg_drive_neg.visibility = View.GONE
                        }
                    }

                    // The invoice slot follows the same pattern using invoiceStatus and its own
                    // label; a missing invoice under mstatus 1 leaves the slot open.
                    if (!it.invoiceUrl.isEmpty()) {
                        icon_up_invoice.visibility = View.GONE
                        tv_up_invoice.text = getString(R.string.text_use_car_pic_protect)
                        fl_up_invoice.isEnabled = false
                        eg_drive_invoice.visibility = View.GONE
                        when (it.mstatus) {
                            2 -> {
                                invoice_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                invoice_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                            }
                            1 -> {
                                invoice_auth_status.text = resources.getString(R.string.text_use_car_status_audited)
                                invoice_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                when (it.invoiceStatus) {
                                    3 -> {
                                        invoice_auth_status.text = resources.getString(R.string.text_use_car_status_auditing)
                                        invoice_auth_status.setTextColor(resources.getColor(R.color.color_blue_normal))
                                    }
                                    4 -> {
                                        invoice_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                                        invoice_auth_status.setTextColor(resources.getColor(R.color.color_red))
                                        frame_up_invoice.visibility = View.VISIBLE
                                        eg_drive_invoice.visibility = View.VISIBLE
                                        tv_submit.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {
                        if (it.mstatus == 2) {
                            tv_up_invoice.text = getString(R.string.text_use_car_invoice_not_upload)
                            icon_up_invoice.visibility = View.GONE
                        }
                    }
                    // Under mstatus 2 all three slots are locked and the examples hidden, whatever
                    // the per-slot branches did.
                    if (it.mstatus == 2) {
                        eg_drive_pos.visibility = View.GONE
                        eg_drive_neg.visibility = View.GONE
                        eg_drive_invoice.visibility = View.GONE
                        fl_up_drive_pos.isEnabled = false
                        fl_up_drive_neg.isEnabled = false
                        fl_up_invoice.isEnabled = false
                    }
                    if (it.mstatus == 1) {
                        // Status 2 or 4 on the invoice or licence shows and enables submit.
                        if (it.invoiceStatus == 2 || it.invoiceStatus == 4 || it.licenseStatus == 2 || it.licenseStatus == 4 ) {
                            tv_submit.visibility = View.VISIBLE
                            tv_submit.isEnabled = true
                        }
                        // 证件和发票只上传了其中一类
                        if ((!it.driveCardUrl.isEmpty() || !it.licenseUrl.isEmpty()) && it.invoiceUrl.isEmpty() ||
                                !it.invoiceUrl.isEmpty() && it.driveCardUrl.isEmpty() && it.licenseUrl.isEmpty()) {
                            // This runs after the check above, so a record with only card images
                            // or only an invoice ends with submit visible but disabled until
                            // onGetResult enables it.
                            tv_submit.visibility = View.VISIBLE
                            tv_submit.isEnabled = false
                        }
                    }
                    // The new/used toggles are replaced by a fixed label chosen from isold.
                    tv_old_car.visibility = View.GONE
                    tv_new_car.visibility = View.GONE
                    tv_car_done_status.visibility = View.VISIBLE
                    tv_car_done_status.text = if (it.isold == 1) getString(R.string.text_use_car_new) else getString(R.string.text_use_car_old)
                    // Shows the hint when no plate is stored; the field itself stays disabled.
                    if (it.card_number.isEmpty())
                        edit_car_num_hint.visibility = View.VISIBLE
                }
                else -> {
                    // mstatus 0 and 3 both show stored images; for 3, showExistingImages also
                    // marks the labels as failed.
                    if (it.mstatus == 0) {
                        showExistingImages(it)
                    } else if (it.mstatus == 3) {
                        showExistingImages(it)
                    }
                    // Listeners must be attached before performClick; otherwise the click would
                    // not reach onClick and no status would be set.
                    setFieldsEnabled(true)
                    if (it.isold == 1) {
                        tv_new_car.performClick()
                    } else {
                        tv_old_car.performClick()
                    }
                }
            }
            // The presenter gets the whole entity first, and fillFromEntity below sets individual
            // fields again afterwards.
            presenter!!.setFromData(it)

            tv_select_car.text = it.psername + " " + it.mname

            // buytime holds seconds as a string and is shown as yyyy-MM.
            if (it.buytime != null && !it.buytime.isEmpty()) {
                tv_time_buy_car.text = getDateFromSeconds(it.buytime)
            }

            // Same joining rule as onReceiveCity.
            val loc = if (it.provinceName != null && !it.provinceName.isEmpty() && it.provinceName != it.city_name)
                it.provinceName +" "+ it.city_name
            else
                it.city_name
            tv_position_buy_car.text = loc

            // An audited record with no province and no city hides the whole place row.
            if (it.mstatus == 1 && it.provinceName.isEmpty() && it.city_name.isEmpty()) {
                divider_pos_buy_car.visibility = View.GONE
                ll_pos_buy_car.visibility = View.GONE
            }

            // The plate splits into its first character, shown in tv_loc and stored as the area,
            // and the rest, appended to the field. One character or fewer is ignored. Example: 7
            // characters → 1 in tv_loc, 6 in the field. The append triggers afterTextChanged, so
            // the frame styling follows the length rule.
            it.card_number?.let {cardNumber ->
                if (cardNumber.length > 1) {
                    presenter!!.setArea(cardNumber.substring(0, 1))
                    tv_loc.text = cardNumber.substring(0, 1)
                    edit_car_num.append(cardNumber.substring(1, cardNumber.length))
                }
            }

            fillFromEntity(it)

        }
        // Shows the hint for any editable form with an empty field, new entries included.
        if (edit_car_num.isEnabled && edit_car_num.text.isEmpty())
            edit_car_num_hint.visibility = View.VISIBLE

        // The login cookie is passed at construction; the empty URL is replaced per slot in
        // onActivityResult before each upload.
        imageUploader = ImagesUploadImpl("", LoginUtil.getInstance().cookie, this)
        imageUploader?.setFileName("userfile")


        lct_declaration.setSpanClickListener(object:LinksClickableTextView.SpanClickListener{
            override fun onClick(view: View?, type: Int, value: String) {
                // Calls the base click(view), then opens the link's value in a web view.
                click(view)
                WebViewFragment.open(this@UseCarDriverEditFragment, value, false)
            }
        })
    }

    /**
     * For editable records (mstatus 0 and 3): each stored image shows the protected text and its
     * preview frame, and the slot stays tappable so the image can be replaced. mstatus 3 also
     * turns the matching status label red with the failure text.
     */
    private fun showExistingImages(data: UseCarMyLoveEntity) {
        if (!data.driveCardUrl.isEmpty()) {
            if(data.mstatus == 3){
                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                certificate_auth_status.setTextColor(resources.getColor(R.color.color_red))
            }
            icon_up_drive_pos.visibility = View.GONE
            tv_up_drive_pos.text = getString(R.string.text_use_car_pic_protect)
            frame_up_drive_pos.visibility = View.VISIBLE
        }
        if (!data.licenseUrl.isEmpty()) {
            if(data.mstatus == 3){
                certificate_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                certificate_auth_status.setTextColor(resources.getColor(R.color.color_red))
            }
            icon_up_drive_neg.visibility = View.GONE
            tv_up_drive_neg.text = getString(R.string.text_use_car_pic_protect)
            frame_up_drive_neg.visibility = View.VISIBLE
        }
        if (!data.invoiceUrl.isEmpty()) {
            if(data.mstatus == 3){
                invoice_auth_status.text = resources.getString(R.string.text_use_car_status_audit_failure)
                invoice_auth_status.setTextColor(resources.getColor(R.color.color_red))
            }
            icon_up_invoice.visibility = View.GONE
            tv_up_invoice.text = getString(R.string.text_use_car_pic_protect)
            frame_up_invoice.visibility = View.VISIBLE
        }
    }


    /**
     * A null entity is skipped. Numeric ids are converted with toLong, and buytime is set only
     * when not empty. isold maps to status 1 or 2 as the toggles do, and the full card_number,
     * prefix included, goes to the presenter.
     */
    private fun fillFromEntity(entity: UseCarMyLoveEntity?) {
        entity?.also {
            presenter!!.setSeriesId(it.pserid.toLong())
            presenter!!.setDriverId(it.carid)
            presenter!!.setCarId(it.mid.toLong())
            presenter!!.setCarName(it.mname ?: "")
            presenter!!.setCityId(it.car_city.toLong())
            presenter!!.setCityName(it.city_name ?: "")
            if (!it.buytime.isEmpty())
                presenter!!.setBuyCarTime(it.buytime.toLong())
            presenter!!.setCarStatus(if (it.isold == 1) 1 else 2)
            presenter!!.setCarNumString(it.card_number)
        }
    }

    /**
     * true registers the form-row click listeners and enables the plate field. false disables the
     * field and hides the arrow icons but removes no listeners; those are added only by the true
     * branch.
     */
    private fun setFieldsEnabled(enable: Boolean) {
        if (enable) {
            fl_edit_car_num.setOnClickListener(this)
            edit_car_num.isEnabled = true
            ll_select_car.setOnClickListener(this)
            ll_time_buy_car.setOnClickListener(this)
            ll_pos_buy_car.setOnClickListener(this)
            tv_new_car.setOnClickListener(this)
            tv_old_car.setOnClickListener(this)
            rl_select_card.setOnClickListener(this)
        } else {
            edit_car_num.isEnabled = false
            icon_select_car.visibility = View.GONE
            icon_time_buy_car.visibility = View.GONE
            icon_position_buy_car.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Same a–z to A–Z display mapping as the anonymous transform in initViews, as a reusable open
     * class; the underlying text keeps its original case.
     */
    open class UpperCaseTransform : ReplacementTransformationMethod() {

        override fun getOriginal(): CharArray {
            return charArrayOf('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z')
        }

        override fun getReplacement(): CharArray {
            return charArrayOf('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')
        }
    }

}
